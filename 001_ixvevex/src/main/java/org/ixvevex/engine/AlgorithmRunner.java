/*
 * Runs an algorithm in passes over its elements in iteration order: one pass fires the sources,
 * then further passes fire the other elements that are ready.
 */
package org.ixvevex.engine;

import java.util.Iterator;

/**
 * Activates every source element once, then any activatable element until none is left.
 */
public class AlgorithmRunner {

  public void run(IAlgorithm algorithm) {

    for (Iterator it = algorithm.iterateElements(); it.hasNext();) {
      IElement element = (IElement) it.next();
      if (element instanceof SourceElement) {
        element.activate();
      }
    }

    boolean activated = true;
    // Sources never fire again here. Another full pass follows any pass that fired something,
    // because firing one element can make an element earlier in the order ready.
    while (activated) {
      activated = false;
      for (Iterator it = algorithm.iterateElements(); it.hasNext();) {
        IElement element = (IElement) it.next();
        if (!(element instanceof SourceElement) && element.isActivatable()) {
          element.activate();
          activated = true;
        }
      }
    }
  }
}
