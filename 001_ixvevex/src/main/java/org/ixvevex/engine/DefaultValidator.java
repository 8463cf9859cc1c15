/*
 * Checks only connectivity. Each empty incoming or outgoing slot of each element adds one message
 * naming direction, index and operator name, and validate returns true only when there are no
 * messages.
 */
package org.ixvevex.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reports each element whose slots are not all connected.
 */
public class DefaultValidator
  implements
    IValidator {

  /**
   * Starts empty, so asking for the result before any validate gives no messages; each validate
   * replaces it.
   */
  private String[] result = new String[0];

  public boolean validate(IAlgorithm algorithm) {

    List messages = new ArrayList();
    
    for (Iterator it = algorithm.iterateElements(); it.hasNext();) {
      IElement element = (IElement) it.next();
      
      for (int i = 0; i < element.incomingSize(); i++) {
        if (element.getIncoming(i) == null) {
          messages.add("input " + i + " of " + element.getOperator().getName() + " is not connected");
        }
      }
      for (int i = 0; i < element.outgoingSize(); i++) {
        if (element.getOutgoing(i) == null) {
          messages.add("output " + i + " of " + element.getOperator().getName() + " is not connected");
        }
      }
    }
    result = (String[]) messages.toArray(new String[messages.size()]);
    
    return messages.isEmpty();
  }

  public String[] getValidationResult() {

    return result;
  }
}
