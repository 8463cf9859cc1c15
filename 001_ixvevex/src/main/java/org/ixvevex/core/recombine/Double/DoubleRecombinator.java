/*
 * Turns parents holding a DoubleGene into children: each parent's double value is collected in
 * parent order, the subclass's double[] recombine maps them to child values, and each child value
 * becomes a new builder individual.
 */
package org.ixvevex.core.recombine.Double;

import org.ixvevex.core.DoubleGene;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.recombine.AbstractRecombinator;

public abstract class DoubleRecombinator extends AbstractRecombinator {

	public IIndividual[] recombine(IIndividual[] parents) {
		double[] parentGenes = new double[parents.length];
		
		// get the parents genes
		for (int i=0; i<parents.length; i++) {
			// A parent whose genotype is not a DoubleGene fails this cast.
			parentGenes[i] = ((DoubleGene)parents[i].getGenotype()).getValue();
		}
		
		// recombine the values
		double[] childGenes = recombine(parentGenes);
		
		// build the individuals
		IIndividual[] children = new IIndividual[childGenes.length];
		for (int i=0; i<children.length; i++) {
			children[i] = this.builder.newIndividual();
			children[i].setGenotype(new DoubleGene(childGenes[i]));
		}
		
		return children;
	}
	
	abstract double[] recombine(double[] parents);
	
}
