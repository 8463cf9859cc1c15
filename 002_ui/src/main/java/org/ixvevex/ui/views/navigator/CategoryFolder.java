/*
 * Represents one operator category in the navigator. Its children are OperatorItems built from the
 * descriptors cached for that category. Each item is marked local when its descriptor's location
 * equals the project's output location. Project and Java project lookups are passed on to the
 * parent OperatorFolder.
 */
package org.ixvevex.ui.views.navigator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.CacheManager;
import org.ixvevex.ui.PathManager;

/**
 * Class representing an operator category inside a project.
 */
public class CategoryFolder
	extends AbstractResourceItem
{
	private OperatorFolder parent;

	private String category = null;

	public CategoryFolder(OperatorFolder parent, String category)
	{
		this.parent = parent;
		this.category = category;
	}

	public boolean hasChildren()
	{
		// The cache is queried on each call, so hasChildren and getChildren each fetch descriptors
		// separately.
		OperatorDescriptor[] array =
			CacheManager.getDescriptors(getJavaProject(), category);
		if (array.length > 0)
		{
			return true;
		}
		return false;
	}

	public Object[] getChildren()
	{
		OperatorDescriptor[] descriptors =
			CacheManager.getDescriptors(getJavaProject(), category);
		OperatorItem[] items = new OperatorItem[descriptors.length];
		for (int i = 0; i < descriptors.length; i++)
		{
			// Each item's local flag is computed per descriptor from its location.
			items[i] =
				new OperatorItem(this, descriptors[i], isLocalOperator(descriptors[i]));
		}
		return items;
	}

	/**
	 * The item is the containing project, not the category string.
	 */
	public Object getItem()
	{
		return getProject();
	}

	// a descriptor is local if it lives in the project's output location
	private boolean isLocalOperator(OperatorDescriptor descriptor)
	{
		// For example, a descriptor whose location equals the project's output location gets a
		// local flag of true; one from any other location gets false.
		if (descriptor
			.getLocation()
			.equals(PathManager.getOutputLocation(getJavaProject())))
		{
			return true;
		}
		return false;
	}

	public String getCategory()
	{
		return category;
	}

	public IProject getProject()
	{
		return parent.getProject();
	}

	public IJavaProject getJavaProject()
	{
		return parent.getJavaProject();
	}

	public IResourceItem getParent()
	{
		return parent;
	}

}
