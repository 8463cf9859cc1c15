package org.ixvevex.core.mutate;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.common.IGeneticOperator;

/**
 * @membership Defines the operations which each mutation operator has to perform. In context of GP, a mutation operator
 *             mutates an individual g_old belonging to an population P to an individual g_new. Thereby, the mutation of
 *             the individual can be either the same object (g_old==g_new) with the phenotype changed or a different
 *             object (g_old!=g_new).
 */
public interface IMutator extends IGeneticOperator {
	/**
	 * Mutate an individual. The mutation of the individual can be either the same object (g_old==g_new) with the
	 * phenotype changed or a different object (g_old!=g_new)
	 * 
	 * @param i -
	 *            The IIndividual to mutate
	 */
	void mutate(IIndividual i);
}
