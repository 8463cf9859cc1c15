package org.ixvevex.core;

/**
 * A score made of several objectives.
 */
public interface IMultiScore extends IScore {

    /**
     * @return the number of objectives
     */
    public int scoreSize();

    /**
     * The index runs from 0 to scoreSize() - 1.
     */
    public IScore getScore( int index );

    public IScore[] getScores();

    public void setScore( IScore score, int index );

    public void setScores( IScore[] scores );
}
