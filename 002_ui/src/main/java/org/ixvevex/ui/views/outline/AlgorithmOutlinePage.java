package org.ixvevex.ui.views.outline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.ui.parts.OperatorEditPart;

/**
 * The outline of an algorithm: its elements, listed by operator name. It follows the selection
 * of the editor's graphical viewer, and selecting an element here selects it in the editor.
 * 
 */
public class AlgorithmOutlinePage extends ContentOutlinePage {

	/**
	 * Also compared by identity with the active editor's algorithm before selecting there.
	 */
	protected IAlgorithm algorithm;
	
	/**
	 * Set while the editor's selection is copied into the tree, so that copy is not sent back.
	 */
	private boolean following = false;
	
	/**
	 * Creates the outline of an algorithm.
	 * 
	 * @param algorithm
	 */
	public AlgorithmOutlinePage(IAlgorithm algorithm) {
		this.algorithm = algorithm;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.IPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		TreeViewer viewer = getTreeViewer();
		viewer.setContentProvider(new ElementContentProvider());
		viewer.setLabelProvider(new ElementLabelProvider());
		// The input is set last, once both providers are in place.
		viewer.setInput(algorithm);
	}
	
	/**
	 * Handles both the events of the outline's own tree and those of the editor's graphical
	 * viewer, which AlgorithmEditor registers this page with.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		TreeViewer viewer = getTreeViewer();
		// Events from the outline's own tree go one way; all others come from the editor's viewer.
		if (viewer != null && event.getSource() == viewer) {
			// Passes the tree's selection on to the outline's own listeners.
			super.selectionChanged(event);
			// Not sent back to the editor while followEditor copies the editor's selection in.
			if (! following) selectInEditor(event.getSelection());
		} else {
			followEditor(event.getSelection());
		}
	}
	
	/**
	 * Selects the elements of the selected operator parts in the tree.
	 */
	protected void followEditor(ISelection selection) {
		TreeViewer viewer = getTreeViewer();
		// Editor events may arrive before the control exists or after it is disposed; only
		// structured selections are followed.
		if (viewer == null || viewer.getControl().isDisposed() || ! (selection instanceof IStructuredSelection))
			return;
		List elements = new ArrayList();
		for (Iterator it = ((IStructuredSelection) selection).iterator(); it.hasNext(); ) {
			Object part = it.next();
			// Only operator parts have elements in the tree; other selected parts are skipped.
			if (part instanceof OperatorEditPart)
				elements.add(((OperatorEditPart) part).getElement());
		}
		// Reset in finally, so a failing setSelection cannot leave the outline deaf to its own
		// tree.
		following = true;
		try {
			viewer.setSelection(new StructuredSelection(elements), true);
		} finally {
			following = false;
		}
	}
	
	/**
	 * Selects the first selected element in the active editor, if that edits this algorithm.
	 */
	protected void selectInEditor(ISelection selection) {
		// An empty selection gives null and selects nothing.
		Object element = ((IStructuredSelection) selection).getFirstElement();
		IEditorPart editor = getSite().getPage().getActiveEditor();
		// Selects only in an editor showing this very algorithm instance.
		if (element != null && editor instanceof AlgorithmEditor && ((AlgorithmEditor) editor).getAlgorithm() == algorithm)
			((AlgorithmEditor) editor).select(element);
	}
	
	/**
	 * Rereads the elements and their names; does nothing while the outline is not shown.
	 */
	public void refresh() {
		TreeViewer viewer = getTreeViewer();
		if (viewer != null && ! viewer.getControl().isDisposed())
			viewer.refresh();
	}
	
	/**
	 * The elements of the algorithm, in the algorithm's order, as a flat tree.
	 */
	static class ElementContentProvider implements ITreeContentProvider {
		
		public Object[] getElements(Object input) {
			List elements = new ArrayList();
			for (Iterator it = ((IAlgorithm) input).iterateElements(); it.hasNext(); )
				elements.add(it.next());
			return elements.toArray();
		}
		
		public Object[] getChildren(Object parent) {
			// The tree is flat: elements never have children.
			return new Object[0];
		}
		
		public Object getParent(Object element) {
			return null;
		}
		
		public boolean hasChildren(Object element) {
			return false;
		}
		
		public void dispose() {
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
	
	/**
	 * Labels an element with its operator's name.
	 */
	static class ElementLabelProvider extends LabelProvider {
		
		public String getText(Object element) {
			return ((IElement) element).getOperator().getName();
		}
	}
}
