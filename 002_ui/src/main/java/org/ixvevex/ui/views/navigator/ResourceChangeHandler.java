/*
 * Keeps the project navigator tree in step with workspace resource changes. For POST_CHANGE events
 * the delta tree is flattened breadth-first, and analyzeDelta classifies each delta as a project,
 * algorithm (".eva" file) or operator (".descriptor" file) change. The matching Runnable is then
 * run on the UI thread through Display.syncExec, so the notifying thread waits for each viewer
 * refresh. Before a project is deleted or closed, open editors on its files are closed. The find
 * methods reach tree nodes through the viewer's content provider and input, so navigator.viewer
 * must have both set before any event arrives.
 */
package org.ixvevex.ui.views.navigator;

import java.net.URI;
import java.util.LinkedList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.ui.DiskCache;
import org.ixvevex.ui.PathManager;

public class ResourceChangeHandler implements IResourceChangeListener {
    
	/**
	 * Change codes returned by analyzeDelta and switched on in resourceChanged; only their
	 * distinctness matters, and IRRELEVANT (0) means no update is made.
	 */
	private static final int IRRELEVANT=0;
	private static final int PROJECT_OPENED=1;
	private static final int PROJECT_CLOSED=2;
	private static final int PROJECT_ADDED=3;
	private static final int PROJECT_REMOVED=4;
	
	private static final int ALGORITHM_ADDED=11;
	private static final int ALGORITHM_CHANGED=12;
	private static final int ALGORITHM_REMOVED=13;

	private static final int OPERATOR_ADDED=21;
	private static final int OPERATOR_CHANGED=22;
	private static final int OPERATOR_REMOVED=23;
	
	/**
	 * Set once by the constructor; every handler reads and refreshes its viewer.
	 */
	private ProjectNavigator navigator=null;  
	
    public ResourceChangeHandler(ProjectNavigator navigator) {
        this.navigator=navigator;
    }

    public void resourceChanged(IResourceChangeEvent event) {
        
        switch(event.getType()) {
        
        	case IResourceChangeEvent.POST_CHANGE:
        		// The root delta is included, but analyzeDelta maps it to IRRELEVANT.
        		IResourceDelta[] deltas=findAllDeltas(event);
                for (int i=0; i<deltas.length; i++) {
                	// Each delta is handled on its own, so one event that changes two ".eva" files
                	// in the same project refreshes that project's algorithm folder twice.
                	switch (analyzeDelta(deltas[i])) {
                		case PROJECT_OPENED :
                			Display.getDefault().syncExec(
                					new OpenProjectHandler((IProject)deltas[i].getResource()));
                    		break;
		            	case PROJECT_CLOSED :
		            		Display.getDefault().syncExec(
		            				new CloseProjectHandler((IProject)deltas[i].getResource()));
		            		break;
                		// Adding or removing a project changes the top-level list, which
                		// getElements rebuilds from the workspace, so the whole viewer is
                		// refreshed.
                		case PROJECT_ADDED :
                			Display.getDefault().syncExec(
                					new RefreshProjectsHandler());
                			break;
		            	case PROJECT_REMOVED :
		            		Display.getDefault().syncExec(
		            				new RefreshProjectsHandler());
		            		break;
                		// The IFile cast holds because analyzeDelta returns algorithm and operator
                		// codes only for IFile resources; the owning project selects the folder to
                		// refresh.
                		case ALGORITHM_ADDED :
            				Display.getDefault().syncExec(
            						new RefreshAlgorithmsHandler(((IFile)deltas[i].getResource()).getProject()));
                			break;
                		case ALGORITHM_CHANGED :
            				Display.getDefault().syncExec(
            						new RefreshAlgorithmsHandler(((IFile)deltas[i].getResource()).getProject()));
                			break;
		            	case ALGORITHM_REMOVED :
		            		Display.getDefault().syncExec(
		            				new RefreshAlgorithmsHandler(((IFile)deltas[i].getResource()).getProject()));
		            		break;
                		case OPERATOR_ADDED :
            				Display.getDefault().syncExec(
            						new RefreshOperatorsHandler(((IFile)deltas[i].getResource()).getProject()));
                			break;
                		case OPERATOR_CHANGED :
            				Display.getDefault().syncExec(
            						new RefreshOperatorsHandler(((IFile)deltas[i].getResource()).getProject()));
                			break;
		            	case OPERATOR_REMOVED :
		            		Display.getDefault().syncExec(
		            				new RefreshOperatorsHandler(((IFile)deltas[i].getResource()).getProject()));
		            		break;
                	}
                }
                
                break;
            // For PRE_DELETE and PRE_CLOSE the event resource is the project itself, which the
            // cast relies on, and the project's files still exist while its editors are closed.
            case IResourceChangeEvent.PRE_DELETE:
                Display.getDefault().syncExec(new PreCloseProjectHandler((IProject) event.getResource()));
                break;
            case IResourceChangeEvent.PRE_CLOSE:
                Display.getDefault().syncExec(new PreCloseProjectHandler((IProject) event.getResource()));
                break;
                
            // Build events are only logged; the tree is not touched.
            case IResourceChangeEvent.PRE_AUTO_BUILD :
                System.out.println("PRE_AUTO_BUILD event occured");
                break;
            case IResourceChangeEvent.POST_AUTO_BUILD :
                System.out.println("POST_AUTO_BUILD event occured");
                break;
        }
    }
    
    /**
     * Finds all resource deltas contained in the specified event.
     * 
     * @param event The resource change or build event.
     * @return An array containing the root delta and all of its descendants.
     */
    private IResourceDelta[] findAllDeltas(IResourceChangeEvent event) {
        
    	// list collects the visit order; queue holds deltas still to expand.
    	LinkedList list=new LinkedList();
    	LinkedList queue=new LinkedList();
    	
    	queue.add(event.getDelta());
    	
    	// Breadth-first walk, so parents always precede children: a root with project P holding
    	// file f yields [root, P, f].
    	while(!queue.isEmpty()) {
        	IResourceDelta delta=(IResourceDelta)queue.getFirst();
        	IResourceDelta[] children=delta.getAffectedChildren();
        	for (int i=0; i<children.length; i++) 
        		queue.add(children[i]);
        	
        	list.add(delta);
        	// The head is removed only after its children have been appended, so the walk ends
        	// once no delta is left to expand.
        	queue.removeFirst();
        }
        
        return (IResourceDelta[])list.toArray(new IResourceDelta[list.size()]);
    }
    
    /**
     * Classifies a delta by the kind of navigator update it requires.
     */
    private int analyzeDelta(IResourceDelta delta) {
    	IResource resource=delta.getResource();
    	// The workspace root delta, and any delta that is not a project or file (such as a
    	// folder), ends as IRRELEVANT.
    	if (!(resource instanceof IWorkspaceRoot)) {
    		if(resource instanceof IProject) {
    			// Kinds are tested in the order ADDED, CHANGED, REMOVED, and the first match wins.
    			if ((delta.getKind() & IResourceDelta.ADDED)!=0) {
    				return PROJECT_ADDED;
    			} else if ((delta.getKind() & IResourceDelta.CHANGED)!=0) {
    				// A project CHANGED delta without the OPEN flag, for example a content change
    				// inside it, falls through to IRRELEVANT; isOpen reads the state after the
    				// change to tell an open from a close.
    				if ((delta.getFlags() & IResourceDelta.OPEN)!=0) {
    					if (((IProject)resource).isOpen())
    						return PROJECT_OPENED;
    					else
    						return PROJECT_CLOSED;
    				}
    			} else if ((delta.getKind() & IResourceDelta.REMOVED)!=0) {
    				return PROJECT_REMOVED;
    			}
    		} else if(resource instanceof IFile) {
    			IFile file=(IFile)resource;
    			// The extension match is case-sensitive, and a file without an extension gives
    			// null, which never equals "eva" or "descriptor".
    			if ("eva".equals(file.getFileExtension())) {
    				// algorithm
	    			if ((delta.getKind() & IResourceDelta.ADDED)!=0) {
	    				return ALGORITHM_ADDED;
	    			} else if ((delta.getKind() & IResourceDelta.CHANGED)!=0) {
	    				return ALGORITHM_CHANGED;
	    			} else if ((delta.getKind() & IResourceDelta.REMOVED)!=0) {
	    				return ALGORITHM_REMOVED;
	    			}
    			} else if ("descriptor".equals(file.getFileExtension())) {
    				// operator
    				if ((delta.getKind() & IResourceDelta.ADDED)!=0) {
	    				return OPERATOR_ADDED;
	    			} else if ((delta.getKind() & IResourceDelta.CHANGED)!=0) {
	    				return OPERATOR_CHANGED;
	    			} else if ((delta.getKind() & IResourceDelta.REMOVED)!=0) {
	    				return OPERATOR_REMOVED;
	    			}
    			}
    		}
    	}
    	
    	return IRRELEVANT;
    }
    
    /**
     * Find item associated to given object
     */
    private IResourceItem findAssociatedItem(Object object) {
    	// Breadth-first search over the viewer's nodes, starting from the top-level elements, for
    	// the first node whose getItem() equals object; null when none does.
    	LinkedList queue=new LinkedList();
    	
    	ResourceTreeContentProvider provider=(ResourceTreeContentProvider)navigator.viewer.getContentProvider();
    	Object[] elements=provider.getElements(navigator.viewer.getInput());
    	for (int i=0; i<elements.length; i++)
    		queue.add(elements[i]);
    	
    	while(!queue.isEmpty()) {
    		System.out.println(queue.getFirst().getClass().toString());
    		// The cast assumes every node reached, top-level or child, is an IResourceItem.
    		IResourceItem item=(IResourceItem)queue.getFirst();
    		if (item.getItem().equals(object)) {
    			return item;
    		}
    		
    		else {
    			// Only children of a non-matching node are queued, so the search does not descend
    			// below a match.
    			Object[] children=item.getChildren();
    			for (int i=0; i<children.length; i++)
    				queue.add(children[i]);
    		}
    		
    		queue.removeFirst();
    	}
    	
    	return null;
    }
    
    /**
     * Finds the algorithm folder associated to the given project
     */
    private AlgorithmFolder findAlgorithmFolder(IProject project) {
    	// Takes the first AlgorithmFolder among the project folder's children, or null when the
    	// project has no folder in the tree or none matches.
    	ResourceTreeContentProvider provider=(ResourceTreeContentProvider)navigator.viewer.getContentProvider();
    	
    	ProjectFolder projectFolder=findProjectFolder(project);
    	if (projectFolder!=null) {
	    	Object[] children=provider.getChildren(projectFolder);
	    	for (int i=0; i<children.length; i++) {
	    		if (children[i] instanceof AlgorithmFolder) {
	    			return (AlgorithmFolder)children[i];
	    		}
	    	}
    	}
    	
    	return null;
    }
    
    /**
     * Finds the operator folder associated to the given project
     */
    private ProjectCategoryFolder findOperatorFolder(IProject project) {
    	ResourceTreeContentProvider provider=(ResourceTreeContentProvider)navigator.viewer.getContentProvider();
    	
    	ProjectFolder projectFolder=findProjectFolder(project);
    	if (projectFolder!=null) {
	    	Object[] children=provider.getChildren(projectFolder);
	    	for (int i=0; i<children.length; i++) {
	    		// Searches every OperatorFolder child in turn and returns the first
	    		// ProjectCategoryFolder found beneath any of them.
	    		if (children[i] instanceof OperatorFolder) {
	    			OperatorFolder operatorFolder=(OperatorFolder)children[i];
	    			Object[] folders=provider.getChildren(operatorFolder);
	    			for (int j=0; j<folders.length; j++) {
	    				if (folders[j] instanceof ProjectCategoryFolder) {
	    					return (ProjectCategoryFolder)folders[j];
	    				}
	    			}
	    		}
	    	}
    	}
    	
    	return null;
    }
    
    /**
     * Finds the project folder associated to the given project
     */
    private ProjectFolder findProjectFolder(IProject project) {
    	ResourceTreeContentProvider provider=(ResourceTreeContentProvider)navigator.viewer.getContentProvider();
    	// getElements builds new ProjectFolder objects on every call, so matching is by the
    	// wrapped project's equality, not by node identity.
    	Object[] elements=provider.getElements(navigator.viewer.getInput());
    	for (int i=0; i<elements.length; i++) {
    		if (elements[i] instanceof ProjectFolder && ((ProjectFolder)elements[i]).project.equals(project))
    			return (ProjectFolder)elements[i];
    	}
    	
    	return null;
    }
    
    private class CloseProjectHandler implements Runnable {
    	private IProject project=null;
    	
    	private CloseProjectHandler(IProject project) {
    		this.project=project;
    	}
    	
    	public void run() {
    		ProjectFolder folder=findProjectFolder(project);
    		// Refreshes the project node and its labels so the open or closed icon and its
    		// children follow the project's new state.
    		navigator.viewer.refresh(folder, true);
    	}
    }
    
    private class OpenProjectHandler implements Runnable {
    	private IProject project=null;
    	
    	private OpenProjectHandler(IProject project) {
    		this.project=project;
    	}
    	
    	public void run() {
    		ProjectFolder folder=findProjectFolder(project);
    		navigator.viewer.refresh(folder, true);
    	}
    }
    
    private class RefreshProjectsHandler implements Runnable {
    	public void run() {
    		// A full refresh rebuilds the top-level project list from the workspace.
    		navigator.viewer.refresh();
    	}
    }
    
    private class RefreshAlgorithmsHandler implements Runnable {
    	private IProject project=null;
    	
    	private RefreshAlgorithmsHandler(IProject project) {
    		this.project=project;
    	}
    	
    	public void run() {
    		// Only the algorithm folder under this project is refreshed, not the whole tree.
    		AlgorithmFolder folder=findAlgorithmFolder(project);
    		navigator.viewer.refresh(folder, true);
    	}
    }
    
    private class RefreshOperatorsHandler implements Runnable {
    	private IProject project=null;
    	
    	private RefreshOperatorsHandler(IProject project) {
    		this.project=project;
    	}
    	
    	public void run() {
    		ProjectCategoryFolder folder=findOperatorFolder(project);
    		// A closed or removed project has no operator folder, and nothing to refresh.
    		if (folder==null)
    			return;
    		// The disk cache is refreshed from the project's output and source locations before
    		// the viewer refresh, so the operator nodes are rebuilt from current descriptors.
    		URI classLocation=PathManager.getOutputLocation(folder.getJavaProject());
    		URI[] srcLocation=PathManager.getSourcePath(folder.getJavaProject());
    		DiskCache.refresh(classLocation, srcLocation);    		
    		navigator.viewer.refresh(folder, true);
    	}
    }
    
    private class PreCloseProjectHandler implements Runnable {
    	private IProject project=null;
    	
    	private PreCloseProjectHandler(IProject project) {
    		this.project=project;
    	}
    	
    	public void run() {
	    	// Without an active window, the navigator's own page is used.
	    	IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    	// The editors searched are those of a single page: the active window's active page, or
	    	// the navigator's own page.
	    	IWorkbenchPage page=window!=null ? window.getActivePage() : navigator.getSite().getPage();
	    	IEditorReference[] refs=page.getEditorReferences();
	    	for (int i=0; i<refs.length; i++) {
	    		// getEditor(false) does not restore editors that were never materialised; they
	    		// return null and are left open.
	    		IEditorPart editor=refs[i].getEditor(false);
	    		if (editor!=null) {
	    			IFile file=editor.getEditorInput().getAdapter(IFile.class);
	    			// Only editors whose input adapts to an IFile of this project are closed;
	    			// closeEditor with save set to true asks the user about unsaved changes.
	    			if (file!=null && file.getProject().equals(project))
	    				page.closeEditor(editor, true);
	    		}
	    	}
    	}
    }
}
