package org.ixvevex.ui.action;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.ixvevex.engine.IValidator;
import org.ixvevex.ui.AlgorithmEditor;

/**
 * Runs the algorithm in the active editor as a Java application with the main type
 * org.ixvevex.engine.Run.
 */
public class RunAlgorithmAction extends Action {

    public RunAlgorithmAction() {
        super("runalgorithm");
        setText("Run Algorithm");
    }


    public void run() {
        AlgorithmEditor editor = (AlgorithmEditor)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();

        // Declining to save still starts the run, and the program gets only the file path, so the
        // version on disk is what runs.
        if (editor.isDirty()) {
            // ask whether to save editor
            boolean save = MessageDialog.openQuestion(editor.getSite().getShell(), "Save Algorithm?", "Algorithm is modified, save it to disk?");
            if (save) {
                editor.doSave(null);
            }
        }

        // run validation on algorithm; an invalid one is only run if the user agrees
        IValidator validator = editor.getAlgorithm().getValidator();
        // Without a validator the algorithm runs unchecked.
        if (validator != null) {
            boolean isValid = validator.validate(editor.getAlgorithm());
            if (!isValid) {
                boolean run = MessageDialog.openQuestion(editor.getSite().getShell(), "Run Algorithm?", "Algorithm is invalid, run it anyway?");
                if (!run) {
                    return;
                }
            }
        }
        
        try {
            IProject project = ((FileEditorInput) editor.getEditorInput()).getFile().getProject();
            IJavaProject javaProject = JavaCore.create(project);

            ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
            ILaunchConfigurationType type = manager.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
            String configName = editor.getAlgorithm().getName();
            // A null container stores the configuration locally; it is named after the algorithm
            // and saved on every run.
            ILaunchConfigurationWorkingCopy copy = type.newInstance(null, configName);

            // project, main type and explicit project classpath
            copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProject.getElementName());
            copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "org.ixvevex.engine.Run");
            // The default classpath is turned off so that the explicit list set below is used.
            copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);
            List classpath = new LinkedList();
            resolveProjectClasspath(javaProject, classpath);
            copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, classpath);

            // program arguments
            String file = ((FileEditorInput) editor.getEditorInput()).getFile().getProjectRelativePath().toString();
            // The path is relative to the project, the program's working directory, and rendered as
            // one argument: "algs/my tsp.eva" gives -f "algs/my tsp.eva".
            copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, DebugPlugin.renderArguments(new String[] {"-f", file}, null));

            ILaunchConfiguration config = copy.doSave();
            config.launch("run", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageDialog.openError(editor.getSite().getShell(), "Error", "unable to run algorithm: " + ex.getMessage());
        }
    }

    /**
     * Adds one memento string for each unresolved runtime classpath entry, the form ATTR_CLASSPATH
     * takes. If this fails, the list stays partial or empty and the launch still goes ahead.
     */
    protected void resolveProjectClasspath(IJavaProject project, List classpath) {
        try {
            IRuntimeClasspathEntry[] unresolved = JavaRuntime.computeUnresolvedRuntimeClasspath(project);
            for (int i = 0; i < unresolved.length; i++) {
                classpath.add(unresolved[i].getMemento());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
