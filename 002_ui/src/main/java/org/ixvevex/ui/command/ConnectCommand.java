package org.ixvevex.ui.command;

import org.eclipse.gef.commands.Command;
import org.ixvevex.engine.IElement;

/**
 * Links one slot of a source element to one slot of a target element. The source and source slot
 * are fixed when the command is created; the target is set later.
 */
public class ConnectCommand extends Command
{
    /** The source part. */
    protected IElement source;

    /** The target part. */
    protected IElement target;

    /** The source slot. */
    protected int sourceSlot;

    /** The target slot. */
    protected int targetSlot;

    /**
     * Standard constructor.
     */
    public ConnectCommand(IElement source, int sourceSlot)
    {
        this.source = source;
        this.sourceSlot = sourceSlot;
    }

    /**
     * Sets the target part.
     */
    public void setTarget(IElement target, int targetSlot)
    {
        this.target = target;
        this.targetSlot = targetSlot;
    }

    /**
     * Adds an EVConnection between source and target.
     */
    public void execute()
    {
        // setTarget must have been called first, or target is still null and the target slot is
        // zero. The connection is made by the source element's algorithm.
        source.getAlgorithm().connect(source, sourceSlot, target, targetSlot);
    }
}
