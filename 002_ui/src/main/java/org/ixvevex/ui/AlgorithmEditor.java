package org.ixvevex.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.ixvevex.engine.AlgorithmBuilder;
import org.ixvevex.engine.AlgorithmWriter;
import org.ixvevex.engine.ElementFactory;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IElement;
import org.ixvevex.engine.IOperator;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.engine.TemplateAlgorithm;
import org.ixvevex.ui.action.DeleteAction;
import org.ixvevex.ui.action.MirrorShapeAction;
import org.ixvevex.ui.action.RenameAction;
import org.ixvevex.ui.action.SetColorAction;
import org.ixvevex.ui.action.SetInputAction;
import org.ixvevex.ui.action.SetOutputAction;
import org.ixvevex.ui.parts.GraphicalPartFactory;
import org.ixvevex.ui.parts.OperatorEditPart;
import org.ixvevex.ui.views.navigator.OperatorItem;
import org.ixvevex.ui.views.outline.AlgorithmOutlinePage;
import org.ixvevex.ui.views.properties.AlgorithmPropertiesSheetPage;
import org.ixvevex.util.Metadata;

/**
 * The algorithm editor for Ixvevex.
 */
public class AlgorithmEditor extends GraphicalEditorWithPalette implements ISelectionChangedListener {

	protected IAlgorithm algorithm = null;
	protected AlgorithmEditorPalette palette = null;
	protected AlgorithmOutlinePage outline = null;
	protected AlgorithmPropertiesSheetPage propertiesPage = null;
	protected IJavaProject project = null;
	protected IFile file = null;
	protected boolean dirty = false;
		
	/**
	 * The edit domain has to exist before init, because createActions there builds GEF's inherited
	 * undo and redo actions on its command stack.
	 */
	public AlgorithmEditor() {
		super();
		setEditDomain(new DefaultEditDomain(this));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Site and input are set first: the error dialog in the catch below needs
		// getSite().getShell(). GEF also registers the command stack and selection listeners
		// that keep the actions, undo and redo among them, up to date.
		super.init(site, input);
		try {		
			// get Java project & class loader
			file = ((FileEditorInput) input).getFile();
			project = JavaCore.create(file.getProject());
			URI[] classpath = PathManager.getClassPath(project);
			URL[] urlClasspath = new URL[classpath.length];
			for (int i = 0; i < classpath.length; i++) {
				urlClasspath[i] = classpath[i].toURL();
			}
			// With the plugin loader as parent, classes it can see resolve there first, so engine
			// types loaded for the algorithm are the same Class objects the editor uses.
			URLClassLoader loader = URLClassLoader.newInstance(urlClasspath, AlgorithmEditorPlugin.class.getClassLoader());
			
			// build algorithm
			InputStream stream = file.getContents();
			// The builder gets the project loader so operator classes from the project classpath
			// can be instantiated.
			algorithm = new AlgorithmBuilder().build(stream, loader);
			stream.close();
		}
		catch (Exception ex) {
			// Any failure here, including the cast or classpath conversion, yields an empty
			// template algorithm so the editor still opens. The file is not written here, but a
			// later save writes this empty algorithm over it.
			UILog.error("error loading algorithm", ex);
			algorithm = new TemplateAlgorithm("name");
			MessageDialog.openError(getSite().getShell(), "Error", "unable to read algorithm, creating empty algorithm");
		}
		// algorithm is non-null here on both paths.
		setTitle(algorithm.getName());
		// The palette lists the project's operators, so it is built once the project is known.
		getEditDomain().setPaletteRoot(getPaletteRoot());
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalEditor#configureGraphicalViewer()
	 */
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		// The outline is created here rather than in init, so setDirty must not be called before
		// the viewer is configured.
		outline = new AlgorithmOutlinePage(algorithm);
		propertiesPage = new AlgorithmPropertiesSheetPage();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setRootEditPart(new FreeformGraphicalRootEditPart());
		viewer.setEditPartFactory(GraphicalPartFactory.instance);
		// The listener keeps the editor to reach its project and algorithm at drop time.
		viewer.addDropTargetListener(new OperatorDropTargetListener(this, viewer));
		viewer.addSelectionChangedListener(this);
		viewer.addSelectionChangedListener(outline);
		// The menu draws on the registry that createActions filled during init.
		ContextMenuProvider provider = new OperatorContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(provider);
		((FigureCanvas) viewer.getControl()).setScrollBarVisibility(FigureCanvas.ALWAYS);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalEditor#initializeGraphicalViewer()
	 */
	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(algorithm);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISaveablePart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			// create input stream from algorithm
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// The algorithm is serialized fully into memory before the file is touched, so a
			// writer failure leaves the file as it was.
			new AlgorithmWriter().write(algorithm, output);
			ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
			
			// write algorithm back to disk
			if (file.exists()) {
				// force is true and keepHistory false: the write goes ahead even if the workspace
				// is out of sync, and no local history entry is kept.
				file.setContents(input, true, false, null);
			}
			else {
				file.create(input, true, null);
			}
			// Depth 1 refreshes the file and its direct members.
			file.refreshLocal(IResource.DEPTH_ONE, null);
			output.close();
			// The dirty flag is cleared only after a successful write. On failure the trace is
			// printed, the user is told and the editor stays dirty. The monitor is never used, and
			// doSaveAs passes null.
			dirty = false;
			firePropertyChange(PROP_DIRTY);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			MessageDialog.openError(getSite().getShell(), "Error", "unable to save algorithm: " + ex.getMessage());
		}
	}

	/**
	 * <p>
	 * Save this algorithm with another name.
	 * </p>
	 */
	public void doSaveAs() {
		// The suggested name is the current one plus "1", e.g. "tsp" becomes "tsp1".
		InputDialog dialog = new InputDialog(getSite().getShell(), "Save Algorithm as ...", "Enter a new name for the algorithm", algorithm.getName() + "1", AlgorithmNameValidator.instance);
		if (dialog.open() == InputDialog.OK) {
			String newName = dialog.getValue();
			// Dropping the first segment makes the path project-relative, and dropping the last
			// removes the old file name. Example: /proj/algs/tsp.eva with name tsp1 gives
			// algs/tsp1.eva.
			IPath newPath = file.getFullPath().removeFirstSegments(1).removeLastSegments(1).append(newName).addFileExtension("eva");
			IFile newFile = project.getProject().getFile(newPath);
			boolean write = true;
			if (newFile.exists()) {
				// Declining leaves the editor bound to the old file with nothing changed.
				write = MessageDialog.openQuestion(getSite().getShell(), "Question", "Algorithm file already exists, overwrite?");
			}
			if (write) {
				// Input, name and file are switched before doSave, so the new file is written and
				// the serialized algorithm carries the new name. The old file stays as it was. If
				// the write fails, doSave leaves the editor dirty and all three are switched back.
				IEditorInput oldInput = getEditorInput();
				String oldName = algorithm.getName();
				IFile oldFile = file;
				boolean wasDirty = dirty;
				setInput(new FileEditorInput(newFile));
				setTitle(newName);
				algorithm.setName(newName);
				file = newFile;
				dirty = true;
				doSave(null);
				if (dirty) {
					setInput(oldInput);
					setTitle(oldName);
					algorithm.setName(oldName);
					file = oldFile;
					dirty = wasDirty;
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorPart#gotoMarker(org.eclipse.core.resources.IMarker)
	 */
	public void gotoMarker(IMarker marker) {
		System.out.println("called gotoMarker( " + marker + " )");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISaveablePart#isDirty()
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * <p>
	 * Set the dirty state, refresh the outline and notify listeners.
	 * </p>
	 * 
	 * @param dirty The new dirty state.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Every dirty change refreshes the outline so it tracks edits; outline must already exist.
		outline.refresh();
		firePropertyChange(PROP_DIRTY);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalEditorWithPalette#getPaletteRoot()
	 */
	protected PaletteRoot getPaletteRoot() {
		// Built on the first request once init has set the project; the constructor's request gets none.
		if (palette == null && project != null) {
			palette = new AlgorithmEditorPalette(project);
		}
		return palette;
	}
	
	/**
	 * <p>
	 * Get the algorithm editor palette.
	 * </p>
	 * 
	 * @return The algorithm editor palette.
	 */
	public AlgorithmEditorPalette getPalette() {
		// The cast holds because getPaletteRoot only ever returns palette.
		return (AlgorithmEditorPalette) getPaletteRoot();
	}
	
	/**
	 * <p>
	 * Return the Java project which contains the algorithm.
	 * </p>
	 * 
	 * @return The Java project of the algorithm.
	 */
	public IJavaProject getJavaProject() {
		return project;
	}

	/**
	 * <p>
	 * Get the algorithm.
	 * </p>
	 * 
	 * @return The algorithm.
	 */
	public IAlgorithm getAlgorithm() {
		return algorithm;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalEditor#createActions()
	 */
	protected void createActions() {
		super.createActions();
		ActionRegistry registry = getActionRegistry();
		
		// register actions & attach to selection
		registry.registerAction(new DeleteAction(this));
		registry.registerAction(new MirrorShapeAction(this));
		registry.registerAction(new RenameAction(this));
		registry.registerAction(new SetColorAction(this));
		registry.registerAction(new SetInputAction(this));
		registry.registerAction(new SetOutputAction(this));

		// GEF updates IDs in this list on selection changes; each must already be registered
		// above.
		getSelectionActions().add(MirrorShapeAction.ID);
		getSelectionActions().add(DeleteAction.ID);
		getSelectionActions().add(RenameAction.ID);
		getSelectionActions().add(SetColorAction.ID);
		getSelectionActions().add(SetInputAction.ID);
		getSelectionActions().add(SetOutputAction.ID);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// if property sheet is open, bring to top
		IViewPart viewPart =  PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(IPageLayout.ID_PROP_SHEET);
		// findView returns null when the property sheet is not open, and then nothing is brought
		// forward.
		if (viewPart != null) {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().bringToTop(viewPart);
		}

		// update actions
		ActionRegistry registry = getActionRegistry();
		// Collects the IDs of every registered action, inherited ones included, so all of them
		// update on each selection change.
		List actionList = new LinkedList();
		Iterator it = registry.getActions();
		while (it.hasNext()) {
			actionList.add(((IAction) it.next()).getId());
		}
		updateActions(actionList);
	}

	/**
	 * <p>
	 * Select the given element.
	 * </p>
	 * 
	 * @param object The element to select.
	 */
	public void select(Object object) {
		if (object instanceof IAlgorithm) {
			// An algorithm maps to the root contents part.
			getGraphicalViewer().select(getGraphicalViewer().getRootEditPart().getContents());				
		}
		else if (object instanceof IElement) {
			List children = getGraphicalViewer().getRootEditPart().getContents().getChildren();
			for (Iterator it = children.iterator(); it.hasNext();) {
				// Every child of the contents is assumed to be an OperatorEditPart. Matching is by
				// identity, and an element with no part selects nothing.
				OperatorEditPart part = (OperatorEditPart) it.next();
				if (part.getElement() == object) {
					getGraphicalViewer().select(part);
					return;
				}
			}
		}
	}
	
	/**
	 * <p>
	 * An input validator that only accepts alphanumeric characters.
	 * </p>
	 */
	private static class AlgorithmNameValidator implements IInputValidator {
		/**
		 * Stateless, so one shared instance serves every dialog.
		 */
		private static final AlgorithmNameValidator instance = new AlgorithmNameValidator();

		public String isValid(String newText) {
			// A null return means valid. Null and empty are rejected. isAlphanumeric accepts any
			// Unicode letter or digit, so spaces, dots and dashes are refused.
			if (StringUtils.isEmpty(newText)) {
				return "algorithm name may not be empty";
			}
			if (!StringUtils.isAlphanumeric(newText)) {
				return "algorithm name may only contain alpha-numeric characters";
			}
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalEditor#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class type) {
		// Before configureGraphicalViewer runs, outline and propertiesPage are still null.
		if (type.equals(IContentOutlinePage.class)) {
			return outline;
		}
		if (type.equals(IPropertySheetPage.class)) {
			return propertiesPage;
		}
		return super.getAdapter(type);
	}

	/**
	 * <p>
	 * The drop listener for the algorithm editor. When an
	 * operator is dropped, it will instantiate the operator
	 * and add it to the algorithm. 
	 * </p>
	 */
	protected static class OperatorDropTargetListener extends AbstractTransferDropTargetListener {
		
		private final AlgorithmEditor editor;
		
		public OperatorDropTargetListener(AlgorithmEditor editor, EditPartViewer viewer) {
			// Drops carry a LocalSelectionTransfer, so handleDrop reads the selection from the
			// transfer instead of the event data.
			super(viewer, LocalSelectionTransfer.getTransfer());
			this.editor = editor;
		}

		protected Request createTargetRequest() {
			return new CreateRequest();
		}

		protected void handleDragOver() {
			// Every drag is forced to a copy so the source item stays in the navigator.
			getCurrentEvent().detail = DND.DROP_COPY;
		}

		protected void handleDrop() {
			// The first selected element must be an OperatorItem wrapping an OperatorDescriptor.
			// Anything else throws outside the try below.
			final StructuredSelection selection = (StructuredSelection) LocalSelectionTransfer.getTransfer().getSelection();
			OperatorItem item = (OperatorItem) selection.getFirstElement();
			OperatorDescriptor descriptor = (OperatorDescriptor) item.getItem();
			IJavaProject project = editor.project;
			try {
				IOperator operator = OperatorCreationFactory.createOperator(descriptor, project);
				IElement element = ElementFactory.newElement(operator);
				// Position is stored as metadata under "view/part/x" and "view/part/y", taken from
				// the drop location.
				editor.getAlgorithm().addElement(element);
				element.setMetadata(new Metadata("view/part/x", getDropLocation().x));
				element.setMetadata(new Metadata("view/part/y", getDropLocation().y));
				element.setMetadata(new Metadata("view/part/mirrored", false));
			}
			catch (Exception ex) {
				UILog.error("error instantiating operator " + descriptor.getBeanClassName() + " in project " + project.getElementName(), ex);
				String message = ex.getMessage();
				// Many exceptions carry no message, so a fallback text is shown.
				if (message == null) {
					message = "unknown, please consult the logfile for more information";
				}
				MessageDialog.openError(editor.getSite().getShell(), "Error", "error instantiating operator " + descriptor.getBeanClassName() + ", reason: " + message);
			}
		}

		public boolean isEnabled(DropTargetEvent event) {
			return true;
		}

		/**
		 * Keeps the request location in step with the cursor during the drag.
		 */
		protected void updateTargetRequest() {
			((CreateRequest) getTargetRequest()).setLocation(getDropLocation());
		}
	}
}
