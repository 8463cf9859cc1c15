/*
 * A launch shortcut that prints the selection or editor it was invoked from, then passes that
 * target and the mode unchanged to the inherited Java application shortcut, which performs the
 * launch.
 */
package org.ixvevex.ui;

import org.eclipse.jdt.debug.ui.launchConfigurations.JavaApplicationLaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

/**
 * <p>
 * Launch an algorithm.
 * </p>
 */
public class AlgorithmLaunchShortcut extends JavaApplicationLaunchShortcut {

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.jface.viewers.ISelection, java.lang.String)
	 */
	public void launch(ISelection selection, String mode) {
		// The line is printed before delegating, so it appears even when the inherited launch
		// fails.
		System.out.println("selection launch from " + selection);
		super.launch(selection, mode);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.ui.IEditorPart, java.lang.String)
	 */
	public void launch(IEditorPart editor, String mode) {
		System.out.println("editor launch from " + editor);
		super.launch(editor, mode);
	}
}
