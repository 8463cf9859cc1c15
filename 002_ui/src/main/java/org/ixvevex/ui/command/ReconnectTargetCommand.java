package org.ixvevex.ui.command;

import org.eclipse.gef.commands.Command;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;

/**
 * This command is used to reconnect the target end of a
 * EVConnection.
 */
public class ReconnectTargetCommand extends Command
{
    /** The EVConnection to reconnect. */
    protected IConnection connection = null;

    /** The new target part. */
    protected IElement newTarget = null;

    /** The new target slot. */
    protected int newTargetSlot = 0;

    /**
     * Creates the command.
     */
    public ReconnectTargetCommand(IConnection connection, IElement newTarget, int newTargetSlot)
    {
        this.connection = connection;
        this.newTarget = newTarget;
        this.newTargetSlot = newTargetSlot;
    }

    /**
     * Reconnects the EVConnection.
     */
    public void execute()
    {
        // getTarget is read before setIncoming runs, so it gives the current target rather than
        // newTarget. The connection is detached there before it is attached to the new slot.
        connection.getTarget().removeConnection(connection);
        newTarget.setIncoming(connection, newTargetSlot);
    }
}
