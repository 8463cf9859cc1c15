/*
 * Rebuilds the operator palette of the active editor for that editor's Java project; the active
 * editor has to be an AlgorithmEditor because run casts it.
 */
package org.ixvevex.ui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.ui.AlgorithmEditor;

public class RefreshCacheAction extends Action {

    public RefreshCacheAction() {
        super("refreshcache");
        setText("Refresh Operator Cache");
    }

    
    /** {@inheritDoc} */
    public void run() {
        AlgorithmEditor editor = (AlgorithmEditor)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        editor.getPalette().refresh(editor.getJavaProject());
    }
    
}
