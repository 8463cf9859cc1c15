package org.ixvevex.ui.views.properties;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.ixvevex.ui.views.properties.actions.AppendArrayItemAction;
import org.ixvevex.ui.views.properties.actions.AppendArrayItemAsChildAction;
import org.ixvevex.ui.views.properties.actions.AttributeLabelProvider;
import org.ixvevex.ui.views.properties.actions.FilterExpertAttributesAction;
import org.ixvevex.ui.views.properties.actions.FilterReadonlyAttributesAction;
import org.ixvevex.ui.views.properties.actions.RemoveArrayItemAction;
import org.ixvevex.ui.views.properties.actions.RemoveArrayItemFromChildAction;

/**
 * The properties view page of the algorithm editor: a tree of the attributes of the selected
 * algorithm, operator or connection with the columns label, type code and value. Values are
 * edited in the value column.
 * 
 */
public class AlgorithmPropertiesSheetPage extends Page implements IPropertySheetPage {

	/**
	 * Column properties; AttributeContentModifier edits only the "values" column.
	 */
	private final static String[] COLUMN_PROPERTIES = { "labels", "types", "values" };
	/**
	 * Titles and widths are indexed alike. The loop runs over the titles, so WIDTHS needs at least
	 * as many entries.
	 */
	private final static String[] COLUMN_TITLES = { "Attribute", "Type", "Value" };
	private final static int[] COLUMN_WIDTHS = { 180, 40, 260 };
	
	protected TreeViewer viewer = null;
	
	protected FilterExpertAttributesAction filterExpertAction;
	protected FilterReadonlyAttributesAction filterReadonlyAction;
	protected AppendArrayItemAction appendItemAction;
	protected RemoveArrayItemAction removeItemAction;
	protected AppendArrayItemAsChildAction appendChildAction;
	protected RemoveArrayItemFromChildAction removeChildAction;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// SWT.SINGLE matches updateArrayActions, which looks only at the first selected element.
		Tree tree = new Tree(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		for (int i = 0; i < COLUMN_TITLES.length; i++) {
			TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			column.setText(COLUMN_TITLES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
		}
		
		viewer = new TreeViewer(tree);
		viewer.setContentProvider(new AttributeContentProvider());
		viewer.setLabelProvider(new AttributeLabelProvider());
		viewer.setComparator(new AttributeContentSorter());
		// expert attributes start hidden, read-only ones shown (see the filter actions)
		viewer.addFilter(ExpertAttributeFilter.instance);
		
		// Column properties and cell editors line up by index. The null editors leave "labels" and
		// "types" uneditable, and the third editor edits "values".
		viewer.setColumnProperties(COLUMN_PROPERTIES);
		viewer.setCellEditors(new CellEditor[] { null, null, new AttributeContentEditor(tree) });
		viewer.setCellModifier(new AttributeContentModifier(viewer));
		
		filterExpertAction = new FilterExpertAttributesAction(viewer);
		filterReadonlyAction = new FilterReadonlyAttributesAction(viewer);
		appendItemAction = new AppendArrayItemAction(viewer);
		removeItemAction = new RemoveArrayItemAction(viewer);
		appendChildAction = new AppendArrayItemAsChildAction(viewer);
		removeChildAction = new RemoveArrayItemFromChildAction(viewer);
		
		// Keeps the toolbar's enabled state in step with the tree selection.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateArrayActions();
			}
		});
	}
	
	/**
	 * Enables the array actions for the selected item: append/remove for an array element,
	 * add/remove child for an item whose value is an array.
	 */
	protected void updateArrayActions() {
		// An empty selection gives null, which leaves all four actions disabled.
		Object item = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		boolean writable = item instanceof IContentItem && ! ((IContentItem) item).isReadonly();
		// For an element, isReadonly also covers a read-only parent array, so the elements of a
		// read-only array cannot be appended or removed.
		boolean arrayElement = writable && item instanceof ArrayContentItem;
		boolean arrayValue = false;
		// An element that is itself an array enables both pairs of actions.
		if (writable && item instanceof ArrayContentItem)
			arrayValue = ((ArrayContentItem) item).getType().isArray();
		else if (writable && item instanceof BeanContentItem)
			arrayValue = ((BeanContentItem) item).getType().isArray();
		
		appendItemAction.setEnabled(arrayElement);
		removeItemAction.setEnabled(arrayElement);
		appendChildAction.setEnabled(arrayValue);
		removeChildAction.setEnabled(arrayValue);
	}
	
	/**
	 * Puts the filter and array actions into the view's toolbar; called after createControl.
	 */
	public void setActionBars(IActionBars actionBars) {
		// Relies on createControl having built the actions.
		IToolBarManager toolbar = actionBars.getToolBarManager();
		toolbar.add(filterExpertAction);
		toolbar.add(filterReadonlyAction);
		toolbar.add(new Separator());
		toolbar.add(appendItemAction);
		toolbar.add(removeItemAction);
		toolbar.add(appendChildAction);
		toolbar.add(removeChildAction);
		actionBars.updateActionBars();
	}
	
	/**
	 * Shows the attributes of the first selected edit part of the editor; other selections are
	 * ignored.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Selection events can arrive before createControl or after the control is disposed.
		if (viewer == null || viewer.getControl().isDisposed())
			return;
		if (selection instanceof IStructuredSelection) {
			Object first = ((IStructuredSelection) selection).getFirstElement();
			if (first instanceof EditPart) {
				// Drops an open cell edit so it is not applied to the items of the new input.
				viewer.cancelEditing();
				viewer.setInput(first);
				// The old selection belonged to the previous input, so the array actions are
				// recomputed.
				updateArrayActions();
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IPage#getControl()
	 */
	public Control getControl() {
		return viewer == null ? null : viewer.getControl();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IPage#setFocus()
	 */
	public void setFocus() {
		if (viewer != null) viewer.getControl().setFocus();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IPage#dispose()
	 */
	public void dispose() {
		// The control may already be disposed with its parent; disposing it is then skipped.
		if (viewer != null && ! viewer.getControl().isDisposed())
			viewer.getControl().dispose();
		super.dispose();
	}
}
