/*
 * Reads the target project from the workbench selection in init, lets the single page check the
 * entered name against that project, and on Finish serializes a TemplateAlgorithm with
 * AlgorithmWriter into memory, creates the file from those bytes and opens it in the algorithm
 * editor. The page reads the wizard's project field, so init must run before the page's controls
 * are built. Finish is enabled only after the page's validate passes, and that is what keeps
 * project non-null in performFinish.
 */
package org.ixvevex.ui.wizards;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.ixvevex.engine.AlgorithmWriter;
import org.ixvevex.engine.TemplateAlgorithm;

/**
 * Creates an empty algorithm file "&lt;name&gt;.eva" in the root of the selected project (the
 * navigator lists algorithms only there) and opens it in the algorithm editor.
 */
public class NewAlgorithmCreationWizard extends Wizard implements INewWizard {
    
    /**
     * Kept from init only to reach the active window's page when the editor is opened after
     * creation.
     */
    private IWorkbench workbench = null;
    /**
     * Stays null when the selection is empty or its first element does not adapt to a resource.
     */
    private IProject project = null;
    private AlgorithmPage page = null;
    
    public NewAlgorithmCreationWizard() {
        setWindowTitle("New Algorithm");
    }
    
    /**
     * The project is that of the first selected element (an IProject from the navigator); with
     * no resource selected the page refuses to finish.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        if (selection != null) {
            IResource resource = Adapters.adapt(selection.getFirstElement(), IResource.class);
            if (resource != null) {
                // A selected file or folder yields its enclosing project, so selecting something
                // inside a project works as well.
                project = resource.getProject();
            }
        }
    }
    
    public void addPages() {
        page = new AlgorithmPage();
        addPage(page);
    }
    
    public boolean performFinish() {
        String name = page.getAlgorithmName();
        // Here project is non-null and open, because validate marks the page incomplete otherwise
        // and Finish cannot be pressed.
        IFile file = project.getFile(name + ".eva");
        try {
            // The algorithm is written to memory first, so a failure in the writer throws before
            // file.create and no file is made.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new AlgorithmWriter().write(new TemplateAlgorithm(name), out);
            // With force false, the call fails if the file already exists or is out of sync; that
            // failure is reported on the page.
            file.create(new ByteArrayInputStream(out.toByteArray()), false, null);
        } catch (Exception ex) {
            page.setErrorMessage("Error creating algorithm: " + ex.getMessage());
            // Returning false keeps the wizard open and shows the error message on the page.
            return false;
        }
        try {
            workbench.getActiveWorkbenchWindow().getActivePage().openEditor(new FileEditorInput(file),
                                                                            "org.ixvevex.ui.AlgorithmEditor",
                                                                            true);
        } catch (PartInitException pix) {
            // The file exists now, so the wizard closes anyway.
            MessageDialog.openError(getShell(), "Error", "Error opening editor: " + pix.getMessage());
        }
        return true;
    }
    
    /**
     * Single page with the algorithm name.
     */
    private class AlgorithmPage extends WizardPage {
        
        private Text nameText = null;
        
        private AlgorithmPage() {
            super("NewAlgorithmPage");
            setTitle("Algorithm");
            setDescription("Create a new algorithm in the project root.");
        }
        
        public void createControl(Composite parent) {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout(2, false));
            new Label(composite, SWT.NONE).setText("Name:");
            nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
            nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            nameText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    validate();
                }
            });
            setControl(composite);
            // Validating once before any typing opens the page with its error shown and Finish
            // disabled.
            validate();
        }
        
        /**
         * The entered name without a typed ".eva"; the file is this name plus ".eva".
         */
        private String getAlgorithmName() {
            // Only a trailing, case-sensitive ".eva" is removed: " sort.eva " gives "sort", while
            // "sort.EVA" stays as is.
            return StringUtils.removeEnd(nameText.getText().trim(), ".eva");
        }
        
        /**
         * The page is complete for a non-empty, valid name not yet used in an open project.
         */
        private void validate() {
            String error = null;
            String name = getAlgorithmName();
            // Checked first, because the checks below call methods on the project.
            if (project == null || !project.isOpen()) {
                error = "Select an open project";
            } else if (name.length() == 0) {
                error = "The algorithm name must not be empty";
            } else {
                // The full file name is checked, e.g. "sort.eva", so characters the workspace
                // forbids in a file name are rejected.
                IStatus status = ResourcesPlugin.getWorkspace().validateName(name + ".eva", IResource.FILE);
                if (!status.isOK()) {
                    error = status.getMessage();
                } else if (project.findMember(name + ".eva") != null) {
                    error = "A resource with that name exists in the project";
                }
            }
            setErrorMessage(error);
            // A null error clears the message and enables Finish.
            setPageComplete(error == null);
        }
    }
}
