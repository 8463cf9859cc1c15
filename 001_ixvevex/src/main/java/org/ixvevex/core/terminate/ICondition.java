package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;

/**
 * A condition that is evaluated against an IIndividualSet.
 */
public interface ICondition
{
	/**
	 * @return true if this condition is met. 
	 * @param iset Current represented IIndividualSet.
	 */
	public boolean isTrue(IIndividualSet iset);
}
