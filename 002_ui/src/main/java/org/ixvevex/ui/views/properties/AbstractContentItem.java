package org.ixvevex.ui.views.properties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the content items of the property view: holds parent, label, value, the expert and
 * readonly flags and the child items, which the subclasses build in synchronize().
 * 
 */
public abstract class AbstractContentItem implements IContentItem {

	/**
	 * Must not be null for an ArrayContentItem, whose isReadonly asks its parent.
	 */
	protected IContentItem parent;
	protected String label;
	protected Object value;
	protected boolean readonly = false;
	protected boolean expert = false;
	
	/**
	 * The child items in display order; synchronize() fills it, clearCache() empties it.
	 */
	protected List children = new ArrayList();
	
	/**
	 * Creates a new content item.
	 * 
	 * @param parent the parent item, <code>null</code> for a root
	 * @param label
	 * @param value
	 */
	public AbstractContentItem(IContentItem parent, String label, Object value) {
		this.parent = parent;
		this.label = label;
		this.value = value;
	}
	
	/**
	 * Drops the child items, so the next synchronize() builds them anew.
	 */
	public void clearCache() {
		// Dropped items are not reused; the next synchronize() finds no match and creates new
		// items.
		children.clear();
	}

	public IContentItem getParent() {
		return parent;
	}

	public String getLabel() {
		return label;
	}

	public Object getValue() {
		return value;
	}

	public IContentItem[] getChildren() {
		// Returns a fresh array each call, so changing its slots leaves the children list
		// unchanged.
		return (IContentItem[]) children.toArray(new IContentItem[children.size()]);
	}

	public boolean hasChildren() {
		return ! children.isEmpty();
	}

	public boolean isExpert() {
		return expert;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setExpert(boolean expert) {
		this.expert = expert;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * Sets the value converting it from the cell editor's form (text or class).
	 */
	public void setValue(Object value) throws Exception {
		// The true flag asks for conversion from the editor's form. Callers that already hold the
		// stored form use the two-argument form with false.
		setValue(value, true);
	}
	
	/**
	 * Find the child bean item of a property
	 * 
	 * @param property
	 * @return the item or <code>null</code>
	 */
	protected BeanContentItem findBeanItemByProperty(String property) {
		// The first matching child wins. property must not be null, since equals is called on it.
		for (Iterator it = children.iterator(); it.hasNext(); ) {
			Object child = it.next();
			if (child instanceof BeanContentItem && property.equals(((BeanContentItem) child).property))
				return (BeanContentItem) child;
		}
		return null;
	}
	
	/**
	 * Find the child meta item with a label
	 * 
	 * @param label
	 * @return the item or <code>null</code>
	 */
	protected MetaContentItem findMetaItemByLabel(String label) {
		for (Iterator it = children.iterator(); it.hasNext(); ) {
			Object child = it.next();
			// label must not be null; a child whose label is null never matches.
			if (child instanceof MetaContentItem && label.equals(((MetaContentItem) child).label))
				return (MetaContentItem) child;
		}
		return null;
	}
	
	/**
	 * Find the child item of an array element
	 * 
	 * @param property the array's property
	 * @param index the element's index
	 * @return the item or <code>null</code>
	 */
	protected ArrayContentItem findArrayItem(String property, int index) {
		for (Iterator it = children.iterator(); it.hasNext(); ) {
			Object child = it.next();
			if (child instanceof ArrayContentItem) {
				ArrayContentItem item = (ArrayContentItem) child;
				// Both index and property must match, and the first such child wins.
				if (item.getIndex() == index && property.equals(item.property))
					return item;
			}
		}
		return null;
	}
}
