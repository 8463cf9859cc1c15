package org.ixvevex.engine;

/**
 * One input and no outputs.
 */
public interface ISink
  extends
    IOperator {

  /**
   * ElementFactory tests ISink before IProcessor, IFork and IConduit.
   */
  public void store(Object object);

  public Object[] contents();
}
