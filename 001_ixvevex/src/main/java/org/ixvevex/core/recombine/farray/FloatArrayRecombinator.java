/*
 * Applies array-valued recombination to individuals holding a FloatArrayGene: each parent's
 * float[] becomes one row of a jagged array, the subclass maps those rows to child rows, and each
 * child row is wrapped in a new builder individual.
 */
package org.ixvevex.core.recombine.farray;

import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.recombine.AbstractRecombinator;

public abstract class FloatArrayRecombinator extends AbstractRecombinator {

	@Override
	public IIndividual[] recombine(IIndividual[] parents) {
		// The rows are left unallocated because each is filled by the array the gene returns.
		float[][] parentGenes = new float[parents.length][];
		
		// get the parents genes
		for (int i=0; i<parents.length; i++) {
			parentGenes[i] = ((FloatArrayGene)parents[i].getGenotype()).getValue();
		}
		
		// recombine the values
		float[][] childGenes = recombine(parentGenes);
		
		// build the children
		IIndividual[] children = new IIndividual[childGenes.length];
		for (int i=0; i<childGenes.length; i++) {
			children[i] = this.builder.newIndividual();
			children[i].setGenotype(new FloatArrayGene(childGenes[i]));
		}
		
		return children;
	}
	
	protected abstract float[][] recombine(float[][] parents);

}
