/*
 * Handles creating and re-attaching connections between operator parts. A new connection is built
 * in two phases on the same request. On the source part a ConnectCommand is made from the element
 * and anchor index, then stored as the request's start command. On the target part that same
 * command is fetched and given its target end. The reconnect methods wrap an existing connection
 * in a command for its new source or target. Each method returns null when the part gives no
 * EVConnectionAnchor for the request, and GEF treats that as not allowed.
 */
package org.ixvevex.ui.policy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.command.ConnectCommand;
import org.ixvevex.ui.command.ReconnectSourceCommand;
import org.ixvevex.ui.command.ReconnectTargetCommand;
import org.ixvevex.ui.parts.EVConnectionAnchor;
import org.ixvevex.ui.parts.EVConnectionEditPart;
import org.ixvevex.ui.parts.OperatorEditPart;

/**
 * EditPolicy to handle connections of {@link org.ixvevex.ui.parts.OperatorEditPart}s.
 */
public class OperatorNodeEditPolicy extends GraphicalNodeEditPolicy
{
	protected Command getConnectionCreateCommand(CreateConnectionRequest request)
	{
		OperatorEditPart source = (OperatorEditPart) getHost();
		// The anchor comes from the part for this request; if it returns null, no connection can
		// start here.
		EVConnectionAnchor anchor = (EVConnectionAnchor) source.getSourceConnectionAnchor(request);
		if (anchor != null)
		{
			ConnectCommand command = new ConnectCommand(source.getElement(),
				anchor.getIndex());

			// The start command must be stored here, because getConnectionCompleteCommand reads it
			// back from the same request.
			request.setStartCommand(command);
			return command;
		}
		return null;
	}

	protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
	{
		// This is the object made in the start phase; it is changed in place and returned, so the
		// executed command carries both ends.
		ConnectCommand command = (ConnectCommand) request.getStartCommand();
		OperatorEditPart target = (OperatorEditPart) getHost();
		EVConnectionAnchor anchor = (EVConnectionAnchor) target.getTargetConnectionAnchor(request);
		if (anchor != null)
		{
			command.setTarget(target.getElement(), anchor.getIndex());
			return command;
		}
		return null;
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request)
	{
		IConnection connection = ((EVConnectionEditPart) request.getConnectionEditPart()).getConnection();
		// The request target is the part under the pointer, which becomes the connection's new
		// source element.
		OperatorEditPart part = (OperatorEditPart) request.getTarget();
		IElement newSource = part.getElement();
		EVConnectionAnchor anchor = (EVConnectionAnchor) part.getSourceConnectionAnchor(request);

		if (anchor != null)
		{
			int sourceSlot = anchor.getIndex();
			return new ReconnectSourceCommand(connection, newSource, sourceSlot);
		}
		return null;
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request)
	{
		IConnection connection = ((EVConnectionEditPart) request.getConnectionEditPart()).getConnection();
		OperatorEditPart part = (OperatorEditPart) request.getTarget();
		IElement newTarget = part.getElement();
		// A target anchor is asked for, since this part becomes the connection's new receiving
		// end.
		EVConnectionAnchor anchor = (EVConnectionAnchor) part.getTargetConnectionAnchor(request);

		if (anchor != null)
		{
			int targetSlot = anchor.getIndex();
			return new ReconnectTargetCommand(connection, newTarget, targetSlot);
		}
		return null;
	}
}
