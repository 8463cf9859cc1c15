/*
 * Declares what an algorithm offers: naming, a runner and a validator, adding and removing
 * elements, slot-to-slot connections, execution, and listeners for property and metadata changes.
 */
package org.ixvevex.engine;

import java.beans.PropertyChangeListener;
import java.util.Iterator;

/**
 * A network of elements joined by connections.
 */
public interface IAlgorithm {

  public String getName();

  public void setName(String name);

  public AlgorithmRunner getRunner();

  public void setRunner(AlgorithmRunner runner);

  public IValidator getValidator();

  public void setValidator(IValidator validator);

  public void addElement(IElement element);

  public void removeElement(IElement element);

  public Iterator iterateElements();

  /**
   * Looks an element up by its operator id, the same value AlgorithmWriter stores for elements and
   * connection ends.
   */
  public IElement getElementById(String id);

  /**
   * Slots are zero-based indices, e.g. sourceSlot 0 for a source's single output.
   */
  public IConnection connect(IElement source, int sourceSlot, IElement target, int targetSlot);

  public void removeConnection(IConnection connection);

  /**
   * Runs setup, the runner and teardown.
   */
  public void execute();

  public void addPropertyChangeListener(PropertyChangeListener listener);

  public void removePropertyChangeListener(PropertyChangeListener listener);

  public void addMetadataChangeListener(PropertyChangeListener listener);

  public void removeMetadataChangeListener(PropertyChangeListener listener);
}
