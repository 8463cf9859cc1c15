package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;

/**
 * ICondition that is false until a certain amount of refinements has been 
 * executed, and true from then on.
 */
public class CounterCondition implements ICondition
{
	/** Maximal value of the condition. */
	protected int maxValue = 1;
	
	/** Counter that is incremented with each refinement. */
	protected int counter = 0;
	
	/**
	 * Constructor. The maximal value is set to 1 if this
	 * constructor is utilized.
	 */
	public CounterCondition()
	{
		this(1);
	}
	
	/**
	 * Constructor.
	 * @param maxValue Maximum value for this condition.
	 */
	public CounterCondition(int maxValue)
	{
		// The counter is never reset, so changing maxValue later compares against the count
		// already made.
		this.maxValue = maxValue;
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.core.terminate.ICondition#isTrue(org.ixvevex.core.IIndividualSet)
	 */
	public boolean isTrue(IIndividualSet set)
	{
		// if we already reached the max value, then return true...
		if (counter >= maxValue)
			return true;
		
		// ...otherwise, increase the counter and return false
		counter++;
		return false;
	}

	/**
	 * Get the maximal value of the condition.
	 * @return maximal value of the condition.
	 */
	public int getMaxValue()
	{
		return maxValue;
	}
	
	/**
	 * Set the maximal value of the condition.
	 * @param maxValue maximal value of the condition.
	 */
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}
}
