package org.ixvevex.ui.views.navigator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Class to represent any kind of an eclipse-project.
 * This class manages the access to this project and encapsulates
 * its detection here.
 */
public class ProjectFolder
	extends AbstractResourceItem
{
	/**
	 * Made once in the constructor from the project.
	 */
	protected IJavaProject javaProject = null;

	protected IProject project = null;

	/**
	 * Constructor.
	 *
	 * @param project the represented project
	 */
	public ProjectFolder(IProject project)
	{
		this.project = project;
		// JavaCore.create returns a Java handle even for non-Java projects, so the nature checks
		// below decide what is shown.
		javaProject = JavaCore.create(project);
	}

	/**
	 * Returns an algorithm folder and an operator folder for open java projects,
	 * otherwise an empty array.
	 *
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getChildren()
	 */
	public Object[] getChildren()
	{
		// A closed project, a project without the Java nature, or a failed nature lookup all give
		// an empty array.
		if (project.isOpen())
		{
			try
			{
				if (project.hasNature("org.eclipse.jdt.core.javanature"))
				{
					// The algorithm folder always comes first and the operator folder second.
					return new Object[] { new AlgorithmFolder(this), new OperatorFolder(this)};
				}
			}
			catch (CoreException cx)
			{
				return IResourceItem.EMPTY_ARRAY;
			}
		}
		return IResourceItem.EMPTY_ARRAY;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getItem()
	 */
	public Object getItem()
	{
		return javaProject;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getJavaProject()
	 */
	public IJavaProject getJavaProject()
	{
		return javaProject;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getParent()
	 */
	public IResourceItem getParent()
	{
		// This is the root item. A null parent ends the key walk in AbstractResourceItem.getKey.
		return null;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getProject()
	 */
	public IProject getProject()
	{
		return project;
	}

	/**
	 * Only the projects, indeed an open java project is interesting for this view.
	 *
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#hasChildren()
	 */
	public boolean hasChildren()
	{
		// isOpen is checked first, since hasNature throws CoreException for closed or missing
		// projects.
		if (project.isOpen())
		{
			try
			{
				if (!(project.hasNature("org.eclipse.jdt.core.javanature")))
				{
					return false;
				}
				return true;
			}
			catch (CoreException cx)
			{
				return false;
			}
		}
		return false;
	}

}
