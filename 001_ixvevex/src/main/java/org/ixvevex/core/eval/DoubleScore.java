package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a Double score. It stores a primitive
 * variable double together with an object.
 * 
 */

public class DoubleScore implements IScore {
    
    /**
     * The score is a bare double with no attached object, and it defaults to 0.
     */
    protected double score;


    /**
     * Default constructor.
     */
    public DoubleScore() {
        // The int 0 widens to 0.0.
        this( 0 );
    }

    /**
     * Constructor with score as argument.
     * 
     * @param score
     *            Initial score.
     */
    public DoubleScore( double score ) {
        this.score = score;
    }
    
    
    /**
     * Returns the score value.
     */
    public double getValue() {
        return this.score;
    }
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.IScore#getValueAsObject()
     */
    public Object getValueAsObject() {
        // This boxes a new Double on every call.
        return new Double( this.score );
    }

    /**
     * Sets the score value.
     */
    public void setValue( double s ) {
        this.score = s;
    }

    /**
     * Returns the score value as a double.
     */
    public double doubleValue() {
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
