package org.ixvevex.core;

import java.io.Serializable;

/**
 * An individual: a genotype with its score and fitness.
 */
public interface IIndividual extends Serializable {

    /**
     * Null until set when the individual comes from DefaultIndividualBuilder.
     */
    public IGenotype getGenotype();

    public void setGenotype( IGenotype genotype );

    public IScore getScore();

    public void setScore( IScore score );

    public IFitness getFitness();

    public void setFitness( IFitness fitness );
}
