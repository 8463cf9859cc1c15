package org.ixvevex.ui.command;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IElement;
import org.ixvevex.util.Metadata;

/**
 * This command is used to create any kind of element.
 */
public class CreateCommand extends Command
{
    /** The host algorithm. */
    protected IAlgorithm host = null;

    /** The child to add. */
    protected IElement element = null;

    /** The desired location. */
    protected Point location = null;

    /**
     * Standard constructor.
     */
    public CreateCommand(IAlgorithm host, IElement element, Point location)
    {
        super("create");
        this.host = host;
        this.element = element;
        this.location = location;
    }

    /**
     * Adds the child to the host and sets its location.
     */
    public void execute()
    {
        // If element is null, execute does nothing and location is never read.
        if (element != null)
        {
            host.addElement(element);
            // The position is stored as element metadata under view/part/x and view/part/y. These
            // are the keys MoveCommand reads back.
            element.setMetadata(new Metadata("view/part/x", location.x));
            element.setMetadata(new Metadata("view/part/y", location.y));
            element.setMetadata(new Metadata("view/part/mirrored", false));
        }
    }
}
