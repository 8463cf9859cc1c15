/*
 * Deletes the selected navigator item after the user confirms, with a separate path for each of
 * three item kinds: project folders, algorithm files and operators. For an operator it looks in
 * every source root of its Java project for the class's .java and .descriptor files, deletes the
 * ones it finds, and then refreshes and incrementally builds the project. isEnabled always allows
 * deleting projects and algorithms, but allows operators only when they are local. Any exception
 * raised along the way is shown in one error dialog.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.views.navigator.AlgorithmItem;
import org.ixvevex.ui.views.navigator.IResourceItem;
import org.ixvevex.ui.views.navigator.OperatorItem;
import org.ixvevex.ui.views.navigator.ProjectFolder;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Action to delete the selected explorer item
 * 
 */
public class DeleteAction extends NavigatorAction {    
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.DeleteAction";
    
    public DeleteAction(ProjectNavigator navigator) {
        super(navigator, "Delete");
        setImageDescriptor(org.ixvevex.ui.Images.getImageDescriptor("icons/delete16.png"));
        setId(ID);
    }
        
    public void runOnSelection(Object selectedItem) {
        try {
            if (selectedItem != null) {
                if (selectedItem instanceof ProjectFolder) {
                    // The toggle, off by default, lets the user choose whether the project's
                    // folder contents on disk are deleted too; its state becomes the first
                    // argument of delete, with force off.
                    MessageDialogWithToggle dialog = MessageDialogWithToggle.openOkCancelConfirm(navigator.getSite().getShell(),
                                                                                          "Confirm",
                                                                                          "Really delete project?",
                                                                                          "also delete contents of project folder", 
                                                                                          false, null, null);
                    if (dialog.getReturnCode() == MessageDialog.OK) {
                        ((ProjectFolder)selectedItem).getProject().delete(dialog.getToggleState(), false, null);
                    }
                }
                else if (selectedItem instanceof AlgorithmItem) {
                    boolean delete = MessageDialog.openQuestion(navigator.getSite().getShell(),
                                                                "Confirm",
                                                                "Really delete algorithm?");
                    // Deletes the algorithm file without forcing and keeps a local history copy.
                    if (delete) {
                        ((AlgorithmItem)selectedItem).getFile().delete(false, true, null); 
                    }
                } else if (selectedItem instanceof OperatorItem) {
                    boolean delete = MessageDialog.openQuestion(navigator.getSite().getShell(),
                            "Confirm",
                            "Really delete operator?");
                    if (delete) {
                        OperatorDescriptor desc = ((OperatorItem)selectedItem).getDescriptor();
                        // The fully qualified bean class name determines the file names searched
                        // below.
                        String name = desc.getBeanClassName();
                        IJavaProject project = ((OperatorItem)selectedItem).getJavaProject();
                        IPackageFragmentRoot[] roots = project.getPackageFragmentRoots();
                        // Every source root is searched, and matches in more than one root are all
                        // deleted; binary roots are skipped.
                        for (int i=0; i < roots.length; i++) {
                            if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
                                // A source root maps to a folder, or to the project itself.
                                IContainer folder = (IContainer) roots[i].getCorrespondingResource();
                                // Turns the class name into a path relative to the source root,
                                // e.g. a.b.MyOp becomes a/b/MyOp.java; a missing file gives null
                                // and is skipped.
                                IResource resource = folder.findMember(new Path(StringUtils.replace(name, ".", "/")+".java"));
                                if (resource != null) {
                                    resource.delete(false, null);
                                }
                                // The descriptor sits beside the source under the same name, e.g.
                                // a/b/MyOp.descriptor, and is deleted whether or not the source
                                // was found.
                                resource = folder.findMember(new Path(StringUtils.replace(name, ".", "/")+".descriptor"));
                                if (resource != null) {
                                    resource.delete(false, null);
                                }
                            }
                        }    
                        
                        // Refreshes first so the workspace sees the removals, then runs an
                        // incremental build of the whole project.
                        project.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
                        project.getProject().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
                    }
                }
            }  
        } catch (Exception cx) {
            // Any failure, including one part way through an operator deletion, stops the
            // remaining steps and is reported here.
            MessageDialog.openError(navigator.getSite().getShell(), "Error", "Error deleting resource: "+cx.getMessage());            
        }
    }
    
    public boolean isEnabled() {
        IResourceItem selectedItem = navigator.getSelectedItem();
        if (selectedItem != null) {
            if (selectedItem instanceof ProjectFolder) {
                return true;
            } else if (selectedItem instanceof AlgorithmItem) {
                return true;
            } else if (selectedItem instanceof OperatorItem) {
                // Operators that are not local cannot be deleted.
                if (((OperatorItem)selectedItem).isLocal()) {
                    return true;    
                }
            }
        }
        return false;
    }
}
