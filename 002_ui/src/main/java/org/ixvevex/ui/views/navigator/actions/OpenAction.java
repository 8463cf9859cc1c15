/*
 * Opens the selected navigator item. A closed project folder is opened, an algorithm goes to the
 * algorithm editor with its file as input, and a local operator goes to the operator editor with a
 * two-part input made of its Java source and descriptor files. The operator files are found by
 * walking the Java project's source roots and taking the first root that holds both. isEnabled
 * mirrors these cases, and any exception while opening is shown in an error dialog.
 */
package org.ixvevex.ui.views.navigator.actions;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiEditorInput;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.views.navigator.AlgorithmItem;
import org.ixvevex.ui.views.navigator.IResourceItem;
import org.ixvevex.ui.views.navigator.OperatorItem;
import org.ixvevex.ui.views.navigator.ProjectFolder;
import org.ixvevex.ui.views.navigator.ProjectNavigator;

/**
 * Opens an editor for an algorithm or operator resource
 *  
 */
public class OpenAction extends NavigatorAction {
    
    public static final String ID = "org.ixvevex.ui.navigator.actions.OpenAction";
    
    public OpenAction(ProjectNavigator navigator) {
        super(navigator, "Open");
        setId(ID);
    }
        
    public void runOnSelection(Object item) {
        try {
            // Works from the navigator's current selection rather than the argument passed in.
            IResourceItem selected = navigator.getSelectedItem();
            if (selected instanceof ProjectFolder) {
                 // Opening a project does not show it in an editor; isEnabled offers this only for
                 // closed projects.
                 selected.getProject().open(null);
            } else if (selected instanceof AlgorithmItem) {
                navigator.getSite().getPage().openEditor(new FileEditorInput(((AlgorithmItem)selected).getFile()),
                        "org.ixvevex.ui.AlgorithmEditor",
                        true);
            } else if (selected instanceof OperatorItem) {
                // The helper throws PartInitException when the operator's files cannot be found,
                // and the catch below reports it.
                navigator.getSite().getPage().openEditor(createMultiEditorInput((OperatorItem)selected),
                                                         "org.ixvevex.ui.editors.operator.OperatorEditor",
                                                         true);
                
            }
        } catch (Exception ex) {
            // An exception without a message gets a fixed fallback text.
            if (ex.getMessage() != null) {
                MessageDialog.openError(navigator.getSite().getShell(), "Error", ex.getMessage());
            }
            else {
                MessageDialog.openError(navigator.getSite().getShell(), "Error", "Error opening editor");
            }
        }
    }
        
    public boolean isEnabled() {
        IResourceItem selected = navigator.getSelectedItem();
        
        if (selected != null) {
            if (selected instanceof ProjectFolder) {
                if (((ProjectFolder)selected).getProject().isOpen() == false) {
                    return true;
                }
            }
            else if (selected instanceof AlgorithmItem) {
                return true;
            } else if (selected instanceof OperatorItem) {
                if (((OperatorItem)selected).isLocal()) {
                    return true;    
                }
            }
        }
        return false;
    }
    
    
    private MultiEditorInput createMultiEditorInput(OperatorItem item) throws PartInitException {
        OperatorDescriptor descriptor = (OperatorDescriptor)item.getItem();
        // These IDs pair by index with the inputs below: index 0 is the source file and index 1 is
        // the descriptor.
        String[] editorIDs = new String[] {"source editor", "descriptor editor"};

        IEditorInput[] innerEditors = new IEditorInput[2];
        
        IFile srcFile = null;
        IFile descriptorFile = null;
        try {                
            // Roots from the whole classpath are returned, but only source roots are examined.
            IPackageFragmentRoot[] fragmentRoots = item.getJavaProject().getAllPackageFragmentRoots();
//            search all fragment roots for source folders    
            for (int i=0; i < fragmentRoots.length; i++) {
                if (fragmentRoots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
                    // Example: root /proj/src with class a.b.MyOp gives /proj/src/a/b/MyOp, and
                    // dropping the first segment leaves src/a/b/MyOp, relative to the operator's
                    // project.
                    IPath path = fragmentRoots[i].getPath();
                    path = path.addTrailingSeparator();
                    path = path.append(StringUtils.replace(descriptor.getBeanClassName(), ".", "/"));
                    // The project segment is dropped because the path is resolved through the
                    // item's project below.
                    path = path.removeFirstSegments(1);
                    IPath srcPath = path.addFileExtension("java");
                    IPath descriptorPath = path.addFileExtension("descriptor");
                    
                    // getFile yields handles whether or not the files exist, so existence is
                    // checked next.
                    srcFile = item.getProject().getFile(srcPath);
                    descriptorFile = item.getProject().getFile(descriptorPath);
                    // Stops at the first root that holds both files; a root with only one of them
                    // is discarded by resetting both to null.
                    if (srcFile.exists() && descriptorFile.exists()) {
                        break;
                    } else {
                        srcFile = null;
                        descriptorFile = null;
                    }
                }
            }
        } catch (JavaModelException jmx) {
            throw new PartInitException("unable to find Java source or descriptor of operator");
        }
        

//      set srcFile and descriptor file to the editor inputs
        if (srcFile != null && descriptorFile != null) {
            innerEditors[0] = new FileEditorInput(srcFile);
            innerEditors[1] = new FileEditorInput(descriptorFile);
        }
        else {
            // Reached when no source root had both files, including the case of a project with no
            // source roots.
            throw new PartInitException("unable to find Java source or descriptor of operator");
        }               
        
        
        return new MultiEditorInput(editorIDs, innerEditors);       
    }
}
