/*
 * Inserts a new element into an array shown in the properties tree, directly after the selected
 * element. run takes the first selected ArrayContentItem and passes it to addToArrayContentItem,
 * which builds a copy one element longer, writes it to the parent item and rebuilds that parent.
 * run then refreshes the parent and marks an AlgorithmEditor as dirty. Any exception is shown in
 * an error dialog; when it is an InvocationTargetException caused by a PropertyVetoException, the
 * veto's message is shown instead.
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

/**
 * Action for appending item to array
 */
public class AppendArrayItemAction extends Action {

	protected TreeViewer viewer = null;
	
	public AppendArrayItemAction(TreeViewer viewer) {
		super("Add Item to Array", AS_PUSH_BUTTON);
		this.viewer = viewer;
		setEnabled(false);
		setImageDescriptor(Images.getImageDescriptor("icons/add_item16.png"));
		setHoverImageDescriptor(Images.getImageDescriptor("icons/add_item16hover.png"));
		setToolTipText("add item to array");
	}

	/**
	 * Run action handler
	 */
	public void run() {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		try {
			// Closes any open cell editor before the array under it is replaced.
			viewer.cancelEditing();
			ArrayContentItem contentItem = (ArrayContentItem) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			addToArrayContentItem(contentItem);
			viewer.refresh(contentItem.getParent());
			if(editor instanceof AlgorithmEditor)
				((AlgorithmEditor)editor).setDirty(true); // set to be modified
		} catch(Exception ex) {
			String message = ex.getMessage();
			if(ex instanceof InvocationTargetException) { // check cause to provide better user message
				Throwable cause = ((InvocationTargetException) ex).getCause();
				if(cause instanceof PropertyVetoException)
					message = ((PropertyVetoException) cause).getMessage();
			}
			MessageDialog.openError(editor.getSite().getShell(), "Error adding item to array", message);
		}
	}

	protected void addToArrayContentItem(ArrayContentItem item) throws Exception {
		Object array = item.getArray();
		Class type = array.getClass();
		int length = Array.getLength(array);
		int index = item.getIndex();
		Object newArray = Array.newInstance(type.getComponentType(), length+1);
		// Example with length 3 and index 1: old[0..1] go to new[0..1], and this leaves new[2] at
		// the component type's default value (null, 0 or false).
		System.arraycopy(array, 0, newArray, 0, index+1);
		// This copies the remaining length-index-1 elements, here just old[2], to new[3], so the
		// new blank element sits right after the selected one.
		System.arraycopy(array, index+1, newArray, index+2, length-index-1);
		// The whole array belongs to the parent item, so the new array is written there. The
		// parent's cache is then cleared and it is synchronized again, so its children match the
		// new length before the viewer refresh.
		item.getParent().setValue(newArray, false);
		item.getParent().clearCache();
		item.getParent().synchronize();
		viewer.refresh();
	}

}
