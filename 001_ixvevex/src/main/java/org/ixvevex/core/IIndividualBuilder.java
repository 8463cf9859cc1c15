package org.ixvevex.core;

/**
 * Creates the new, empty individuals the initializers and recombinators fill.
 */
public interface IIndividualBuilder {

    /**
     * Callers fill the returned individual, so it must not be shared.
     */
    public IIndividual newIndividual();
}
