/*
 * Wraps a source as a graph element with no inputs and one output. It is activatable at any time,
 * and each activation pushes one newly created item onto the output.
 */
package org.ixvevex.engine;

public class SourceElement
  extends 
    AbstractElement {

  protected ISource source;
  
  public SourceElement(ISource source) {

    super(0, 1);
    
    this.source = source;
  }

  public IOperator getOperator() {

    return source;
  }

  public void activate() {

    outgoing[0].pushData(source.create());
  }

  public boolean isActivatable() {

    return true;
  }

  public void setIncomingSize(int size) {
    // Empty
  }

  public void setOutgoingSize(int size) {
    // Empty
  }
}
