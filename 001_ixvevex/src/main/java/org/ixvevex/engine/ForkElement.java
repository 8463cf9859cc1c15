package org.ixvevex.engine;

public class ForkElement
  extends 
    AbstractElement {

  protected IFork fork;

  public ForkElement(IFork fork) {

    // One input and, until set otherwise, two outputs.
    super(1, 2);

    this.fork = fork;
  }

  public IOperator getOperator() {

    return fork;
  }

  /**
   * Each non-null entry of the fork's result goes to the output of the same index.
   */
  public void activate() {

    // Pops one item per activation. A null result entry sends nothing, and the fork may return
    // fewer entries than outputs.
    Object[] results = fork.fork(incoming[0].popData());
    
    for (int i = 0; i < results.length; i++) {
      if (results[i] != null) {
        outgoing[i].pushData(results[i]);
      }
    }
  }

  public boolean isActivatable() {

    return incoming[0].hasData();
  }

  /**
   * The fork always has one input, so resizing is ignored.
   */
  public void setIncomingSize(int size) {
    // Empty
  }
}
