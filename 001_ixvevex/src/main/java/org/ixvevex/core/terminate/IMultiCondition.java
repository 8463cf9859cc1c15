package org.ixvevex.core.terminate;

/**
 * Represents a composition of ICondition objects.
 */
public interface IMultiCondition extends ICondition
{
	/**
	 * Returns the child conditions.
	 * @return child conditions.
	 */
	public ICondition[] getConditions();

	/**
	 * Sets the child conditions.
	 * @param conditions child conditions.
	 */ 
	public void setConditions(ICondition[] conditions);
}
