/*
 * Validates the algorithm in the active editor, which has to be an AlgorithmEditor, and reports
 * the outcome in a dialog. It shows a warning when no validator is attached, an information
 * message when validation passes, and otherwise an error with the first entry of the validation
 * result.
 */
package org.ixvevex.ui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IValidator;
import org.ixvevex.ui.AlgorithmEditor;

public class ValidateAlgorithmAction extends Action {

    public ValidateAlgorithmAction() {
        super("Validate Algorithm");
        setText("Validate Algorithm");
    }

    public void run() {
        AlgorithmEditor editor = (AlgorithmEditor)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        
        IAlgorithm algorithm = editor.getAlgorithm();
        if (algorithm.getValidator() == null) {
            MessageDialog.openWarning(editor.getSite().getShell(), "Algorithm Validation", "Validation impossible: algorithm does not have an attached validator");
        } else {
            IValidator validator = algorithm.getValidator();
            // validate returns only pass or fail; on failure the details are read from
            // getValidationResult after this call.
            boolean isValid = validator.validate(algorithm); 
            if (isValid) {
                MessageDialog.openInformation(editor.getSite().getShell(), "Algorithm Validation", "Algorithm seems to be valid");
            } else {
                // Only the first entry of the result array is shown, even if several problems were
                // reported.
                MessageDialog.openError(editor.getSite().getShell(), "Algorithm Validation", "Validation failed: "+ validator.getValidationResult()[0]);
            }
        }
    }
}
