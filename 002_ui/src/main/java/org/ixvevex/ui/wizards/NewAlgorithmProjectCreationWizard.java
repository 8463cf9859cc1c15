package org.ixvevex.ui.wizards;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * Creates a Java project for algorithms: Java nature, source folder "src", output folder "bin",
 * the default JRE and the classpath variables of the ixvevex core and its libraries.
 */
public class NewAlgorithmProjectCreationWizard extends Wizard implements INewWizard {
    
    /**
     * Variables served by EVClasspathInitializer that operators and a launched
     * org.ixvevex.engine.Run need.
     */
    private static final String[] VARIABLES = {"IXVEVEX_CORE_LIB", "COMMONS_CLI_LIB", "COMMONS_BEANUTILS_LIB",
                                       "COMMONS_LANG_LIB", "COMMONS_LOGGING_LIB", "LOG4J_LIB", "JSX_LIB"};
    
    private WizardNewProjectCreationPage page = null;
    
    public NewAlgorithmProjectCreationWizard() {
        setWindowTitle("New Algorithm Project");
        // Lets getContainer().run show progress and a cancel button while the project is created.
        setNeedsProgressMonitor(true);
    }
    
    /**
     * The selection is not used; it may be null.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }
    
    public void addPages() {
        page = new WizardNewProjectCreationPage("NewAlgorithmProjectPage");
        page.setTitle("Algorithm Project");
        page.setDescription("Create a new Java project for algorithms and operators.");
        addPage(page);
    }
    
    public boolean performFinish() {
        final IProject project = page.getProjectHandle();
        // A null location makes the project use its default location in the workspace.
        final URI location = page.useDefaults() ? null : page.getLocationURI();
        try {
            // Runs in the UI thread (fork false) and can be cancelled. The workspace operation
            // batches the resource changes into one.
            getContainer().run(false, true, new WorkspaceModifyOperation() {
                protected void execute(IProgressMonitor monitor) throws CoreException {
                    createProject(project, location, monitor);
                }
            });
            return true;
        } catch (InvocationTargetException ix) {
            // The CoreException of createProject arrives wrapped here.
            Throwable cause = ix.getTargetException();
            page.setErrorMessage("Error creating project: " + cause.getMessage());
        } catch (InterruptedException ix) {
            // cancelled
        }
        // Returning false keeps the wizard open after an error or a cancel.
        return false;
    }
    
    /**
     * Creates and opens the project, adds the Java nature and sets its classpath. Variables
     * that do not resolve (their library bundle is missing) are left out, since an unbound
     * variable entry would break the build.
     */
    private void createProject(IProject project, URI location, IProgressMonitor monitor) throws CoreException {
        IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
        description.setLocationURI(location);
        project.create(description, monitor);
        // The project must be open before its description can be read and changed.
        project.open(monitor);
        
        // setDescription configures the nature, which adds the Java builder
        description = project.getDescription();
        // This replaces all natures, and a new project has none.
        description.setNatureIds(new String[] {JavaCore.NATURE_ID});
        project.setDescription(description, monitor);
        
        IFolder src = project.getFolder("src");
        // force false, local true. Both folders are new and sit in the project root.
        src.create(false, true, monitor);
        IFolder bin = project.getFolder("bin");
        bin.create(false, true, monitor);
        
        // Entry order is lookup order: sources, then the JRE, then the libraries.
        List entries = new ArrayList();
        entries.add(JavaCore.newSourceEntry(src.getFullPath()));
        entries.add(JavaRuntime.getDefaultJREContainerEntry());
        for (int i = 0; i < VARIABLES.length; i++) {
            if (JavaCore.getClasspathVariable(VARIABLES[i]) != null) {
                // Variable entries have no source attachment and resolve through the variable's
                // value.
                entries.add(JavaCore.newVariableEntry(new Path(VARIABLES[i]), null, null));
            }
        }
        // The output folder "bin" is set together with the classpath.
        JavaCore.create(project).setRawClasspath((IClasspathEntry[]) entries.toArray(new IClasspathEntry[entries.size()]),
                                                 bin.getFullPath(), monitor);
    }
}
