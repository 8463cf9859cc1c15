/*
 * Defines a Paste entry with icon and ID that is always disabled; running it prints the selected
 * item to standard output.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.ixvevex.ui.views.navigator.ProjectNavigator;

public class PasteAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.PasteAction";
    
    public PasteAction(ProjectNavigator explorer) {
        super(explorer, "Paste");
        setImageDescriptor(org.ixvevex.ui.Images.getImageDescriptor("icons/paste16.png"));
        setId(ID);        
    }
        
    public void runOnSelection(Object selectedItem) {
        // No resource is created; the item is only printed.
        System.out.println(selectedItem);
    }
    
    public boolean isEnabled() {
        return false;
    }
}
