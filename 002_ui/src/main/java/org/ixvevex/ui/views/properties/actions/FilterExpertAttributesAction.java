/*
 * A check-box action that shows or hides expert attributes by removing or adding the shared
 * ExpertAttributeFilter instance on the viewer.
 */
package org.ixvevex.ui.views.properties.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredViewer;
import org.ixvevex.ui.AlgorithmEditorPlugin;
import org.ixvevex.ui.views.properties.ExpertAttributeFilter;

/**
 * Action for displaying/hiding of expert attributes available in properties view
 */
public class FilterExpertAttributesAction extends Action {

	protected StructuredViewer viewer = null;

	public FilterExpertAttributesAction(StructuredViewer viewer) {
		super("Show Advanced Attributes", AS_CHECK_BOX);
		this.viewer = viewer;
		setChecked(false); // unchecked means expert attributes are hidden
		setImageDescriptor(AlgorithmEditorPlugin.getImage("icons/filter_expert16.png"));
		setHoverImageDescriptor(AlgorithmEditorPlugin.getImage("icons/filter_expert16hover.png"));
		setToolTipText("show advanced properties");
	}
	
	/**
	 * A check-box action already has its new checked state when run is called. Checked means
	 * expert attributes should be visible, so the filter is removed; unchecked adds it back.
	 */
	public void run() {
		if(isChecked()) {
			viewer.removeFilter(ExpertAttributeFilter.instance);
		} else {
			viewer.addFilter(ExpertAttributeFilter.instance);
		}
	}

}
