package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;

/**
 * This ICondition is true if all child conditions are true.
 */
public class AndCondition implements IMultiCondition
{
	/** all contained conditions. */
	private ICondition[] conditions = new ICondition[0];

	/**
	 * Returns the child conditions.
	 * @return child conditions.
	 */
	public ICondition[] getConditions()
	{
		return conditions;
	}

	/**
	 * Sets the child conditions.
	 * @param conditions child conditions.
	 */
	public void setConditions(ICondition[] conditions)
	{
		this.conditions = conditions;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ixvevex.core.terminate.ICondition#isTrue(org.ixvevex.core.IIndividualSet)
	 */
	public boolean isTrue(IIndividualSet iset)
	{
		// A null array gives false. An empty array gives true, because allTrue starts true and no
		// child turns it false.
		boolean rval = false;
		
		if (conditions != null)
		{
			boolean allTrue = true;
			for (int i = 0; i < conditions.length; i++)
			{
				// The non-short-circuit & evaluates every child even after one is false. This
				// matters for stateful children such as counters, which then advance on every
				// call. A null entry makes the whole result false.
				if (conditions[i] != null)
					allTrue = allTrue & conditions[i].isTrue(iset);
				else
					allTrue = false;
			}
			rval = allTrue;
		}
		
		return rval;
	}
}
