package org.ixvevex.core.mutate.Int;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IntegerGene;
import org.ixvevex.core.mutate.AbstractMutator;

/**
 * @abstract This class implements an abstract mutation operator for mutating IntegerGenes.
 */
public abstract class IntegerMutator extends AbstractMutator {
	/**
	 * The genotype must be an IntegerGene, or a ClassCastException is thrown. Its value is
	 * replaced in place, so the individual keeps the same gene object.
	 */
	public void mutate(IIndividual ind) {
		IntegerGene integer = (IntegerGene) ind.getGenotype();
		integer.setValue(mutate(integer.getValue()));
	}

	/**
	 * @param i -
	 *            The Integer to mutate
	 * @return The new Integer
	 */
	public abstract int mutate(int i);
}
