package org.ixvevex.core.eval;

import org.ixvevex.core.IMultiScore;
import org.ixvevex.core.IScore;
import org.ixvevex.util.Convert;

/**
 * 
 * This class represents a multi-score. That is, a set of scores.
 * It stores objects that implement the IScore interface.
 * 
 */

public class CompoundScore implements IMultiScore {
    
    /**
     * This initial empty array is always replaced by the constructor, because every constructor
     * ends up assigning scores.
     */
    protected IScore[] scores = new IScore[0];
    
    /**
     * Default constructor.
     */
    public CompoundScore() {
        // The default constructor yields zero objectives, so scoreSize is 0 until setScores
        // installs an array.
        this( 0 );
    }
    
    /**
     * Constructor with scoreSize as argument.
     * 
     * @param scoreSize
     *            Size of the score.
     */
    public CompoundScore( int scoreSize ) {
        // Slots start out null and are filled later through setScore, one slot per objective.
        scores = new IScore[ scoreSize ];
    }
    
    /**
     * Constructor with scores as argument.
     * 
     * @param scores
     *            Scores for initialization.
     */
    public CompoundScore( IScore[] scores ) {
        // The caller's array is stored by reference, so later changes to it are seen by this score
        // and the reverse is also true.
        this.scores = scores;
    }


    /**
     * Gets the score found in the given index. Indexing starts with zero.
     * 
     * @param i
     *            Index in compound score to get.
     * @return Score at the given index.
     */
    public IScore getScore( int i ) {
        return this.scores[i];
    }

    /**
     * This method returns the underlying scores for this compound score.
     * 
     * @return array of scores.
     */
    public IScore[] getScores() {
        // This returns the live internal array rather than a copy.
        return this.scores;
    }

    /**
     * This method sets the score at the given index.
     * 
     * @param score
     *            Score to set.
     * @param i
     *            Index to set.
     */
    public void setScore( IScore score, int i ) {
        this.scores[i] = score;
    }

    
    // Inherited Methods:
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.IScore#getValueAsObject()
     */
    public Object getValueAsObject() {
        // The value is the live array of component scores and not a single number.
        return this.scores;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IMultiScore#scoreSize()
     */
    public int scoreSize() {
        return this.scores.length;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return Convert.toString( scores );
    }    

    
    /**
     * This method sets the underlying scores of a compound multi score.
     * 
     * @param scores
     *            IScore[] containing scores for this multi score.
     */
    public void setScores( IScore[] scores ) {
        this.scores = scores;
    }
}
