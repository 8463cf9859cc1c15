package org.ixvevex.ui.policy;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;

/**
 * EditPolicy for EditParts which are represented by {@link org.ixvevex.ui.parts.OperatorEditPart}s.
 */
public class OperatorEditPolicy extends ComponentEditPolicy
{
	/**
	 *
	 * @param deleteRequest request to remove a {@link org.ixvevex.ui.parts.OperatorEditPart}
	 * @return command which handles a {@link org.ixvevex.ui.parts.OperatorEditPart}-removal
	 */
	protected Command createDeleteCommand(Request deleteRequest)
	{
		// *** implement it ***
		System.out.println("delete request");
		return null;
	}

}
