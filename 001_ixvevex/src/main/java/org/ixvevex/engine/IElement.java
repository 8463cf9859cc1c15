/*
 * Contract between the runner and an operator's wrapper: the runner asks isActivatable and then
 * calls activate. The slot methods place connections by index and report where a connection sits.
 */
package org.ixvevex.engine;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.ixvevex.util.Metadata;

/**
 * Wraps one operator inside an algorithm. Free slots hold null.
 */
public interface IElement {

  public IOperator getOperator();

  public void activate();

  public boolean isActivatable();

  public IAlgorithm getAlgorithm();

  public int incomingSize();

  public int outgoingSize();

  /**
   * Some implementations ignore this: ProcessorElement keeps one input and one output, and
   * ForkElement keeps its single input.
   */
  public void setIncomingSize(int size);

  public void setOutgoingSize(int size);

  public IConnection getIncoming(int slot);

  public IConnection getOutgoing(int slot);

  public void setIncoming(IConnection connection, int slot);

  public void setOutgoing(IConnection connection, int slot);

  /**
   * Gives the slot index holding the connection; AlgorithmWriter uses it to record each
   * connection's target slot.
   */
  public int getIncomingIndex(IConnection connection);

  public int getOutgoingIndex(IConnection connection);

  public void removeConnection(IConnection connection);

  /**
   * @return the metadata stored under path, or null
   */
  public Metadata getMetadata(String path);

  public void setMetadata(Metadata metadata);

  public void addPropertyChangeListener(PropertyChangeListener listener);

  public void removePropertyChangeListener(PropertyChangeListener listener);

  public void firePropertyChangeEvent(PropertyChangeEvent event);
}
