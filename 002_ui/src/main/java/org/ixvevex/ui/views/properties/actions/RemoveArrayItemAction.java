/*
 * Deletes the selected element from an array shown in the properties tree. run takes the first
 * selected ArrayContentItem and passes it to removeFromArrayContentItem, which writes a copy one
 * element shorter to the parent item and rebuilds that parent. run then refreshes the parent and
 * marks an AlgorithmEditor as dirty. Errors are shown in a dialog, and a PropertyVetoException
 * wrapped in an InvocationTargetException supplies the message.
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

public class RemoveArrayItemAction extends Action {

	protected TreeViewer viewer = null;
	
	public RemoveArrayItemAction(TreeViewer viewer) {
		super("Remove Item from Array", AS_PUSH_BUTTON);
		this.viewer = viewer;
		setEnabled(false);
		setImageDescriptor(Images.getImageDescriptor("icons/remove_item16.png"));
		setHoverImageDescriptor(Images.getImageDescriptor("icons/remove_item16hover.png"));
		setToolTipText("remove selected item from array");
	}

	/**
	 * Run action handler
	 */
	public void run() {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		try {
			viewer.cancelEditing();
			ArrayContentItem contentItem = (ArrayContentItem) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			removeFromArrayContentItem(contentItem);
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
			MessageDialog.openError(editor.getSite().getShell(), "Error removing item", message);
		}
	}

	protected void removeFromArrayContentItem(ArrayContentItem item) throws Exception {
		Object array = item.getArray();
		if(array != null) {
			int length = Array.getLength(array);
			// A null or empty array is left unchanged and nothing is rebuilt, but run still
			// refreshes and marks the editor as dirty.
			if(length > 0) {
				Object newArray = Array.newInstance(array.getClass().getComponentType(), length-1);
				int index = item.getIndex();
				// Example with length 4 and index 1: this copies old[0] to new[0].
				System.arraycopy(array, 0, newArray, 0, index);
				// This then copies length-index-1 = 2 elements, old[2..3], to new[1..2], so only
				// old[1] is dropped.
				System.arraycopy(array, index+1, newArray, index, length-index-1);
				// The whole array belongs to the parent item, so the shorter copy is written
				// there. The parent's cache is then cleared and it is synchronized again, so its
				// children match the new length.
				item.getParent().setValue(newArray, false);
				item.getParent().clearCache();
				item.getParent().synchronize();
				viewer.refresh();		
			}
		}
	}	

}
