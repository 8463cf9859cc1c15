package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IScore;
import org.ixvevex.core.IScoreComparator;
import org.ixvevex.core.ISetIterator;

/**
 * Checks wether the score does not enhance within the last n generations.
 */
public class RunningAverageScoreCondition extends ScoreComparingCondition
{
	/** Stack of average scores of the latest sets. */
	protected double[] stack;

	/** threshold */
	protected double threshold;
	
	/** Next index of the stack. */
	protected int nextIndex = 0;
	
	/** indicates wether the stack has been filled up */
	protected boolean stackFull = false;

	/**
	 * Constructor.
	 */
	public RunningAverageScoreCondition()
	{
		this(0.0d, 0, null);
	}

	/**
	 * Constructor.
	 */
	public RunningAverageScoreCondition(double threshold,
			int generations, IScoreComparator comparator)
	{
		super(comparator);
		this.threshold = threshold;
		// With 0 generations, the first store throws ArrayIndexOutOfBoundsException, so the
		// default constructor needs setGenerations first.
		stack = new double[generations];
	}

	/**
	 * Returns true if the condition is met.
	 */
	public boolean isTrue(IIndividualSet iset)
	{
		// calculate average
		double averageScore = 0.0d;
		ISetIterator it = iset.iterator();
		while (it.hasNext())
		{
			IScore score = it.next().getScore();
			averageScore += ((Number) score.getValueAsObject()).doubleValue();
		}
		// An empty set gives NaN. That NaN enters the ring and keeps every later check false until
		// it is overwritten.
		averageScore /= iset.size();
		
		// enqueue average
		stack[nextIndex++] = averageScore;
		
		// reached end of stack?
		if (nextIndex >= stack.length)
		{
			// The array is used as a ring buffer. After the first wrap it always holds the latest
			// n averages.
			nextIndex = 0;
			stackFull = true;
		}
		
		// if stack is full, we may execute the check
		if (stackFull)
		{
			// calculate average of averages
			double average = 0.0d;
			for (int i = 0; i < stack.length; i++)
			{
				average += stack[i];
			}
			average /= stack.length;
			
			// compare with current average
			double diff = Math.abs(averageScore - average);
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
