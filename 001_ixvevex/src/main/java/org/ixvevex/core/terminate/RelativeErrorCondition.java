package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IScoreComparator;
import org.ixvevex.core.IndividualSetUtils;

/**
 * Checks if the relative error between best score and a target score is below
 * a certain threshold. The difference is divided by the target score, so
 * the threshold should be in the range [0.0,1.0].
 */
public class RelativeErrorCondition extends ScoreComparingCondition
{
	protected double target;
	protected double targetError;

	/**
	 * constructor
	 */
	public RelativeErrorCondition()
	{
		this(0.0d, 0.0d, null);
	}

	/**
	 * constructor
	 */
	public RelativeErrorCondition(double target, double targetError,
			IScoreComparator comparator)
	{
		super(comparator);
		this.target = target;
		this.targetError = targetError;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ixvevex.core.terminate.ICondition#isTrue(org.ixvevex.core.IIndividualSet)
	 */
	public boolean isTrue(IIndividualSet iset)
	{
		// find best individual
		IIndividual best = IndividualSetUtils.findBest(iset, comparator);

		// get best value
		double bestScore = ((Number) best.getScore().getValueAsObject())
				.doubleValue();

		// check against target score
		float currentError = (float) Math.abs((target - bestScore) / target);
		if (currentError <= targetError)
		{
			return true;
		}
		return false;
	}

	public double getTarget()
	{
		return target;
	}

	public double getTargetError()
	{
		return targetError;
	}

	public void setTarget(double d)
	{
		target = d;
	}

	public void setTargetError(double d)
	{
		targetError = d;
	}
}
