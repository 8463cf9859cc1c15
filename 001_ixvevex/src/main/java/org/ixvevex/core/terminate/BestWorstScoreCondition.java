package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IScoreComparator;
import org.ixvevex.core.IndividualSetUtils;

/**
 * Checks wether the difference of best and worst score is smaller
 * than a certain threshold.
 */
public class BestWorstScoreCondition extends ScoreComparingCondition
{
	protected double threshold;

	/**
	 * Constructor.
	 */
	public BestWorstScoreCondition()
	{
		this(0.0d, null);
	}

	/**
	 * Constructor.
	 * @param threshold Threshold.
	 * @param comparator Score comparator.
	 */
	public BestWorstScoreCondition(double threshold,
			IScoreComparator comparator)
	{
		super(comparator);
		this.threshold = threshold;
	}

	/**
	 * Returns true if the condition is met.
	 */
	public boolean isTrue(IIndividualSet iset)
	{
		// find best individual
		IIndividual best = IndividualSetUtils.findBest(iset, comparator);

		// find worst individual
		IIndividual worst = IndividualSetUtils.findWorst(iset, comparator);

		// get best and worst values
		double bestScore = ((Number) best.getScore().getValueAsObject())
				.doubleValue();
		// Scores must have Number values, or the cast throws ClassCastException.
		double worstScore = ((Number) worst.getScore().getValueAsObject())
				.doubleValue();

		// check against threshold
		if (Math.abs(bestScore - worstScore) < threshold)
		{
			return true;
		}
		return false;
	}

	public double getThreshold()
	{
		return threshold;
	}

	public void setThreshold(double d)
	{
		threshold = d;
	}
}
