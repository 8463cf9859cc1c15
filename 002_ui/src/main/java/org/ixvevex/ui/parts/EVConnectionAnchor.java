package org.ixvevex.ui.parts;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;

/**
 * Special class for predefines anchors of the part.
 *
 */
public class EVConnectionAnchor extends AbstractConnectionAnchor {
	
	/** master type of the anchor */
	static public final String SOURCE = "source";
	
	/** master type of the anchor */
	static public final String TARGET = "target";
	
	/** The predefined location */
	protected Point location = null;
	
	/** The name of the anchor */
	protected String name = null;
	
	/** The type of this anchor ('source'/'target') */
	protected String type = null;
	
	/** Indicates wether this anchor is connected of not */
	protected boolean isConnected = false;
	
	/** The predefined index */
	protected int index = 0;

	/** The anchors position */
	protected int position = 0;

	/**
	 * Creates a anchor with an predefined location.
	 * 
	 * @param owner anchors owner.
	 * @param location anchors predefined location.
	 */
	public EVConnectionAnchor(IFigure owner, Point location, String type, int index) {
		super(owner);
		this.location = location;
		this.type = type;
		this.index = index;
		// Name is type plus index, for example "source" and 2 give "source2".
		this.name = type + index;
		
		// Reference comparison: only the SOURCE constant itself gives EAST; any other string, even
		// an equal copy, gives WEST.
		if (type == SOURCE) {
			position = PositionConstants.EAST;
		} else {
			position = PositionConstants.WEST;
		}
	}
	
	/**
	 * Returns the absolute point of the predefined location.
	 * 
	 * @param point probably second end of the connector.
	 * @return absolute location 
	 */
	public Point getLocation(Point point) {
		// The reference point (the stored location, if any) is an offset from the owner's top-left
		// corner; the argument is ignored.
		Point ownerLocation = getOwner().getBounds().getLocation();
		Point reference = getReferencePoint();
		Point loc = new Point(ownerLocation.x + reference.x,
			ownerLocation.y + reference.y);
		getOwner().translateToAbsolute(loc);
		return loc;
	}

	/**
	 * Returns the absolute location of the anchor.
	 */
	public Point getAbsoluteLocation() {
		return getLocation(getOwner().getBounds().getLocation());
	}
	
	/**
	 *  Returns the reference point of the anchor.
	 * 
	 *  @see org.eclipse.draw2d.AbstractConnectionAnchor#getReferencePoint()
	 */
	public Point getReferencePoint() {
		// Without a preset location, anchors are spread down one side: with a separation of 15,
		// index 0 sits at y 15 and index 2 at y 45.
		Point reference = null; 
		if (location != null) {
			reference = location;
			
		} else {
			// create position 
			if (type == TARGET) {
				// left side
				int separation = ((OperatorShape)getOwner()).inputSeparation();
				int yposition = separation * index + separation;
				reference = new Point(0, yposition);
				
			} else {
				// right side
				int separation = ((OperatorShape)getOwner()).outputSeparation();
				int yposition = separation * index + separation;
				// 72 is the fixed x of the right edge, so output anchors assume the shape is that
				// wide.
				reference = new Point(OperatorShape.W_FIGURE, yposition);
			}
		}
		return reference; 
	}

	/**
	 * Returns the anchors name.
	 * 
	 * @return anchors name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the type of this anchor ('SOURCE'/'TARGET').
	 * 
	 * @return anchors type.
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Returns the index of this anchor. It refers to the associated side 
	 * of the part.
	 * 
	 * @return anchors index.
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns <code>true</code> if this anchor is an output anchor.
	 * 
	 * @return <code>true</code> if this is an output anchor.
	 */
	public boolean isSourceAnchor() {
		 if (type == SOURCE) {
		 	return true;
		 }
		 return false;
	}
	
	/**
	 * Sets the anchors connection state.
	 * 
	 * @param isConnected <code>true</code> if anchor is connected.
	 */
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	
	/**
	 * Returns <code>true</code> if anchor is connected.
	 * 
	 * @return <code>true</code> if anchor is connected otherwise <code>false</code>.
	 */
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return name + " @ " + this.getAbsoluteLocation();
	}
	
}
