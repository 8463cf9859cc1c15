package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.common.AbstractRouter;

/**
 * Router that chooses its output by an ICondition.
 */
public class ConditionalRouter extends AbstractRouter {

  /** The condition used. */
  protected ICondition condition = null;

  /** The constructed object is "empty", i.e. the condition is to be filled via its 
   * setter.
   */
  public ConditionalRouter() {
    this(null);
  }
  
  /** Constructor of the ConditionalRouter 
   * @param condition used for routing
   */
  public ConditionalRouter(ICondition condition) {
    this.condition = condition;
    // Two outputs: index 0 when the condition is false, index 1 when it is true.
    output = new Object[2];
  }

  /** Routes to output 1 if the condition is met, otherwise to output 0. */
  public int route(IIndividualSet input) {
    // The condition must be set first, or this throws NullPointerException.
    if (condition.isTrue(input)) {
      return 1;
    }
    
    
    return 0;
  }
  
  /** Getter for the condition
   * @return condition used
   */
  public ICondition getCondition() {
    return condition;
  }
  
  /** Setter for the condition 
   * @param condition used
   */
  public void setCondition(ICondition condition) {
    this.condition = condition;
  }
}
