package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IScore;
import org.ixvevex.core.IScoreComparator;
import org.ixvevex.core.IndividualSetUtils;

/**
 * This condition is fulfilled as soon as we've reached a certain
 * score.
 */
public class AbsoluteScoreCondition extends ScoreComparingCondition
{

	/**
	 * Score the best individual must reach. Compared through the comparator, never by raw value.
	 */
	protected IScore target;

	/**
	 * Constructor.
	 */
	public AbsoluteScoreCondition()
	{
		this(null, null);
	}

	/**
	 * Constructor.
	 * @param target Target score.
	 * @param comparator Score comparator.
	 */
	public AbsoluteScoreCondition(IScore target, IScoreComparator comparator)
	{
		super(comparator);
		this.target = target;
	}

	/**
	 * Returns true if the condition is met.
	 */
	public boolean isTrue(IIndividualSet iset)
	{
		// find best individual
		IIndividual best = IndividualSetUtils.findBest(iset, comparator);

		// check against target score
		int compare = comparator.compare(target, best.getScore());
		// A comparator result of zero or more counts as reached, so a best score equal to the
		// target already meets the condition. A null target or comparator from the default
		// constructor must be set before this is called.
		if (compare >= 0)
		{
			return true;
		}
		return false;
	}

	public IScore getTarget()
	{
		return target;
	}

	public void setTarget(IScore score)
	{
		target = score;
	}
}
