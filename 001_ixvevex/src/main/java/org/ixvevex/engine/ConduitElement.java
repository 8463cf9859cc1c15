package org.ixvevex.engine;

public class ConduitElement
  extends 
    AbstractElement {

  protected IConduit conduit;

  public ConduitElement(IConduit conduit) {

    // Until set otherwise, one input and one output.
    super(1, 1);

    this.conduit = conduit;
  }

  public IOperator getOperator() {

    return conduit;
  }

  /**
   * Takes the head of every input and pushes each non-null result to its output.
   */
  public void activate() {

    // Every input slot must hold a connection. A free slot fails here with a NullPointerException.
    Object[] inputs = new Object[incoming.length];
    
    for (int i = 0; i < inputs.length; i++) {
      // Each non-empty input loses its head on every activation, even if the conduit ignores that
      // input.
      inputs[i] = incoming[i].hasData() ? incoming[i].popData() : null;
    }
    Object[] results = conduit.process(inputs);
    
    // A null result sends nothing. There may be fewer results than outputs, but never more.
    for (int i = 0; i < results.length; i++) {
      if (results[i] != null) {
        outgoing[i].pushData(results[i]);
      }
    }
  }

  /**
   * The conduit decides on the heads of its inputs (null where an input is empty).
   */
  public boolean isActivatable() {

    Object[] heads = new Object[incoming.length];
    
    for (int i = 0; i < heads.length; i++) {
      // Peeks rather than pops, since asking must not consume data. Needs EVConnection for
      // peekData.
      heads[i] = incoming[i].hasData() ? ((EVConnection) incoming[i]).peekData() : null;
    }
    return conduit.isActivatable(heads);
  }
}
