package org.ixvevex.ui.views.navigator.actions;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.ixvevex.ui.CacheManager;
import org.ixvevex.ui.PathManager;
import org.ixvevex.ui.views.navigator.IResourceItem;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Action to refresh an ixvevex project, that means
 * refresh and incremental build of the selected project resource.
 * 
 */
public class RefreshAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.RefreshAction";
    
    public RefreshAction(ProjectNavigator navigator) {
        super(navigator, "Refresh");
        setImageDescriptor(org.ixvevex.ui.Images.getImageDescriptor("icons/refresh16.png"));
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {
        // Assumes a selected item, because run only calls this when the selection is non-null.
        IResourceItem selected = navigator.getSelectedItem();
        IJavaProject javaProject = selected.getJavaProject();
        
//      try to refresh and build project with a progress dialog
        try {
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(navigator.getSite().getShell());
            dialog.open();
            // Forks the refresh and build onto a worker thread without cancel support; a failure
            // is shown in an error dialog and the cache clearing below still runs.
            dialog.run(true, false, new RefreshRunnable(javaProject));
            dialog.close();
        } catch (Exception ex) {
            MessageDialog.openError(navigator.getSite().getShell(), "Error", "Error refreshing project: "+ex.getMessage());
        }
        
//      clear cache of output location and class path entries
        CacheManager.clearCache(PathManager.getOutputLocation(javaProject));
        URI[] classpath = PathManager.getClassPath(javaProject);

        for (int i=0; i < classpath.length; i++) {
            CacheManager.clearCache(classpath[i]);
        }
        
        navigator.refresh(selected);
    }
    
    /**
     * Always enabled, yet runOnSelection still needs a selection to find the Java project.
     */
    public boolean isEnabled() {
        return true;
    }
    
    private class RefreshRunnable implements IRunnableWithProgress {
        
        private IJavaProject javaProject = null;
        
        
        private RefreshRunnable(IJavaProject project) {
            javaProject = project;
        }

        /**
         * Refreshes before building so files changed on disk are seen by the incremental build;
         * core errors are handed on to the caller.
         */
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            try {
                javaProject.getProject().refreshLocal(IProject.DEPTH_INFINITE, monitor);
                javaProject.getProject().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);
            } catch (CoreException cx) {                
                throw new InvocationTargetException(cx, cx.getMessage());
            }
        }
    }
}
