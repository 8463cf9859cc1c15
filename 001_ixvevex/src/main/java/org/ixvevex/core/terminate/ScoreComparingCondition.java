package org.ixvevex.core.terminate;

import org.ixvevex.core.IScoreComparator;

/**
 * Abstract base class for ICondition that have to compare
 * scores.
 */
public abstract class ScoreComparingCondition
		implements ICondition
{

	/** Comparator for all score operations. */
	protected IScoreComparator comparator = null;

	/**
	 * Constructor.
	 * @param comparator score comparator.
	 */
	public ScoreComparingCondition(IScoreComparator comparator)
	{
		// May be null here. Subclasses that look for best or worst individuals need it set before
		// isTrue is called.
		this.comparator = comparator;
	}

	/**
	 * @return Score comparator.
	 */
	public IScoreComparator getComparator()
	{
		return comparator;
	}

	/**
	 * Set score comparator.
	 * @param comparator Score comparator. Must not be null.
	 */
	public void setComparator(IScoreComparator comparator)
	{
		this.comparator = comparator;
	}
}
