/*
 * Wraps a sink as a graph element with one input and no outputs. isActivatable() is true only
 * while that input holds data, and each activation pops one item and hands it to store().
 */
package org.ixvevex.engine;

public class SinkElement
  extends 
    AbstractElement {

  protected ISink sink;

  public SinkElement(ISink sink) {

    super(1, 0);
    
    this.sink = sink;
  }

  public IOperator getOperator() {

    return sink;
  }

  public void activate() {

    sink.store(incoming[0].popData());
  }

  public boolean isActivatable() {

    if (incoming[0].hasData()) {
      return true;
    }
    
    return false;
  }

  public void setIncomingSize(int size) {
    // Empty
  }

  public void setOutgoingSize(int size) {
    // Empty
  }
}
