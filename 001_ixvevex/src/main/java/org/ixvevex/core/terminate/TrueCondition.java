package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;

/**
 * This ICondition is always true.
 */
public class TrueCondition implements ICondition
{
	public boolean isTrue(IIndividualSet iset)
	{
		// Ends a run immediately, or always selects output 1 in a router.
		return true;
	}
}
