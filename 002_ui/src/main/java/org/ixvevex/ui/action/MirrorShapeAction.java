/*
 * Toggles the boolean view/part/mirrored metadata of the first selected operator element. The
 * action is enabled only when the first selected part is an operator part. Each run flips the
 * stored value, so running it twice restores the original state.
 */
package org.ixvevex.ui.action;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.parts.OperatorEditPart;
import org.ixvevex.util.Metadata;

public class MirrorShapeAction extends SelectionAction {
    public static final String ID = MirrorShapeAction.class.getName();

    /**
     * Instantiate a new action for the given Workbenchpart and initialize.
     * 
     * @param editor
     *            the workbench part.
     */
    public MirrorShapeAction(IWorkbenchPart editor) {
        super(editor);
        setId(ID);
        setText("Mirror");
    }

    /** {@inheritDoc} */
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
        // Only the first selected part is toggled, even when several are selected.
        IElement element = ((OperatorEditPart)getSelectedObjects().get(0)).getElement();
        boolean state = element.getMetadata("view/part/mirrored").getValueAsBoolean();
        // true is replaced by false and false by true, each written as a new Metadata under the
        // same key.
        if (state) {
            element.setMetadata(new Metadata("view/part/mirrored",false));        
        } else {
            element.setMetadata(new Metadata("view/part/mirrored",true));        
        }
    }

    
}
