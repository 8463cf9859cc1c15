/*
 * Wraps an operator by testing its port interfaces in a fixed order. An operator that implements
 * several shapes gets the first match: source, then sink, processor, fork and conduit.
 */
package org.ixvevex.engine;

/**
 * Wraps an operator in the element of its port shape.
 */
public class ElementFactory {

  public static IElement newElement(IOperator operator) {

    if (operator instanceof ISource) {
      return new SourceElement((ISource) operator);
    } else if (operator instanceof ISink) {
      return new SinkElement((ISink) operator);
    } else if (operator instanceof IProcessor) {
      return new ProcessorElement((IProcessor) operator);
    } else if (operator instanceof IFork) {
      return new ForkElement((IFork) operator);
    } else if (operator instanceof IConduit) {
      return new ConduitElement((IConduit) operator);
    }
    throw new IllegalArgumentException("no element for operator " + operator.getClass().getName());
  }
}
