package org.ixvevex.core;

import java.io.Serializable;

/**
 * A set of individuals, the data that flows between the operators.
 */
public interface IIndividualSet extends Serializable {

    public ISetIterator iterator();

    /**
     * In IndividualArray every add counts, duplicates included.
     */
    public int size();

    public void add( IIndividual individual );

    /**
     * Adds every individual of the array.
     */
    public void add( IIndividual[] individuals );
}
