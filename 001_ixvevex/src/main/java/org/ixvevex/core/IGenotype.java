package org.ixvevex.core;

import java.io.Serializable;

/**
 * The genetic information of an individual. Its toString() is what the writers print.
 */
public interface IGenotype extends Serializable {

    /**
     * @return a deep copy of this genotype
     */
    public IGenotype copy();
}
