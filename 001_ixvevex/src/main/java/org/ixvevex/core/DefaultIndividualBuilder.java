package org.ixvevex.core;

/**
 * Builds new, empty {@link DefaultIndividual}s.
 */
public class DefaultIndividualBuilder implements IIndividualBuilder {

    public DefaultIndividualBuilder() {
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IIndividualBuilder#newIndividual()
     */
    public IIndividual newIndividual() {
        // Each call gives a new individual, so callers can fill it without affecting others.
        return new DefaultIndividual();
    }
}
