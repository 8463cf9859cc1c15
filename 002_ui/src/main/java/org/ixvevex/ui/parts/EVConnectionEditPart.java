/*
 * Shows an engine connection as a polyline with an arrowhead at its target end, routed by
 * EVConnectionRouter between the anchors that its two OperatorEditPart ends supply. It listens to
 * its connection model only while active, but propertyChange ignores every event.
 */
package org.ixvevex.ui.parts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.ixvevex.engine.IConnection;

/**
 * Special editpart for connections to give them special role.
 * 
 * 
 */
public class EVConnectionEditPart extends AbstractConnectionEditPart
	implements PropertyChangeListener {
	
	/**
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	public void activate() {
		super.activate();
		// Registered only after super.activate and removed in deactivate before super.deactivate,
		// so the part listens only while it is active.
		getConnection().addPropertyChangeListener(this);
	}

	/**
	 * @see org.eclipse.gef.EditPart#deactivate()
	 */
	public void deactivate() {
		getConnection().removePropertyChangeListener(this);
		super.deactivate();
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		// allow removal of the connection model element
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	/**
	 * Returns the model element.
	 * 
	 * @return model element 
	 */
	public IConnection getConnection() {
		return (IConnection)getModel();
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#getSource()
	 */
	public OperatorEditPart getSourcePart() {
		// Throws ClassCastException if the source part is not an OperatorEditPart;
		// GraphicalPartFactory creates OperatorEditPart for every IElement model.
		return (OperatorEditPart)super.getSource();
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#getTarget()
	 */
	public OperatorEditPart getTargetPart() {
		return (OperatorEditPart)super.getTarget();
	}
	
	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#createFigure()
	 */	
	protected IFigure createFigure() {
            PolylineConnection figure = (PolylineConnection)super.createFigure();
            // EVConnectionRouter adds right-angle bends only when both anchors are
            // EVConnectionAnchor instances; otherwise it draws a straight line between the two end
            // points.
            figure.setConnectionRouter(new EVConnectionRouter());
            figure.setTargetDecoration(new PolygonDecoration());
            return figure; 
	}
		
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Part for " + this.getModel();
	}
	
}
