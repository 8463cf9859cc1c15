/*
 * Hides read-only items: select keeps an element only when its IContentItem reports isReadonly as
 * false.
 */
package org.ixvevex.ui.views.properties;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * An AttributeFilter
 * 
 *
 */
public class ReadonlyAttributeFilter extends ViewerFilter {

	/**
	 * select keeps no state, so this one shared instance can serve every viewer.
	 */
	public final static ReadonlyAttributeFilter instance = new ReadonlyAttributeFilter();

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return ! ((IContentItem) element).isReadonly();
	}
}
