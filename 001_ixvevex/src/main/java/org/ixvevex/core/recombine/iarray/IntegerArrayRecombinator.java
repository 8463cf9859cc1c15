package org.ixvevex.core.recombine.iarray;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IntegerArrayGene;
import org.ixvevex.core.recombine.AbstractRecombinator;

/**
 * An abstract class for recombinators dealing with integer arrays
 * 
 */
public abstract class IntegerArrayRecombinator extends AbstractRecombinator {

	/**
	 * Unwraps each parent's IntegerArrayGene, recombines the int arrays, and wraps each resulting
	 * array in a new individual from the builder. Every parent must hold an IntegerArrayGene.
	 */
	public IIndividual[] recombine(IIndividual[] parents) {
		int[][] parentGenes = new int[parents.length][];
		
		// get the parents genes
		for (int i=0; i<parents.length; i++) {
			parentGenes[i] = ((IntegerArrayGene)parents[i].getGenotype()).getValue();
		}
		
		// recombine the values
		int[][] childGenes = recombine(parentGenes);
		
		// build the children
		IIndividual[] children = new IIndividual[childGenes.length];
		for (int i=0; i<childGenes.length; i++) {
			children[i] = this.builder.newIndividual();
			children[i].setGenotype(new IntegerArrayGene(childGenes[i]));
		}
		
		return children;
	}
	
	protected abstract int[][] recombine(int[][] parents) ;
}
