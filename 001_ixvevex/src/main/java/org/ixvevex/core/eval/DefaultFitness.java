package org.ixvevex.core.eval;

import org.ixvevex.core.IFitness;

/**
 * This is the default implementation for the Ixvevex IFitness interface.
 * 
 */
public class DefaultFitness implements IFitness {

    protected float value;

    public DefaultFitness(float value) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IFitness#getValue()
     */
    public Object getValue() {
        // This boxes a new Float on every call, so callers that need the primitive should use
        // floatValue.
        return new Float(this.value);
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IFitness#floatValue()
     */
    public float floatValue() {
        return this.value;
    }

}
