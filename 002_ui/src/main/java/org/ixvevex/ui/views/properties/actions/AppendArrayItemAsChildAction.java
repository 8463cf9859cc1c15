/*
 * Adds a new element at the front of the array held by the selected tree item, so it shows up as
 * the first child. run hands the first selected item to addToContentItem, then refreshes that item
 * and marks an AlgorithmEditor as dirty. Errors are shown in a dialog, and a PropertyVetoException
 * wrapped in an InvocationTargetException supplies the message. Only ArrayContentItem and
 * BeanContentItem selections change anything; for any other kind, addToContentItem does nothing.
 */
package org.ixvevex.ui.views.properties.actions;

import java.beans.PropertyVetoException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.ui.Images;
import org.ixvevex.ui.views.properties.ArrayContentItem;
import org.ixvevex.ui.views.properties.BeanContentItem;
import org.ixvevex.ui.views.properties.IContentItem;

/**
 * Action for adding a new item to array as a child
 */
public class AppendArrayItemAsChildAction extends Action {

	protected TreeViewer viewer = null;

	public AppendArrayItemAsChildAction(TreeViewer viewer) {
		super("Add New Item as Child", AS_PUSH_BUTTON);
		this.viewer = viewer;
		setEnabled(false);
		setImageDescriptor(Images.getImageDescriptor("icons/add_child16.png"));
		setHoverImageDescriptor(Images.getImageDescriptor("icons/add_child16hover.png"));
		setToolTipText("add new item to array as a child");
	}

	/**
	 * Run action handler
	 */
	public void run() {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		try {
			viewer.cancelEditing();
			// The cast is to the general IContentItem, so any kind of item reaches
			// addToContentItem, which checks the kind itself.
			IContentItem contentItem = (IContentItem) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			addToContentItem(contentItem);
			viewer.refresh(contentItem);
			if(editor instanceof AlgorithmEditor)
				((AlgorithmEditor)editor).setDirty(true); // set to be modified
		} catch(Exception ex) {
			String message = ex.getMessage();
			if(ex instanceof InvocationTargetException) { // check cause to provide better user message
				Throwable cause = ((InvocationTargetException) ex).getCause();
				if(cause instanceof PropertyVetoException)
					message = ((PropertyVetoException) cause).getMessage();
			}
			MessageDialog.openError(editor.getSite().getShell(), "Error adding item as a child", message);
		}
	}
	
	protected void addToContentItem(IContentItem item) throws Exception {
		boolean refreshNeeded = false;
		if(item instanceof ArrayContentItem) {
			// The component type comes from the item's declared type, not from the array object,
			// because the current value may be null.
			Class type = ((ArrayContentItem) item).getType();
			Object array = item.getValue();
			Object newArray = null;
			if(array != null) {
				int length = Array.getLength(array);
				newArray = Array.newInstance(type.getComponentType(), length+1);
				// Example: a 2-element array becomes 3 elements. old[0..1] move to new[1..2], and
				// new[0] keeps the component type's default value.
				System.arraycopy(array, 0, newArray, 1, length);
			} else {
				// A null array is not an error; it becomes a one-element array that holds only the
				// default value.
				newArray = Array.newInstance(type.getComponentType(), 1);
			}
			item.setValue(newArray, false);
			refreshNeeded = true;
		} else if(item instanceof BeanContentItem) {
			Class type = ((BeanContentItem) item).getType();
			Object array = item.getValue();
			Object newArray = null;
			if(array != null) {
				int length = Array.getLength(array);
				newArray = Array.newInstance(type.getComponentType(), length+1);
				System.arraycopy(array, 0, newArray, 1, length);
			} else {
				newArray = Array.newInstance(type.getComponentType(), 1);
			}
			item.setValue(newArray, false);
			refreshNeeded = true;
		}
		if(refreshNeeded) {
			// The cache is cleared and the item synchronized only when a new array was written.
			// This rebuilds the item's children for the new length before the whole viewer is
			// refreshed.
			item.clearCache();
			item.synchronize();
			viewer.refresh();
		}
	}

}
