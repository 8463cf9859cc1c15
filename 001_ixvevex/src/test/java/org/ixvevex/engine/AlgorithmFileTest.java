/*
 * Tests saving and loading of algorithms: AlgorithmWriter writes an IAlgorithm as XML to a stream,
 * and AlgorithmBuilder rebuilds one from a stream. roundTrip chains the two through memory, and
 * describe uses the written UTF-8 text as a summary, so two algorithms whose written forms match
 * count as equal. The tests cover a modified example file, the order in which bound properties are
 * set, and the failure raised for an unknown operator class.
 */
package org.ixvevex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Iterator;

import org.ixvevex.core.eval.FloatScore;
import org.ixvevex.core.terminate.AbsoluteScoreCondition;
import org.ixvevex.core.terminate.ConditionalRouter;
import org.ixvevex.core.terminate.CounterCondition;
import org.ixvevex.core.terminate.ICondition;
import org.ixvevex.core.terminate.OrCondition;
import org.ixvevex.util.Metadata;
import org.ixvevex.util.SerializationException;
import org.junit.Test;

public class AlgorithmFileTest {

  /**
   * Writes and reads through a byte array only; an exception from either side fails the calling
   * test.
   */
  private static IAlgorithm roundTrip(IAlgorithm algorithm) throws Exception {

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new AlgorithmWriter().write(algorithm, out);
    return new AlgorithmBuilder().build(new ByteArrayInputStream(out.toByteArray()));
  }

  /** A readable summary of everything the editor can change. */
  private static String describe(IAlgorithm algorithm) throws Exception {

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new AlgorithmWriter().write(algorithm, out);
    return out.toString("UTF-8");
  }

  @Test
  public void writtenAlgorithmReadsBackTheSame() throws Exception {

    // The path is relative to the working directory; the example must contain an element with id
    // "router" holding a ConditionalRouter, and 7 elements in all.
    IAlgorithm algorithm = new AlgorithmBuilder().build(new FileInputStream("examples/sphere.eva"));
    algorithm.setName("renamed");
    IElement router = algorithm.getElementById("router");
    router.setMetadata(new Metadata("view/part/mirrored", true));
    router.setMetadata(new Metadata("view/part/bgcolor", "#ff0000"));
    // Slot 2 is new and stays unconnected; the read model must give null for it, so empty slots
    // survive the file.
    router.setOutgoingSize(3);
    router.getOperator().setName("router 2");
    OrCondition or = new OrCondition();
    // The null child must be written and read back as null, not dropped, so index 1 still exists
    // after reading.
    or.setConditions(new ICondition[] { new CounterCondition(4), null });
    ((ConditionalRouter) router.getOperator()).setCondition(or);

    IAlgorithm read = roundTrip(algorithm);

    // This compares everything the writer emits; the asserts that follow check single values on
    // the read model.
    assertEquals(describe(algorithm), describe(read));
    assertEquals("renamed", read.getName());
    IElement element = read.getElementById("router");
    assertEquals(3, element.outgoingSize());
    assertNull(element.getOutgoing(2));
    assertEquals(true, element.getMetadata("view/part/mirrored").getValueAsBoolean());
    assertEquals("router 2", element.getOperator().getName());
    ICondition[] conditions = ((OrCondition) ((ConditionalRouter) element.getOperator()).getCondition()).getConditions();
    assertEquals(4, ((CounterCondition) conditions[0]).getMaxValue());
    assertNull(conditions[1]);
    IConnection connection = element.getOutgoing(1);
    // Output 1 of the router must lead to the operator with id "reached", at its input 0.
    assertEquals("reached", connection.getTarget().getOperator().getId());
    assertEquals(0, connection.getTarget().getIncomingIndex(connection));

    int count = 0;
    // The iterator is advanced in the loop's update part, so the body only counts.
    for (Iterator it = read.iterateElements(); it.hasNext(); it.next()) {
      count++;
    }
    assertEquals(7, count);
  }

  @Test
  public void vetoedBoundsAreSetAfterTheOtherBound() throws Exception {

    // lowerBound 20 is listed before upperBound 30, yet the built operator is expected to end up
    // with lowerBound 20.0.
    IAlgorithm algorithm = new AlgorithmBuilder().build(new ByteArrayInputStream((
        "<algorithm name='a'><element class='org.ixvevex.core.init.FloatArrayInitializer' id='i' inputs='0' outputs='1'>"
        + "<property name='lowerBound' value='20'/><property name='upperBound' value='30'/></element></algorithm>").getBytes()));
    // (?s) lets .* cross line breaks, so the whole written text is reduced to the lowerBound
    // value; if no lowerBound property were written, the text would stay unchanged and the assert
    // would fail.
    assertEquals("<lowerBound>20.0</lowerBound>", describe(algorithm).replaceAll("(?s).*name=\"lowerBound\" value=\"([^\"]*)\".*", "<lowerBound>$1</lowerBound>"));
  }

  @Test
  public void anUnknownOperatorClassFailsWithItsCause() throws Exception {

    try {
      new AlgorithmBuilder().build(new ByteArrayInputStream("<algorithm name='a'><element class='no.Such' id='x'/></algorithm>".getBytes()));
      fail();
    } catch (SerializationException expected) {
      // The ClassNotFoundException for no.Such must be kept as the cause of the
      // SerializationException.
      assertTrue(expected.getCause() instanceof ClassNotFoundException);
    }
  }
}
