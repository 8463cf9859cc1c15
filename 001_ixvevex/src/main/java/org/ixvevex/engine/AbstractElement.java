/*
 * Base element that holds fixed-length arrays of incoming and outgoing connection slots, a
 * metadata map keyed by path, its own property listeners and its owning algorithm.
 * AbstractAlgorithm.connect fills slots through setOutgoing and setIncoming, which also record the
 * connection's source or target. removeConnection frees a slot on either side. Shrinking a slot
 * array detaches the connections in the dropped slots through the algorithm. Metadata stored here
 * is announced to the owning AbstractAlgorithm's metadata listeners. Every slot change fires an
 * event on this element's listeners.
 */
package org.ixvevex.engine;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ixvevex.util.IMetadataProvider;
import org.ixvevex.util.Metadata;

/**
 * Holds the slots, metadata, listeners and algorithm of an element. Subclasses give the operator
 * and how it is activated.
 */
public abstract class AbstractElement
  implements
    IElement, IMetadataProvider {

  protected IConnection[] incoming;

  protected IConnection[] outgoing;

  protected IAlgorithm algorithm;

  /**
   * LinkedHashMap keeps paths in first-insertion order, so getValues and getSources line up index
   * by index. A replaced path keeps its old position.
   */
  private Map metadata = new LinkedHashMap();

  private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

  public AbstractElement(int incomingSize, int outgoingSize) {

    incoming = new IConnection[incomingSize];
    outgoing = new IConnection[outgoingSize];
  }

  public IAlgorithm getAlgorithm() {

    return algorithm;
  }

  /**
   * Package-private; AbstractAlgorithm.addElement sets it when the element joins.
   */
  void setAlgorithm(IAlgorithm algorithm) {

    this.algorithm = algorithm;
  }

  public int incomingSize() {

    return incoming.length;
  }

  public int outgoingSize() {

    return outgoing.length;
  }

  /**
   * Connections in slots beyond the new size are removed.
   */
  public void setIncomingSize(int size) {

    // For example, shrinking from 4 slots to 2 detaches the connections in slots 2 and 3. This
    // goes through the algorithm, which also clears the other end, so the algorithm must be set
    // before any occupied slot is dropped.
    for (int i = size; i < incoming.length; i++) {
      if (incoming[i] != null) {
        algorithm.removeConnection(incoming[i]);
      }
    }
    IConnection[] slots = new IConnection[size];
    // Growing from 2 to 4 copies both slots and leaves slots 2 and 3 null. Shrinking copies only
    // the first size slots.
    System.arraycopy(incoming, 0, slots, 0, Math.min(size, incoming.length));
    incoming = slots;
    // The old value is null, so the event always fires, even when the size is unchanged.
    firePropertyChangeEvent(new PropertyChangeEvent(this, "INCOMING_SIZE_CHANGED", null, Integer.valueOf(size)));
  }

  public void setOutgoingSize(int size) {

    for (int i = size; i < outgoing.length; i++) {
      if (outgoing[i] != null) {
        algorithm.removeConnection(outgoing[i]);
      }
    }
    IConnection[] slots = new IConnection[size];
    System.arraycopy(outgoing, 0, slots, 0, Math.min(size, outgoing.length));
    outgoing = slots;
    firePropertyChangeEvent(new PropertyChangeEvent(this, "OUTGOING_SIZE_CHANGED", null, Integer.valueOf(size)));
  }

  public IConnection getIncoming(int slot) {

    // A slot outside 0..incomingSize()-1 throws ArrayIndexOutOfBoundsException. An empty slot
    // returns null.
    return incoming[slot];
  }

  public IConnection getOutgoing(int slot) {

    return outgoing[slot];
  }

  /**
   * Puts the connection into the slot and makes this element its target.
   */
  public void setIncoming(IConnection connection, int slot) {

    ((EVConnection) connection).target = this;
    // Any connection already in the slot is overwritten without being detached from its other end.
    incoming[slot] = connection;
    firePropertyChangeEvent(new PropertyChangeEvent(this, "INCOMING_CONNECTED", null, connection));
  }

  /**
   * Puts the connection into the slot and makes this element its source.
   */
  public void setOutgoing(IConnection connection, int slot) {

    ((EVConnection) connection).source = this;
    outgoing[slot] = connection;
    firePropertyChangeEvent(new PropertyChangeEvent(this, "OUTGOING_CONNECTED", null, connection));
  }

  public int getIncomingIndex(IConnection connection) {

    return indexOf(incoming, connection);
  }

  public int getOutgoingIndex(IConnection connection) {

    return indexOf(outgoing, connection);
  }

  /**
   * Frees the slot that holds the connection, on either side.
   */
  public void removeConnection(IConnection connection) {

    // indexOf compares by identity and clears only the first matching slot in each array. A
    // connection from this element to itself is freed on both sides.
    int index = indexOf(incoming, connection);
    if (index >= 0) {
      incoming[index] = null;
      // The event's old value carries the freed slot index, and its new value is null.
      firePropertyChangeEvent(new PropertyChangeEvent(this, "INCOMING_DISCONNECTED", Integer.valueOf(index), null));
    }
    index = indexOf(outgoing, connection);
    if (index >= 0) {
      outgoing[index] = null;
      firePropertyChangeEvent(new PropertyChangeEvent(this, "OUTGOING_DISCONNECTED", Integer.valueOf(index), null));
    }
  }

  private static int indexOf(IConnection[] slots, IConnection connection) {

    for (int i = 0; i < slots.length; i++) {
      if (slots[i] == connection) {
        return i;
      }
    }
    return -1;
  }

  public Metadata getMetadata(String path) {

    return (Metadata) metadata.get(path);
  }

  /**
   * Stores the metadata under its path and tells the algorithm's metadata listeners.
   */
  public void setMetadata(Metadata data) {

    // put replaces any metadata stored under the same path and returns it as the old value, or
    // null for a new path.
    Metadata old = (Metadata) metadata.put(data.getPath(), data);
    // When no algorithm is set yet, instanceof is false, so the metadata is stored silently.
    if (algorithm instanceof AbstractAlgorithm) {
      ((AbstractAlgorithm) algorithm).fireMetadataChange(new PropertyChangeEvent(this, Metadata.METADATA_CHANGE, old, data));
    }
  }

  public Metadata[] getValues() {

    return (Metadata[]) metadata.values().toArray(new Metadata[metadata.size()]);
  }

  public Object[] getSources() {

    // One entry per metadata value, each pointing at this element, so the array is parallel to
    // getValues().
    Object[] sources = new Object[metadata.size()];
    for (int i = 0; i < sources.length; i++) {
      sources[i] = this;
    }
    return sources;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {

    listeners.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {

    listeners.removePropertyChangeListener(listener);
  }

  public void firePropertyChangeEvent(PropertyChangeEvent event) {

    listeners.firePropertyChange(event);
  }
}
