package org.ixvevex.core.mutate.Int;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Integer mutator that changes the value of the underlying IntegerGene by adding a random value derived
 *           from the step size to its Integer value.
 */
public class StepMutator extends IntegerMutator {
	/**
	 * The size of one Integer step
	 */
	protected int stepSize;

	/**
	 * Creates the Integer mutator and initializes the Integer step size to 10
	 */
	public StepMutator() {
		// Default step size 10.
		this(10);
	}

	/**
	 * Creates the Integer mutator and initializes the Integer step size to the value passed to this method
	 * 
	 * @param stepSize -
	 *            The size of one Integer step
	 */
	public StepMutator(int stepSize) {
		this.stepSize = stepSize;
	}

	/**
	 * @param i -
	 *            The Integer
	 * @return The Integer this Integer passed to this method is mutated to
	 */
	public int mutate(int i) {
		// A single step size bounds the offset. RandomUtils.randomInt(int) decides its exact range
		// and sign. The sum wraps on int overflow.
		return (i + RandomUtils.randomInt(stepSize));
	}

	/**
	 * @return The size of one Integer step
	 */
	public int getStepSize() {
		return stepSize;
	}

	/**
	 * @param i -
	 *            The size of one Integer step to be set
	 */
	public void setStepSize(int i) {
		stepSize = i;
	}
}
