package org.ixvevex.core;

import java.io.Serializable;

/**
 * The fitness of an individual.
 */
public interface IFitness extends Serializable {

    /**
     * The fitness in its own type; floatValue() gives it as a float.
     */
    public Object getValue();

    public float floatValue();
}
