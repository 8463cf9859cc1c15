/*
 * Closes the project behind a selected project folder in the navigator and shows any core failure
 * in an error dialog. The action is enabled only while the selection is a project folder whose
 * project is still open.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.ixvevex.ui.views.navigator.IResourceItem;
import org.ixvevex.ui.views.navigator.ProjectFolder;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Action to close an ixvevex project in the project explorer
 *
 */
public class CloseAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.CloseAction";
    
    public CloseAction(ProjectNavigator navigator) {
        super(navigator, "Close");
        setId(ID);
    }
        
    public void runOnSelection(Object item) {
        try {
            // Reads the navigator's current selection rather than the argument, and silently
            // ignores any other item type. The close runs with no progress monitor.
            if (navigator.getSelectedItem() instanceof ProjectFolder) {
                ((ProjectFolder)navigator.getSelectedItem()).getProject().close(null);    
            }
        } catch (CoreException cx) {
            // Falls back to a fixed text when the exception carries no message.
            if (cx.getMessage() != null) {
                MessageDialog.openError(navigator.getSite().getShell(), "Error", cx.getMessage());
            }
            else {
                MessageDialog.openError(navigator.getSite().getShell(), "Error", "Error closing project");
            }
        }
    }
    
    public boolean isEnabled() {
        IResourceItem selected = navigator.getSelectedItem();
        if (selected != null) {
            if (selected instanceof ProjectFolder) {
                if (((ProjectFolder) selected).getProject().isOpen()) {
                    return true;
                }
            }
        }
        return false;
    }       
    
}
