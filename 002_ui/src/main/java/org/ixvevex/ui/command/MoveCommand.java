package org.ixvevex.ui.command;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.ixvevex.engine.IElement;
import org.ixvevex.util.Metadata;

/**
 * This command moves a part.
 */
public class MoveCommand extends Command
{
    /** The part's old position. */
    protected Point oldPosition;

    /** The part's new position. */
    protected Point newPosition;

    /** The part to move. */
    protected IElement element;

    /**
     * Creates a move command.
     */
    public MoveCommand(IElement element, Point newPosition)
    {
        this.element = element;
        this.newPosition = newPosition;
    }

    /**
     * Creates a move command.
     */
    public MoveCommand(IElement element, Rectangle outline)
    {
        this.element = element;
        // Only the outline's top-left corner is kept; its size is dropped.
        this.newPosition = outline.getLocation();
    }

    /**
     * Moves the element to the new position.
     */
    public void execute()
    {
        // The old position is read here rather than in the constructor, so undo returns to where
        // the element was when the move ran. Both keys must already exist.
        int x = element.getMetadata("view/part/x").getValueAsInteger();
        int y = element.getMetadata("view/part/y").getValueAsInteger();
        oldPosition = new Point(x, y);
        element.setMetadata(new Metadata("view/part/x", newPosition.x));
        element.setMetadata(new Metadata("view/part/y", newPosition.y));
    }

    /**
     * Repeats the move command.
     */
    public void redo()
    {
        // oldPosition is not read again, so the value captured by execute stays valid for undo.
        element.setMetadata(new Metadata("view/part/x", newPosition.x));
        element.setMetadata(new Metadata("view/part/y", newPosition.y));
    }

    /**
     * Moves back to old position.
     */
    public void undo()
    {
        element.setMetadata(new Metadata("view/part/x", oldPosition.x));
        element.setMetadata(new Metadata("view/part/y", oldPosition.y));
    }
}
