/*
 * Base for navigator actions: it stores the navigator and a label, and run hands the navigator's
 * current selection to the subclass hook.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.jface.action.Action;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Base class for project explorer actions 
 * 
 */
public abstract class NavigatorAction extends Action {
    
    protected ProjectNavigator navigator = null;
    
    public NavigatorAction(ProjectNavigator navigator, String label) {
        super(label);
        this.navigator = navigator;
    }
    
    public void run() {
        // With nothing selected, run does nothing, so runOnSelection always receives a non-null
        // item through this path.
        if (navigator.getSelectedItem() != null) {
            runOnSelection(navigator.getSelectedItem());    
        }
    }
    
    protected abstract void runOnSelection(Object selectedItem);
}
