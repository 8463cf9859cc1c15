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
		Object o = null;
		// Elements that match none of these types leave o null, and setModel then throws.
		if (model instanceof IAlgorithm) {
			o = new AlgorithmEditPart();
			
		} else if (model instanceof IElement) {
			o = new OperatorEditPart();
			
		} else if (model instanceof IConnection) {
			o = new EVConnectionEditPart(); 
		} 
		
		// set model
		((EditPart)o).setModel(model);

		// returns the specific editpart
		return (EditPart)o;
	}

}
