package org.ixvevex.core.recombine.iarray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.ixvevex.util.RandomUtils;

/**
 * D. Goldberg and R. Lingle: Alleles, Loci, and the Traveling Salesman Problem. In: Proceedings
 * of the 1st Int. Conf. on Genetic Algorithms, 1985
 *
 */
public class PartialMatchedCrossover extends IntegerArrayRecombinator {

	// the intersection points for the randomly selected substrings
	protected int[] intersectionPoints = null;
		
	/**
	 * Default constructor
	 */
	public PartialMatchedCrossover() {
		this(null);
	}
		
	public PartialMatchedCrossover(int[] intersectionPoints) {
		this.intersectionPoints = intersectionPoints;
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.core.recombine.iarray.IntegerArrayRecombinator#recombine(int[][])
	 */
	protected int[][] recombine(int[][] parents) {
		int length = parents[0].length;
		int[] child0 = new int[length];
		int[] child1 = new int[length];
		
		int[] interval;
		// select random intersection points
		if (intersectionPoints == null) {
			interval = RandomUtils.randomIntegerSample(2, length, true);
		} else {
			interval = intersectionPoints;
		}
		
		// generate index lookup lists
		HashMap indexLookUp0 = new HashMap();
		HashMap indexLookUp1 = new HashMap();
		
		// Symbol-to-position maps for each parent. These assume each parent is a permutation with
		// no repeated symbols.
		for (int i=0; i<length; i++) {
			indexLookUp0.put(new Integer(parents[0][i]), new Integer(i));
			indexLookUp1.put(new Integer(parents[1][i]), new Integer(i));
		}
		
		/*
		 *generate the exchange strings by just swapping the symbols 
		 */
		// generate look up list for exchanged symbols
		HashSet exchangeSet0 = new HashSet();
		HashSet exchangeSet1 = new HashSet();
		
		// generate symbol look up list for symbols outside of the matching section
		// they have to be checked for duplicates after the exchange
		HashMap matchedOutsideSet0 = new HashMap();
		HashMap matchedOutsideSet1 = new HashMap();
		
		// copy the symbols before and after the exchange interval and build the sets
		for (int i=0; i<interval[0]; i++) {
			int o0 = parents[0][i];
			child0[i] = o0;
			matchedOutsideSet0.put(new Integer(o0), new Integer(i));
			
			int o1 = parents[1][i]; 
			child1[i] = o1;
			matchedOutsideSet1.put(new Integer(o1), new Integer(i));
		}
		
		for (int i=interval[1]; i<length; i++) {
			int o0 = parents[0][i];
			child0[i] = o0;
			matchedOutsideSet0.put(new Integer(o0), new Integer(i));
			
			int o1 = parents[1][i]; 
			child1[i] = o1;
			matchedOutsideSet1.put(new Integer(o1), new Integer(i));
		}
		
		// copy the matched substrings
		for (int i=interval[0]; i<interval[1]; i++) {
			int e0 = parents[0][i];
			int e1 = parents[1][i];
			
			// they are exchanged
			child0[i] = e1;
			child1[i] = e0;
			
			exchangeSet0.add(new Integer(e1));
			exchangeSet1.add(new Integer(e0));
		}
		
		// now we have to check the symbol lookup tables for duplicates of the matched
		// sections in the the not yet filled section and replace the symbols by using
		// the sets of the complementary parents.
		
		Iterator li = exchangeSet0.iterator();
		// A clashing symbol s found outside child0 is replaced by parent0's value at the position
		// of s in parent1, following the mapping on while that value is itself in the slice.
		while (li.hasNext()) {
			Object o = li.next();
			if (matchedOutsideSet0.containsKey(o)) {
				int index = ((Integer)indexLookUp1.get(o)).intValue();
				while (exchangeSet0.contains(new Integer(parents[0][index])))
					index = ((Integer)indexLookUp1.get(new Integer(parents[0][index]))).intValue();
				int replaceIndex = ((Integer)matchedOutsideSet0.get(o)).intValue();
				child0[replaceIndex] = parents[0][index];
			}
		}
		
		// This mirrors the child0 repair, with the parents swapped.
		li = exchangeSet1.iterator();
		while (li.hasNext()) {
			Object o = li.next();
			if (matchedOutsideSet1.containsKey(o)) {
				// get the index of the element to be replaced
				int index = ((Integer)indexLookUp0.get(o)).intValue();
				while (exchangeSet1.contains(new Integer(parents[1][index])))
					index = ((Integer)indexLookUp0.get(new Integer(parents[1][index]))).intValue();
				int replaceIndex = ((Integer)matchedOutsideSet1.get(o)).intValue();
				child1[replaceIndex] = parents[1][index];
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
