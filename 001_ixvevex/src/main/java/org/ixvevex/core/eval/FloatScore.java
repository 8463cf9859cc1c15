package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a Float score. It stores a primitive
 * variable float together with an object.
 * 
 */

public class FloatScore implements IScore {
    
    /**
     * The score is a bare float with no attached object, and it defaults to 0.
     */
    protected float score;


    /**
     * Default constructor.
     */
    public FloatScore() {
        // The int 0 widens to 0.0f.
        this( 0 );
    }

    /**
     * Constructor with score as argument.
     * 
     * @param score
     *            Initial score.
     */
    public FloatScore( float score ) {
        this.score = score;
    }
    
    
    /**
     * Returns the score value.
     */
    public float getValue() {
        return this.score;
    }
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.IScore#getValueAsObject()
     */
    public Object getValueAsObject() {
        // This boxes a new Float on every call.
        return new Float( this.score );
    }

    /**
     * Sets the score value.
     */
    public void setValue( float s ) {
        this.score = s;
    }

    /**
     * Returns the score value as a float.
     */
    public float floatValue() {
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
