package org.ixvevex.ui.parts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;

/**
 * This is an own global factory for all parts. The factory is responsible to map
 * the models to parts. Because of the generic behaviour, we only need one for every
 * part.
 * 
 *
 */
public class GraphicalPartFactory implements EditPartFactory {
	
	/** single instance */
	static public final GraphicalPartFactory instance = new GraphicalPartFactory();

	/**
	 * Private constructor, use the single instance.
	 */
	private GraphicalPartFactory() {
	}
	
	/**
	 * Creates the edit part to a specific model element.
	 * 
	 * @see org.eclipse.gef.EditPartFactory#createEditPart(org.eclipse.gef.EditPart, java.lang.Object)
	 */
	public EditPart createEditPart(EditPart context, Object model) {
		// create part for model
		EditPart part = null;
		// Elements that match none of these types leave part null, and setModel then throws.
		if (model instanceof IAlgorithm) {
			part = new AlgorithmEditPart();
			
		} else if (model instanceof IElement) {
			part = new OperatorEditPart();
			
		} else if (model instanceof IConnection) {
			part = new EVConnectionEditPart(); 
		} 
		
		// set model
		part.setModel(model);

		// returns the specific editpart
		return part;
	}

}
