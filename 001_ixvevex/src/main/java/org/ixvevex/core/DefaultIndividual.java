package org.ixvevex.core;

/**
 * The plain individual: a genotype with its score and fitness, all null when new.
 */
public class DefaultIndividual implements IIndividual {

    /**
     * Nothing is set by construction; each getter returns null until its setter is called.
     */
    protected IGenotype genotype;

    protected IScore score;

    protected IFitness fitness;

    public IGenotype getGenotype() {
        return this.genotype;
    }

    /**
     * Any value, null included, is stored as given and replaces the previous one.
     */
    public void setGenotype( IGenotype genotype ) {
        this.genotype = genotype;
    }

    public IScore getScore() {
        return this.score;
    }

    public void setScore( IScore score ) {
        this.score = score;
    }

    public IFitness getFitness() {
        return this.fitness;
    }

    public void setFitness( IFitness fitness ) {
        this.fitness = fitness;
    }
}
