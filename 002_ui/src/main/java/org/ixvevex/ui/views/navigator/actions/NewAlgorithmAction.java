/*
 * Opens the algorithm creation wizard in a dialog, seeded with the project of the selected
 * navigator item. The action is enabled only for items whose project is open and has the Java
 * nature.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.ixvevex.ui.views.navigator.IResourceItem;
import org.ixvevex.ui.views.navigator.ProjectNavigator;
import org.ixvevex.ui.wizards.NewAlgorithmCreationWizard;

public class NewAlgorithmAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.NewAlgorithmAction";
    
    public NewAlgorithmAction(ProjectNavigator explorer) {
        super(explorer, "Algorithm...");
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {
        // The cast holds because run passes the navigator's selection, which is an IResourceItem.
        IProject selectedProject = ((IResourceItem)selectedItem).getProject();
        
        StructuredSelection selection = new StructuredSelection(selectedProject);
        
        NewAlgorithmCreationWizard wizard = new NewAlgorithmCreationWizard();
        // The wizard is initialised with the workbench and a selection holding just the project
        // before the dialog is built, so it starts from that project.
        wizard.init(navigator.getSite().getWorkbenchWindow().getWorkbench(), selection);
        WizardDialog dialog = new WizardDialog(navigator.getViewSite().getShell(), wizard);
        dialog.open();
    }
    
    public boolean isEnabled() {
        IResourceItem selected = navigator.getSelectedItem();
        if (selected != null) {                                              
            if (selected.getProject().isOpen()) {
                try {
                    // A closed project, a project without the Java nature, or a CoreException from
                    // the nature check all leave the action disabled.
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
