/*
 * Tests the editable model of an algorithm: a TemplateAlgorithm holds elements made by
 * ElementFactory, connects their numbered slots, validates and executes them. The algorithm's
 * listeners, and the element listeners attached in add, all feed the shared events list, and last
 * picks the newest event with a given name, so each assert reads the most recent event of its
 * kind. The last test builds a feedback loop through the Merge conduit and runs it.
 */
package org.ixvevex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.common.AbstractConduit;
import org.ixvevex.core.common.ConsoleWriter;
import org.ixvevex.core.common.DefaultSink;
import org.ixvevex.core.common.Duplicator;
import org.ixvevex.core.eval.SphereEvaluator;
import org.ixvevex.core.init.FloatArrayInitializer;
import org.ixvevex.core.terminate.ConditionalRouter;
import org.ixvevex.core.terminate.CounterCondition;
import org.ixvevex.util.Metadata;
import org.junit.Test;

public class AlgorithmModelTest {

  /**
   * JUnit creates a new test instance for each test method, so the list starts empty in every
   * test.
   */
  private final List events = new ArrayList();

  /**
   * The element's listener is attached only after addElement, so ELEMENT_ADDED is recorded only
   * when the algorithm itself has a listener.
   */
  private IElement add(IAlgorithm algorithm, IOperator operator) {

    IElement element = ElementFactory.newElement(operator);
    algorithm.addElement(element);
    element.addPropertyChangeListener(events::add);
    return element;
  }

  private PropertyChangeEvent last(String name) {

    // Scanning from the end makes the newest matching event win.
    for (int i = events.size() - 1; i >= 0; i--) {
      PropertyChangeEvent event = (PropertyChangeEvent) events.get(i);
      // The editor compares names by reference.
      if (event.getPropertyName() == name) {
        return event;
      }
    }
    // The message lists every recorded event, to show what was fired instead.
    throw new AssertionError("no event " + name + " in " + events);
  }

  @Test
  public void editingFiresTheEventsTheEditorListensFor() {

    IAlgorithm algorithm = new TemplateAlgorithm("a");
    algorithm.addPropertyChangeListener(events::add);
    algorithm.addMetadataChangeListener(events::add);
    IElement source = add(algorithm, new FloatArrayInitializer());
    IElement router = add(algorithm, new ConditionalRouter());
    assertSame(router, last("ELEMENT_ADDED").getNewValue());
    IElement writer = add(algorithm, new ConsoleWriter());

    // One connect fires an event at each end, both carrying the connection as the new value.
    IConnection connection = algorithm.connect(source, 0, router, 0);
    assertSame(connection, last("OUTGOING_CONNECTED").getNewValue());
    assertSame(connection, last("INCOMING_CONNECTED").getNewValue());
    assertEquals(0, source.getOutgoingIndex(connection));

    // Reconnect as the editor does: detach from the old end, attach to the new slot.
    IConnection routed = algorithm.connect(router, 0, writer, 0);
    // Removing the connection fires OUTGOING_DISCONNECTED with old index 0; setOutgoing then
    // reattaches the same connection at slot 1 with the router still as its source.
    routed.getSource().removeConnection(routed);
    router.setOutgoing(routed, 1);
    assertEquals(Integer.valueOf(0), last("OUTGOING_DISCONNECTED").getOldValue());
    assertNull(router.getOutgoing(0));
    assertSame(router, routed.getSource());
    assertEquals(1, router.getOutgoingIndex(routed));

    // Shrinking to one output drops slot 1 together with its connection, so the writer loses its
    // input too: its index becomes -1 and INCOMING_DISCONNECTED reports old index 0.
    router.setOutgoingSize(1);
    assertEquals(Integer.valueOf(1), last("OUTGOING_SIZE_CHANGED").getNewValue());
    assertEquals(-1, writer.getIncomingIndex(routed));
    assertEquals(Integer.valueOf(0), last("INCOMING_DISCONNECTED").getOldValue());

    // The metadata event must come from the element itself and carry the new Metadata as its
    // value.
    writer.setMetadata(new Metadata("view/part/x", 7));
    PropertyChangeEvent metadata = last("METADATA_CHANGE");
    assertSame(writer, metadata.getSource());
    assertEquals(7, ((Metadata) metadata.getNewValue()).getValueAsInteger());
    assertEquals(7, writer.getMetadata("view/part/x").getValueAsInteger());

    // Removing an element must also clear the connections into its neighbours; router input 0
    // becomes null.
    algorithm.removeElement(source);
    assertSame(source, last("ELEMENT_REMOVED").getNewValue());
    assertNull(router.getIncoming(0));
    assertNull(algorithm.getElementById(source.getOperator().getId()));
  }

  @Test
  public void validatorReportsUnconnectedSlotsFirst() {

    IAlgorithm algorithm = new TemplateAlgorithm("a");
    IElement source = add(algorithm, new FloatArrayInitializer());
    IElement sink = add(algorithm, new DefaultSink());
    IValidator validator = algorithm.getValidator();
    // The first message must name the initializer's open output.
    assertFalse(validator.validate(algorithm));
    assertEquals("output 0 of FloatArrayInitializer is not connected", validator.getValidationResult()[0]);

    algorithm.connect(source, 0, sink, 0);
    assertTrue(validator.validate(algorithm));
  }

  @Test
  public void anElementIsHeldOnce() {

    IAlgorithm algorithm = new TemplateAlgorithm("a");
    algorithm.addPropertyChangeListener(events::add);
    IElement sink = add(algorithm, new DefaultSink());
    // Adding the same element again must be ignored: the algorithm still iterates one element, and
    // the only event is the ELEMENT_ADDED from add.
    algorithm.addElement(sink);
    int held = 0;
    for (Iterator it = algorithm.iterateElements(); it.hasNext(); it.next()) {
      held++;
    }
    assertEquals(1, held);
    assertEquals(1, events.size());
  }

  /** Merges the sets at its inputs into one, counting its rounds. */
  static class Merge extends AbstractConduit {

    /**
     * Incremented once per process call; the loop test reads it after execute.
     */
    int rounds;

    /**
     * Copies the individuals of every non-null input into one new IndividualArray and returns it
     * as the single output.
     */
    public IIndividualSet[] process(IIndividualSet[] input) {

      rounds++;
      IIndividualSet merged = new IndividualArray();
      for (int i = 0; i < input.length; i++) {
        if (input[i] != null) {
          for (ISetIterator it = input[i].iterator(); it.hasNext();) {
            merged.add(it.next());
          }
        }
      }
      return new IIndividualSet[] { merged };
    }

    /**
     * Ready as soon as either input carries a set; this needs at least two input slots, which the
     * loop test sets with setIncomingSize(2).
     */
    public boolean isActivatable(IIndividualSet[] input) {

      return input[0] != null || input[1] != null;
    }
  }

  /** The initial set and the offspring meet in a conduit; the router ends the loop once its condition holds. */
  @Test
  public void aConduitClosesTheLoopUntilTheConditionHolds() throws Exception {

    IAlgorithm algorithm = new TemplateAlgorithm("loop");
    FloatArrayInitializer initializer = new FloatArrayInitializer();
    initializer.setSetSize(5);
    Merge merge = new Merge();
    DefaultSink sink = new DefaultSink();
    IElement init = add(algorithm, initializer), conduit = add(algorithm, merge), eval = add(algorithm, new SphereEvaluator());
    // CounterCondition(3) sends the set back through the Duplicator three times before it holds on
    // the fourth check.
    IElement router = add(algorithm, new ConditionalRouter(new CounterCondition(3)));
    IElement offspring = add(algorithm, new Duplicator()), end = add(algorithm, sink);
    // Slot 1 must exist before the offspring can be connected to it.
    conduit.setIncomingSize(2);
    algorithm.connect(init, 0, conduit, 0);
    algorithm.connect(conduit, 0, eval, 0);
    algorithm.connect(eval, 0, router, 0);
    algorithm.connect(router, 0, offspring, 0);
    algorithm.connect(offspring, 0, conduit, 1);
    algorithm.connect(router, 1, end, 0);

    algorithm.execute();

    // Trace: Merge runs once with the initial set and three times with offspring, 4 rounds in all;
    // the sink ends with the 5 individuals of the initial set size.
    assertEquals(4, merge.rounds);
    assertEquals(5, sink.toArray().length);
  }
}
