/*
 * Defines a Copy entry with its icon and ID whose run writes the selected item to standard output;
 * it stays disabled whatever is selected.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Action to copy the selected resource
 */
public class CopyAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.CopyAction";
    
    public CopyAction(ProjectNavigator explorer) {
        super(explorer, "Copy");
        setImageDescriptor(org.ixvevex.ui.Images.getImageDescriptor("icons/copy16.png"));
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {
        // Prints the item's toString result; nothing is placed on a clipboard.
        System.out.println(selectedItem);
    }
    
    /**
     * Always false regardless of selection.
     */
    public boolean isEnabled() {
        return false;
    }
    
}
