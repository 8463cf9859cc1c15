package org.ixvevex.ui.parts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.ui.policy.OperatorLayoutEditPolicy;

/**
 * This is a part for the algorithm model. The parts is responsible to present it
 * to the carth. 
 *
 */
public class AlgorithmEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	/** A dragtracker */
	protected DragTracker tracker = new MarqueeDragTracker();

	/**
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	public void activate() {
		super.activate();
		// Registered on activate and removed on deactivate so a deactivated part gets no more
		// model events.
		getAlgorithm().addPropertyChangeListener(this);
	}

	/**
	 * @see org.eclipse.gef.EditPart#deactivate()
	 */
	public void deactivate() {
		getAlgorithm().removePropertyChangeListener(this);
		super.deactivate();
	}
	
	/**
	 * Returns the used visual carth figure, a connection layer with a freeform layout.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() {
		ConnectionLayer layer = new ConnectionLayer();   
		layer.setLayoutManager(new FreeformLayout());
		// Creates a new SWT color every time a figure is made; nothing here disposes it.
		layer.setBackgroundColor(new Color(null, 242, 242, 242));
		layer.setOpaque(true);   
		layer.setConnectionRouter(new EVConnectionRouter());
		return layer;
	}

	/**
	 * Installs the layout policy for this part.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new OperatorLayoutEditPolicy());
	}

	/**
	 * Returns the used algorithm as a model.
	 * 
	 * @return the underlying algorithm
	 */
	public IAlgorithm getAlgorithm() {
		return ((IAlgorithm)getModel());
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	protected List getModelChildren() {
		List children = new LinkedList();
		// Children follow the algorithm's element order; each element becomes a child part through
		// the part factory.
		Iterator it = getAlgorithm().iterateElements();
		while (it.hasNext()) {
			children.add(it.next());
		}
		return children;
	}

	/**
	 * @see org.eclipse.gef.EditPart#getDragTracker(Request)
	 */
	public DragTracker getDragTracker(Request req) {
		return tracker;
	}
		
	/**
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) { 
		String property = event.getPropertyName();
		// Property names are compared by reference, so the model must fire these exact literal
		// constants.
		if (property == "ELEMENT_ADDED") {
			refreshChildren();
			// Must run after refreshChildren so the part for the new element exists and can be
			// found.
			getAlgorithm().addMetadataChangeListener(findEditPart((IElement)event.getNewValue()));
			
		} else if (property == "ELEMENT_REMOVED") {
			// Looks up the part before refreshChildren removes it; the other order would find
			// nothing.
			getAlgorithm().removeMetadataChangeListener(findEditPart((IElement)event.getNewValue()));
			refreshChildren();
		}
		// set editor as dirty
		IEditorPart active = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (active instanceof AlgorithmEditor) {
			((AlgorithmEditor)active).setDirty(true);
		}

	}
	
	/**
	 * Returns the editpart responsible for the given element.
	 * 
	 * @param element the element.
	 * @return editpart of the element.
	 */
	private OperatorEditPart findEditPart(IElement element) {
		// Matches by identity, not equals; returns null when no operator part has this element.
		Iterator it = getChildren().iterator();
		while (it.hasNext()) {
			Object part = it.next();
			if (part instanceof OperatorEditPart 
				&& ((OperatorEditPart)part).getElement() == element) {
					return (OperatorEditPart)part;
			}
		}
		return null;
	}
}
