/*
 * Bridges individuals and plain int recombination: IntegerGene values go in parent order to the
 * abstract int[] recombine, which the discrete and line variants implement, and each returned int
 * becomes a new individual.
 */
package org.ixvevex.core.recombine.Int;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IntegerGene;
import org.ixvevex.core.recombine.AbstractRecombinator;

public abstract class IntegerRecombinator extends AbstractRecombinator {

	public IIndividual[] recombine(IIndividual[] parents) {
		int[] parentGenes = new int[parents.length];
		
		// get the parents' genes
		for (int i=0; i<parents.length; i++) {
			// Parents must carry an IntegerGene, or this cast throws.
			parentGenes[i] = ((IntegerGene)parents[i].getGenotype()).getValue();
		}
		
		// recombine the values
		int[] childGenes = recombine(parentGenes);
		
		// build the children
		IIndividual[] children = new IIndividual[childGenes.length];
		for (int i=0; i<children.length; i++) {
			children[i] = this.builder.newIndividual();
			children[i].setGenotype(new IntegerGene(childGenes[i]));
		}
		
		return children;
	}
	
	public abstract int[] recombine(int[] parents);
}
