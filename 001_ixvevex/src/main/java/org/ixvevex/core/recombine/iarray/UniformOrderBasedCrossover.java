package org.ixvevex.core.recombine.iarray;

import java.util.HashSet;
import java.util.LinkedList;

import org.ixvevex.util.BitVector;

/**
 * <b>Uniform Order-based Crossover for the TSP </b>
 * <p>
 * Langdon, W. B.:<br>
 * Genetic Algorithm and Permutation Problems: A Comparison of Recombination
 * Operators for Neural Net Structures Specification<br>
 * <i>In: Proc. of the Workshop on Genetic Algorithms for Neural Networks at COGANN'92-International Workshop
 * on Combinations of Genetic Algorithms and Neural Networks, pp. 81 - 89., 1992.</i>
 * </p>
 * 
 */
public class UniformOrderBasedCrossover extends IntegerArrayRecombinator {

	protected BitVector bitvector = null;
	
	/**
	 * Default constructor
	 */
	public UniformOrderBasedCrossover() {
		this(null);
	}
	
	/**
	 * Constructor with a fixed selection mask; a random one is used if null
	 */
	public UniformOrderBasedCrossover(BitVector bitvector) {
		this.bitvector = bitvector;
	}
	
	/**
	 * Positions whose mask bit is set keep parent0's gene in child0. The other positions of child0
	 * are filled with parent1's remaining genes in their parent1 order, and child1 is built the
	 * other way around.
	 */
	protected int[][] recombine(int[][] parents) {
		int length = parents[0].length;
		
		BitVector bv;
		// With no fixed mask, a fresh random mask of the parent's length is drawn on every call.
		if (bitvector == null) {
			bv = new BitVector(length);
			bv.randomize();
		} else {
			bv = bitvector;
		}
		
		int[] child0 = new int[length];
		int[] child1 = new int[length];
		
		// the set keeps the elements already inserted in the child
		HashSet genes0 = new HashSet();
		HashSet genes1 = new HashSet();
				
		// memorize the positions of the empty positions in the child
		LinkedList indexList0 = new LinkedList();
		LinkedList indexList1 = new LinkedList();
		
		/* 
		 *  preserve the genes selected by the bitvector in their position and
		 *  build list of remaining positions and symbols in the other parent
		 */
		for (int i=0; i<length; i++) {
			if (bv.get(i)) {
				// take the gene at the i-th position from parent0, omit from parent1
				int o = parents[0][i];
				child0[i] = o;
				genes0.add(new Integer(o));
				indexList1.add(new Integer(i));
			} else {
				// take the gene at the i-th position from parent1, omit from parent0
				int o = parents[1][i];
				child1[i] = o;
				genes1.add(new Integer(o));
				indexList0.add(new Integer(i));
			}
		}
		
		// now fill the remaining positions in the order of the remaining elements
		// in the other parent
		int j = 0;
		// The count of parent1 genes not already in child0 must equal the number of free slots in
		// indexList0. This holds when both parents are permutations of the same symbols.
		for (int i=0; i<length; i++) {
			int o = parents[1][i];
			if (!genes0.contains(new Integer(o))) {
				// LinkedList.get(j) walks the list from one end, so this fill loop costs up to
				// quadratic time in the length.
				int index = ((Integer)indexList0.get(j++)).intValue();
				child0[index] = o;
			}
		}
		
		// child 1
		j = 0;
		for (int i=0; i<length; i++) {
			int o = parents[0][i];
			if (!genes1.contains(new Integer(o))) {
				int index = ((Integer)indexList1.get(j++)).intValue();
				child1[index] = o;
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
