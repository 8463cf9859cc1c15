/*
 * Declares an operator that turns an array of parent individuals into an array of children.
 */
package org.ixvevex.core.recombine;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.common.IGeneticOperator;

/**
 * Interface for recombination operations
 * 
 */
public interface IRecombinator extends IGeneticOperator {
	
	public IIndividual[] recombine(IIndividual[] parents);

}
