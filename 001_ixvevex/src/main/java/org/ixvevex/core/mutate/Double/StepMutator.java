package org.ixvevex.core.mutate.Double;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Double mutator that changes the value of the underlying DoubleGene by adding a random value derived
 *           from the step size to its Double value.
 */
public class StepMutator extends DoubleMutator {
	/**
	 * The size of one Double step
	 */
	protected double stepSize;

	/**
	 * Creates the Double mutator and initializes the Double step size to 10
	 */
	public StepMutator() {
		// Default step size 10.
		this(10.0);
	}

	/**
	 * Creates the Double mutator and initializes the Double step size to the value passed to this method
	 * 
	 * @param stepSize -
	 *            The size of one Double step
	 */
	public StepMutator(double stepSize) {
		this.stepSize = stepSize;
	}

	/**
	 * @param d -
	 *            The Double
	 * @return The Double this Double passed to this method is mutated to
	 */
	public double mutate(double d) {
		// A single step size bounds the offset. RandomUtils.randomDouble(double) decides its exact
		// range and whether it can be negative; stepSize is not checked here.
		return d + RandomUtils.randomDouble(stepSize);
	}

	/**
	 * @return The size of one Double step
	 */
	public double getStepSize() {
		return stepSize;
	}

	/**
	 * @param i -
	 *            The size of one Double step to be set
	 */
	public void setStepSize(double i) {
		stepSize = i;
	}
}
