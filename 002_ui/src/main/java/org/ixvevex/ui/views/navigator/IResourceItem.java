package org.ixvevex.ui.views.navigator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;

/**
 * Interface for elements shown in the navigator view.
 */
public interface IResourceItem
{
	/**
	 * Empty array representation for items with no children
	 * It is here for convenience and to be a little bit more efficient
	 */
	public static final Object[] EMPTY_ARRAY = new Object[0];

	/**
	 * Implement this to have a distinction of children
	 *
	 * @return the implementation-depending children
	 */
	public abstract Object[] getChildren();

	/**
	 * Says if there are children of this element
	 *
	 * @return true, if there are children, else false
	 */
	public abstract boolean hasChildren();

	/**
	 * Get a unique string-representation of this element, like "/parent/identifier"
	 *
	 * @return the unique identifier for this item
	 */
	public abstract String getKey();

	/**
	 * If there is a need the return of a conventional object represented by this class
	 *
	 * @return the representation of this element
	 */
	public abstract Object getItem();

	/**
	 * If there is a need of the containing project
	 *
	 * @return the containing IProject
	 */
	public abstract IProject getProject();

	/**
	 * Returns the containing JavaProject for this resource
	 *
	 * @return the JavaProject representation of this resource
	 */
	public abstract IJavaProject getJavaProject();

	/**
	 * Get this resources parent
	 *
	 * @return the parent, an instance implementing IResourceItem, or null for top-level items
	 */
	public abstract IResourceItem getParent();
}
