package org.ixvevex.ui.command;

import org.eclipse.gef.commands.Command;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;

/**
 * This command is used to reconnect the source end of a
 * EVConnection.
 */
public class ReconnectSourceCommand extends Command
{
    /** The EVConnection to reconnect. */
    protected IConnection connection = null;

    /** The new source part. */
    protected IElement newSource = null;

    /** The new source slot. */
    protected int newSourceSlot = 0;

    /**
     * Creates the command.
     */
    public ReconnectSourceCommand(IConnection connection, IElement newSource, int newSourceSlot)
    {
        this.connection = connection;
        this.newSource = newSource;
        this.newSourceSlot = newSourceSlot;
    }

    /**
     * Reconnects the EVConnection.
     */
    public void execute()
    {
        // getSource is read before setOutgoing runs, so it gives the current source rather than
        // newSource. The connection is detached there before it is attached to the new slot.
        connection.getSource().removeConnection(connection);
        newSource.setOutgoing(connection, newSourceSlot);
    }
}
