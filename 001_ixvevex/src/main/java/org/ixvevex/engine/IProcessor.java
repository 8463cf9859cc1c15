package org.ixvevex.engine;

/**
 * One input and one output.
 */
public interface IProcessor
  extends
    IOperator {

  /**
   * Called once per input item. The result is pushed on even when it is null.
   */
  public Object process(Object object);
}
