/*
 * Removes the first element from the array held by the selected tree item, which can be an
 * ArrayContentItem or an array-typed BeanContentItem. run hands the first selected item to
 * removeFromContentItem, then refreshes that item and marks an AlgorithmEditor as dirty. Errors
 * are shown in a dialog, and a PropertyVetoException wrapped in an InvocationTargetException
 * supplies the message.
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
 * Action removing first array item from a tree child
 */
public class RemoveArrayItemFromChildAction extends Action {

	protected TreeViewer viewer = null;
	
	public RemoveArrayItemFromChildAction(TreeViewer viewer) {
		super("Remove First Child", AS_PUSH_BUTTON);
		this.viewer = viewer;
		setEnabled(false);
		setImageDescriptor(Images.getImageDescriptor("icons/remove_child16.png"));
		setHoverImageDescriptor(Images.getImageDescriptor("icons/remove_child16hover.png"));
		setToolTipText("remove first child item from array");
	}

	/**
	 * Run action handler
	 */
	public void run() {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		try {
			viewer.cancelEditing();
			IContentItem contentItem = (IContentItem) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			removeFromContentItem(contentItem);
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
			MessageDialog.openError(editor.getSite().getShell(), "Error removing child item", message);
		}
	}
	
	protected void removeFromContentItem(IContentItem item) throws Exception {
		boolean refreshNeeded = false;
		if(item instanceof ArrayContentItem) {
			Object array = item.getValue();
			if(array != null) {
				int length = Array.getLength(array);
				// A null or empty array leaves refreshNeeded false, so the item is neither changed
				// nor rebuilt.
				if(length > 0) {
					Object newArray = Array.newInstance(((ArrayContentItem) item).getType().getComponentType(), length-1);
					// Example: a 3-element array keeps old[1..2] as new[0..1], so old[0] is
					// dropped.
					System.arraycopy(array, 1, newArray, 0, length-1);
					item.setValue(newArray, false);
					refreshNeeded = true;
				}
			}
		} else if(item instanceof BeanContentItem) {
			Object array = item.getValue();
			Class type = ((BeanContentItem) item).getType();
			// For a bean property, the declared type must be an array; other bean properties are
			// left unchanged.
			if(type.isArray() && array != null) {
				int length = Array.getLength(array);
				if(length > 0) {
					Object newArray = Array.newInstance(type.getComponentType(), length-1);
					System.arraycopy(array, 1, newArray, 0, length-1);
					item.setValue(newArray, false);
					refreshNeeded = true;
				}
			}
		}
		// The cache is cleared and the item synchronized only after a new array was written, so
		// its children match the shorter array before the viewer refresh.
		if(refreshNeeded) {
			item.clearCache();
			item.synchronize();
			viewer.refresh();		
		}
	}	
}
