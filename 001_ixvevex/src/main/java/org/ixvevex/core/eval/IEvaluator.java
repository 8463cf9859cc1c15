package org.ixvevex.core.eval;

import org.ixvevex.core.IIndividual;
import org.ixvevex.engine.IProcessor;

/**
 * This interface defines all the possible behavior founded on an evaluator
 * operator. It enables the developer to specialize and create an evaluator
 * for specify what does the evaluation means.
 * 
 */

public interface IEvaluator extends IProcessor {
    
    // Methods:
    
    /**
     * Evaluates an individual. This enables the evaluator to assign a score
     * and/or fitness to the individuals provided by the input set.
     * 
     * @param i
     *            the individual to evaluate.
     */
    public void evaluate( IIndividual i );
    
    
}
