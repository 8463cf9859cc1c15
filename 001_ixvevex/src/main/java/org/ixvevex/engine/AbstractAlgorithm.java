/*
 * Keeps an algorithm's elements in insertion order and wires them together. Each connection is one
 * EVConnection placed in a source element's outgoing slot and a target's incoming slot, and
 * removing it clears both ends. Property listeners hear name changes and element additions and
 * removals. A second listener set hears only the metadata changes that elements forward through
 * fireMetadataChange. execute() calls setup, then the runner on this algorithm, then teardown.
 */
package org.ixvevex.engine;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the elements and their connections, the runner and the validator. Subclasses give the
 * setup and teardown steps around a run.
 */
public abstract class AbstractAlgorithm
  implements
    IAlgorithm {

  protected String name;

  /**
   * Runner and validator start as defaults, so a new algorithm can execute without further setup.
   * Their setters replace them without firing any event.
   */
  protected AlgorithmRunner runner = new AlgorithmRunner();

  protected IValidator validator = new DefaultValidator();

  private List elements = new ArrayList();

  private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

  /**
   * This is kept apart from listeners, so metadata traffic never reaches the listeners that track
   * the name and the element list.
   */
  private PropertyChangeSupport metadataListeners = new PropertyChangeSupport(this);

  public abstract void setup();

  public abstract void teardown();

  public void execute() {

    // Subclasses prepare in setup before the runner sees the algorithm, and clean up in teardown
    // after it returns.
    setup();
    runner.run(this);
    teardown();
  }

  public String getName() {

    return name;
  }

  public void setName(String name) {

    String old = this.name;
    this.name = name;
    // PropertyChangeSupport skips the event when old and new names are both non-null and equal.
    listeners.firePropertyChange("name", old, name);
  }

  public AlgorithmRunner getRunner() {

    return runner;
  }

  public void setRunner(AlgorithmRunner runner) {

    this.runner = runner;
  }

  public IValidator getValidator() {

    return validator;
  }

  public void setValidator(IValidator validator) {

    this.validator = validator;
  }

  /**
   * An element that the algorithm already holds is not added again.
   */
  public void addElement(IElement element) {

    // contains uses equals, so an element equal to one already held is ignored and fires no event.
    if (elements.contains(element)) {
      return;
    }
    ((AbstractElement) element).setAlgorithm(this);
    elements.add(element);
    listeners.firePropertyChange(new PropertyChangeEvent(this, "ELEMENT_ADDED", null, element));
  }

  /**
   * The element's connections are removed with it.
   */
  public void removeElement(IElement element) {

    // removeConnection clears the slot at both ends, so this element's own slots are null after
    // these loops and its neighbours no longer point at it.
    for (int i = 0; i < element.incomingSize(); i++) {
      if (element.getIncoming(i) != null) {
        removeConnection(element.getIncoming(i));
      }
    }
    for (int i = 0; i < element.outgoingSize(); i++) {
      if (element.getOutgoing(i) != null) {
        removeConnection(element.getOutgoing(i));
      }
    }
    elements.remove(element);
    listeners.firePropertyChange(new PropertyChangeEvent(this, "ELEMENT_REMOVED", null, element));
  }

  public Iterator iterateElements() {

    return elements.iterator();
  }

  public IElement getElementById(String id) {

    // Returns the first element whose operator id matches, or null if none does.
    for (Iterator it = elements.iterator(); it.hasNext();) {
      IElement element = (IElement) it.next();
      if (element.getOperator().getId().equals(id)) {
        return element;
      }
    }
    return null;
  }

  public IConnection connect(IElement source, int sourceSlot, IElement target, int targetSlot) {

    // The same connection object goes into both slots. setOutgoing and setIncoming also record its
    // source and target, which removeConnection later relies on.
    IConnection connection = new EVConnection();
    source.setOutgoing(connection, sourceSlot);
    target.setIncoming(connection, targetSlot);
    return connection;
  }

  public void removeConnection(IConnection connection) {

    // Each end frees whichever of its slots holds this connection.
    connection.getSource().removeConnection(connection);
    connection.getTarget().removeConnection(connection);
  }

  /**
   * Package-private, so only elements in this package can raise metadata events.
   */
  void fireMetadataChange(PropertyChangeEvent event) {

    metadataListeners.firePropertyChange(event);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {

    listeners.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {

    listeners.removePropertyChangeListener(listener);
  }

  public void addMetadataChangeListener(PropertyChangeListener listener) {

    metadataListeners.addPropertyChangeListener(listener);
  }

  public void removeMetadataChangeListener(PropertyChangeListener listener) {

    metadataListeners.removePropertyChangeListener(listener);
  }
}
