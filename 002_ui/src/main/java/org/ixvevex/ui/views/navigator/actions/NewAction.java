/*
 * Opens the workbench's general New wizard from the navigator and is enabled whenever any item is
 * selected.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.ui.actions.NewWizardAction;
import org.ixvevex.ui.views.navigator.IResourceItem;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

public class NewAction extends NavigatorAction {    
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.NewAction";
    
    public NewAction(ProjectNavigator explorer) {
        super(explorer, "Other...");
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {        
        // The selected item is ignored; a fresh wizard action is created against the navigator's
        // workbench window each time this runs.
        NewWizardAction action = new NewWizardAction(navigator.getSite().getWorkbenchWindow());
        action.run();        
    }
    
    public boolean isEnabled() {
        IResourceItem selectedItem = navigator.getSelectedItem();
        if (selectedItem != null ) {
            return true;
        }
        return false;
    }
}
