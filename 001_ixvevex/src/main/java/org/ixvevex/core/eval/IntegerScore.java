package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents an Integer score. It stores a primitive
 * variable int together with an object.
 * 
 */

public class IntegerScore implements IScore {
    
    /**
     * The score is a bare int with no attached object, and it defaults to 0.
     */
    protected int score;


    /**
     * Default constructor.
     */
    public IntegerScore() {
        this( 0 );
    }

    /**
     * Constructor with score as argument.
     * 
     * @param score
     *            Initial score.
     */
    public IntegerScore( int score ) {
        this.score = score;
    }
    
    
    /**
     * Returns the score value.
     */
    public int getValue() {
        return this.score;
    }
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.IScore#getValueAsObject()
     */
    public Object getValueAsObject() {
        // This boxes a new Integer on every call.
        return new Integer( this.score );
    }

    /**
     * Sets the score value.
     */
    public void setValue( int s ) {
        this.score = s;
    }

    /**
     * Returns the score value as an int.
     */
    public int intValue() {
        return this.score;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.valueOf( this.score );
    }
    
}
