package org.ixvevex.core;

import java.io.Serializable;

/**
 * The score an evaluator gives an individual.
 */
public interface IScore extends Serializable {

    /**
     * @return the score value as an object (a Number for the plain scores)
     */
    public Object getValueAsObject();
}
