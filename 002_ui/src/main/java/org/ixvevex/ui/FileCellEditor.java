package org.ixvevex.ui;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;

/**
 * A dialog cell editor that pops up a FileDialog. Allows the browsing
 * for strings that represent operating system local files.
 * 
 */
public class FileCellEditor extends DialogCellEditor {

    /**
     * Creates a new <code>FileCellEditor</code> for the given parent
     * <code>Composite</code>.
     * 
     * @param parent
     *            the parent Composite
     */
    public FileCellEditor(Composite parent) {
        super(parent);
    }

    /**
     * Returns the chosen path as a String. Returns null when the dialog is cancelled, which the
     * base editor takes as no change to the cell value.
     */
    protected Object openDialogBox(Control cellEditorWindow) {
        // Get a file name from the user
        FileDialog dialog = new FileDialog(cellEditorWindow.getShell());
        String file = dialog.open();

        if (file == null) {
            return null;
        }

        return file;
    }

    /**
     * Updates the contents of this cell editor control to display the given
     * value. If the value is <code>null</code>, then this editor displays the
     * string "null". Subclasses may override this method.
     * 
     * @param value
     *            the value of this cell editor
     */
    protected void updateContents(Object value) {
        // A null value is shown as the word null, not as an empty cell.
        if (value == null) {
            super.updateContents("null"); //$NON-NLS-1$
        } else {
            super.updateContents(value);
        }
    }
}
