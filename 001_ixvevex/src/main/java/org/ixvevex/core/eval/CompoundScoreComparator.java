package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;
import org.ixvevex.core.IScoreComparator;

/**
 * 
 * This class represents a comparator for multi (compound) scores. It provides the
 * mechanisms to compare such scores, using one score comparator per objective.
 * 
 */

public class CompoundScoreComparator extends AbstractScoreComparator {
    
    protected IScoreComparator[] comparators = null;
    
    
    // Constructors:
    
    
    /**
     * Default constructor.
     */
    public CompoundScoreComparator() {
        this( null );
    }
    
    
    /**
     * Constructor with comparators as argument.
     * 
     * @param comparators
     *            Comparators for each objective.
     */
    public CompoundScoreComparator( IScoreComparator[] comparators ) {
        this.comparators = comparators;
    }
    
    
    // Inherited Methods:
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractScoreComparator#compare(org.ixvevex.core.IScore, org.ixvevex.core.IScore)
     */
    public int compare( IScore score0, IScore score1 ) {
        
        // Both scores must be CompoundScore instances, and each must hold at least
        // comparators.length entries. The comparator array sets the number of objectives that are
        // compared.
        CompoundScore mscore0 = (CompoundScore) score0;
        CompoundScore mscore1 = (CompoundScore) score1;
        int better0 = 0;
        int equal = 0;
        int better1 = 0;
        
        // A null comparators array, which is what the default constructor leaves, throws a
        // NullPointerException here.
        for ( int i = 0; i < this.comparators.length; i++ ) {
            int rval = comparators[i].compare( mscore0.getScore(i), mscore1.getScore(i) );
            if (rval < 0) {
                better0++;
            }
            else if (rval > 0) {
                better1++;
            }
            else {
                equal++;
            }
        }
        
        // When no objective ties, the result is ±2, which marks strict domination on every
        // objective. A split between the two still counts as 0, meaning neither dominates. For
        // example, a result of {better, better} returns -2.
        if ( equal == 0 ) {
            if (better0 != 0 && better1 != 0) {
                return 0;
            }
            else if (better0 != 0) {
                // The negative value means score0 is better on every objective.
                return -2;
            }
            else {
                return 2;
            }
        }
        
        // When at least one objective ties, the result is ±1 for weak domination, where one side
        // wins some objectives and loses none. A balanced result, or one where both sides win
        // somewhere, returns 0. For example, {better, equal} returns -1, and {better, worse,
        // equal} returns 0.
        if ( better0 == better1 ) {
            return 0;
        }
        else if ( better0 == 0 ) {
            return 1;
        }
        else if ( better1 == 0 ) {
            return -1;
        }
        else {
            return 0;
        }
    }
    

    // Methods:
    
    /**
     * This method gets the score comparators used in this multi-score comparison.
     * 
     * @return Array of IScoreComparator that is used for comparing.
     */
    public IScoreComparator[] getComparators() {
        return comparators;
    }
    
    
    /**
     * This method gets the comparator used for the given objective.
     * 
     * @param i
     *            Objective to get.
     * @return IScoreComparator for i-objective.
     */
    public IScoreComparator getComparators( int i ) {
        return comparators[ i ];
    }
    
    
    /**
     * This method sets the comparators used for multi-score comparison.
     * 
     * @param comparators
     *            IScoreComparator[] containing all comparators for all score.
     */
    public void setComparators( IScoreComparator[] comparators ) {
        this.comparators = comparators;
    }
    
    
    /**
     * This method sets the comparator for the given objective.
     * 
     * @param i
     *            Objective to set.
     * @param comparator
     *            IScoreComparator to set.
     */
    public void setComparators( int i, IScoreComparator comparator ) {
        // This replaces an entry in the shared array, which is stored by reference.
        this.comparators[i] = comparator;
    }

    
}
