/*
 * Hides expert items: select keeps an element only when its IContentItem reports isExpert as
 * false.
 */
package org.ixvevex.ui.views.properties;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * An attributes filter
 * 
 *
 */
public class ExpertAttributeFilter extends ViewerFilter {

	/**
	 * select keeps no state, so this one shared instance can serve every viewer.
	 */
	public final static ExpertAttributeFilter instance = new ExpertAttributeFilter();

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return ! ((IContentItem) element).isExpert();
	}
}
