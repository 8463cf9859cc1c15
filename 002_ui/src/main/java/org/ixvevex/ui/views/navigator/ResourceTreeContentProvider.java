/*
 * Provides the navigator's tree structure: the workspace root is the input, and its projects
 * become the top-level ProjectFolder nodes. Below that level each IResourceItem supplies its own
 * children, parent and hasChildren answer, and the provider holds no state between calls.
 */
package org.ixvevex.ui.views.navigator;

import java.util.LinkedList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ResourceTreeContentProvider implements ITreeContentProvider {
    
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IResourceItem) {
			return ((IResourceItem)parentElement).getChildren();
		} else {
			// A non-item parent is treated as a viewer input, so only the workspace root yields
			// children here.
			return getElements(parentElement);
		}
	}

	public Object getParent(Object element) {
        return ((IResourceItem)element).getParent();
    }
	
	/**
	 * Non-item elements are always leaves.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof IResourceItem) {
			return ((IResourceItem)element).hasChildren();
		} else {
			return false;
		}
	}
	

	public Object[] getElements(Object inputElement) {        
        // project folders beneath root
        if (inputElement instanceof IWorkspaceRoot) {
            LinkedList list=new LinkedList();
            // Every project in the workspace, open or closed, gets a node, and each call creates
            // new ProjectFolder objects.
            IProject[] projects=((IWorkspaceRoot)inputElement).getProjects();
            for (int i=0; i<projects.length; i++)
            	list.add(new ProjectFolder(projects[i]));
            return list.toArray();
        }
        else {
            // Any other input gives an empty tree.
            return IResourceItem.EMPTY_ARRAY;
        }
    }
	
	public void dispose() {}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
}
