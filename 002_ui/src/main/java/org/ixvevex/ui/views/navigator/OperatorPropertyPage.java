/*
 * Shows a read-only property page for an operator item in the navigator. It reads the descriptor
 * from the selected OperatorItem and lays out caption and value labels in pairs inside a
 * two-column group. The Default and Apply buttons are turned off because nothing can be edited.
 */
package org.ixvevex.ui.views.navigator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;
import org.ixvevex.engine.OperatorDescriptor;

/**
 * This Class shows information about an operator.
 */

public class OperatorPropertyPage
	extends PropertyPage
	implements IWorkbenchPropertyPage
{

	protected Control createContents(Composite parent)
	{

		// The page element is cast to OperatorItem, whose getItem returns the descriptor.
		OperatorDescriptor desc =
			(OperatorDescriptor) ((OperatorItem) getElement()).getItem();

		// This must run inside createContents, because PreferencePage adds its buttons only after
		// this method returns.
		this.noDefaultAndApplyButton();

		// the window contains only infos, so GridLayout(1,true) is simple.
		parent.setLayout(new GridLayout(1, true));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// the information is shown in a two-column GridLayout.
		Group group = new Group(parent, SWT.NONE);
		group.setText("Operator Properties");
		// With two columns, each pair of labels below fills one row, caption on the left and value
		// on the right.
		group.setLayout(new GridLayout());
		((GridLayout) group.getLayout()).numColumns = 2;

		new Label(group, SWT.NONE).setText("name:");
		// SWT's Label.setText rejects null, so these string getters are passed straight in only on
		// the assumption that they return text.
		new Label(group, SWT.NONE).setText(desc.getName());

		new Label(group, SWT.NONE).setText("display name:");
		new Label(group, SWT.NONE).setText(desc.getDisplayName());

		new Label(group, SWT.NONE).setText("category: ");
		new Label(group, SWT.NONE).setText(desc.getCategory());

		new Label(group, SWT.NONE).setText("class: ");
		new Label(group, SWT.NONE).setText(desc.getBeanClassName());

		new Label(group, SWT.NONE).setText("description: ");
		new Label(group, SWT.NONE).setText(desc.getShortDescription());

		new Label(group, SWT.NONE).setText("expert flag: ");
		// Boolean flags appear as the text "true" or "false".
		new Label(group, SWT.NONE).setText(String.valueOf(desc.isExpert()));

		new Label(group, SWT.NONE).setText("hidden flag: ");
		new Label(group, SWT.NONE).setText(String.valueOf(desc.isHidden()));

		new Label(group, SWT.NONE).setText("location: ");
		// Location may be null, and then "unknown" is shown instead of calling toString on it.
		if (desc.getLocation() != null)
		{
			new Label(group, SWT.NONE).setText(desc.getLocation().toString());
		}
		else
		{
			new Label(group, SWT.NONE).setText("unknown");
		}

		new Label(group, SWT.NONE).setText("input size: ");
		new Label(group, SWT.NONE).setText(String.valueOf(desc.getInputSize()));

		new Label(group, SWT.NONE).setText("output size: ");
		new Label(group, SWT.NONE).setText(String.valueOf(desc.getOutputSize()));

		new Label(group, SWT.NONE).setText("preferred flag: ");
		new Label(group, SWT.NONE).setText(String.valueOf(desc.isPreferred()));

		new Label(group, SWT.NONE).setText("source location: ");
		// The source location is guarded the same way.
		if (desc.getSourceLocation() != null)
		{
			new Label(group, SWT.NONE).setText(desc.getSourceLocation().toString());
		}
		else
		{
			new Label(group, SWT.NONE).setText("unknown");
		}

		new Label(group, SWT.NONE).setText("vendor: ");
		new Label(group, SWT.NONE).setText(desc.getVendor());

		// The group is returned as the page's content control.
		return group;
	}
}
