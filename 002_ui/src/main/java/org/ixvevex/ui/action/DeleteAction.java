/*
 * Deletes the selected diagram parts from their algorithm model after the user confirms.
 * calculateEnabled looks only at the first selected part and accepts an operator part or a
 * connection part. run walks the whole selection twice: the first pass removes connections through
 * the algorithm of each connection's source element, and the second removes operator elements
 * through their own algorithm. Parts of any other type in the selection are skipped by both
 * passes.
 */
package org.ixvevex.ui.action;

import java.util.Iterator;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.parts.EVConnectionEditPart;
import org.ixvevex.ui.parts.OperatorEditPart;

public class DeleteAction extends SelectionAction {
    public static final String ID = DeleteAction.class.getName();

    /**
     * Instantiate a new action for the given Workbenchpart and initialize.
     * 
     * @param part
     *            the workbenchpart.
     */
    public DeleteAction(IWorkbenchPart part) {
        super(part);
        setId(ID);
        setText("Delete");
    }

    /** {@inheritDoc} */
    @Override
    protected boolean calculateEnabled() {
        if (getSelectedObjects().isEmpty()) {
            return false;
        }

        // currently-selected parts must be of right type
        Object part = getSelectedObjects().get(0);
        // Enablement depends only on the first part, so a selection that starts with an operator
        // or connection part is enabled whatever follows it.
        if (!((part instanceof OperatorEditPart) || (part instanceof EVConnectionEditPart))) {
            return false;
        }
        return true;
    }

    public void run() {
        boolean confirm = MessageDialog.openConfirm(getWorkbenchPart().getSite().getShell(), "Confirm",
                "Delete selected object(s)?");
        if (confirm) {
            // handle deleted connections
            Iterator it = getSelectedObjects().iterator();
            while (it.hasNext()) {
                EditPart part = (EditPart) it.next();
                if (part instanceof EVConnectionEditPart) {
                    IConnection connection = ((EVConnectionEditPart) part).getConnection();
                    connection.getSource().getAlgorithm().removeConnection(connection);
                }
            }
            // handle deleted elements
            it = getSelectedObjects().iterator();
            while (it.hasNext()) {
                EditPart part = (EditPart) it.next();
                if (part instanceof OperatorEditPart) {
                    IElement element = ((OperatorEditPart) part).getElement();
                    // Each element is removed from the algorithm it reports as its own.
                    element.getAlgorithm().removeElement(element);
                }
            }
        }
    }
}
