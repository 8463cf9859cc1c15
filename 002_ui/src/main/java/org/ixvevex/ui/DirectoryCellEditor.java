package org.ixvevex.ui;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;

public class DirectoryCellEditor
extends DialogCellEditor 
{
    // ctor
    public DirectoryCellEditor(Composite parent)
    {
        super(parent);
    }
    
    protected Object openDialogBox(Control cellEditorWindow)
    {
        // create the dialog and let the user choose one directory
        DirectoryDialog dialog = new DirectoryDialog(cellEditorWindow.getShell());
        // open returns the chosen path, or null when the user cancels; both are returned
        // unchanged.
        String directory = dialog.open();
        
        // if a directory has been selected, return it
        if (directory == null)
        {
            return null;
        }
        else
        {
            return directory;
        } // else
    } // openDialogBox()
    
    protected void updateContents(Object value)
    {
        if (value == null)
        {
            // A null value is shown as the text "null" rather than as an empty cell.
            super.updateContents("null");
        }
        else
        {
            super.updateContents(value);
        } // else
    } // updateContents()
}
