/*
 * Opens the wizard for creating a new algorithm project in a dialog; unlike the other navigator
 * actions it needs no selection and is always enabled.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.jface.wizard.WizardDialog;
import org.ixvevex.ui.views.navigator.ProjectNavigator;
import org.ixvevex.ui.wizards.NewAlgorithmProjectCreationWizard;

/**
 * Explorer action for creating a new ixvevex project
 *
 */
public class NewProjectAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.NewProjectAction";
    
    public NewProjectAction(ProjectNavigator navigator) {
        super(navigator, "Project...");
        setId(ID);
    }
            
    /**
     * Overrides the base run so the wizard opens even when nothing is selected.
     */
    public void run() {
        runOnSelection(null);
    }
    
    public void runOnSelection(Object selectedItem) {        
        NewAlgorithmProjectCreationWizard wizard = new NewAlgorithmProjectCreationWizard();
        // The wizard is initialised with a null selection, so it gets no starting project.
        wizard.init(navigator.getSite().getWorkbenchWindow().getWorkbench(), null);
        WizardDialog dialog = new WizardDialog(navigator.getViewSite().getShell(), wizard);
        dialog.open();
    }
    
    public boolean isEnabled() {
        return true;
    }
        
    
}
