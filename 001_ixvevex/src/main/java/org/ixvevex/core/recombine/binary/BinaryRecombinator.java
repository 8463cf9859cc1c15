/*
 * Recombines individuals whose genotype is a BinaryGene: their BitVector values go in parent order
 * to the abstract BitVector[] recombine, which the multipoint crossover implements, and each
 * returned vector becomes the gene of a new builder individual.
 */
package org.ixvevex.core.recombine.binary;

import org.ixvevex.core.BinaryGene;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.recombine.AbstractRecombinator;
import org.ixvevex.util.BitVector;

public abstract class BinaryRecombinator extends AbstractRecombinator {

	public IIndividual[] recombine(IIndividual[] parents) {
		BitVector[] parentGenes = new BitVector[parents.length];
		
		// get the parents genes
		for (int i=0; i<parents.length; i++) {
			// A parent with any other genotype fails this cast.
			parentGenes[i] = ((BinaryGene)parents[i].getGenotype()).getValue();
		}
		
		// recombine the values
		BitVector[] childGenes = recombine(parentGenes);
		
		// build the children
		IIndividual[] children = new IIndividual[childGenes.length];
		for (int i=0; i<children.length; i++) {
			children[i] = this.builder.newIndividual();
			children[i].setGenotype(new BinaryGene(childGenes[i]));
		}
		
		return children;
	}
	
	protected abstract BitVector[] recombine(BitVector[] parents);
}
