package org.ixvevex.ui.views.properties;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorter for the property view, sorting alphabetically by label
 *
 */
public class AttributeContentSorter extends ViewerSorter {

	
	/**
	 * Creates a new instance
	 */
	public AttributeContentSorter() {		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		// Items sort by label with String.compareTo, which is case-sensitive, so uppercase labels
		// come before lowercase ones.
		IContentItem item1 = (IContentItem) e1;		
		IContentItem item2 = (IContentItem) e2;
		return item1.getLabel().compareTo(item2.getLabel());
	}
}
