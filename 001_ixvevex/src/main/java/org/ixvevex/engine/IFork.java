package org.ixvevex.engine;

/**
 * One input and n outputs.
 */
public interface IFork
  extends
    IOperator {

  /**
   * @return one entry per output; a null entry sends nothing to that output
   */
  public Object[] fork(Object object);
}
