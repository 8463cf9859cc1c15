package org.ixvevex.core.eval;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.common.AbstractGeneticOperator;
import org.ixvevex.engine.IProcessor;

/**
 * 
 * This class represents a skeletal implementation of the 
 * evaluator interface in the form of an evaluation operator.
 * 
 */

public abstract class AbstractEvaluator extends AbstractGeneticOperator
		implements IProcessor {

	// Methods:
	

	/**
	 * Evaluates an individual. This enables the evaluator to assign a score
	 * and/or fitness to the individuals provided by the input set.
	 * 
	 * @param i
	 *            the individual to evaluate.
	 */
    public abstract void evaluate( IIndividual i );
    
	// Inherited Methods:

    /* (non-Javadoc)
     * @see org.ixvevex.engine.IProcessor#process(java.lang.Object)
     */
    public Object process( Object input ) {
        // The input must be an IIndividualSet; any other type fails here with a
        // ClassCastException. Each member is scored in place, and the same set object is returned
        // so the next processor receives it unchanged apart from the new scores.
        IIndividualSet individuals = (IIndividualSet) input;
        ISetIterator it = individuals.iterator();

        // An empty set evaluates nothing and is still returned as given.
        while ( it.hasNext() ) {
            evaluate( it.next() );
        }
        return input;
    }

}
