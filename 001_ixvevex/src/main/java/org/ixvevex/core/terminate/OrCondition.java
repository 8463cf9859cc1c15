package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;

/**
 * This ICondition is true if at least one child condition is true.
 */
public class OrCondition implements IMultiCondition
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
		boolean rval = false;
		
		if (conditions != null)
		{
			// Every child is evaluated even once one is true, so stateful children advance on
			// every call. A null or empty array yields false.
			for (int i = 0; i < conditions.length; i++)
			{
				if (conditions[i] != null)
					rval |= conditions[i].isTrue(iset);
				else
					rval |= false;
			}
		}
		
		return rval;
	}
}
