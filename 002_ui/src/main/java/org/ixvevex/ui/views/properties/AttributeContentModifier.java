/*
 * Connects the property tree to IContentItem objects. canModify opens editing only in the "values"
 * column, getValue passes the item itself on to the cell editor, and modify writes the edited
 * value back. After a successful write it refreshes the viewer and marks the active
 * AlgorithmEditor dirty. A failed write is shown in an error dialog.
 */
package org.ixvevex.ui.views.properties;

import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Item;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.ui.AlgorithmEditor;

/**
 * Implements ICellModiefier for the property view
 * 
 */
public class AttributeContentModifier implements ICellModifier {

	protected StructuredViewer viewer = null;

	/**
	 * @param viewer
	 */
	public AttributeContentModifier(StructuredViewer viewer) {
		this.viewer = viewer;
	}
	

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
	 */
	public boolean canModify(Object element, String property) {
		
		// Only the "values" column is editable, and only for items that are not read-only.
		if (property.equals("values")) {
			IContentItem citem = (IContentItem) element;
			return ! citem.isReadonly();
		} else
			return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
	 */
	public Object getValue(Object element, String property) {
		// The cell editor receives the whole item, not its value, and reads the value and type
		// from it.
		return element;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
	 */
	public void modify(Object element, String property, Object value) {
		String msg = null;
		IEditorPart epart = null;
		
		if (property.equals("values")) {
			if (element instanceof Item) {
				epart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				// The viewer passes the tree Item here, and the content item is its data.
				IContentItem citem = (IContentItem) ((Item) element).getData();
				try {
					citem.setValue(value);						
					viewer.refresh();		
					if (epart instanceof AlgorithmEditor) ((AlgorithmEditor) epart).setDirty(true);
				} catch (Exception ex) {
					msg = ex.getMessage();			
					// A veto raised inside a bean setter arrives wrapped, so the veto's own
					// message is shown instead of the wrapper's.
					if (ex instanceof InvocationTargetException) {
						Throwable exc = ((InvocationTargetException) ex).getCause();
						if (exc instanceof PropertyVetoException) msg = ((PropertyVetoException) exc).getMessage();						
					} 
					MessageDialog.openError(epart.getSite().getShell(), "Error setting property", msg);
				} 
			}	
		}
	}
}
