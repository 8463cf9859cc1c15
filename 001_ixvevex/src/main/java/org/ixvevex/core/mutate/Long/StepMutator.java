package org.ixvevex.core.mutate.Long;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Long mutator that changes the value of the underlying LongGene by adding a random value derived from
 *           the step size to its Long value.
 */
public class StepMutator extends LongMutator {
	/**
	 * The size of one Long step
	 */
	protected long stepSize;

	/**
	 * Creates the Long mutator and initializes the Long step size to 10
	 */
	public StepMutator() {
		// Default step size 10.
		this(10L);
	}

	/**
	 * Creates the Long mutator and initializes the Long step size to the value passed to this method
	 * 
	 * @param stepSize -
	 *            The size of one Long step
	 */
	public StepMutator(long stepSize) {
		this.stepSize = stepSize;
	}

	/**
	 * @param l -
	 *            The Long
	 * @return The Long this Long passed to this method is mutated to
	 */
	public long mutate(long l) {
		// A single step size bounds the offset. RandomUtils.randomLong(long) decides its exact
		// range and sign. The sum wraps on long overflow.
		return (l + RandomUtils.randomLong(stepSize));
	}

	/**
	 * @return The size of one Long step
	 */
	public long getStepSize() {
		return stepSize;
	}

	/**
	 * @param i -
	 *            The size of one Long step to be set
	 */
	public void setStepSize(long i) {
		stepSize = i;
	}
}
