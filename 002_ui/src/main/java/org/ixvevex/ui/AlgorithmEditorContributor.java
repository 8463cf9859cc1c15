/*
 * Adds three algorithm actions to the workbench's Project menu each time the workbench asks this
 * contributor to fill the menu bar.
 */
package org.ixvevex.ui;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.EditorActionBarContributor;
import org.ixvevex.ui.action.RefreshCacheAction;
import org.ixvevex.ui.action.RunAlgorithmAction;
import org.ixvevex.ui.action.ValidateAlgorithmAction;

public class AlgorithmEditorContributor extends EditorActionBarContributor {
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorActionBarContributor#contributeToMenu(org.eclipse.jface.action.IMenuManager)
	 */
	public void contributeToMenu(IMenuManager menuManager) {
		IMenuManager projectManager = menuManager.findMenuUsingPath(IWorkbenchActionConstants.M_PROJECT);
		// All three go into the standard additions group in the order run, validate, refresh
		// cache, and every call creates new action instances rather than reusing earlier ones.
		projectManager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, new RunAlgorithmAction());
		projectManager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, new ValidateAlgorithmAction());
		projectManager.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, new RefreshCacheAction());
	}
}
