/*
 * Presents one algorithm element as an OperatorShape whose position, mirroring and background
 * colour come from the element's "view/part/..." metadata. While active, the part listens both to
 * its element and to the metadata events of the whole algorithm. Connect, disconnect and size
 * events update the shape's anchors and refresh the connection parts. Every handled event marks
 * the active AlgorithmEditor dirty. Connection parts get their anchors by slot index, so
 * getOutgoingIndex and getIncomingIndex must return the same index that was flagged connected.
 */
package org.ixvevex.ui.parts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.ui.AlgorithmEditorPlugin;
import org.ixvevex.ui.UIHelper;
import org.ixvevex.ui.policy.OperatorEditPolicy;
import org.ixvevex.ui.policy.OperatorNodeEditPolicy;
import org.ixvevex.util.Metadata;

/**
 * This is a part for an operator element of the algorithm. The parts is responsible
 * to present it to the carth. 
 * 
 * 
 */
public class OperatorEditPart extends AbstractGraphicalEditPart
	implements NodeEditPart, PropertyChangeListener {
			
	/**
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	public void activate() {
		super.activate();
		getElement().addPropertyChangeListener(this);
		// The listener is added on the algorithm, so metadata events for every element arrive
		// here; propertyChange therefore filters on the event source.
		getElement().getAlgorithm().addMetadataChangeListener(this);
	}

	/**
	 * @see org.eclipse.gef.EditPart#deactivate()
	 */
	public void deactivate() {
		// The metadata listener is removed through the parent's algorithm, which must be the same
		// algorithm that activate registered on.
		getElement().removePropertyChangeListener(this);
		((AlgorithmEditPart)getParent()).getAlgorithm().removeMetadataChangeListener(this);

		super.deactivate();
	}
		
	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() {
		IElement model = (IElement)getModel();
		
		int x = 0;
		int y = 0;
		boolean mirrored = false;
		// The preference colour is the fallback when no colour metadata exists.
		Color bgcolor = new Color(null, PreferenceConverter.getColor(
			AlgorithmEditorPlugin.plugin().getPreferenceStore(),
			"org.ixvevex.ui.prefs.OperatorBackgroundColor"));
		
		// missing metadata keeps the defaults
		try {
			// All four reads share one try, so the first missing entry skips the rest: without
			// "view/part/x", the y position, mirroring and colour stay at their defaults even if
			// they are stored.
			x = getElement().getMetadata("view/part/x").getValueAsInteger();
			y = getElement().getMetadata("view/part/y").getValueAsInteger();
			mirrored = getElement().getMetadata("view/part/mirrored").getValueAsBoolean();
			bgcolor = UIHelper.decodeColor(getElement().getMetadata("view/part/bgcolor").getValue());
		} catch (NullPointerException npx) {
		}
		Point location = new Point(x,y);
		
		// The slot counts set here are changed later by INCOMING_SIZE_CHANGED and
		// OUTGOING_SIZE_CHANGED.
		OperatorShape figure = new OperatorShape(
			model.getOperator().getName(),
			model.incomingSize(),
			model.outgoingSize());
			
		// set location
		figure.setLocation(location);
		
		// set the colors
		figure.setMirrored(mirrored);
		figure.setBackgroundColor(bgcolor);
				
		return figure;
	}

	/**
	 * Returns the used figure.
	 */
	protected OperatorShape getOperatorShape() {
		return  (OperatorShape)getFigure();
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		// allow removal of this model element
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OperatorEditPolicy());
	
		// This policy is installed under its own string role key, so it sits beside the component
		// policy rather than replacing it.
		installEditPolicy("GraphicalNodeEditPolciy", new OperatorNodeEditPolicy());
	}

	/**
	 * Returns the model element of this part.
	 * 
	 * @return model element 
	 */
	public IElement getElement() {
		return (IElement)getModel();
	}
			
	//
	// interface PropertyChangeListener
	//
	
	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		boolean setDirty = false;
		String property = event.getPropertyName();
		// Property names are compared with ==, so a match depends on the sender using the same
		// string constant; a name with equal text that was built at runtime would fall through
		// every branch.
		if (property == "METADATA_CHANGE") {
			// the event is send by this part
			if (event.getSource() == getModel()) {
				Metadata metaData = (Metadata)event.getNewValue();
				String metaPath = metaData.getPath();
				if (metaPath.equals("view/part/bgcolor")){
					getOperatorShape().setBackgroundColor(UIHelper.decodeColor(metaData.getValue()));
					setDirty = true;
				} else if (metaPath.equals("view/part/mirrored")){
					getOperatorShape().setMirrored(metaData.getValueAsBoolean());
					// refreshVisuals repaints the shape, refreshes the attached connections and
					// resets the layout constraint, so routes follow the changed figure.
					refreshVisuals();
					setDirty = true;
				} else if (metaPath.equals("view/part/x") || metaPath.equals("view/part/y")){
					refreshVisuals();
					setDirty = true;
				}
			}
			
		} else if (property == "OUTGOING_CONNECTED") {
			IConnection connection = (IConnection)event.getNewValue();
			
			// set the anchor type to connected
			int index = connection.getSource().getOutgoingIndex(connection);
			getOperatorShape().getSourceAnchor(index).setConnected(true);
			refreshSourceConnections();
			setDirty = true;
			
		} else if (property == "OUTGOING_DISCONNECTED") {
			// The connection has already left its slot, so the event carries the former slot index
			// as its old value, an Integer that is unboxed here.
			getOperatorShape().getSourceAnchor((Integer)event.getOldValue()).setConnected(false);
			refreshSourceConnections();
			setDirty = true;
			
		} else if (property == "INCOMING_CONNECTED") {
			IConnection connection = (IConnection)event.getNewValue();
			
			// set the anchor type to connected
			int index = connection.getTarget().getIncomingIndex(connection);
			getOperatorShape().getTargetAnchor(index).setConnected(true);
			refreshTargetConnections();
			setDirty = true;
			
		} else if (property == "INCOMING_DISCONNECTED") {
			getOperatorShape().getTargetAnchor((Integer)event.getOldValue()).setConnected(false);
			refreshTargetConnections();
			setDirty = true;

		} else if (property == "INCOMING_SIZE_CHANGED") {
			// The new slot count arrives as the event's new value.
			getOperatorShape().setInputs((Integer)event.getNewValue());
			refreshVisuals();
			setDirty = true;
			
		} else if (property == "OUTGOING_SIZE_CHANGED") {
			getOperatorShape().setOutputs((Integer)event.getNewValue());
			refreshVisuals();
			setDirty = true;
			
		} else if (property == "view/part/name") {
			getOperatorShape().setName((String)event.getNewValue());
			refreshVisuals();
			setDirty = true;
		}
		// Only handled events reach this point with the flag set. The editor marked dirty is the
		// workbench's active editor, and it is only marked if it is an AlgorithmEditor.
		if (setDirty) {
			// set editor as dirty
			IEditorPart active = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			if (active instanceof AlgorithmEditor) {
				((AlgorithmEditor)active).setDirty(true);
			}
		}
	}
	
	//
	// source and target connections
	//
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelSourceConnections()
	 */
	protected List getModelSourceConnections() {
		LinkedList list = new LinkedList();
		// Free slots return null and are skipped, so the list holds only real connections, in slot
		// order.
		for (int i = 0; i < getElement().outgoingSize(); i++) {
			IConnection connection = getElement().getOutgoing(i);
			if (connection != null) {
				list.add(connection);
			}
		}
		return list;
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelTargetConnections()
	 */
	protected List getModelTargetConnections() {
		LinkedList list = new LinkedList();
		for (int i = 0; i < getElement().incomingSize(); i++) {
			IConnection connection = getElement().getIncoming(i);
			if (connection != null) {
				list.add(connection);
			}
		}
		return list;
	}
	
	/**
	 * Updates the contraints to the parent.
	 */
	protected void refreshVisuals() {
		int x = 0;
		int y = 0;

		// missing metadata keeps the origin
		try {
			x = getElement().getMetadata("view/part/x").getValueAsInteger();
			y = getElement().getMetadata("view/part/y").getValueAsInteger();
		} catch (NullPointerException npx) {
		}
		Point location = new Point(x,y);
		// Only the location comes from metadata; the size is the figure's current size. For
		// example, x=120, y=40 and a figure of 80x60 give the rectangle (120, 40, 80, 60).
		Dimension size = getOperatorShape().getSize();
		
		Rectangle rect = new Rectangle(location, size);
		
		// redraw the figure
		getOperatorShape().repaint();
				
		// refresh the connections
		if (sourceConnections != null) {
			Iterator it = sourceConnections.iterator();
			while (it.hasNext()) {
				ConnectionEditPart part = (ConnectionEditPart)it.next();
				part.refresh();
			}
		}
		if (targetConnections != null) {
			Iterator it = targetConnections.iterator();
			while (it.hasNext()) {
				ConnectionEditPart part = (ConnectionEditPart)it.next();
				part.refresh();
			}			
		}
		
		// update the constraint
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), rect);
	}
		
	//
	// anchors
	//
	
	/**
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		IConnection model = (IConnection)connection.getModel();
		// The anchor is chosen by the connection's outgoing slot index, the same index that
		// OUTGOING_CONNECTED used to flag the anchor as connected.
		return getOperatorShape().getAnchor("source", getElement().getOutgoingIndex(model));
	}
	
	/**
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.Request)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		// While a connection is being drawn, the pointer location of the request picks the nearest
		// anchor that is not yet connected.
		return getOperatorShape().getNearestFreeSourceAnchor(((DropRequest)request).getLocation());
	}
	
	/**
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		IConnection model = (IConnection)connection.getModel();
		return getOperatorShape().getAnchor("target", getElement().getIncomingIndex(model));
	}
	
	/**
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.Request)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getOperatorShape().getNearestFreeTargetAnchor(((DropRequest)request).getLocation());
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "part " + this.getModel();
	}
	
}
