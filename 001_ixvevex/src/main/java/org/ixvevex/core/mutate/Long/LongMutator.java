package org.ixvevex.core.mutate.Long;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.LongGene;
import org.ixvevex.core.mutate.AbstractMutator;

/**
 * @abstract This class implements an abstract mutation operator for mutating LongGenes.
 */
public abstract class LongMutator extends AbstractMutator {
	/**
	 * The genotype must be a LongGene, or a ClassCastException is thrown. Its value is replaced in
	 * place, so the individual keeps the same gene object.
	 */
	public void mutate(IIndividual ind) {
		LongGene gene = (LongGene) ind.getGenotype();
		gene.setValue(mutate(gene.getValue()));

	}

	/**
	 * @param l -
	 *            The Long to mutate
	 * @return The new Long
	 */
	public abstract long mutate(long l);
}
