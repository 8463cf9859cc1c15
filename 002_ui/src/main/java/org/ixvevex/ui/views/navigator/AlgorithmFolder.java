package org.ixvevex.ui.views.navigator;

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;

/**
 * The not so big class representing a folder with algorithm files in it.
 */
public class AlgorithmFolder
	extends AbstractResourceItem
{
	private ProjectFolder parent = null;

	/**
	 * Constructor.
	 *
	 * @param parent a reference to the containing ProjectFolder-instance
	 */
	public AlgorithmFolder(ProjectFolder parent)
	{
		this.parent = parent;
	}

	/**
	 * Accepts files whose names end in ".eva", and the match is case-sensitive.
	 */
	private class AlgorithmFilenameFilter
		implements FilenameFilter
	{
		public boolean accept(File dir, String name)
		{
			if (name.endsWith(".eva") && new File(dir, name).isFile())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#hasChildren()
	 */
	public boolean hasChildren()
	{
		// Only the project's top directory on disk is searched; subfolders are not looked at.
		File projectDir = parent.getProject().getLocation().toFile();
		File[] children = projectDir.listFiles(new AlgorithmFilenameFilter());
		if (children.length > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getChildren()
	 */
	public Object[] getChildren()
	{
		// Files are listed from the file system, then mapped back to workspace resources by name,
		// relative to the project root.
		IPath projectPath = parent.getProject().getLocation();
		File projectDir = projectPath.toFile();
		File[] algorithms = projectDir.listFiles(new AlgorithmFilenameFilter());
		AlgorithmItem[] items = new AlgorithmItem[algorithms.length];
		for (int i = 0; i < algorithms.length; i++)
		{
			// The file handle exists even before a workspace refresh has found the file.
			items[i] =
				new AlgorithmItem(this, parent.getProject().getFile(algorithms[i].getName()));
		}
		return items;
	}

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getItem()
	 */
	public Object getItem()
	{
		// The folder has no resource of its own, so it stands for its project.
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
