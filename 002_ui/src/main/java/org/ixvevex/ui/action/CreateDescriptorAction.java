/*
 * Creates an XML descriptor file next to a selected Java source file whose first type implements
 * org.ixvevex.engine.IOperator, then opens it in the descriptor editor. The workbench calls
 * setActivePart and selectionChanged to store the target part and the selection in fields, and run
 * reads both, using the part for the editor page and the error dialog's shell. Problems are
 * collected into one message string that is shown once at the end. The editor opens only when a
 * descriptor file was determined and no message was set, so an existing descriptor is opened
 * without being rewritten.
 */
package org.ixvevex.ui.action;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.ixvevex.engine.IDatatype;
import org.ixvevex.ui.ClassManager;
import org.ixvevex.util.Convert;

public class CreateDescriptorAction implements IObjectActionDelegate {

    /**
     * Set by setActivePart; run takes the page and shell from its site, so it has to be set before
     * run is called.
     */
    private IWorkbenchPart targetPart = null;
    /**
     * Latest selection from selectionChanged; run treats a null value (no notification yet) the
     * same as a non-Java selection.
     */
    private ISelection selection = null;

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        this.targetPart = targetPart;
    }

    public void run(IAction action) {

        // Stays null while everything succeeds; any value set below keeps the editor from opening
        // and is shown in an error dialog.
        String message = null;
        IFile descriptorFile = null;

        // determine if selection is Java operator
        if (selection == null || selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
            message = "selected resource is not a Java resource";
        } else {
            // With several resources selected, only the first one is handled.
            IFile file = (IFile) ((IStructuredSelection) selection).getFirstElement();
            ICompilationUnit unit = JavaCore.createCompilationUnitFrom(file);
            try {
                IType[] types = unit.getTypes();
                // A compilation unit without types sets neither a message nor a file, so run ends
                // without any feedback.
                if (types.length > 0) {
                    // see if the first type implements the operator interface
                    if (ClassManager.implementsInterface(types[0], "org.ixvevex.engine.IOperator")) {
                        // yes, "wrap" IFile -- skip first path component,
						// which is the source node
						IPath descriptorPath = file.getFullPath()
								.removeFirstSegments(1).removeFileExtension()
								.addFileExtension("descriptor");
						// The full path starts with the project name, so dropping that one segment
						// gives a path relative to the project, e.g. /proj/src/a/Op.java becomes
						// src/a/Op.descriptor inside proj.
						descriptorFile = file.getProject().getFile(
								descriptorPath);
                        // An existing descriptor is kept unchanged and only opened.
                        if (!descriptorFile.exists()) {
                            // for now, create trivial descriptor file
                            StringBuffer buffer = new StringBuffer();
                            buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
                            buffer.append("<operator");
                            // beanClass and displayName come from the primary type, the one named
                            // after the file, which need not be the types[0] checked above.
                            buffer.append(" beanClass=\"" + unit.findPrimaryType().getFullyQualifiedName()+"\"");
                            // datatype names the class referenced by IDatatype.UNIVERSAL,
                            // converted by Convert.toClassname.
                            buffer.append(" datatype=\"" + Convert.toClassname(IDatatype.UNIVERSAL.getReferencedClass()) +"\"");
                            buffer.append(" category=\"misc\"");
                            buffer.append(" displayName=\"" + unit.findPrimaryType().getElementName()+"\"");
                            buffer.append(" expert=\"false\"");
                            buffer.append(" hidden=\"false\"");
                            buffer.append(" inputSize=\"0\"");
                            buffer.append(" outputSize=\"0\"");
                            buffer.append(" preferred=\"false\"");
                            buffer.append(" shortDescription=\"no description available\"");
                            buffer.append(" vendor=\"Vendor.example\"");
                            buffer.append(">\n");
                            buffer.append("</operator>\n");
                            ByteArrayInputStream stream = new ByteArrayInputStream(buffer.toString().getBytes());
                            // true is IFile.create's force flag, which lets creation go ahead when
                            // the workspace is out of sync with the file system; the null monitor
                            // skips progress reporting.
                            descriptorFile.create(stream, true, null);
                            stream.close();
							// refresh the display
							descriptorFile.getParent().refreshLocal(IResource.DEPTH_ONE, null);
                        }
                    } else {
                        message = "selected Java resource is not an evolutionary operator";
                    }
                }
            } catch (Exception ex) {
                // Any failure, from the Java model or from file creation, ends in the same generic
                // message.
                ex.printStackTrace();
                message = "error accessing Java resource";
            }
        }

        // descriptorFile is assigned before creation is attempted, so the message check is what
        // keeps a failed create from opening the editor.
        if (descriptorFile != null && message == null) {
            // open editor
            try {
                targetPart.getSite().getPage().openEditor(new FileEditorInput(descriptorFile), "org.ixvevex.ui.DescriptorEditor", true);

            } catch (PartInitException e) {
                // Editor failures are reported through the same error dialog below.
                message = e.getMessage();
            }
        }
        if (message != null) {
            MessageDialog.openError(targetPart.getSite().getShell(), "Error", message);
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {
        this.selection = selection;
    }
}
