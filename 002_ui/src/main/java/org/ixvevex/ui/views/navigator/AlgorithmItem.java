package org.ixvevex.ui.views.navigator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;

/**
 * Class representing an algorithm returned by an AlgorithmFolder-instance.
 */
public class AlgorithmItem
	extends AbstractResourceItem
{
	/**
	 * Leaf item for one algorithm file.
	 */
	private AlgorithmFolder parent = null;

	private IFile file = null;

	/**
	 * Constructor, fill the instance and give the parent and its file reference
	 *
	 * @param parent the parent folder of this algorithm
	 * @param file a reference to the represented file
	 */
	public AlgorithmItem(AlgorithmFolder parent, IFile file)
	{
		this.parent = parent;
		this.file = file;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getItem()
	 */
	public Object getItem()
	{
		return file;
	}

	/**
	 * Returns the file reference, this instance is representing
	 *
	 * @return the internal file-instance
	 */
	public IFile getFile()
	{
		return file;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getChildren()
	 */
	public Object[] getChildren()
	{
		// Algorithm files have no children in this view.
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
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getProject()
	 */
	public IProject getProject()
	{
		// The project is taken from the file rather than from the parent folder.
		return file.getProject();
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getJavaProject()
	 */
	public IJavaProject getJavaProject()
	{
		// The Java project is taken from the parent chain.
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
