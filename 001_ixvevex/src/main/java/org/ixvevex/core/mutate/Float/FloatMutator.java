package org.ixvevex.core.mutate.Float;

import org.ixvevex.core.FloatGene;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.mutate.AbstractMutator;

/**
 * @abstract This class implements an abstract mutation operator for mutating FloatGenes.
 */
public abstract class FloatMutator extends AbstractMutator {
	/**
	 * The genotype must be a FloatGene, or a ClassCastException is thrown. Its value is replaced
	 * in place, so the individual keeps the same gene object.
	 */
	public void mutate(IIndividual ind) {
		FloatGene gene = (FloatGene) ind.getGenotype();
		gene.setValue(mutate(gene.getValue()));

	}

	/**
	 * @param f -
	 *            The Float to mutate
	 * @return The new Float
	 */
	public abstract float mutate(float f);
}
