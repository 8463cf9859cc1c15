/*
 * A category folder fixed to the name "project" that lists the operators found in the project
 * itself. It replaces the category lookup with CacheManager's local descriptors and marks every
 * item local.
 */
package org.ixvevex.ui.views.navigator;

import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.CacheManager;

/**
 * Class representing the category of the operators found in the project itself.
 */
public class ProjectCategoryFolder
	extends CategoryFolder
{
	public ProjectCategoryFolder(OperatorFolder parent)
	{
		// The fixed name is also what getCategory returns.
		super(parent, "project");
	}

	public boolean hasChildren()
	{
		OperatorDescriptor[] array = CacheManager.getLocalDescriptors(getJavaProject());
		if (array.length > 0)
		{
			return true;
		}
		return false;
	}

	public Object[] getChildren()
	{
		OperatorDescriptor[] descriptors = CacheManager.getLocalDescriptors(getJavaProject());
		OperatorItem[] items = new OperatorItem[descriptors.length];
		for (int i = 0; i < descriptors.length; i++)
		{
			// Every item is marked local outright, without the location check used in
			// CategoryFolder.
			items[i] = new OperatorItem(this, descriptors[i], true);
		}
		return items;
	}

}
