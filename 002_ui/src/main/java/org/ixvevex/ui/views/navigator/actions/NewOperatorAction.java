/*
 * Launches the operator creation wizard in a dialog for the project that owns the selected
 * navigator item; the action is enabled only when that project is open and has the Java nature.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.ixvevex.ui.views.navigator.IResourceItem;
import org.ixvevex.ui.views.navigator.ProjectNavigator;
import org.ixvevex.ui.wizards.NewOperatorCreationWizard;

public class NewOperatorAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.NewOperatorAction";
    
    public NewOperatorAction(ProjectNavigator explorer) {
        super(explorer, "Operator...");
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {
        // Only the owning project is passed on, so the wizard starts from that project whichever
        // item inside it was selected.
        IProject selectedProject = ((IResourceItem)selectedItem).getProject();
        
        StructuredSelection selection = new StructuredSelection(selectedProject);
        
        NewOperatorCreationWizard wizard = new NewOperatorCreationWizard();
        wizard.init(navigator.getSite().getWorkbenchWindow().getWorkbench(), selection);
        // The dialog is parented on the view site's shell.
        WizardDialog dialog = new WizardDialog(navigator.getViewSite().getShell(), wizard);
        dialog.open();
    }
    
    public boolean isEnabled() {
        IResourceItem selected = navigator.getSelectedItem();
        if (selected != null) {                                              
            if (selected.getProject().isOpen()) {
                try {
                    // If hasNature throws a CoreException, the empty catch falls through to return
                    // false, just as for a closed or non-Java project.
                    if (selected.getProject().hasNature("org.eclipse.jdt.core.javanature") == false) {
                        return false;
                    }
                    
                    return true;
                } catch (CoreException cx) {
                    // do nothing
                }
            }
        }
        return false;
    }
}
