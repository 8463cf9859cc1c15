/*
 * Renames the operator of the first selected operator part through an input dialog prefilled with
 * its current name. On OK the new name is set on the operator, and a view/part/name property
 * change carrying the old and new names is fired on the element so its listeners learn of the
 * rename.
 */
package org.ixvevex.ui.action;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPart;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.parts.OperatorEditPart;

/**
 * A simple action to rename an operator.
 * 
 */
public class RenameAction extends SelectionAction {

    public static final String ID = RenameAction.class.getName();

    /**
     * Create a new instance for the given EditorPart and initialize.
     * 
     * @param part
     *            the active workbench part.
     */
    public RenameAction(IWorkbenchPart part) {
        super(part);
        setId(ID);
        setText("Rename");
    }

    /** {@inheritDoc} */
	@SuppressWarnings("unchecked")
    @Override
    protected boolean calculateEnabled() {
        if (getSelectedObjects().isEmpty()) {
            return false;
        }

        // currently-selected parts must be of right type
        if (getSelectedObjects().get(0) instanceof OperatorEditPart) {
            return true;
        } else {
            return false;
        }
    }

    public void run() {
        // Only the first selected part is renamed.
        EditPart part = (EditPart) getSelectedObjects().get(0);
        IElement element = ((OperatorEditPart) part).getElement();
        // The null validator means any text, including an empty one, is accepted.
        InputDialog dialog = new InputDialog(getWorkbenchPart().getSite().getShell(), "Rename Operator",
                "Enter a new name for the operator", element.getOperator().getName(), null);
        if (dialog.open() == Window.OK) {
            // The old name is captured before setName so that the event can carry both values.
            String oldValue = element.getOperator().getName();
            element.getOperator().setName(dialog.getValue());
            element.firePropertyChangeEvent(new PropertyChangeEvent(element, "view/part/name", oldValue, dialog.getValue()));
        }
    }
}
