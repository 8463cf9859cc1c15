package org.ixvevex.ui.command;

import org.eclipse.gef.commands.Command;
import org.ixvevex.ui.parts.EVConnectionAnchor;
import org.ixvevex.ui.parts.EVConnectionEditPart;
import org.ixvevex.ui.parts.OperatorEditPart;

/**
 * This command is used to reconnect an EVConnection.
 */
public class ReconnectCommand extends Command
{
    /** The EVConnection to reconnect. */
    protected EVConnectionEditPart connection = null;

    /** The new target part. */
    protected OperatorEditPart targetPart = null;

    /** The new target anchor. */
    protected EVConnectionAnchor targetAnchor = null;

    /**
     * Standard constructor.
     */
    public ReconnectCommand(EVConnectionEditPart connection, OperatorEditPart target, EVConnectionAnchor targetAnchor)
    {
        // The arguments are stored as given, and null values are accepted. execute leaves both the
        // connection and the target untouched.
        this.connection = connection;
        this.targetPart = target;
        this.targetAnchor = targetAnchor;
    }

    /**
     * Does nothing.
     */
    public void execute()
    {
    }
}
