/*
 * Defines a Cut entry with icon and ID that is always disabled; running it only prints the
 * selected item to standard output.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.ixvevex.ui.views.navigator.ProjectNavigator;

public class CutAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.CutAction";
    
    public CutAction(ProjectNavigator explorer) {
        super(explorer, "Cut");
        setImageDescriptor(org.ixvevex.ui.Images.getImageDescriptor("icons/cut16.png"));
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {
        // Leaves the resource untouched; only its string form is printed.
        System.out.println(selectedItem);
    }
    
    /**
     * Always false regardless of selection.
     */
    public boolean isEnabled() {
        return false;
    }
}
