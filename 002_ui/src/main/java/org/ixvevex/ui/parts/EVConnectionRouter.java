package org.ixvevex.ui.parts;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

/**
 * This is a very special router, which is able to handle the carth and evaluate
 * the role type of a connection anchor.
 *
 */
public class EVConnectionRouter extends AbstractRouter {

	/**
	 * @see org.eclipse.draw2d.ConnectionRouter#route(org.eclipse.draw2d.Connection)
	 */
	public void route(Connection connection) {
		ConnectionAnchor src = connection.getSourceAnchor();
		ConnectionAnchor end = connection.getTargetAnchor();
		// Leaves the points unchanged while either end is not attached yet.
		if (src == null || end == null) {
			return;
		}
		
		// try to get the result from a special carth connection anchor
		if (src instanceof EVConnectionAnchor
			&& end instanceof EVConnectionAnchor) {
			EVConnectionAnchor sourceAnchor = (EVConnectionAnchor)connection.getSourceAnchor();
			EVConnectionAnchor targetAnchor = (EVConnectionAnchor)connection.getTargetAnchor();

			PointList list = new PointList();

			// calculate the 4 peaks
			Point s = getStartPoint(connection);
			Point e = getEndPoint(connection);
			
			// calculate border points
			Point s0 = null;
			Point s1 = null;
			Point e0 = null;
			Point e1 = null;
			
			// source anchor is right side
			if (sourceAnchor.position == PositionConstants.EAST) {
				// Each end first steps 20 pixels straight out of its side, so lines leave and
				// enter the shape horizontally.
				s0 = new Point(s.x + 20, s.y);
				
				// target anchor is left side
				if (targetAnchor.position == PositionConstants.WEST) {
					e0 = new Point(e.x - 20, e.y);
					// When the target is further right, the line bends at the horizontal midpoint;
					// for example s0.x 100 and e0.x 200 give a bend at x 150.
					if (s0.x < e0.x) {
						int dx = (e0.x - s0.x) / 2;
						s1 = new Point(s0.x + dx, s0.y);
						e1 = new Point(s0.x + dx, e0.y);
					} else {
						// When the target is behind the source, the line runs across at the
						// vertical midpoint between the two ends.
						int dy = (s0.y - e0.y) / 2;
						s1 = new Point(s0.x, s0.y - dy);
						e1 = new Point(e0.x, s0.y - dy);						
					}
					
				// target anchor is right side
				} else {
					// With both ends on the same side only one corner is added and e1 stays null.
					e0 = new Point(e.x + 20, e.y);
					if (s0.x < e0.x) {
						s1 = new Point(e0.x, s0.y);
					} else {
						s1 = new Point(s0.x, e0.y); 						
					}
				}

			// source anchor is left side
			} else {
				s0 = new Point(s.x - 20, s.y);
				// target anchor is right side
				if (targetAnchor.position == PositionConstants.EAST) {
					e0 = new Point(e.x + 20, e.y);
					if (s0.x > e0.x) {
						int dx = (s0.x - e0.x) / 2;
						s1 = new Point(s0.x - dx, s0.y);
						e1 = new Point(s0.x - dx, e0.y);
					} else {
						int dy = (s0.y - e0.y) / 2;
						s1 = new Point(s0.x, s0.y - dy);
						e1 = new Point(e0.x, s0.y - dy);						
					}
				// target anchor is left side
				} else {
					e0 = new Point(e.x - 20, e.y);
					if (s0.x > e0.x) {
						s1 = new Point(e0.x, s0.y);
					} else {
						s1 = new Point(s0.x, e0.y); 						
					}
				}
			}
			
			// add the points
			list.addPoint(s);
			list.addPoint(s0);
			// s1 and e1 are optional corners; null means no bend at that point.
			if (s1 != null) {
				list.addPoint(s1);
			}
			if (e1 != null) {
				list.addPoint(e1);
			}
			list.addPoint(e0);
			list.addPoint(e);

			// set the points
			connection.setPoints(list);
		
		// no special, use just the start and endpoint
		} else {
			PointList list = new PointList();
	
			list.addPoint(getStartPoint(connection));
			list.addPoint(getEndPoint(connection));
			connection.setPoints(list);
		}
	}

}
