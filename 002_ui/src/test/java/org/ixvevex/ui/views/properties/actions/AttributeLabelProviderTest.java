/*
 * Checks the three text columns AttributeLabelProvider gives a content item: label, a type code
 * and the value. It covers a bean property with its own label, an array property, an array's
 * filled and null elements, a read-only property and a meta item, each row joined with "|" for
 * comparison.
 */
package org.ixvevex.ui.views.properties.actions;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;

import org.ixvevex.core.terminate.ConditionalRouter;
import org.ixvevex.core.terminate.CounterCondition;
import org.ixvevex.core.terminate.ICondition;
import org.ixvevex.core.terminate.OrCondition;
import org.ixvevex.engine.AlgorithmBuilder;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IOperator;
import org.ixvevex.ui.views.properties.ArrayContentItem;
import org.ixvevex.ui.views.properties.BeanContentItem;
import org.ixvevex.ui.views.properties.IContentItem;
import org.ixvevex.ui.views.properties.MetaContentItem;
import org.junit.Test;

public class AttributeLabelProviderTest {

	private final AttributeLabelProvider labels = new AttributeLabelProvider();

	/**
	 * Columns 0, 1 and 2 in order; joined with "|", an empty type code shows as "||".
	 */
	private String[] row(IContentItem item) {
		return new String[] { labels.getColumnText(item, 0), labels.getColumnText(item, 1), labels.getColumnText(item, 2) };
	}

	@Test
	public void columnsShowLabelTypeCodeAndValue() throws Exception {
		IAlgorithm algorithm = new AlgorithmBuilder().build(new FileInputStream("../001_ixvevex/examples/sphere.eva"));
		IOperator init = algorithm.getElementById("init").getOperator();
		ConditionalRouter router = (ConditionalRouter) algorithm.getElementById("router").getOperator();
		OrCondition or = new OrCondition();
		// The null second element checks how an empty slot renders: "null" in the value column.
		or.setConditions(new ICondition[] { new CounterCondition(4), null });
		router.setCondition(or);

		// The fourth argument replaces the property name as label, so the row reads "array size"
		// rather than arraySize.
		BeanContentItem size = new BeanContentItem(init, null, "arraySize", "array size");
		BeanContentItem conditions = new BeanContentItem(or, null, "conditions");
		conditions.synchronize();
		IContentItem[] elements = conditions.getChildren();

		assertEquals("array size|S|3", String.join("|", row(size)));
		assertEquals("conditions|[C]|org.ixvevex.core.terminate.ICondition[]", String.join("|", row(conditions)));
		// Array elements show no type code, and their runtime class name as value.
		assertEquals("[0]||org.ixvevex.core.terminate.CounterCondition", String.join("|", row((ArrayContentItem) elements[0])));
		assertEquals("[1]||null", String.join("|", row(elements[1])));
		// read-only items show no type code
		assertEquals("|", labels.getColumnText(new BeanContentItem(init, null, "id"), 1) + "|");
		// Meta items show no type code either.
		assertEquals("vendor||acme", String.join("|", row(new MetaContentItem(null, "vendor", "acme"))));
	}
}
