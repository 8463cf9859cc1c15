package org.ixvevex.core.mutate.Double;

import org.ixvevex.core.DoubleGene;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.mutate.AbstractMutator;

/**
 * @abstract This class implements an abstract mutation operator for mutating DoubleGenes.
 */
public abstract class DoubleMutator extends AbstractMutator {
	/**
	 * The genotype must be a DoubleGene, or a ClassCastException is thrown. Its value is replaced
	 * in place, so the individual keeps the same gene object.
	 */
	public void mutate(IIndividual ind) {
		DoubleGene gene = (DoubleGene) ind.getGenotype();
		gene.setValue(mutate(gene.getValue()));

	}

	/**
	 * @param d -
	 *            The Double to mutate
	 * @return The new Double
	 */
	public abstract double mutate(double d);
}
