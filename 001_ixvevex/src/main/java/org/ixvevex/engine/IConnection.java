package org.ixvevex.engine;

import java.beans.PropertyChangeListener;

/**
 * A FIFO from an outgoing slot of its source element to an incoming slot of its target element.
 */
public interface IConnection {

  public IElement getSource();

  public IElement getTarget();

  public boolean hasData();

  /**
   * Call only after hasData returns true. Data leaves in the order it was pushed.
   */
  public Object popData();

  public void pushData(Object data);

  public void addPropertyChangeListener(PropertyChangeListener listener);

  public void removePropertyChangeListener(PropertyChangeListener listener);
}
