/*
 * Handles layout edits in the algorithm diagram using GEF's XY layout. Moving or resizing a child
 * operator part becomes a MoveCommand with the new bounds. Dropping a palette entry builds a model
 * element from the request's new operator and wraps it in a CreateCommand at the drop point. The
 * host must be an AlgorithmEditPart and children must be OperatorEditParts, because both are cast
 * without checks.
 */
package org.ixvevex.ui.policy;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.ixvevex.engine.ElementFactory;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IElement;
import org.ixvevex.engine.IOperator;
import org.ixvevex.ui.command.CreateCommand;
import org.ixvevex.ui.command.MoveCommand;
import org.ixvevex.ui.parts.AlgorithmEditPart;
import org.ixvevex.ui.parts.OperatorEditPart;

/**
 * EditPolicy to handle moves and layouts of {@link org.ixvevex.ui.parts.OperatorEditPart}s.
 */
public class OperatorLayoutEditPolicy extends XYLayoutEditPolicy
{
	protected Command createAddCommand(EditPart child, Object constraint)
	{
		// *** implement it ***
		System.out.println("createAddCommand");
		return null;
	}

	/**
	 * XYLayoutEditPolicy supplies the constraint as a Rectangle, so the whole bounds go to
	 * MoveCommand, size as well as position.
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint)
	{
		return new MoveCommand(((OperatorEditPart) child).getElement(),
				(Rectangle) constraint);
	}

	/**
	 * Places a newly created element, made around the palette's new operator, into the algorithm
	 * shown by the host, at the drop point.
	 */
	protected Command getCreateCommand(CreateRequest request)
	{
		IAlgorithm algorithm = ((AlgorithmEditPart) getHost()).getAlgorithm();
		IElement model = ElementFactory.newElement((IOperator) request.getNewObject());
		// Only the top-left point of the constraint is kept, so any size drawn during creation is
		// dropped.
		Point location = ((Rectangle) getConstraintFor(request)).getLocation();
		return new CreateCommand(algorithm, model, location);
	}

	/**
	 * Each child gets a NonResizableEditPolicy, so operators can be selected and dragged but show
	 * no resize handles.
	 */
	protected EditPolicy createChildEditPolicy(EditPart child)
	{
		return new NonResizableEditPolicy();
	}

	protected Command getDeleteDependantCommand(Request request)
	{
		return null;
	}

}
