package org.ixvevex.ui.views.navigator.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.ixvevex.ui.views.navigator.AlgorithmItem;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Renames the selected algorithm file; the new name keeps the ".eva" extension, so the file
 * stays in the project root where the navigator lists it.
 */
public class RenameAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.RenameAction";
    
    public RenameAction(ProjectNavigator navigator) {
        super(navigator, "Rename...");
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {
        // isEnabled admits only AlgorithmItem selections.
        IFile file = ((AlgorithmItem)selectedItem).getFile();
        // The dialog shows and takes the name without extension; ".eva" is added back on move.
        InputDialog dialog = new InputDialog(navigator.getSite().getShell(),
                                             "Rename Algorithm",
                                             "New name:",
                                             file.getFullPath().removeFileExtension().lastSegment(), null);
        // Cancelling leaves the file untouched.
        if (dialog.open() == Window.OK) {
            try {
                // A relative destination is taken relative to the file's parent, the project root.
                file.move(new Path(fileName(dialog.getValue())), false, null);
            } catch (CoreException cx) {
                // Failures are shown in a dialog rather than thrown to the navigator.
                MessageDialog.openError(navigator.getSite().getShell(), "Error", "Error renaming algorithm: "+cx.getMessage());
            }
        }
    }
    
    /**
     * Appends ".eva" unless the entered name already ends with it.
     */
    private static String fileName(String name) {
        // Trimmed first, so "x.eva " stays "x.eva" and "sphere" becomes "sphere.eva".
        name = name.trim();
        return name.endsWith(".eva") ? name : name + ".eva";
    }
    
    /**
     * Only algorithm files can be renamed.
     */
    public boolean isEnabled() {
        return navigator.getSelectedItem() instanceof AlgorithmItem;
    }
}
