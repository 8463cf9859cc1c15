package org.ixvevex.core;

/**
 * Iterates over the individuals of an {@link IIndividualSet}.
 */
public interface ISetIterator {

    public boolean hasNext();

    /**
     * Call only after hasNext() returned true.
     */
    public IIndividual next();
}
