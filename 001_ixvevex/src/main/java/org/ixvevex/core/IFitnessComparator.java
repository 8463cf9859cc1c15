package org.ixvevex.core;

/**
 * Compares individuals by their fitness.
 */
public interface IFitnessComparator extends IIndividualComparator {

    /**
     * Negative when fitness0 is the better one, the same sign rule as for individuals.
     */
    public int compare( IFitness fitness0, IFitness fitness1 );
}
