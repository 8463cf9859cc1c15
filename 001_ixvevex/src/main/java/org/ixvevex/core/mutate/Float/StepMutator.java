package org.ixvevex.core.mutate.Float;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Float mutator that changes the value of the underlying FloatGene by adding a random value derived from
 *           the step size to its Float value.
 */
public class StepMutator extends FloatMutator {
	/**
	 * The size of one Float step
	 */
	protected float stepSize;

	/**
	 * Creates the Float mutator and initializes the Float step size to 10
	 */
	public StepMutator() {
		// Default step size 10.
		this(10f);
	}

	/**
	 * Creates the Float mutator and initializes the Float step size to the value passed to this method
	 * 
	 * @param stepSize -
	 *            The size of one Float step
	 */
	public StepMutator(float stepSize) {
		this.stepSize = stepSize;
	}

	/**
	 * @param f -
	 *            The Float
	 * @return The Float this Float passed to this method is mutated to
	 */
	public float mutate(float f) {
		// A single step size bounds the offset. RandomUtils.randomFloat(float) decides its exact
		// range and whether it can be negative; stepSize is not checked here.
		return (f + RandomUtils.randomFloat(stepSize));
	}

	/**
	 * @return The size of one Float step
	 */
	public float getStepSize() {
		return stepSize;
	}

	/**
	 * @param i -
	 *            The size of one Float step to be set
	 */
	public void setStepSize(float i) {
		stepSize = i;
	}
}
