package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;

/**
 * This ICondition is always false.
 */
public class FalseCondition implements ICondition
{
	public boolean isTrue(IIndividualSet iset)
	{
		// Useful as a never-ending termination or as an always-0 route.
		return false;
	}
}
