/*
 * Lets the user change the number of inputs of the first selected operator element. The action is
 * enabled only when the first selected part is an operator part and the operator's class has an
 * accessible public setInputSize(int), which commons-beanutils looks up by reflection. run opens a
 * dialog prefilled with the element's incoming size and guarded by InputSizeValidator. It then
 * stores the parsed value on the element and deselects and reselects the part.
 */
package org.ixvevex.ui.action;

import java.lang.reflect.Method;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPart;
import org.ixvevex.engine.IOperator;
import org.ixvevex.ui.parts.OperatorEditPart;

public class SetInputAction extends SelectionAction {

	public static final String ID = SetInputAction.class.getName();

	/**
	 * Create a new instance for the given EditorPart and initialize.
	 * 
	 * @param part
	 *            the active workbench part.
	 */
	public SetInputAction(IWorkbenchPart part) {
		super(part);
		setId(ID);
		setText("Set Input Size");
	}

	/** {@inheritDoc} */
	@Override
	protected boolean calculateEnabled() {
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		// currently-selected parts must be of right type (this action works on
		// exactly one)
		if (!(getSelectedObjects().get(0) instanceof OperatorEditPart)) {
			return false;
		}

		// determine whether setInputSize is available
		IOperator operator = ((OperatorEditPart) getSelectedObjects().get(0))
				.getElement().getOperator();
		// getAccessibleMethod returns null when no public method named setInputSize with an int
		// parameter can be reached.
		Method method = MethodUtils.getAccessibleMethod(operator.getClass(),
				"setInputSize", int.class);
		if (method == null) {
			return false;
		}

		return true;
	}

	public void run() {
		OperatorEditPart part = (OperatorEditPart) getSelectedObjects().get(0);
		InputDialog dialog = new InputDialog(getWorkbenchPart().getSite()
				.getShell(), "Set Input Size",
				"Enter a new value for the number of inputs", String
						.valueOf(part.getElement().incomingSize()),
				new InputSizeValidator());
		if (dialog.open() == Window.OK) {
			// The validator has already accepted the text, so parseInt here receives a whole
			// number from 1 to 9.
			part.getElement().setIncomingSize(
					Integer.parseInt(dialog.getValue()));
			// Moving the selection state from none back to primary sends selection notifications
			// again after the size change.
			part.setSelected(EditPart.SELECTED_NONE);
			part.setSelected(EditPart.SELECTED_PRIMARY);
		}
	}

	/**
	 * Returns null for acceptable text and otherwise the error the dialog shows. Only whole
	 * numbers from 1 to 9 pass: "3" is accepted, "12" is rejected by the upper check, which runs
	 * first, "0" fails the lower check, and "x" or "2147483648" fails parsing.
	 */
	protected class InputSizeValidator implements IInputValidator {
		public String isValid(String newText) {
			if (StringUtils.isEmpty(newText)) {
				return "input size may not be empty";
			}
			try {
				int size = Integer.parseInt(newText);
				if (size > 9) {
					return "You're joking! I don't believe that you need an operator with "
							+ size + " inputs.";
				}
				if (size < 1) {
					return "input size may not be smaller than 1.";
				}
				return null;
			} catch (Exception ex) {
				return "given input size is not a number";
			}
		}

	}

}
