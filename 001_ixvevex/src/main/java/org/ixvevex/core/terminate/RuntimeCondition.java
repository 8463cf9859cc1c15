package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.util.EVLog;

/**
 * ICondition that is true after a certain amount of seconds. The time length
 * starts as the constructor is called.
 */
public class RuntimeCondition implements ICondition
{

	/**
	 * An absolute time in milliseconds since the epoch, not a duration.
	 */
	protected long breakValue = 0l;

	/**
	 * default constructor. calls RuntimeCondition(60) (one minute)
	 */
	public RuntimeCondition()
	{
		this(60);
	}

	/**
	 * Constructor
	 * @param seconds seconds until the condition turns true.
	 */
	public RuntimeCondition(int seconds)
	{
		// The cast to long before multiplying avoids int overflow for large second counts.
		this(1000l * (long) seconds);
	}

	/**
	 * Constructor
	 * @param milliSeconds milliseconds until the condition turns true.
	 */
	public RuntimeCondition(long milliSeconds)
	{
		// calculate break value
		breakValue = System.currentTimeMillis() + milliSeconds;
	}

	/*
	 * (non-Javadoc)
	 * @see org.ixvevex.core.terminate.ICondition#isTrue(org.ixvevex.core.IIndividualSet)
	 */
	public boolean isTrue(IIndividualSet set)
	{
		long currentTime = System.currentTimeMillis();
		if (currentTime >= breakValue)
		{
			EVLog.info("runtime condition met at " + currentTime + " milliseconds.");
			return true;
		}
		return false;
	}
}
