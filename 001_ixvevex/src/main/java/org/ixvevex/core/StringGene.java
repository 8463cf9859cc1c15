package org.ixvevex.core;

/**
 * A genotype holding a string.
 */
public class StringGene implements IGenotype {

    protected String value;

    /**
     * Null is stored as given; toString() then returns null, not the text "null".
     */
    public StringGene( String value ) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        // Strings are immutable, so sharing the value is a deep copy.
        return new StringGene( this.value );
    }

    public String toString() {
        return this.value;
    }
}
