package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IScoreComparator;
import org.ixvevex.core.IndividualSetUtils;

/**
 * Checks wether the best score found so far does not enhance within the last n generations.
 */
public class RunningBestScoreCondition
		extends ScoreComparingCondition
{
	/** Stack of the latest best scores. */
	protected double[] stack;
	
	/** Threshold denotes the maximum deviation of current best score and average score of the last n sets. */
	protected double threshold;
	
	/** Next index of the stack. */
	protected int nextIndex = 0;
	
	/** indicates wether the stack has been filled up */
	protected boolean stackFull = false;

	/**
	 * constructor of the RunningBestScoreCondition
	 */
	public RunningBestScoreCondition()
	{
		this(0.0d, 0, null);
	}
	
	/**
	 * constructor of the RunningBestScoreCondition
	 */
	public RunningBestScoreCondition(double threshold, int generations, IScoreComparator comparator)
	{
		super(comparator);
		
		this.threshold = threshold;
		// A length of 0 fails on the first isTrue call. Set the generations before use.
		this.stack = new double[generations];
	}

	/**
	 * Returns true if the condition is met.
	 */
	public boolean isTrue(IIndividualSet iset)
	{
		// find best individual
		IIndividual best = IndividualSetUtils.findBest(iset, comparator);

		// get best value
		double bestScore = ((Number) best.getScore().getValueAsObject()).doubleValue();

		// enqueue score
		stack[nextIndex++] = bestScore;
		
		// reached end of stack?
		if (nextIndex >= stack.length)
		{
			// A ring buffer of the latest n best scores. The check starts only after n calls.
			nextIndex = 0;
			stackFull = true;
		}
		
		// if stack is full, we may execute the check
		if (stackFull)
		{
			// calculate average of the best scores
			double average = 0.0d;
			for (int i = 0; i < stack.length; i++)
			{
				average += stack[i];
			}
			average /= stack.length;
			
			// compare with current value
			double diff = Math.abs(bestScore - average);
			if (diff < threshold)
				return true;
		}
		
		return false;
	}
	
	public int getGenerations()
	{
		return stack.length;
	}
	
	public double getThreshold()
	{
		return threshold;
	}

	public void setGenerations(int i)
	{
		// a new window starts a new warm-up
		stack = new double[i];
		nextIndex = 0;
		stackFull = false;
	}

	public void setThreshold(double d)
	{
		threshold = d;
	}
}
