package org.ixvevex.core.recombine.iarray;

import java.util.HashMap;

import org.ixvevex.util.RandomUtils;

/**
 * I. M. Oliver, D. J. Smith, and J. R. C. Holland: A Study of Permutation
 * Crossover Operators on the Traveling Salesman Problem. 2nd Int. Conf. on
 * Genetic Algorithms Conference, Lawrence Erlbaum Associates, 1987
 * 
 *
 */
public class CycleCrossover extends IntegerArrayRecombinator {

	// if the initial position is undefined (-1), choose a random initial position
	protected int initialPosition = -1;

	/**
	 * Default constructor, choose a random initial position
	 */
	public CycleCrossover() {
		this(-1);
	}
	
	/**
	 * Constructor initializing the initial position where the crossover
	 * is started.<br>
	 * If the position is negative, a random location will be chosen.
	 * @param initialPosition
	 */
	public CycleCrossover(int initialPosition) {
		this.initialPosition = initialPosition;
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.core.recombine.iarray.IntegerArrayRecombinator#recombine(int[][])
	 */
	protected int[][] recombine(int[][] parents) {
		int length = parents[0].length;
		int[] child0 = new int[length];
		int[] child1 = new int[length];
		
		int init;
		
		if (initialPosition < 0) {
			init = RandomUtils.randomInt(length);
		} else {
			init = initialPosition;
		}
		
		HashMap lookUp0 = new HashMap();
		HashMap lookUp1 = new HashMap();
		
		// These maps go from symbol to position. A duplicate symbol leaves only its last position,
		// which breaks the cycle walk.
		for (int i=0; i<length; i++) {
			lookUp0.put(new Integer(parents[0][i]), new Integer(i));
			lookUp1.put(new Integer(parents[1][i]), new Integer(i));
		}
		
		int current = init;
		
		// child 0
		// the first cycle is for child0
		do {
			// assign the value
			child0[current] = parents[0][current];
			
			// search for the position in parents0 where the corresponding element of parent1
			// is located
			int other = parents[1][current];
			
			// the next position is where the element is located in parent0
			current = ((Integer)lookUp0.get(new Integer(other))).intValue();
			
			// remove the mapping
			lookUp0.remove(new Integer(other));
			
		}while (current != init);
		
		// child 1
		// reset to the initial position
		current = init;
		// the second cycle is for child1 (other way around -> switch the parents)
		do {
			// assign the value
			child1[current] = parents[1][current];
			
			int other = parents[0][current];
			// lookUp1 is keyed by parent1's symbols, but this lookup uses a parent0 symbol, so it
			// finds where that symbol sits in parent1.
			current = ((Integer)lookUp1.get(new Integer(other))).intValue();
			
			// remove the mapping
			lookUp1.remove(new Integer(other));
		}while (current != init);
		
		// the positions outside the cycle get the values of the other parent
		for (int i=0; i<length; i++) {
			int o = parents[1][i];
			Object mapping = lookUp0.get(new Integer(o));
			if (mapping != null) {
				child0[i] = o;
			} 
			
			o = parents[0][i];
			mapping = lookUp1.get(new Integer(o));
			if (mapping != null) {
				child1[i] = o;
			}
		}
		
		
		return new int[][] { child0, child1 };
	}

	/* (non-Javadoc)
	 * @see org.ixvevex.core.recombine.AbstractRecombinator#getProducedChildren()
	 */
	public int getProducedChildren() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see org.ixvevex.core.recombine.AbstractRecombinator#getRequiredParents()
	 */
	public int getRequiredParents() {
		return 2;
	}

}
