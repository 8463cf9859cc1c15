/*
 * A check-box action that shows or hides readonly attributes by removing or adding the shared
 * ReadonlyAttributeFilter instance on the viewer.
 */
package org.ixvevex.ui.views.properties.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredViewer;
import org.ixvevex.ui.AlgorithmEditorPlugin;
import org.ixvevex.ui.views.properties.ReadonlyAttributeFilter;

/**
 * Action for displaying/hiding of readonly attributes available in properties view
 */
public class FilterReadonlyAttributesAction extends Action {

	protected StructuredViewer viewer = null;

	public FilterReadonlyAttributesAction(StructuredViewer viewer) {
		super("Show Readonly Attributes", AS_CHECK_BOX);
		this.viewer = viewer;
		setChecked(true); // checked means readonly attributes are shown
		setImageDescriptor(AlgorithmEditorPlugin.getImage("icons/filter_readonly16.png"));
		setHoverImageDescriptor(AlgorithmEditorPlugin.getImage("icons/filter_readonly16hover.png"));
		setToolTipText("show readonly properties");
	}
	
	/**
	 * A check-box action already has its new checked state when run is called. Checked means
	 * readonly attributes should be visible, so the filter is removed; unchecked adds it.
	 */
	public void run() {
		if(isChecked()) {
			viewer.removeFilter(ReadonlyAttributeFilter.instance);
		} else {
			viewer.addFilter(ReadonlyAttributeFilter.instance);
		}
	}

}
