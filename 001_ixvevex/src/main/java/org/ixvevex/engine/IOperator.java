package org.ixvevex.engine;

/**
 * An operator bean: a public no-arg constructor, getters and setters. Each operator implements
 * exactly one of the port shapes ISource, ISink, IProcessor, IFork or IConduit.
 */
public interface IOperator {

  /**
   * @return the unique ID of the operator (read-only)
   */
  public String getId();

  /**
   * The validator names elements by this in its messages.
   */
  public String getName();

  public void setName(String name);

  public OperatorDescriptor descriptor();

  public void attachDescriptor(OperatorDescriptor descriptor);
}
