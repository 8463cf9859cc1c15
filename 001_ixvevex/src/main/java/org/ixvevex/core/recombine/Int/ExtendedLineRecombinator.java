package org.ixvevex.core.recombine.Int;

import org.ixvevex.util.RandomUtils;

public class ExtendedLineRecombinator extends LineRecombinator {

	// defines the precision of the random number in the range [0..1]
	protected float precision = 5f;
	
	// in this variant, the stepsize has also to be defined      
	protected float stepsize = 0.1f;

	// defines the proportion of the direction in lowest and highest direction according to the line drawn by the two parents
	protected float directionProp = 0.5f;
	
	// this is the domain size of the variables as defined by the problem space description
	protected float domain = 10f;
	
	/**
	 * Default constructor sets the parameters accordingly to their default values.
	 */
	public ExtendedLineRecombinator() {
		this(5f, 0.1f, 0.5f, 10f);
	}
	
	/**
	 * Constructor setting all parameters
	 * @param precision
	 * @param stepsize
	 * @param directionProp
	 * @param domain
	 */
	public ExtendedLineRecombinator(float precision, float stepsize, float directionProp, float domain) {
		this.precision = precision;
		this.stepsize = stepsize;
		this.directionProp = directionProp;
		this.domain = domain;
	}

	/**
	 * Moves from parent0 along the unit direction toward parent1 by a random fraction of
	 * domain*stepsize. With the defaults the range is 10*0.1 = 1, and factor lies in (2^-5, 1].
	 */
	public int[] recombine(int[] parents) {
		float parent0 = parents[0];
		float parent1 = parents[1];
		
		// calculate the range which defines the upper and lower bound for the steps
		float factor = (float)Math.pow(2, -this.precision * RandomUtils.randomFloat(1f));
		float range = this.domain*this.stepsize;
		
		// with probability directionProp the step goes away from parent1, otherwise towards it
		float direction = (RandomUtils.randomFloat(2f)-(2f*this.directionProp)) < 0f ? -1f : 1f;
				
		// The direction term is +1 or -1, and 0 when both parents are equal.
		int child = Math.round( (parent0+ direction * (range*factor * Math.signum(parent1-parent0)) ) );
		
		return new int[] {child};
	}

}
