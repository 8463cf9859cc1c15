/*
 * Unwraps each parent's LongGene value, lets the subclass combine the long array, and wraps every
 * returned value in a LongGene on a new individual from the builder.
 */
package org.ixvevex.core.recombine.Long;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.LongGene;
import org.ixvevex.core.recombine.AbstractRecombinator;

public abstract class LongRecombinator extends AbstractRecombinator {

	public IIndividual[] recombine(IIndividual[] parents) {
		long[] parentGenes = new long[parents.length];
		
		// get the parents genes
		for (int i=0; i<parents.length; i++) {
			// Index i of parentGenes matches index i of parents, so subclasses can rely on parent
			// order.
			parentGenes[i] = ((LongGene)parents[i].getGenotype()).getValue();
		}
		
		// recombine the values
		long[] childGenes = recombine(parentGenes);
		
		// build the children
		IIndividual[] children = new IIndividual[childGenes.length];
		for (int i=0; i<children.length; i++) {
			children[i] = this.builder.newIndividual();
			children[i].setGenotype(new LongGene(childGenes[i]));
		}
		
		return children;
	}
	
	abstract long[] recombine(long[] parents);
	
}
