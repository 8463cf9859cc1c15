package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a Long score. It stores a primitive
 * variable long together with an object.
 * 
 */

public class LongScore implements IScore {
    
    /**
     * The score is a bare long with no attached object, and it defaults to 0.
     */
    protected long score;


    /**
     * Default constructor.
     */
    public LongScore() {
        // The int 0 widens to 0L.
        this( 0 );
    }

    /**
     * Constructor with score as argument.
     * 
     * @param score
     *            Initial score.
     */
    public LongScore( long score ) {
        this.score = score;
    }
    
    
    /**
     * Returns the score value.
     */
    public long getValue() {
        return this.score;
    }
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.IScore#getValueAsObject()
     */
    public Object getValueAsObject() {
        // This boxes a new Long on every call.
        return new Long( this.score );
    }

    /**
     * Sets the score value.
     */
    public void setValue( long s ) {
        this.score = s;
    }

    /**
     * Returns the score value as a long.
     */
    public long longValue() {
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
