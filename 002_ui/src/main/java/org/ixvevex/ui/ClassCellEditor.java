package org.ixvevex.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Cell editor whose value is a new instance of a class chosen from the project's implementors of
 * propertyType.
 */
public class ClassCellEditor
extends DialogCellEditor 
{
    protected Composite parent = null;
    protected Class propertyType = null;
    
    // ctors
    public ClassCellEditor(Composite parent)
    {
        // propertyType starts out null and must be set with setPropertyType before the dialog
        // opens, otherwise the class list is empty.
        this(parent, null);
    }
    
    public ClassCellEditor(Composite parent, Class propertyType)
    {
        super(parent);
        this.parent = parent;
        this.propertyType = propertyType;
    }
    
    // set the property type
    public void setPropertyType(Class type)
    {
        this.propertyType = type;
    }
    
    protected Object openDialogBox(Control cellEditorWindow)
    {
        // create a progress monitor and show it
        ProgressMonitorDialog monitor = new ProgressMonitorDialog(cellEditorWindow.getShell());
        // The search cannot be cancelled; the dialog only shows progress while findImplementors
        // runs on the calling thread.
        monitor.setCancelable(false);
        monitor.open();
        
        // find the classes
        IType[] types = findImplementors(monitor.getProgressMonitor());
        
        // close the progress monitor
        monitor.close();
        
        // prepare a selection dialog
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(cellEditorWindow.getShell(), new ClassLabelProvider());
        dialog.setElements(types);
        dialog.setTitle("Select Class");
        
        // let the user choose a class
        dialog.open();
        // getFirstResult is null when the dialog is cancelled or nothing is chosen, which leaves
        // the value null.
        IType itype = (IType)dialog.getFirstResult();
        
        if (itype != null)
        {
            try
            {
                // The class is loaded from the project's classpath, with the plugin's loader as
                // parent as in the editor, and built with its no-arg constructor; any failure is
                // logged and gives a null value.
                return Class.forName(itype.getFullyQualifiedName(), true, PathManager.getClassLoader(itype.getJavaProject())).newInstance();
            }
            catch (Exception ex)
            {
                UILog.error("unable to instantiate class "+itype.getElementName(), ex);
                return null;
            }
        }
        else
        {
            return null;
        } // return
    }
    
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
        }
    }
    
    protected IType[] findImplementors(IProgressMonitor monitor)
    {
        // get the active editor and use its reference to the project
        AlgorithmEditor editor = (AlgorithmEditor)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        
        // now scan the project to find usable classes
        try
        {
            IJavaProject project = editor.project;
            IType type = project.findType(propertyType.getName());
            return ClassManager.findImplementors(project, type, monitor);
        }
        catch (Exception ex)
        {
            // Any failure, including an unknown type or a null propertyType, is logged and gives
            // an empty selection list.
            UILog.error("unable to find implementors of "+propertyType, ex);
            return new IType[0];
        } // catch
    } // findImplementors()
}
