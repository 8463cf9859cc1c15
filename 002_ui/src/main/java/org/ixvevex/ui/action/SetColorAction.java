/*
 * Sets the background colour of every selected operator element from a colour dialog. Unlike the
 * other selection actions here, it is enabled when any selected part is an operator part, not only
 * the first. run updates each operator part and skips all other parts. The chosen colour is stored
 * as encoded text in the view/part/bgcolor metadata.
 */
package org.ixvevex.ui.action;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.UIHelper;
import org.ixvevex.ui.parts.OperatorEditPart;
import org.ixvevex.util.Metadata;

public class SetColorAction extends SelectionAction {

    public static final String ID = SetColorAction.class.getName();

    /**
     * Create a new instance for the given EditorPart and initialize.
     * 
     * @param part
     *            the active workbench part.
     */
    public SetColorAction(IWorkbenchPart part) {
        super(part);
        setId(ID);
        setText("Set Color");
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean calculateEnabled() {
        // at least one selected part must be of right type
        List selected = getSelectedObjects();
        Iterator it = selected.iterator();
		// Returns at the first operator part found; an empty selection or one without operator
		// parts yields false.
		while (it.hasNext()) {
			Object p = it.next();
			if (p instanceof OperatorEditPart) {
				return true;
			}
		}
        return false;
    }

    public void run() {
        ColorDialog dialog = new ColorDialog(getWorkbenchPart().getSite().getShell());
        RGB rgb = dialog.open();
        // A null RGB means the dialog was cancelled, and nothing changes.
        if (rgb != null) {
            // update all elements selected
            List selected = getSelectedObjects();
            Iterator it = selected.iterator();
            while (it.hasNext()) {
                Object object = it.next();
                if (object instanceof OperatorEditPart) {
                    OperatorEditPart part = (OperatorEditPart) object;
                    IElement element = part.getElement();
                    // Every selected element gets the same value; the SWT Color is built without a
                    // device only so that UIHelper can encode it.
                    element.setMetadata(new Metadata("view/part/bgcolor", UIHelper.encodeColor(new Color(null, rgb))));
                }
            }
        }
    }
}
