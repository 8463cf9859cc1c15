/*
 * Supplies the property tree's items. inputChanged builds a RootContentItem from the model behind
 * an algorithm, connection or operator edit part and synchronizes it once. getElements returns the
 * root's children, so the root itself never appears. The remaining methods delegate to the
 * IContentItem tree.
 */
package org.ixvevex.ui.views.properties;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.ixvevex.ui.parts.AlgorithmEditPart;
import org.ixvevex.ui.parts.EVConnectionEditPart;
import org.ixvevex.ui.parts.OperatorEditPart;

/**
 * Implements the ITreeContentProvider interface for the property view
 * 
 */
public class AttributeContentProvider implements ITreeContentProvider {

	/**
	 * Null when the input is not one of the three supported edit parts.
	 */
	private RootContentItem rootItem = null;
	
	/**
	 * Create a new instance of a provider
	 */
	public AttributeContentProvider() {}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {	
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parent) {
		return ((IContentItem) parent).getChildren();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		return ((IContentItem) element).getParent();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		return ((IContentItem) element).hasChildren();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		// With no root, the tree is empty.
		if (rootItem != null)
			return rootItem.getChildren();
		else
			return new IContentItem[0];
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Identity comparison, so setting the same input again keeps the existing tree.
		if (oldInput != newInput) {
			if (newInput instanceof AlgorithmEditPart)
				rootItem = new RootContentItem(((AlgorithmEditPart) newInput).getAlgorithm());
			else if (newInput instanceof EVConnectionEditPart)
				rootItem = new RootContentItem(((EVConnectionEditPart) newInput).getConnection());
			else if (newInput instanceof OperatorEditPart) {
				rootItem = new RootContentItem(((OperatorEditPart) newInput).getElement());
			} else
				rootItem = null;
			// Synchronizing fills in the children before the viewer asks for elements.
			if (rootItem != null) rootItem.synchronize();
		}
	}
}
