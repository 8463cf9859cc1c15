package org.ixvevex.ui.editors.operator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.ixvevex.ui.UILog;

/**
 * Multipage Editor that combines underlying editors (source and descriptor editors).
 */
public class OperatorEditor extends MultiPageEditorPart {
    /** internal editors */
    protected JavaSourceEditor  sourceEditor     = null;
    /**
     * Both editors are created in createPages; if either could not be created, the save methods
     * fail on null.
     */
    protected DescriptorEditor  descriptorEditor = null;
        
    /**
     * routine inherited from MultiPageEditorPart.
     */
    protected void createPages() {
        FileEditorInput sourceInput = null;
        FileEditorInput descriptorInput = null;
        IEditorInput editorInput = getEditorInput();
        if (editorInput instanceof MultiEditorInput) {
            // the combined input holds the source input first, then the descriptor input
            sourceInput = (FileEditorInput) ((MultiEditorInput) editorInput).getInput()[0];
            descriptorInput = (FileEditorInput) ((MultiEditorInput) editorInput).getInput()[1];
        }
        else {
            FileEditorInput input = (FileEditorInput) editorInput;
            // Any file that does not end in .java is treated as a descriptor.
            if (input.getFile().getName().endsWith(".java")) {
                sourceInput = input;
                descriptorInput = findAssociatedDescriptorInput(input);
            }
            else {
                sourceInput = findAssociatedSourceInput(input);
                descriptorInput = input;
            }
        }
        createSourcePage(sourceInput);
        // The source page is added first, so the descriptor page is at index 1, which pageChange
        // relies on.
        createDescriptorPage(sourceInput, descriptorInput);

        // If no source input was found this throws, so the descriptor editor cannot open without
        // one.
        setTitle(sourceInput.getName());
    }

    /**
     * constructs the java source page of this multi-page editor
     */
    protected void createSourcePage(FileEditorInput sourceInput) {
        try {
            sourceEditor = new JavaSourceEditor();
            int index = addPage(sourceEditor, sourceInput);
            setPageText(index, "Source");
        }
        catch (PartInitException pix) {
            UILog.error("Error creating Java Editor for input " + sourceInput.getFile(), pix);
        }
    }

    /**
     * constructs the descriptor page and adds it to this multi-page editor
     */
    protected void createDescriptorPage(FileEditorInput sourceInput, FileEditorInput descriptorInput) {
        try {
            descriptorEditor = new DescriptorEditor(sourceInput, descriptorInput);
            // The page is added with the source input, not the descriptor input, while the
            // descriptor file is passed to the constructor.
            int index = addPage(descriptorEditor, sourceInput);
            setPageText(index, "Descriptor");
        }
        catch (PartInitException pix) {
            UILog.error("Error creating Descriptor Editor for input "
                + sourceInput.getFile() + ", " + descriptorInput.getFile(), pix);
        }
    }

    /**
     * routine inherited from MultiPageEditorPart.
     */
    public void doSave(IProgressMonitor monitor) {
        // Each page saves only when it is dirty, so an unchanged descriptor is never rewritten.
        if (sourceEditor.isDirty())
            sourceEditor.doSave(monitor);
        if (descriptorEditor.isDirty())
            descriptorEditor.doSave(monitor);
    }
    
    /**
     * routine inherited from MultiPageEditorPart.
     */
    public void doSaveAs() {
        sourceEditor.doSaveAs();
    }
    
    /**
     * routine inherited from MultiPageEditorPart.
     */
    public void gotoMarker(IMarker marker) {
    }
    
    /**
     * routine inherited from MultiPageEditorPart.
     */
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * returns an editor input for the source file associated with the given descriptor file
     */
    public FileEditorInput findAssociatedSourceInput(FileEditorInput descInput) {
        IFile desc = descInput.getFile();
        // e.g. /proj/org/x/Op.descriptor becomes org/x/Op.java within the same project.
        IPath sourcePath = desc.getFullPath()
            .removeFirstSegments(1)                 // project name
            .removeFileExtension()                  // package path + class name
            .addFileExtension("java");              // add java file extension
    
        IFile source = desc.getProject().getFile(sourcePath);
        return new FileEditorInput(source);
    }
    
    /**
     * returns an editor input for the descriptor file associated with the given source file
     */
    public FileEditorInput findAssociatedDescriptorInput(FileEditorInput sourceInput) {
        IFile source = sourceInput.getFile();
        IPath descriptorPath = source.getFullPath()
            .removeFirstSegments(1)                 // project name
            .removeFileExtension()                  // package path + class name
            .addFileExtension("descriptor");        // add descriptor file extension

        IFile descriptor = source.getProject().getFile(descriptorPath);
        return new FileEditorInput(descriptor);
    }

    /**
     * routine inherited from MultiPageEditorPart.
     */
    protected void pageChange(int newPageIndex) {
        super.pageChange(newPageIndex);
        // Switching to the descriptor page rebuilds it from the current source, picking up edits
        // made on the Source page.
        if (newPageIndex == 1)
            descriptorEditor.updatePartControl();
    }
}
