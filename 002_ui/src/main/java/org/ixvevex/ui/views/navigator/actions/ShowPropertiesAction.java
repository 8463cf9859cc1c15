package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.ixvevex.ui.views.navigator.OperatorItem;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Opens the property dialog of the selected operator, which shows the OperatorPropertyPage
 * registered for OperatorItem.
 */
public class ShowPropertiesAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.ShowPropertiesAction";
    
    public ShowPropertiesAction(ProjectNavigator navigator) {
        super(navigator, "Properties");
        setId(ID);
    }
        
    /**
     * The navigator's getSelection gives the OperatorItem itself, which is the element the
     * property page gets.
     */
    public void runOnSelection(Object selectedItem) {
        // A new action per run. It takes the selection from the navigator, which gives the
        // OperatorItem.
        PropertyDialogAction action = new PropertyDialogAction(navigator.getSite(), navigator);
        // Dispose happens in finally, so the listener is removed even when run() throws.
        try {
            action.run();
        } finally {
            // The action registered itself as a selection listener of the navigator.
            action.dispose();
        }
    }
    
    public boolean isEnabled() {
        return navigator.getSelectedItem() instanceof OperatorItem;
    }
}
