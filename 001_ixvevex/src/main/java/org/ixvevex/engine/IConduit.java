package org.ixvevex.engine;

/**
 * n inputs and m outputs. The operator itself decides whether the current inputs are enough.
 */
public interface IConduit
  extends
    IOperator {

  public Object[] process(Object[] objects);

  /**
   * Gets the head of each input, null where that input is empty. Nothing is consumed.
   */
  public boolean isActivatable(Object[] objects);
}
