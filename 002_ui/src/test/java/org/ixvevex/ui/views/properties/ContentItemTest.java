/*
 * Exercises the property-view content items against a freshly loaded sphere.eva, whose router
 * condition setUp swaps for an OrCondition over two CounterConditions. Each test builds a
 * synchronized RootContentItem for an element id, walks down by label with child(), reads or
 * writes through the items, and then checks the beans directly, so a pass means the items and the
 * model agree. Edits go in as text or as a Class, as a cell editor hands them over.
 */
package org.ixvevex.ui.views.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;

import org.ixvevex.core.init.FloatArrayInitializer;
import org.ixvevex.core.terminate.ConditionalRouter;
import org.ixvevex.core.terminate.CounterCondition;
import org.ixvevex.core.terminate.ICondition;
import org.ixvevex.core.terminate.OrCondition;
import org.ixvevex.engine.AlgorithmBuilder;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IElement;
import org.junit.Before;
import org.junit.Test;

/**
 * The property tree over the sphere example: the router's condition is an OrCondition whose
 * "conditions" array holds two CounterConditions.
 */
public class ContentItemTest {

	private IAlgorithm algorithm;
	private OrCondition or;
	private CounterCondition first, second;

	@Before
	public void setUp() throws Exception {
		// The relative path resolves against the working directory, so the tests expect
		// 001_ixvevex as a sibling of the directory they run in; a new algorithm is built before
		// each test, so edits never carry over between tests.
		algorithm = new AlgorithmBuilder().build(new FileInputStream("../001_ixvevex/examples/sphere.eva"));
		// The limits 4 and 9 let the tests tell the two elements apart: second's 9 shows under
		// [1], and first still holds 4 after [0] is replaced.
		first = new CounterCondition(4);
		second = new CounterCondition(9);
		or = new OrCondition();
		or.setConditions(new ICondition[] { first, second });
		((ConditionalRouter) algorithm.getElementById("router").getOperator()).setCondition(or);
	}

	/**
	 * Linear search by label among the parent's current children; with duplicate labels the first
	 * wins. fail() throws, so the trailing null is never returned and callers may chain calls on
	 * the result.
	 */
	private static IContentItem child(IContentItem parent, String label) {
		IContentItem[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++)
			if (children[i].getLabel().equals(label)) return children[i];
		fail("no child " + label + " under " + parent.getLabel());
		return null;
	}

	/**
	 * Synchronizes once before handing the root out, so its children already reflect the element
	 * when a test reads them.
	 */
	private RootContentItem root(String id) {
		RootContentItem root = new RootContentItem(algorithm.getElementById(id));
		root.synchronize();
		return root;
	}

	/**
	 * The path is router, then its condition property (the OrCondition), then that bean's
	 * conditions array.
	 */
	private IContentItem conditions() {
		return child(child(root("router"), "condition"), "conditions");
	}

	@Test
	public void rootsShowTheirMetadataRowsWithValuesUnderStableLabels() {
		RootContentItem operator = root("init");
		// The values come from init's metadata in the example file and are compared as the item
		// renders them, the location as "(20,20)".
		assertEquals("(20,20)", child(operator, "location").getValue());
		assertEquals("misc", child(operator, "category").getValue());

		IElement router = algorithm.getElementById("router");
		// Output slot 1 of the router, so the source slot row reads "1".
		RootContentItem connection = new RootContentItem(router.getOutgoing(1));
		connection.synchronize();
		// A second synchronize must not add rows: the connection root still has exactly 4 children
		// afterwards.
		connection.synchronize();
		assertEquals(4, connection.getChildren().length);
		assertEquals("target reached?", child(connection, "source").getValue());
		assertEquals("1", child(connection, "source slot").getValue());
		assertEquals("reached", child(connection, "target").getValue());
	}

	@Test
	public void operatorRootShowsTheBeanPropertiesAndEditsThem() throws Exception {
		RootContentItem root = root("init");
		FloatArrayInitializer init = (FloatArrayInitializer) algorithm.getElementById("init").getOperator();

		assertEquals("initializer", child(root, "name").getValue());
		assertTrue(child(root, "id").isExpert());
		assertTrue(child(root, "id").isReadonly());
		assertFalse(child(root, "arraySize").isExpert());

		// the cell editor hands over text, converted to the property type
		child(root, "arraySize").setValue("7");
		// The text "7" arrives as the int 7 on the very FloatArrayInitializer the algorithm holds.
		assertEquals(7, init.getArraySize());
	}

	@Test
	public void vetoedValueFailsAndKeepsTheOldOne() throws Exception {
		FloatArrayInitializer init = (FloatArrayInitializer) algorithm.getElementById("init").getOperator();
		try {
			// A size of 0 is vetoed by the bean; setValue passes the veto on as an
			// InvocationTargetException instead of swallowing it.
			child(root("init"), "arraySize").setValue("0");
			fail("veto expected");
		} catch (InvocationTargetException expected) {
		}
		// After the veto the size is still the example's 3.
		assertEquals(3, init.getArraySize());
	}

	@Test
	public void arrayElementsAreItemsWithTheirBeanProperties() throws Exception {
		IContentItem conditions = conditions();
		IContentItem[] items = conditions.getChildren();

		assertEquals(2, items.length);
		ArrayContentItem item = (ArrayContentItem) child(conditions, "[1]");
		// The item's value is the array element itself, and its type is the array's component type
		// ICondition rather than the element's runtime class.
		assertSame(second, item.getValue());
		assertSame(ICondition.class, item.getType());
		assertEquals(1, item.getIndex());
		assertEquals(Integer.valueOf(9), child(item, "maxValue").getValue());

		// Editing a row under an array item writes straight into that element, so second's limit
		// goes from 9 to 5.
		child(item, "maxValue").setValue("5");
		assertEquals(5, second.getMaxValue());
	}

	@Test
	public void choosingAClassReplacesTheElementAndItsChildren() throws Exception {
		IContentItem conditions = conditions();
		IContentItem item = child(conditions, "[0]");

		// Handing a Class to setValue puts a new instance of that class into the slot.
		item.setValue(CounterCondition.class);

		Object replaced = or.getConditions()[0];
		assertTrue(replaced instanceof CounterCondition);
		assertNotSame(first, replaced);
		// The children of [0] now edit the new bean: its limit becomes 2 while the replaced first
		// keeps 4.
		child(item, "maxValue").setValue("2");
		assertEquals(2, ((CounterCondition) replaced).getMaxValue());
		assertEquals(4, first.getMaxValue());
	}

	@Test
	public void choosingTheSameClassAgainShowsTheNewBean() throws Exception {
		IContentItem condition = child(root("router"), "condition");
		// Choosing OrCondition while the value already is one still makes a new bean, and the
		// conditions row under the same item shows the new bean's array.
		condition.setValue(OrCondition.class);

		OrCondition replaced = (OrCondition) ((ConditionalRouter) algorithm.getElementById("router").getOperator()).getCondition();
		assertNotSame(or, replaced);
		assertSame(replaced.getConditions(), child(condition, "conditions").getValue());
	}

	@Test
	public void itemsFollowAnArrayReplacedBehindTheirBack() throws Exception {
		RootContentItem root = root("router");
		IContentItem conditions = child(child(root, "condition"), "conditions");
		CounterCondition other = new CounterCondition(1);

		// The array is swapped on the bean, past the items; one synchronize from the root
		// refreshes the conditions item fetched earlier, whose [0] then shows the new element with
		// limit 1.
		or.setConditions(new ICondition[] { other, second });
		root.synchronize();

		assertSame(other, child(conditions, "[0]").getValue());
		assertEquals(Integer.valueOf(1), child(child(conditions, "[0]"), "maxValue").getValue());
	}

	@Test
	public void resetEmptiesTheElementAndReadonlyFollowsTheParent() throws Exception {
		IContentItem item = child(conditions(), "[0]");
		// resetValue nulls the slot in the array; after synchronize the item has no children to
		// show.
		item.resetValue();
		item.synchronize();
		assertNull(or.getConditions()[0]);
		assertFalse(item.hasChildren());

		// An array item whose parent is a MetaContentItem is read-only, while [0] under the bean's
		// array stays editable.
		MetaContentItem meta = new MetaContentItem(null, "meta", new int[] { 1 });
		assertTrue(new ArrayContentItem(meta.getValue(), meta, "meta", 0).isReadonly());
		assertFalse(item.isReadonly());
	}
}
