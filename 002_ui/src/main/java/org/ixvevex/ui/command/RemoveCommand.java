package org.ixvevex.ui.command;

import org.eclipse.gef.commands.Command;
import org.ixvevex.ui.parts.AlgorithmEditPart;
import org.ixvevex.ui.parts.OperatorEditPart;

/**
 * This command removes a part.
 */
public class RemoveCommand extends Command
{
    /** The algorithm part. */
    protected AlgorithmEditPart host = null;

    /** The child part. */
    protected OperatorEditPart child = null;

    /**
     * Creates a remove command.
     */
    public RemoveCommand(AlgorithmEditPart host, OperatorEditPart child)
    {
        // Both edit parts are only stored. Executing this leaves the algorithm's elements
        // unchanged.
        this.host = host;
        this.child = child;
    }

    /**
     * Does nothing.
     */
    public void execute()
    {
    }
}
