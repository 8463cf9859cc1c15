package org.ixvevex.core.common;

import org.ixvevex.engine.IOperator;

/**
 * The <i>IGeneticOperator</i> interface may be used as base interface  
 * for all operators providing manipulation methods on 
 * {@link org.ixvevex.core.IIndividualSet}. Typically, these 
 * manipulations are done by means of mutation, crossover or selection.
 *
 * <p>This is a marker interface without methods of its own.
 * </p>
 *
 * @see org.ixvevex.core.IIndividualSet
*/
public interface IGeneticOperator 
	extends IOperator
{
}
