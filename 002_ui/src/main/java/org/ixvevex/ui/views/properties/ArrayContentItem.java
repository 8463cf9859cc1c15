package org.ixvevex.ui.views.properties;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.beanutils.PropertyUtils;
import org.ixvevex.util.Convert;

/**
 * A content item that shows one element of an array-typed property. Its parent holds the array:
 * a BeanContentItem, or an ArrayContentItem for an array of arrays.
 * 
 */
public class ArrayContentItem extends AbstractContentItem {

	protected Object array = null;
	protected String property = null;
	protected int index;
	
	/**
	 * Creates a new ArrayContentItem labelled with its index, e.g. "[2]".
	 * 
	 * @param array the array holding the element
	 * @param parent the item of the array
	 * @param property the bean property the array belongs to
	 * @param index the element's index
	 */
	public ArrayContentItem(Object array, IContentItem parent, String property, int index) {
		// The stored value stays null; getValue reads the element from the array on every call.
		super(parent, "[" + index + "]", null);
		this.array = array;
		this.property = property;
		this.index = index;
	}
	
	/**
	 * @return the array holding the element
	 */
	public Object getArray() {
		return array;
	}
	
	/**
	 * @return the index of the element in the array
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * @return the element type of the array, e.g. float for a float[]
	 */
	public Class getType() {
		// Only defined while array is an array; otherwise getComponentType gives null.
		return array.getClass().getComponentType();
	}

	/**
	 * @return the element, or <code>null</code> once the array is shorter than the index
	 */
	public Object getValue() {
		// Index 3 of a length-3 array also yields null.
		if (index < Array.getLength(array))
			return Array.get(array, index);
		return null;
	}
	
	/**
	 * An element can be changed only when the array it belongs to can.
	 */
	public boolean isReadonly() {
		// parent must not be null for an element item.
		return readonly || parent.isReadonly();
	}
	
	/**
	 * Sets the element to false, 0 or null, following its type.
	 */
	public void resetValue() throws Exception {
		Class type = getType();
		// A one-slot array holds the type's default, e.g. 0 for int and false for boolean.
		if (type.isPrimitive())
			setValue(Array.get(Array.newInstance(type, 1), 0), false);
		else
			setValue(null, false);
	}
	
	/**
	 * With conversion, string-convertible element types parse the text; otherwise value must be a
	 * Class and the element becomes a new instance of it. The array is then handed back to the
	 * parent, whose getter may have returned a copy.
	 */
	public void setValue(Object value, boolean convert) throws Exception {
		if (convert) {
			Class type = getType();
			if (Convert.isConvertibleFromString(type))
				value = Convert.toObject((String) value, type);
			else
				value = ((Class) value).getDeclaredConstructor().newInstance();
		}
		// Throws for an index past the current length, or for null stored into a primitive array.
		Array.set(array, index, value);
		// Passed with false because the array is already in its stored form and must not be
		// converted again.
		parent.setValue(array, false);
		// After an edit from the editor the new element may be a bean or array with other
		// children, so they are rebuilt. Calls with false do not rebuild.
		if (convert) synchronize();
	}
	
	/**
	 * Follows the parent's current array, then builds the children of the element: one item per
	 * element for an array, one per bean property for a complex value, none for a simple value.
	 */
	public void synchronize() {
		Object current = parent.getValue();
		// With a null or non-array parent value, the old array is kept.
		if (current != null && current.getClass().isArray())
			array = current;
		
		Object value = getValue();
		// Holds every child matched or made in this pass; all other children are pruned below.
		HashSet retain = new HashSet();
		if (value != null) {
			Class type = value.getClass();
			if (type.isArray()) {
				for (int i = 0; i < Array.getLength(value); i++) {
					ArrayContentItem ai = findArrayItem(property, i);
					if (ai == null) {
						// The element array itself becomes the array of its child items.
						ai = new ArrayContentItem(value, this, property, i);
						children.add(ai);
					}
					retain.add(ai);
				}
			} else if (! (value instanceof Class) && ! Convert.isConvertibleFromString(type)) {
				PropertyDescriptor[] pd = PropertyUtils.getPropertyDescriptors(value);
				for (int i = 0; i < pd.length; i++) {
					BeanContentItem ai = findBeanItemByProperty(pd[i].getName());
					// an item of a replaced element still points at the old bean
					if (ai == null || ai.bean != value) {
						ai = new BeanContentItem(value, this, pd[i].getName());
						children.add(ai);
					}
					retain.add(ai);
				}
			}
		}
		// a null or simple element has no children
		children.retainAll(retain);
		
		// Runs after pruning, so only the retained children are synchronized.
		for (Iterator it = children.iterator(); it.hasNext(); ) {
			((IContentItem) it.next()).synchronize();
		}
	}
}
