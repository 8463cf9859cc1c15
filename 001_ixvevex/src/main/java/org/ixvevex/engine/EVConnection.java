package org.ixvevex.engine;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedList;

/**
 * A FIFO from an outgoing slot of its source element to an incoming slot of its target element.
 * The ends are set by the elements when the connection is put into their slots.
 */
public class EVConnection
  implements
    IConnection {

  /**
   * Package-private so that the elements can set the ends when the connection is put into their
   * slots.
   */
  IElement source;

  IElement target;

  /**
   * Unbounded: a push never blocks or drops data.
   */
  private LinkedList data = new LinkedList();

  private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

  public IElement getSource() {

    return source;
  }

  public IElement getTarget() {

    return target;
  }

  public boolean hasData() {

    return !data.isEmpty();
  }

  public Object popData() {

    // Throws NoSuchElementException when empty, so call hasData first.
    return data.removeFirst();
  }

  /**
   * Lets ConduitElement look at the head without consuming it, with the same non-empty
   * precondition as popData.
   */
  Object peekData() {

    return data.getFirst();
  }

  public void pushData(Object object) {

    data.addLast(object);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {

    listeners.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {

    listeners.removePropertyChangeListener(listener);
  }
}
