package org.ixvevex.engine;

public class ProcessorElement
  extends 
    AbstractElement {

  protected IProcessor processor;

  public ProcessorElement(IProcessor processor) {

    // One input and one output; each activation processes one item.
    super(1, 1);

    this.processor = processor;
  }

  public IOperator getOperator() {

    return processor;
  }

  public void activate() {

    // Unlike fork and conduit elements, a null result is still pushed to the output.
    outgoing[0].pushData(processor.process(incoming[0].popData()));
  }

  public boolean isActivatable() {

    return incoming[0].hasData();
  }

  /**
   * Both sizes stay at one, so resizing is ignored.
   */
  public void setIncomingSize(int size) {
    // Empty
  }

  public void setOutgoingSize(int size) {
    // Empty
  }
}
