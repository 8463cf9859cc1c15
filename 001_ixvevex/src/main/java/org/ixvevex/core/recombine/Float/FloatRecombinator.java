/*
 * Unwraps each parent's FloatGene value in parent order, passes the floats to the subclass's
 * float[] recombine, and wraps every returned value in a FloatGene on a new individual from the
 * builder.
 */
package org.ixvevex.core.recombine.Float;

import org.ixvevex.core.FloatGene;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.recombine.AbstractRecombinator;

public abstract class FloatRecombinator extends AbstractRecombinator {

	public IIndividual[] recombine(IIndividual[] parents) {
		float[] parentGenes = new float[parents.length];
		
		// get the parents genes
		for (int i=0; i<parents.length; i++) {
			parentGenes[i] = ((FloatGene)parents[i].getGenotype()).getValue();
		}
		
		// recombine the values
		float[] childGenes = recombine(parentGenes);
		
		// build the children
		IIndividual[] children = new IIndividual[childGenes.length];
		// One child is built per returned value, whatever getProducedChildren reports.
		for (int i=0; i<children.length; i++) {
			children[i] = this.builder.newIndividual();
			children[i].setGenotype(new FloatGene(childGenes[i]));
		}
		
		return children;
	}
	
	abstract float[] recombine(float[] parents);
	
}
