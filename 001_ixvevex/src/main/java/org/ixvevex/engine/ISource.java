package org.ixvevex.engine;

/**
 * No inputs and one output.
 */
public interface ISource
  extends
    IOperator {

  /**
   * An element wrapping a source is activated exactly once per run.
   */
  public Object create();
}
