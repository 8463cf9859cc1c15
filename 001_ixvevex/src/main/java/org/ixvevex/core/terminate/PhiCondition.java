package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IScoreComparator;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualSetUtils;

/**
 * Computes phi, the difference between average and best score (both normalized and in an absolute fortm).
 * If the difference is smaller than a certain threshold, the condition is true.
 */
public class PhiCondition extends ScoreComparingCondition
{
	protected double threshold;

	/**
	 * Constructor.
	 */
	public PhiCondition()
	{
		this(0.0d, null);
	}

	/**
	 * Constructor.
	 * @param threshold threshold.
	 * @param comparator Score comparator.
	 */
	public PhiCondition(double threshold, IScoreComparator comparator)
	{
		super(comparator);
		this.threshold = threshold;
	}
	
	/**
	 * Returns true if this condition is met.
	 */
	public boolean isTrue(IIndividualSet iset)
	{
		// find best individual
		IIndividual best = IndividualSetUtils.findBest(iset, comparator);
		
		// calculate average
		double bestScore = ((Number) best.getScore().getValueAsObject()).doubleValue();
		double averageScore = 0.0d;
		ISetIterator it = iset.iterator();
		while (it.hasNext())
		{
			double score = ((Number) it.next().getScore().getValueAsObject()).doubleValue();
			averageScore += score;
		}
		// An empty set divides by zero, which gives NaN, and then the check is false.
		averageScore /= iset.size();
		
		// calculate absolute phi
		double phi = Math.abs(1.0d - Math.abs(bestScore / averageScore));
		
		// check against threshold
		if (phi <= threshold)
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
