package org.ixvevex.core.recombine;

import org.ixvevex.core.DefaultIndividualBuilder;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualBuilder;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.common.AbstractGeneticOperator;
import org.ixvevex.engine.IProcessor;

/**
 * An abstract recombinator implementation
 * 
 */
public abstract class AbstractRecombinator extends AbstractGeneticOperator implements IProcessor {
	
	protected IIndividualBuilder builder = new DefaultIndividualBuilder();
	
	/**
	 * Parents are taken in consecutive groups of getRequiredParents() in iteration order, and each
	 * group yields one recombine call. Input of 5 individuals with 2 required parents gives 2
	 * calls, and the fifth individual is dropped.
	 */
	public Object process(Object input) {
		int required = getRequiredParents();
		IIndividual[] parents = new IIndividual[required];
		// The result holds whatever recombine returns for each group, added as one entry per call.
		IIndividualSet childrenSet = new IndividualArray();
		
		ISetIterator it = ((IIndividualSet)input).iterator();
		
		boolean breakCondition = false;
		while (it.hasNext()) {
			for (int i=0; i<required; i++) {
				if (it.hasNext()) {
					parents[i] = it.next();
				} else {
					// if there were not enough parents -> break the while loop
					breakCondition = true;
					break;
				}
			}
			// A trailing group smaller than the required count is never recombined, so an input
			// smaller than one group gives an empty result.
			if (breakCondition) break;
			// The same parents array is reused for every group, so recombine must not keep a
			// reference to it past the call.
			childrenSet.add(recombine(parents));
		}
		
		return childrenSet;
	}

	/**
	 * Returns the recombined children
	 * @param parents
	 * @return IIndividual[]
	 */
	public abstract IIndividual[] recombine(IIndividual[] parents);
	
	
	/**
	 * Returns the number of required parents for this recombinator
	 * @return int
	 */
	public abstract int getRequiredParents();
	
	/**
	 * Returns the number of produced children for this recombinator
	 * @return int
	 */
	public abstract int getProducedChildren();

	/**
	 * Returns the builder.
	 * @return IIndividualBuilder
	 */
	public IIndividualBuilder getBuilder() {
		return builder;
	}

	/**
	 * Sets the builder.
	 * @param builder The builder to set
	 */
	public void setBuilder(IIndividualBuilder builder) {
		this.builder = builder;
	}

	
}
