package org.ixvevex.ui.views.navigator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaProject;
import org.ixvevex.engine.OperatorDescriptor;

/**
 * Class representing an Operator-descriptor as project-item.
 */
public class OperatorItem
	extends AbstractResourceItem
	implements IAdaptable
{

	/**
	 * Leaf item that wraps one operator descriptor.
	 */
	private CategoryFolder parent = null;

	private OperatorDescriptor descriptor = null;

	/**
	 * Set by the creating folder. The two-argument constructor always leaves it false.
	 */
	private boolean isLocal = false;

	/**
	 * Constructor.
	 *
	 * @param parent the related CategoryFolder-instance
	 * @param descriptor a descriptor of an operator
	 */
	public OperatorItem(
		CategoryFolder parent,
		OperatorDescriptor descriptor)
	{
		// Items made this way are treated as not local.
		this(parent, descriptor, false);
	}

	/**
	 * Constructor.
	 *
	 * @param parent the related CategoryFolder-instance
	 * @param descriptor a descriptor of an operator
	 * @param isLocal marks a locally found descriptor
	 */
	public OperatorItem(
		CategoryFolder parent,
		OperatorDescriptor descriptor,
		boolean isLocal)
	{
		this.parent = parent;
		this.descriptor = descriptor;
		this.isLocal = isLocal;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getChildren()
	 */
	public Object[] getChildren()
	{
		return IResourceItem.EMPTY_ARRAY;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#hasChildren()
	 */
	public boolean hasChildren()
	{
		return false;
	}

	/**
	 * Returns the represented descriptor
	 *
	 * @return the descriptor of the operator
	 */
	public OperatorDescriptor getDescriptor()
	{
		return descriptor;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getItem()
	 */
	public Object getItem()
	{
		// The descriptor itself is the underlying object, and OperatorPropertyPage reads it back
		// from here.
		return descriptor;
	}

	/**
	 * Returns true, if this descriptor is found locally in the project.
	 *
	 * @return true, for local-descriptors, else false
	 */
	public boolean isLocal()
	{
		return isLocal;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter)
	{
		// No adapters are offered; every request returns null.
		return null;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getProject()
	 */
	public IProject getProject()
	{
		return parent.getProject();
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getJavaProject()
	 */
	public IJavaProject getJavaProject()
	{
		return parent.getJavaProject();
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getParent()
	 */
	public IResourceItem getParent()
	{
		return parent;
	}

}
