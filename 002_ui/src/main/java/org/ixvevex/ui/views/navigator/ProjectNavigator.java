/*
 * Shows the workspace as a tree view and acts as the view's selection provider. Selection changes
 * on the viewer are mapped through getSelection and passed on to listeners registered here. A
 * context menu is rebuilt with fresh actions on every opening, and only operator items can be
 * dragged. Double-clicking toggles expandable nodes or opens an algorithm or operator editor.
 * Expanded nodes are saved as memento children keyed by item key and are re-expanded by matching
 * each "/"-separated key part against tree labels.
 */
package org.ixvevex.ui.views.navigator;

import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiEditorInput;
import org.eclipse.ui.part.ViewPart;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.views.navigator.actions.CloseAction;
import org.ixvevex.ui.views.navigator.actions.CopyAction;
import org.ixvevex.ui.views.navigator.actions.CutAction;
import org.ixvevex.ui.views.navigator.actions.DeleteAction;
import org.ixvevex.ui.views.navigator.actions.NewAction;
import org.ixvevex.ui.views.navigator.actions.NewAlgorithmAction;
import org.ixvevex.ui.views.navigator.actions.NewOperatorAction;
import org.ixvevex.ui.views.navigator.actions.NewProjectAction;
import org.ixvevex.ui.views.navigator.actions.OpenAction;
import org.ixvevex.ui.views.navigator.actions.PasteAction;
import org.ixvevex.ui.views.navigator.actions.RefreshAction;
import org.ixvevex.ui.views.navigator.actions.RenameAction;
import org.ixvevex.ui.views.navigator.actions.ShowPropertiesAction;

public class ProjectNavigator extends ViewPart implements ISelectionProvider {

    /**
     * Memento child type used to store one child per expanded tree element, both on save and
     * restore.
     */
    private static final String STATE = "expand";
    /**
     * Static, so it is shared by every instance; it is true only while refresh() runs
     * viewer.refresh(), which lets code called during that full refresh tell it apart from a
     * per-item refresh.
     */
    public static boolean FORCE_REFRESH = false;
    /**
     * Registered with the workspace in init and removed in dispose, so it listens only for the
     * lifetime of the view.
     */
    private ResourceChangeHandler resourceChangeHandler = new ResourceChangeHandler(this);
    protected TreeViewer viewer;
    /**
     * Kept from init so createPartControl can restore the expanded state once the tree exists; it
     * is null when the workbench has no saved state.
     */
    protected IMemento memento = null;
    protected MenuManager menuManager = new MenuManager();
    /**
     * Raw set of ISelectionChangedListener objects; a listener added twice is stored once.
     */
    protected HashSet selectionListeners = new HashSet();


    public void init(IViewSite site, IMemento memento)
            throws PartInitException {
        super.init(site, memento);
        this.memento = memento;
        ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeHandler);
    }


    public void dispose() {
        super.dispose();
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeHandler);
    }


    public void createPartControl(Composite parent) {
        viewer = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(new ResourceTreeContentProvider());
        viewer.setLabelProvider(new ResourceLabelProvider());
        // The workspace root is the input, so the content provider builds the tree from projects
        // downward.
        viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());

        viewer.addDoubleClickListener(new DoubleClickListener());
        // listeners of this view get the selection as getSelection maps it
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Listeners get the mapped selection, with this view as source, not the viewer's
                // raw tree elements.
                SelectionChangedEvent mapped = new SelectionChangedEvent(ProjectNavigator.this, getSelection());
                // Iterates over a copy so a listener can add or remove listeners during
                // notification without breaking the loop.
                Object[] listeners = selectionListeners.toArray();
                for (int i = 0; i < listeners.length; i++) {
                    ((ISelectionChangedListener) listeners[i]).selectionChanged(mapped);
                }
            }
        });
        viewer.getTree().addMouseTrackListener(new TooltipTrackListener(this));

        // support drag&drop of operators
        viewer.addDragSupport(DND.DROP_COPY, new Transfer[]{LocalSelectionTransfer.getTransfer()}, new DragAdapter(this));

        // create context menu
        getViewSite().registerContextMenu(menuManager, viewer);
        createContextMenu();
        // Must run after setInput so the top-level tree items exist for findItemByKey to search.
        restoreState(memento);
    }


    private void createContextMenu() {
        MenuManager manager = new MenuManager();
        // Empties the menu before each showing, so fillContextMenu builds new action instances
        // with the current selection each time.
        manager.setRemoveAllWhenShown(true);
        manager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager mgr) {
                fillContextMenu(mgr);
            }
        });
        Menu menu = manager.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);
        getSite().registerContextMenu(manager, viewer);
    }


    private void fillContextMenu(IMenuManager manager) {
        MenuManager newManager = new MenuManager("New");
        manager.add(newManager);
        fillNewContextMenu(newManager);

        manager.add(new Separator());
        manager.add(new OpenAction(this));
        manager.add(new CloseAction(this));
        manager.add(new Separator());
        manager.add(new CutAction(this));
        manager.add(new CopyAction(this));
        manager.add(new PasteAction(this));
        manager.add(new DeleteAction(this));
        manager.add(new RenameAction(this));
        manager.add(new Separator());
        manager.add(new RefreshAction(this));
        manager.add(new ShowPropertiesAction(this));
        manager.add(new Separator());
        // Named group where menu contributions registered through the site can be inserted.
        manager.add(new GroupMarker("additions"));
    }


    private void fillNewContextMenu(IMenuManager manager) {
        manager.add(new NewProjectAction(this));
        manager.add(new Separator());
        manager.add(new NewAlgorithmAction(this));
        manager.add(new NewOperatorAction(this));
        manager.add(new Separator());
        manager.add(new NewAction(this));
    }





    /**
     * Returns the selected resource item
     */
    public IResourceItem getSelectedItem() {
        ISelection selection = viewer.getSelection();
        if (selection instanceof IStructuredSelection) {
            // The first element is cast to IResourceItem; for an empty selection getFirstElement
            // yields null, so null is returned.
            return (IResourceItem) ((IStructuredSelection) selection).getFirstElement();
        }
        return null;
    }


    /**
     * Restore expanded state of tree
     */
    public void restoreState(IMemento memento) {
        if (memento != null) {
            // Each child's ID is a key written by saveState; with no saved children the loop does
            // nothing.
            IMemento[] children = memento.getChildren(STATE);
            for (int i = 0; i < children.length; i++) {
                IResourceItem item = findItemByKey(children[i].getID());
                if (item != null) {
                    // Keys whose path no longer matches the tree are skipped silently.
                    viewer.setExpandedState(item, true);
                }
            }
        }
    }


    /**
     * Save expanded state of tree
     */
    public void saveState(IMemento memento) {
        Object[] expanded = viewer.getExpandedElements();
        for (int i = 0; i < expanded.length; i++) {
            // The key of each currently expanded element becomes the ID of a new child of the
            // given memento.
            memento.putMemento(memento.createChild(STATE, ((IResourceItem) expanded[i]).getKey()));
        }
    }


    /**
     * Walks the tree level by level: for key "P/algs/a1" it finds the top item labelled "P", then
     * "algs" among P's children, then returns the data of "a1" among those. A missing part returns
     * null, and an empty key yields no tokens and also returns null. Among siblings with the same
     * label the first match wins.
     */
    private IResourceItem findItemByKey(String key) {
        String[] tokens = StringUtils.split(key, "/");
        TreeItem[] items = viewer.getTree().getItems();
        TreeItem item = null;
        for (int i = 0; i < tokens.length; i++) {
            item = null;
            for (int j = 0; j < items.length; j++) {

                // Labels come from the shared label provider, so matching follows the displayed
                // text, not the resource name.
                String label = ResourceLabelProvider.instance.getText(items[j].getData());
                if (tokens[i].equals(label)) {
                    item = items[j];
                    break;
                }
            }

            if (item != null) {
                if (i == tokens.length - 1) {
                    return (IResourceItem) item.getData();
                }
                else {
                    // Descends one level; only tree items already created for that node can be
                    // matched.
                    items = item.getItems();
                }
            }
            else {
                return null;
            }
        }
        return null;
    }


    public void refresh() {
        // Set before and cleared after the viewer refresh, so the flag is true only during this
        // call.
        FORCE_REFRESH = true;
        viewer.refresh();
        FORCE_REFRESH = false;
    }


    public void refresh(IResourceItem item) {
        // Refreshes just the given element and its subtree; FORCE_REFRESH stays false here.
        viewer.refresh(item);
    }


    public void setFocus() {
    }


    // 'ISelectionProvider' implementation
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        selectionListeners.add(listener);
    }


    /**
     * Projects and algorithms are exposed as their underlying item, operators as the tree item
     * itself, and any other or absent selection as an empty selection.
     */
    public ISelection getSelection() {
        IResourceItem selectedItem = getSelectedItem();
        if (selectedItem != null) {
            if (selectedItem instanceof ProjectFolder) {
                return new StructuredSelection(selectedItem.getItem());
            }
            else if (selectedItem instanceof AlgorithmItem) {
                return new StructuredSelection(selectedItem.getItem());
            }
            else if (selectedItem instanceof OperatorItem) {
                return new StructuredSelection(selectedItem);
            }
        }
        return new StructuredSelection();
    }


    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        selectionListeners.remove(listener);
    }


    public void setSelection(ISelection selection) {
        System.out.println("setSelection() called in ProjectNavigator");
    }




    private class DoubleClickListener implements IDoubleClickListener {

        /**
         * Expandable elements toggle by one level; leaf elements open an editor, and a failure to
         * open is shown in an error dialog.
         */
        public void doubleClick(DoubleClickEvent event) {
            ISelection selection = event.getSelection();
            if (selection instanceof IStructuredSelection) {
                Object element = ((IStructuredSelection) selection).getFirstElement();
                if (viewer.isExpandable(element)) {
                    if (viewer.getExpandedState(element)) {
                        viewer.collapseToLevel(element, 1);
                    }
                    else {
                        viewer.expandToLevel(element, 1);
                    }
                }
                else {
                    try {
                        IWorkbenchPage page = getSite().getPage();
                        if (element instanceof AlgorithmItem) {
                            AlgorithmItem ai = (AlgorithmItem) element;
                            page.openEditor(new FileEditorInput((IFile) ai.getItem()), "org.ixvevex.ui.AlgorithmEditor", true);
                        }
                        else if (element instanceof OperatorItem) {
                            OperatorItem operatorItem = (OperatorItem) element;
                            // Operators that are not local are ignored, so no editor opens for
                            // them.
                            if (operatorItem.isLocal()) {
                                page.openEditor(createMultiEditorInput(operatorItem), "org.ixvevex.ui.editors.operator.OperatorEditor", true);
                            }
                        }
                    }
                    catch (PartInitException pix) {
                        if (pix.getMessage() != null) {
                            MessageDialog.openError(getSite().getShell(), "Error", pix.getMessage());
                        }
                        else {
                            // Falls back to fixed text when the exception carries no message.
                            MessageDialog.openError(getSite().getShell(), "Error", "Error opening editor");                            
                        }
                    }
                }
            }
        }


        /**
         * Returns the MultiEditorInput object for the given operator item.
         *
         * @param item the operator item to open in the editor
         * @throws PartInitException if the corresponding source file and descriptor could not be found
         */
        private MultiEditorInput createMultiEditorInput(OperatorItem item) throws PartInitException {
            OperatorDescriptor descriptor = (OperatorDescriptor) item.getItem();

            // Editor IDs pair with innerEditors by index: the source file goes to the first ID and
            // the descriptor file to the second.
            String[] editorIDs = new String[]{"source editor", "descriptor editor"};
            IEditorInput[] innerEditors = new IEditorInput[2];
            IFile srcFile = null, descriptorFile = null;
            try {
                // Checks each source root in turn and stops at the first one holding both the
                // .java and the .descriptor file for the operator's bean class.
                IPackageFragmentRoot[] fragmentRoots = item.getJavaProject().getAllPackageFragmentRoots();
                for (int i = 0; i < fragmentRoots.length; i++) {
                    if (fragmentRoots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
                        IPath path = fragmentRoots[i].getPath();
                        path = path.addTrailingSeparator();
                        // With root path "/proj/src" and bean class "a.b.Op" the path becomes
                        // "/proj/src/a/b/Op".
                        path = path.append(StringUtils.replace(descriptor.getBeanClassName(), ".", "/"));
                        // Drops the project segment, giving "src/a/b/Op", because getFile below
                        // resolves paths relative to the project.
                        path = path.removeFirstSegments(1);
                        IPath srcPath = path.addFileExtension("java");
                        IPath descriptorPath = path.addFileExtension("descriptor");

                        srcFile = item.getProject().getFile(srcPath);
                        descriptorFile = item.getProject().getFile(descriptorPath);
                        if (srcFile.exists() && descriptorFile.exists()) {
                            break;
                        }
                        else {
                            // Reset so a root that holds only one of the two files does not leave
                            // a half match once the loop ends.
                            srcFile = null;
                            descriptorFile = null;
                        }
                    }
                }
            }
            catch (JavaModelException jmx) {
                // A Java model failure is reported as the same PartInitException as a missing
                // file, so the caller shows one kind of error.
                throw new PartInitException("unable to find Java source or descriptor of operator");
            }

            if (srcFile == null || descriptorFile == null) {
                throw new PartInitException("unable to find Java source or descriptor of operator");
            }
            else {
                innerEditors[0] = new FileEditorInput(srcFile);
                innerEditors[1] = new FileEditorInput(descriptorFile);
                return new MultiEditorInput(editorIDs, innerEditors);
            }
        }
    }




    private static class DragAdapter extends DragSourceAdapter {

        private final ProjectNavigator navigator;


        private DragAdapter(ProjectNavigator navigator) {
            super();
            this.navigator = navigator;
        }


        public void dragFinished(DragSourceEvent event) {
        }


        public void dragSetData(DragSourceEvent event) {
            event.data = "DUMMY";
            // The drop side reads the viewer's raw selection, an OperatorItem, not the mapped
            // selection from getSelection.
            LocalSelectionTransfer.getTransfer().setSelection(navigator.viewer.getSelection());
        }


        public void dragStart(DragSourceEvent event) {
            // Cancels the drag unless the first selected element is an operator item.
            if (navigator.getSelectedItem() instanceof OperatorItem) {
                event.doit = true;
            }
            else {
                event.doit = false;
            }
        }
    }




    /**
     * Tooltip on target widget
     */
    private static class TooltipTrackListener extends MouseTrackAdapter {

        private final ProjectNavigator navigator;


        private TooltipTrackListener(ProjectNavigator navigator) {
            super();
            this.navigator = navigator;
        }


        public void mouseHover(MouseEvent e) {
            String tooltipText = null;
            // Looks up the tree item under the hover point; empty space yields null.
            TreeItem treeItem = navigator.viewer.getTree().getItem(new Point(e.x, e.y));
            if (treeItem != null) {
                if (treeItem.getData() instanceof OperatorItem) {
                    IResourceItem resourceItem = (IResourceItem) treeItem.getData();
                    tooltipText = ((OperatorDescriptor)resourceItem.getItem()).getShortDescription();
                }
            }
            // Any null text, whether from empty space or a non-operator item, clears the tooltip,
            // so an earlier operator description does not stay shown.
            navigator.viewer.getTree().setToolTipText(tooltipText);
        }
    }
}
