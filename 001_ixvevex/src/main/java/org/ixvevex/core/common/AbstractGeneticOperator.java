package org.ixvevex.core.common;

import org.ixvevex.engine.AbstractOperator;

/**
 * The <i>AbstractGeneticOperator</i> class may be used as base class for
 * all classes providing manipulation methods on 
 * {@link org.ixvevex.core.IIndividualSet}. Typically, these 
 * manipulations are done by means of mutation, crossover or selection.
 *
 * <p> This base class has no implementation, but may be used to test
 * a certain object of being a genetic operator.
 * </p>
 *
 * @see org.ixvevex.core.IIndividualSet
*/
public abstract class AbstractGeneticOperator 
	extends AbstractOperator
	implements IGeneticOperator
{
}
