/*
 * Represents the operators node under a Java project in the navigator. Its children always begin
 * with a ProjectCategoryFolder for the project's own operators. After that comes one
 * CategoryFolder for each category that CacheManager lists for the Java project. It shows an
 * expander only when the project has the Java nature.
 */
package org.ixvevex.ui.views.navigator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.ixvevex.ui.CacheManager;

/**
 * Class for representing a special project item which describes a folder for operators.
 */
public class OperatorFolder
	extends AbstractResourceItem
{

	private ProjectFolder parent = null;

	/**
	 * Constructor.
	 *
	 * @param parent the parent folder
	 */
	public OperatorFolder(ProjectFolder parent)
	{
		this.parent = parent;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getChildren()
	 */
	public Object[] getChildren()
	{
		String[] categories = CacheManager.getCategories(parent.getJavaProject());
		// The array has one spare slot for the project folder; for example, 3 categories give 4
		// entries, with categories in slots 1 to 3.
		CategoryFolder[] folders = new CategoryFolder[categories.length + 1];
		for (int i = 0; i < categories.length; i++)
		{
			folders[i + 1] = new CategoryFolder(this, categories[i]);
		}
		// Slot 0 stays empty during the loop, which starts writing at i + 1, and is filled here so
		// the project folder always comes first.
		folders[0] = new ProjectCategoryFolder(this);
		return folders;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#hasChildren()
	 */
	public boolean hasChildren()
	{
		try
		{
			// Only the nature is checked, not the category count, which matches getChildren always
			// returning at least the project folder.
			if (!(parent.getProject().hasNature("org.eclipse.jdt.core.javanature")))
			{
				return false;
			}
			return true;
		}
		catch (CoreException cx)
		{
			// A failed nature check hides the expander instead of passing the exception on to the
			// viewer.
			return false;
		}
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getItem()
	 */
	public Object getItem()
	{
		return parent.getProject();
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
