/*
 * earlyStartup waits for a workbench window, then runs the checks of firstStart in a fixed order,
 * or after a restart only the cache check, then the log check, and closes the workbench. Checks
 * hand state on through fields: projectWizard creates algo, editor opens sphereEditor,
 * createDescriptor opens editEditor, so no check can run alone or earlier. Expected dialogs are
 * answered by timer pollers scheduled before the modal call, their shells kept in own; a daemon
 * watchdog closes any other dialog that stays up, and check blames it on the running check.
 */
package org.ixvevex.ui.tests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.GdkRGBA;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.PropertySheet;
import org.ixvevex.core.terminate.AndCondition;
import org.ixvevex.core.terminate.ConditionalRouter;
import org.ixvevex.engine.DefaultValidator;
import org.ixvevex.engine.DescriptorBuilder;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.ui.AlgorithmEditorPlugin;
import org.ixvevex.ui.CacheManager;
import org.ixvevex.ui.ClassManager;
import org.ixvevex.ui.PathManager;
import org.ixvevex.ui.action.CreateDescriptorAction;
import org.ixvevex.ui.action.MirrorShapeAction;
import org.ixvevex.ui.action.RefreshCacheAction;
import org.ixvevex.ui.action.RunAlgorithmAction;
import org.ixvevex.ui.action.SetColorAction;
import org.ixvevex.ui.action.SetInputAction;
import org.ixvevex.ui.action.SetOutputAction;
import org.ixvevex.ui.action.ValidateAlgorithmAction;
import org.ixvevex.ui.editors.operator.DescriptorEditor;
import org.ixvevex.ui.editors.operator.JavaSourceEditor;
import org.ixvevex.ui.editors.operator.OperatorEditor;
import org.ixvevex.ui.editors.operator.PropertyTableContentItem;
import org.ixvevex.ui.parts.OperatorEditPart;
import org.ixvevex.ui.parts.OperatorShape;
import org.ixvevex.ui.prefs.PreferenceDefaults;
import org.ixvevex.ui.views.navigator.ProjectNavigator;
import org.ixvevex.ui.views.navigator.actions.CloseAction;
import org.ixvevex.ui.views.navigator.actions.DeleteAction;
import org.ixvevex.ui.views.navigator.actions.OpenAction;
import org.ixvevex.ui.views.navigator.actions.RefreshAction;
import org.ixvevex.ui.views.navigator.actions.RenameAction;
import org.ixvevex.ui.views.navigator.actions.ShowPropertiesAction;
import org.ixvevex.ui.views.outline.AlgorithmOutlinePage;
import org.ixvevex.ui.views.properties.AlgorithmPropertiesSheetPage;
import org.ixvevex.ui.views.properties.actions.AppendArrayItemAction;
import org.ixvevex.ui.views.properties.actions.AppendArrayItemAsChildAction;
import org.ixvevex.ui.views.properties.actions.FilterExpertAttributesAction;
import org.ixvevex.ui.views.properties.actions.FilterReadonlyAttributesAction;
import org.ixvevex.ui.views.properties.actions.RemoveArrayItemAction;
import org.ixvevex.ui.views.properties.actions.RemoveArrayItemFromChildAction;
import org.ixvevex.ui.wizards.NewAlgorithmCreationWizard;
import org.ixvevex.ui.wizards.NewAlgorithmProjectCreationWizard;
import org.ixvevex.ui.wizards.NewOperatorCreationWizard;
import org.osgi.framework.Bundle;

/**
 * Drives the jobs of org.ixvevex.ui inside the running workbench, the way a user reaches them, one
 * check a job, and writes one line "PASS|FAIL id title[: message]" per check to the file named by
 * -Dixvevex.result; then closes the workbench. Each check reads the job's visible result: the file
 * on disk, the model, the palette, the views, the console, the log. It runs on the early-startup
 * thread, UI work through Display.syncExec. This bundle is a fragment of org.ixvevex.ui, which
 * exports no package, so widgets the plug-in keeps to itself are reached by reflection.
 */
public class WorkbenchChecks implements IStartup {

    /**
     * The editor id handed to IDE.openEditor, so a .eva file opens in the algorithm editor
     * whatever the default editor is.
     */
    static final String EDITOR = "org.ixvevex.ui.AlgorithmEditor";
    /**
     * Main preference page id; the colour page is looked up below it as MAIN_PAGE + "/" +
     * COLOR_PAGE.
     */
    static final String MAIN_PAGE = "org.ixvevex.ui.prefs.MainPreferencePage";
    static final String COLOR_PAGE = "org.ixvevex.ui.prefs.ColorPreferencePage";
    /**
     * Preference key of the operator background colour, read back with PreferenceConverter once
     * the colour page is confirmed.
     */
    static final String BG_COLOR = "org.ixvevex.ui.prefs.OperatorBackgroundColor";
    /** The classpath variables the project wizard puts on the classpath. */
    static final List<String> VARIABLES = Arrays.asList("IXVEVEX_CORE_LIB", "COMMONS_CLI_LIB", "COMMONS_BEANUTILS_LIB",
                                                        "COMMONS_LANG_LIB", "LOG4J_LIB", "JSX_LIB");
    /** The core operators the palette offers once the core jar is on the classpath. */
    static final String[] CORE = {"FloatArrayInitializer", "SphereEvaluator", "ConsoleWriter", "DefaultSink"};
    /**
     * Matches a stack-frame line of org.ixvevex code outside this test package: "at
     * org.ixvevex.ui.AlgorithmEditor" matches, while "at org.ixvevex.ui.tests.WorkbenchChecks"
     * fails on the negative lookahead.
     */
    private static final Pattern OWN_FRAME = Pattern.compile("at org\\.ixvevex\\.(?!ui\\.tests\\.)");

    /**
     * One line per finished check, in order; write() puts the whole list on disk again after each
     * one.
     */
    private final List<String> results = new ArrayList<>();
    /** Errors logged by ixvevex code, and the stray dialogs the watchdog closed. */
    private final List<String> logged = Collections.synchronizedList(new ArrayList<>());
    /**
     * Also takes failures of answer callbacks; check compares the size before and after its body,
     * so dialogs closed while one check runs fail that check.
     */
    private final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
    /** Shells of the dialogs the checks open themselves; the watchdog leaves them alone. */
    private final Set<Shell> own = new HashSet<>();
    /**
     * Shells the watchdog has met once: a stray shell is closed only when a later sweep sees it
     * again, so it must stay visible across at least one 1.5 s pause.
     */
    private final Set<Shell> seen = new HashSet<>();
    /**
     * Read by the watchdog thread, hence volatile; cleared before the workbench closes so the last
     * sweeps close nothing.
     */
    private volatile boolean running = true;

    private Display display;
    private IWorkbenchPage page;
    private ProjectNavigator navigator;
    /**
     * sphere exists only on a first start; algo is a handle by name in both starts and is created
     * by the project wizard check.
     */
    private IProject sphere, algo;
    /**
     * sphereEditor comes from the editor check; editEditor from createDescriptor, and editing
     * replaces it with the editor reopened after saving.
     */
    private AlgorithmEditor sphereEditor, editEditor;

    /**
     * A check body; any Throwable it throws, AssertionError included, makes the check FAIL with
     * message(t).
     */
    interface Check {
        void run() throws Exception;
    }

    /**
     * Fills a wizard page's controls; finish calls it in the UI thread once the dialog is open.
     */
    interface Fill {
        void run(Control control) throws Exception;
    }

    /**
     * Runs on the early-startup thread, not the UI thread, so widget access below goes through
     * ui() or waitFor.
     */
    public void earlyStartup() {
        // Keeps ERROR statuses only: those of org.ixvevex bundles, or with an exception whose
        // trace has a frame of ixvevex code outside the tests. The listener may fire on any
        // thread, hence the synchronized list.
        Platform.addLogListener((status, plugin) -> {
            if (status.getSeverity() == IStatus.ERROR && (String.valueOf(status.getPlugin()).startsWith("org.ixvevex")
                    || status.getException() != null && OWN_FRAME.matcher(trace(status.getException())).find()))
                logged.add(status.getPlugin() + ": " + status.getMessage() + " " + message(status.getException()));
        });
        display = PlatformUI.getWorkbench().getDisplay();
        // Daemon, so it cannot keep the VM alive; it ends on its own once running is false or the
        // display is gone.
        Thread watchdog = new Thread(this::watch, "ixvevex dialog watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
        try {
            // The window may come up after early startup begins; up to 60 s are allowed.
            waitFor(60, () -> PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ? "no workbench window" : null);
            page = ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
            algo = ResourcesPlugin.getWorkspace().getRoot().getProject("algo");
            if (Boolean.getBoolean("ixvevex.restart"))  // WorkbenchIT's second start on the same workspace
                check("cache", "the operator cache is read back from disk after a restart", this::cacheKept);
            else
                firstStart();
            // Last, so it sees what every earlier check logged.
            check("log", "no error logged by ixvevex code during the checks",
                  () -> expect(logged.isEmpty(), "logged: " + logged));
        } catch (Throwable t) {
            // Reached only for failures outside check(), such as the window never showing or the
            // sphere project not being created; the result file then ends with a setup line.
            results.add("FAIL setup: " + message(t));
            write();
        }
        running = false;
        // Asynchronous because this thread is not the UI thread; editors close without saving,
        // then the workbench closes.
        display.asyncExec(() -> {
            if (page != null)
                page.closeAllEditors(false);
            PlatformUI.getWorkbench().close();
        });
    }

    /**
     * The order matters: each check relies on projects, files, editors or preferences the earlier
     * ones left.
     */
    private void firstStart() throws Exception {
        sphere = createJavaProject("sphere");
        // ixvevex.example names the example algorithm file on disk; its contents become
        // sphere.eva.
        sphere.getFile("sphere.eva").create(new FileInputStream(System.getProperty("ixvevex.example")), true, null);
        check("start", "org.ixvevex.ui and org.ixvevex.core active, no error logged", this::bundles);
        check("navigator", "the navigator lists Java projects with Algorithms and Operators", this::navigator);
        check("editor", "sphere.eva opens in the algorithm editor", this::editor);
        check("preferences", "preference pages; the operator colour is kept", this::preferences);
        check("project", "New Algorithm Project wizard; its classpath variables resolve", this::projectWizard);
        check("algorithm", "New Algorithm wizard", this::algorithmWizard);
        check("operator", "New Operator wizard; the navigator lists the operator", this::operatorWizard);
        check("rename", "navigator Rename and Properties", this::renameAndProperties);
        check("outline", "Outline view", this::outline);
        check("properties", "Properties view: filters, connection and algorithm rows, nested beans, arrays", this::properties);
        check("descriptor", "Create Descriptor; Refresh Operator Cache puts the new operator on the palette", this::createDescriptor);
        check("palette", "with Show operators in palette on, an algorithm editor opens with the project's operators", this::paletteOnOpen);
        check("core", "core operators from the palette: place, connect, set sizes, validate, run", this::coreOperators);
        check("editing", "drag, connect, reconnect, move, undo, redo, rename, colour, mirror, size, delete; all kept", this::editing);
        check("validate", "Project > Validate names what is wrong", this::validate);
        check("operator editor", "descriptor values kept; the palette shows the changed operator", this::operatorEditor);
        check("navigator actions", "Open, Close (no error with a local operator), Refresh and Delete", this::navigatorActions);
        // Only a cache read back from disk still lists Doubler after the restart.
        new File(PathManager.getOutputLocation(JavaCore.create(algo)).resolve("ops/Doubler.descriptor")).delete();
    }

    /**
     * Failures are caught so the next check still runs. The stray count taken first limits blame
     * to dialogs closed during this body: with 2 before and 3 after, the third is reported even if
     * the body passed. The list is locked for subList because the watchdog adds to it from the UI
     * thread.
     */
    private void check(String id, String title, Check body) {
        int strays = dialogs.size();
        String failure = null;
        try {
            body.run();
        } catch (Throwable t) {
            failure = message(t);
        }
        synchronized (dialogs) {
            if (dialogs.size() > strays)
                failure = (failure == null ? "" : failure + "; ") + "dialogs closed: " + dialogs.subList(strays, dialogs.size());
        }
        results.add((failure == null ? "PASS " : "FAIL ") + id + " " + title + (failure == null ? "" : ": " + failure));
        // Written after every check, so a hang later on leaves the earlier results on disk.
        write();
    }

    /**
     * Rewrites the whole file from results; an unset ixvevex.result makes new File(null) throw,
     * which is only printed, so a write never fails a check.
     */
    private void write() {
        try {
            Files.write(new File(System.getProperty("ixvevex.result")).toPath(), results, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ---- the checks, one a job

    private void bundles() throws Exception {
        // Both bundles must be ACTIVE; a missing one is reported by name.
        for (String id : new String[] {"org.ixvevex.ui", "org.ixvevex.core"}) {
            Bundle bundle = Platform.getBundle(id);
            expect(bundle != null && bundle.getState() == Bundle.ACTIVE,
                   id + (bundle == null ? " missing" : " in state " + bundle.getState() + " (4 RESOLVED, 32 ACTIVE)"));
        }
        // The log file also holds entries written before the log listener was registered, which
        // logged cannot have.
        File log = Platform.getLogFileLocation().toFile();
        List<String> entries = log.exists() ? ixvevexEntries(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8))
                                            : Collections.emptyList();
        expect(entries.isEmpty() && logged.isEmpty(), "logged: " + entries + logged);
    }

    private void navigator() throws Exception {
        // Kept in navigator for every later navigator access.
        navigator = ui(() -> (ProjectNavigator) page.showView("org.ixvevex.ui.views.navigator.ProjectNavigator"));
        // Waits until sphere shows exactly the folders Algorithms and Operators, in that order,
        // and sphere.eva under Algorithms.
        waitFor(10, () -> {
            TreeItem project = item(navigatorTree(), "sphere");
            if (project == null)
                return "no item sphere among " + labels(navigatorTree());
            if (!labels(project.getItems()).equals(Arrays.asList("Algorithms", "Operators")))
                return "sphere holds " + labels(project.getItems());
            return item(project.getItems(), "Algorithms", "sphere.eva") != null ? null
                   : "Algorithms holds " + labels(item(project.getItems(), "Algorithms").getItems());
        });
        // Reads expansion without expanding: the project and both folders must be expanded, else
        // their labels are reported. The first wait expands the tree and checks it; the refresh
        // below must then keep it expanded.
        Callable<String> collapsed = () -> {
            TreeItem project = item(navigatorViewer().getTree().getItems(), "sphere");
            List<String> closed = new ArrayList<>();
            for (TreeItem folder : new TreeItem[] {project, item(project.getItems(), "Algorithms"), item(project.getItems(), "Operators")})
                if (!folder.getExpanded())
                    closed.add(folder.getText());
            return closed.isEmpty() ? null : "collapsed " + closed;
        };
        waitFor(10, () -> {
            navigatorTree();
            return collapsed.call();
        });
        String refreshed = ui(() -> {
            navigator.refresh();
            return collapsed.call();
        });
        expect(refreshed == null, "a refresh " + refreshed);
        List<Object> heard = new ArrayList<>();
        // The listener is added and removed in the same UI runnable, so it hears only this one
        // selection, which must arrive as the IFile.
        ISelectionChangedListener listener = event -> heard.addAll(((IStructuredSelection) event.getSelection()).toList());
        ui(() -> {
            navigator.addSelectionChangedListener(listener);
            navigatorViewer().setSelection(new StructuredSelection(item(navigatorTree(), "sphere", "Algorithms", "sphere.eva").getData()));
            navigator.removeSelectionChangedListener(listener);
            return null;
        });
        expect(heard.equals(Arrays.asList(sphere.getFile("sphere.eva"))), "a listener of the navigator heard " + heard);
        // an algorithm file the workspace does not know yet, and a folder named like one
        File late = sphere.getLocation().append("late.eva").toFile(), folder = sphere.getLocation().append("folder.eva").toFile();
        // Both are written through java.io, so the workspace learns of them only at the navigator
        // refresh.
        Files.copy(new File(System.getProperty("ixvevex.example")).toPath(), late.toPath());
        folder.mkdir();
        try {
            List<String> shown = ui(() -> {
                navigator.refresh();
                return labels(item(navigatorTree(), "sphere", "Algorithms").getItems());
            });
            // Two entries, sphere.eva and late.eva; the directory named folder.eva must not be
            // listed.
            expect(shown.size() == 2 && shown.contains("late.eva"), "Algorithms holds " + shown);
        } finally {
            // Removed and refreshed in finally so later checks see the original tree even if this
            // one failed.
            late.delete();
            folder.delete();
            ui(() -> {
                navigator.refresh();
                return null;
            });
        }
    }

    private void editor() throws Exception {
        // Opened with the editor id, so a wrong editor type shows as its class name in the
        // failure.
        IEditorPart part = ui(() -> IDE.openEditor(page, sphere.getFile("sphere.eva"), EDITOR, true));
        expect(part instanceof AlgorithmEditor, "opened " + part.getClass().getSimpleName() + ", logged: " + logged);
        sphereEditor = (AlgorithmEditor) part;
        String shown = ui(() -> {
            // Each connection is counted once, at its source part.
            List<?> operators = graphicalViewer(sphereEditor).getContents().getChildren();
            int connections = 0;
            for (Object operator : operators)
                connections += ((GraphicalEditPart) operator).getSourceConnections().size();
            return operators.size() + " operators, " + connections + " connections";
        });
        expect(shown.equals("7 operators, 6 connections"), "the editor shows " + shown);
        // Save As over a read-only algorithm: the user is told, and the editor stays on sphere.eva.
        IFile locked = sphere.getFile("locked.eva");
        locked.create(new FileInputStream(System.getProperty("ixvevex.example")), true, null);
        // locked.eva is made read-only so the Save As below cannot write it.
        org.eclipse.core.resources.ResourceAttributes attributes = locked.getResourceAttributes();
        attributes.setReadOnly(true);
        locked.setResourceAttributes(attributes);
        String name = sphereEditor.getAlgorithm().getName();
        String[] told = new String[1];
        try {
            ui(() -> {
                // The three pollers are scheduled before doSaveAs opens its modal dialogs; each
                // waits for its title, and the third records the error text before pressing OK.
                answer("Save Algorithm as ...", shell -> enter(shell, "locked"));
                answer("Question", shell -> press(shell, IDialogConstants.YES_LABEL));
                answer("Error", shell -> {
                    told[0] = texts(shell);
                    press(shell, IDialogConstants.OK_LABEL);
                });
                sphereEditor.doSaveAs();
                return null;
            });
        } finally {
            // Made writable again in finally, before delete, so the project is left without
            // locked.eva whatever happened.
            attributes.setReadOnly(false);
            locked.setResourceAttributes(attributes);
            locked.delete(true, null);
        }
        // The editor must still be bound to sphere.eva, with the algorithm name unchanged and
        // nothing dirty.
        IFile bound = ((IFileEditorInput) sphereEditor.getEditorInput()).getFile();
        expect(told[0] != null && told[0].contains("unable to save algorithm") && bound.equals(sphere.getFile("sphere.eva"))
               && sphereEditor.getAlgorithm().getName().equals(name) && !sphereEditor.isDirty(),
               "failed Save As: told '" + told[0] + "', the editor is on " + bound + ", algorithm " + sphereEditor.getAlgorithm().getName()
               + ", dirty " + sphereEditor.isDirty());
    }

    private void preferences() throws Exception {
        ui(() -> {
            // Opened without blocking on the colour page, which must also sit below the main page.
            PreferenceDialog dialog = preferenceDialog(COLOR_PAGE);
            try {
                expect(dialog.getPreferenceManager().find(MAIN_PAGE + "/" + COLOR_PAGE) != null, "no colours page below the main page");
                PreferencePage colors = (PreferencePage) dialog.getSelectedPage();
                // Scheduled before the button opens the GTK chooser, which runs its own loop.
                answerColor();
                // The first Button under the page is pressed; answerColor then picks magenta in
                // the chooser it opens.
                widgets(colors.getControl(), Button.class).get(0).notifyListeners(SWT.Selection, new Event());
                expect(colors.performOk(), "performOk refused");
            } finally {
                dialog.close();
            }
            return null;
        });
        RGB kept = PreferenceConverter.getColor(AlgorithmEditorPlugin.getDefault().getPreferenceStore(), BG_COLOR);
        // Magenta, 255/0/255, is what answerColor sets with red, blue and alpha at 1 and green at
        // 0.
        expect(new RGB(255, 0, 255).equals(kept), "the operator background the store holds is " + kept);
    }

    private void projectWizard() throws Exception {
        NewAlgorithmProjectCreationWizard wizard = new NewAlgorithmProjectCreationWizard();
        wizard.init(PlatformUI.getWorkbench(), null);
        // The project name algo matches the handle earlyStartup took, so the field is what this
        // check produces.
        finish(wizard, "NewAlgorithmProjectPage", control -> widgets(control, Text.class).get(0).setText("algo"));
        expect(algo.exists() && algo.hasNature(JavaCore.NATURE_ID), "no Java project algo");
        // Waits for the auto-build the new project starts before reading its classpath.
        waitForBuild();
        // Each variable is struck off once a raw variable entry of that name resolves to an
        // existing file; a LOG4J_LIB pointing to a missing jar stays in wrong and is reported.
        List<String> wrong = new ArrayList<>(VARIABLES);
        for (IClasspathEntry entry : JavaCore.create(algo).getRawClasspath()) {
            IClasspathEntry resolved = JavaCore.getResolvedClasspathEntry(entry);
            if (entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE && resolved != null && resolved.getPath().toFile().isFile())
                wrong.remove(entry.getPath().toString());
        }
        expect(wrong.isEmpty(), "variables missing or unresolved on the classpath: " + wrong);
        // The navigator must list algo with the same two folders as sphere.
        waitFor(10, () -> {
            TreeItem project = item(navigatorTree(), "algo");
            return project != null && labels(project.getItems()).equals(Arrays.asList("Algorithms", "Operators")) ? null
                   : "the navigator shows " + labels(navigatorTree()) + (project == null ? "" : ", algo holds " + labels(project.getItems()));
        });
    }

    private void algorithmWizard() throws Exception {
        NewAlgorithmCreationWizard wizard = new NewAlgorithmCreationWizard();
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(algo));
        finish(wizard, "NewAlgorithmPage", control -> {
            Text name = widgets(control, Text.class).get(0);
            // Typing then clearing the name makes the page validate an empty name, which must
            // block Finish with that message.
            name.setText("x");
            name.setText("");
            String message = wizard.getPage("NewAlgorithmPage").getErrorMessage();
            expect(!wizard.canFinish() && "The algorithm name must not be empty".equals(message),
                   "empty name: canFinish " + wizard.canFinish() + ", message " + message);
            // The valid name comes last, so finish can complete.
            name.setText("evolve");
        });
        // The wizard is expected to open evolve.eva in the algorithm editor.
        IEditorPart active = ui(() -> page.getActiveEditor());
        expect(algo.getFile("evolve.eva").exists() && active instanceof AlgorithmEditor
               && ((IFileEditorInput) active.getEditorInput()).getFile().equals(algo.getFile("evolve.eva")),
               "evolve.eva exists " + algo.getFile("evolve.eva").exists() + ", the active editor is " + active);
    }

    private void operatorWizard() throws Exception {
        // Doubler in package ops, made as a processor by newOperator, which also waits for the
        // build.
        newOperator(algo, "ops", "Doubler");
        IFile source = algo.getFile("src/ops/Doubler.java");
        expect(source.exists() && algo.getFile("src/ops/Doubler.descriptor").exists(), "no src/ops/Doubler.java and .descriptor");
        List<String> errors = new ArrayList<>();
        // Only error markers on Doubler.java itself count; warnings and other files are ignored.
        for (IMarker marker : source.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO))
            if (marker.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR)
                errors.add(marker.getAttribute(IMarker.MESSAGE, ""));
        expect(errors.isEmpty(), "Doubler.java does not compile: " + errors);
        waitFor(10, () -> {
            // Local operators sit under the category project in the navigator.
            TreeItem category = item(navigatorTree(), "algo", "Operators", "project");
            return category != null && labels(category.getItems()).contains("Doubler") ? null
                   : "algo/Operators/project holds " + (category == null ? "nothing" : labels(category.getItems()));
        });
    }

    private void renameAndProperties() throws Exception {
        ui(() -> {
            // Selection, the answer to the rename dialog and the action all run in one UI
            // runnable, so the poller is ready when the action opens its dialog.
            selectInNavigator("algo", "Algorithms", "evolve.eva");
            answer("Rename Algorithm", shell -> enter(shell, "evolved"));
            new RenameAction(navigator).run();
            return null;
        });
        expect(algo.getFile("evolved.eva").exists() && !algo.getFile("evolve.eva").exists(), "evolve.eva not renamed to evolved.eva");
        String[] shown = new String[1];
        ui(() -> {
            selectInNavigator("algo", "Operators", "project", "Doubler");
            // The property dialog is matched by its shell's data being a PreferenceDialog, not by
            // title; the answer reads the selected page's texts and closes it.
            answer(shell -> shell.getData() instanceof PreferenceDialog, shell -> {
                PreferenceDialog dialog = (PreferenceDialog) shell.getData();
                Object selected = dialog.getSelectedPage();
                shown[0] = selected.getClass().getSimpleName() + ": " + texts(((IDialogPage) selected).getControl());
                dialog.close();
            });
            new ShowPropertiesAction(navigator).run();
            return null;
        });
        expect(shown[0] != null && shown[0].startsWith("OperatorPropertyPage: name: | Doubler"), "the property dialog showed " + shown[0]);
        // Each label and value pair the page must show for Doubler, as texts() joins them.
        for (String expected : new String[] {"display name: | Doubler", "category: | misc", "class: | ops.Doubler",
                                             "description: | no description available", "input size: | 1", "output size: | 1"})
            expect(shown[0].contains(expected), "no '" + expected + "' in " + shown[0]);
    }

    private void outline() throws Exception {
        ContentOutline view = ui(() -> {
            // The editor is active before and after showView, so it is the active part again once
            // the view exists.
            page.activate(sphereEditor);
            ContentOutline outline = (ContentOutline) page.showView(IPageLayout.ID_OUTLINE);
            page.activate(sphereEditor);
            return outline;
        });
        List<String> names = new ArrayList<>();
        // Names from the model and from the tree are both sorted, so only the set of names counts,
        // not their order.
        for (Iterator<?> it = sphereEditor.getAlgorithm().iterateElements(); it.hasNext(); )
            names.add(((IElement) it.next()).getOperator().getName());
        Collections.sort(names);
        waitFor(10, () -> {
            if (!(view.getCurrentPage() instanceof AlgorithmOutlinePage))
                return "the outline page is " + view.getCurrentPage();
            List<String> shown = labels(((Tree) view.getCurrentPage().getControl()).getItems());
            Collections.sort(shown);
            return shown.equals(names) ? null : "the outline shows " + shown + ", not " + names;
        });
        String followed = ui(() -> {
            Tree tree = (Tree) view.getCurrentPage().getControl();
            // One selection each way: the editor's selection must show in the outline tree, and
            // the outline page's selection must select the part in the editor.
            graphicalViewer(sphereEditor).select(operatorPart(sphereEditor, "target reached?"));
            String selected = tree.getSelectionCount() == 1 ? tree.getSelection()[0].getText() : tree.getSelectionCount() + " items";
            ((AlgorithmOutlinePage) view.getCurrentPage()).setSelection(
                new StructuredSelection(operatorPart(sphereEditor, "missed").getElement()));
            List<?> parts = graphicalViewer(sphereEditor).getSelectedEditParts();
            return selected + " / " + (parts.equals(Arrays.asList(operatorPart(sphereEditor, "missed"))) ? "missed" : parts);
        });
        expect(followed.equals("target reached? / missed"), "editor -> outline / outline -> editor selected: " + followed);
    }

    private void properties() throws Exception {
        PropertySheet sheet = ui(() -> (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET));
        OperatorEditPart initializer = operatorPart(sphereEditor, "initializer");
        // Waits until the view shows the initializer with the rows name and setSize.
        Tree tree = select(sheet, sphereEditor, initializer, "name", "setSize");
        ui(() -> {
            // With the default filters the expert row id is hidden.
            expect(row(tree, "id") == null, "the expert row id shows before the filter is switched off");
            IAction expert = toolbarAction(sheet, FilterExpertAttributesAction.class), readonly = toolbarAction(sheet, FilterReadonlyAttributesAction.class);
            // setChecked then run, as a click on the toolbar button does. Unchecking the read-only
            // filter's action hides read-only rows such as id while setSize stays; both filters
            // are put back at the end so later checks see the default rows.
            expert.setChecked(true);
            expert.run();
            expect(row(tree, "id") != null, "the expert row id hidden with expert attributes shown");
            readonly.setChecked(false);
            readonly.run();
            expect(row(tree, "id") == null && row(tree, "setSize") != null, "read-only filter: rows " + labels(tree.getItems()));
            readonly.setChecked(true);
            readonly.run();
            expert.setChecked(false);
            expert.run();
            return null;
        });

        // The initializer's first outgoing connection: four rows, whose values include both ends,
        // initializer and sphere.
        select(sheet, sphereEditor, (EditPart) initializer.getSourceConnections().get(0));
        List<String> values = ui(() -> Arrays.stream(tree.getItems()).map(row -> row.getText(2)).collect(Collectors.toList()));
        expect(values.size() == 4 && values.contains("initializer") && values.contains("sphere"), "connection rows show " + values);
        // The diagram's contents part stands for the algorithm itself, with its name, runner and
        // validator rows.
        select(sheet, sphereEditor, graphicalViewer(sphereEditor).getContents(), "name", "algorithm runner", "algorithm validator");

        OperatorEditPart router = operatorPart(sphereEditor, "target reached?");
        select(sheet, sphereEditor, router, "condition");
        ui(() -> {
            // A Class passed to the cell modifier is what the class chooser hands over; the
            // condition becomes a new AndCondition.
            viewer(sheet).getCellModifier().modify(row(tree, "condition"), "values", AndCondition.class);
            return null;
        });
        ConditionalRouter bean = (ConditionalRouter) router.getElement().getOperator();
        expect(bean.getCondition() instanceof AndCondition, "condition is " + bean.getCondition());
        Object kept = ui(() -> {
            // Opens the cell editor on condition, presses its button and cancels the Select Class
            // dialog; the cell must still hold the very condition the bean has.
            viewer(sheet).editElement(row(tree, "condition").getData(), 2);
            CellEditor cell = viewer(sheet).getCellEditors()[2];
            answer("Select Class", shell -> press(shell, IDialogConstants.CANCEL_LABEL));
            ((Button) field(cell, "button")).notifyListeners(SWT.Selection, new Event());
            Object value = cell.getValue();
            viewer(sheet).cancelEditing();
            return value;
        });
        expect(kept == bean.getCondition(), "after the class chooser was cancelled the cell holds " + kept);
        // Traced lengths: append as child on conditions gives 1, append after [0] gives 2, remove
        // [1] gives 1, remove from child on conditions gives 0.
        arrayAction(sheet, AppendArrayItemAsChildAction.class, bean, 1, "condition", "conditions");
        arrayAction(sheet, AppendArrayItemAction.class, bean, 2, "condition", "conditions", "[0]");
        arrayAction(sheet, RemoveArrayItemAction.class, bean, 1, "condition", "conditions", "[1]");
        arrayAction(sheet, RemoveArrayItemFromChildAction.class, bean, 0, "condition", "conditions");

        // The class chooser's search offers the project's Doubler, which declares no constructor.
        IJavaProject project = JavaCore.create(algo);
        // Looked up in algo, where Doubler was built; names are compared fully qualified.
        List<String> offered = Arrays.stream(ClassManager.findImplementors(project, project.findType("org.ixvevex.engine.IProcessor")))
            .map(type -> type.getFullyQualifiedName()).collect(Collectors.toList());
        expect(offered.contains("ops.Doubler"), "the class chooser offers " + offered);

        // A condition class of the workspace project, chosen in the class chooser, is set.
        sphere.getFolder("src/local").create(true, true, null);
        // Source written straight into sphere's src/local; the build below compiles it before the
        // chooser searches.
        sphere.getFile("src/local/Always.java").create(new ByteArrayInputStream(("package local; public class Always implements "
            + "org.ixvevex.core.terminate.ICondition { public boolean isTrue(org.ixvevex.core.IIndividualSet set) { return true; } }")
            .getBytes(StandardCharsets.UTF_8)), true, null);
        waitForBuild();
        ui(() -> {
            viewer(sheet).editElement(row(tree, "condition").getData(), 2);
            // The match waits for the chooser's table to list Always (local), since the shell can
            // show before its search fills the list.
            answer(shell -> "Select Class".equals(shell.getText()) && widgets(shell, Table.class).stream()
                       .anyMatch(list -> Arrays.stream(list.getItems()).anyMatch(item -> item.getText().equals("Always (local)"))),
                   shell -> {
                       Table list = widgets(shell, Table.class).get(0);
                       // Selects the matching row before OK.
                       for (TableItem item : list.getItems())
                           if (item.getText().equals("Always (local)"))
                               list.setSelection(item);
                       press(shell, IDialogConstants.OK_LABEL);
                   });
            ((Button) field(viewer(sheet).getCellEditors()[2], "button")).notifyListeners(SWT.Selection, new Event());
            return null;
        });
        // The chosen class must become the router's condition.
        expect(bean.getCondition().getClass().getName().equals("local.Always"), "the chosen condition is " + bean.getCondition());
    }

    /** A local conduit whose port counts the editor may set: SetInputAction and SetOutputAction look for the setters. */
    static final String MIXER = """
        package ops;

        import org.ixvevex.engine.AbstractOperator;
        import org.ixvevex.engine.IConduit;

        public class Mixer extends AbstractOperator implements IConduit {
            private int weight = 1;
            public int getWeight() { return weight; }
            public void setWeight(int weight) { this.weight = weight; }
            public void setInputSize(int size) { }
            public void setOutputSize(int size) { }
            public Object[] process(Object[] objects) { return objects; }
            public boolean isActivatable(Object[] objects) { return true; }
        }
        """;

    private void createDescriptor() throws Exception {
        // Mixer's source and the descriptor the action is expected to create next to it.
        IFile source = algo.getFile("src/ops/Mixer.java"), descriptor = algo.getFile("src/ops/Mixer.descriptor");
        source.create(new ByteArrayInputStream(MIXER.getBytes(StandardCharsets.UTF_8)), true, null);
        waitForBuild();
        // editEditor comes from here and is used by the later palette, editing, validate and
        // operator editor checks.
        editEditor = newAlgorithm("edit");
        IEditorPart opened = ui(() -> {
            CreateDescriptorAction action = new CreateDescriptorAction();
            // The action runs as if contributed to the navigator with Mixer.java selected.
            action.setActivePart(null, navigator);
            action.selectionChanged(null, new StructuredSelection(source));
            action.run(null);
            return page.getActiveEditor();
        });
        expect(descriptor.exists() && opened instanceof DescriptorEditor
               && descriptor.equals(((IFileEditorInput) opened.getEditorInput()).getFile()),
               "Create Descriptor: " + descriptor + " exists " + descriptor.exists() + ", the active editor is " + opened);
        // Closed unsaved; the following build and cache refresh must put Mixer on edit's palette.
        ui(() -> page.closeEditor(opened, false));
        waitForBuild();
        // palette() refreshes the operator cache on each poll.
        waitFor(10, () -> palette(editEditor).contains("Mixer") ? null : "the palette holds " + palette(editEditor));
    }

    private void paletteOnOpen() throws Exception {
        IFile file = algo.getFile("listed.eva");
        // listed.eva is opened at the end, with Show operators in palette on.
        file.create(new FileInputStream(System.getProperty("ixvevex.example")), true, null);
        // An operator whose category is left empty goes to the drawer misc, on refresh and on open.
        newOperator(algo, "ops", "Blank");
        IFile blank = algo.getFile("src/ops/Blank.descriptor");
        String described = new String(blank.getContents().readAllBytes(), StandardCharsets.UTF_8);
        // Empties the category by text replacement, so it relies on the generated descriptor
        // holding category="misc" exactly; otherwise the wait below fails with its cache message.
        blank.setContents(new ByteArrayInputStream(described.replace("category=\"misc\"", "category=\"\"").getBytes(StandardCharsets.UTF_8)), true, false, null);
        waitForBuild();
        // Waits until the cache holds Blank with an empty category, and only then until the
        // palette lists it.
        waitFor(10, () -> {
            for (OperatorDescriptor each : CacheManager.getDescriptors(JavaCore.create(algo)))
                if (each.getDisplayName().equals("Blank") && each.getCategory().isEmpty())
                    return palette(editEditor).contains("Blank") ? null : "the palette holds " + palette(editEditor);
            return "the cache holds no Blank without a category";
        });
        List<String> refreshed = ui(() -> drawer(editEditor, "misc"));
        // Blank must sit in misc, and no drawer may carry the empty category as label.
        expect(refreshed != null && refreshed.contains("Blank") && ui(() -> drawer(editEditor, "")) == null, "after a refresh misc holds " + refreshed
               + ", the drawers are " + ui(() -> labels(editEditor.getPalette().getChildren())));
        ui(() -> {
            PreferenceDialog dialog = preferenceDialog(MAIN_PAGE);
            try {
                PreferencePage main = (PreferencePage) dialog.getSelectedPage();
                // The first Button on the main page must be the Show operators in palette field;
                // it is checked and stored by performOk.
                Button show = widgets(main.getControl(), Button.class).get(0);
                expect(show.getText().startsWith("Show operators in palette"), "the first field is " + show.getText());
                show.setSelection(true);
                expect(main.performOk(), "performOk refused");
            } finally {
                dialog.close();
            }
            return null;
        });
        try {
            IEditorPart part = ui(() -> IDE.openEditor(page, file, EDITOR, true));
            expect(part instanceof AlgorithmEditor, "opened " + part + ", logged: " + logged);
            List<?> drawers = ((AlgorithmEditor) part).getPalette().getChildren();
            List<String> entries = ui(() -> labels(paletteEntries((AlgorithmEditor) part)));
            // The second drawer must start open, and the entries must include the project's
            // operators and FloatArrayInitializer.
            expect(drawers.size() > 1 && ((PaletteDrawer) drawers.get(1)).getInitialState() == PaletteDrawer.INITIAL_STATE_OPEN
                   && entries.containsAll(Arrays.asList("Doubler", "Mixer", CORE[0])), "the palette holds " + entries);
            List<String> misc = ui(() -> drawer((AlgorithmEditor) part, "misc"));
            expect(misc != null && misc.contains("Blank"), "on open misc holds " + misc);
            ui(() -> page.closeEditor(part, false));
        } finally {
            // Reset in finally so later editors open without the operators shown.
            AlgorithmEditorPlugin.getDefault().getPreferenceStore().setValue(PreferenceDefaults.SHOW_OPERATORS, false);
        }
    }

    /** The labels in the editor's palette drawer of that label, or null if it has none. */
    static List<String> drawer(AlgorithmEditor editor, String label) {
        // Every child of the palette is cast to PaletteDrawer; the first drawer with the label
        // wins.
        for (Object drawer : editor.getPalette().getChildren())
            if (((PaletteDrawer) drawer).getLabel().equals(label))
                return labels(((PaletteDrawer) drawer).getChildren());
        return null;
    }

    private void coreOperators() throws Exception {
        AlgorithmEditor editor = newAlgorithm("core");
        List<String> drawers = ui(() -> {
            // Refreshes the cache so the drawers reflect the core jar on algo's classpath.
            palette(editor);
            return labels(editor.getPalette().getChildren());
        });
        List<String> categories = Arrays.asList("common", "eval", "init", "mutate", "recombine", "terminate");
        expect(drawers.containsAll(categories), "the palette's drawers are " + drawers);
        waitFor(10, () -> {
            TreeItem operators = item(navigatorTree(), "algo", "Operators");
            // The navigator must list each category, and FloatArrayInitializer under init.
            return labels(operators.getItems()).containsAll(categories) && item(operators.getItems(), "init", CORE[0]) != null ? null
                   : "algo/Operators holds " + labels(operators.getItems());
        });
        List<OperatorEditPart> parts = ui(() -> {
            page.activate(editor);
            CommandStack stack = (CommandStack) editor.getAdapter(CommandStack.class);
            // Places the four core operators in a column 100 px apart: y 40, 140, 240, 340.
            for (int i = 0; i < CORE.length; i++)
                stack.execute(place(editor, CORE[i], new Point(40, 40 + 100 * i)));
            List<OperatorEditPart> placed = new ArrayList<>();
            for (String name : CORE)
                placed.add(operatorPart(editor, name));
            // Chains them in CORE order: three connections, each from an operator to the next one.
            for (int i = 0; i + 1 < CORE.length; i++)
                stack.execute(connect(placed.get(i), placed.get(i + 1)));
            return placed;
        });
        PropertySheet sheet = ui(() -> (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET));
        Tree tree = select(sheet, editor, parts.get(0), "setSize", "arraySize");
        ui(() -> {
            // Values go in as text, as the cell editor gives them.
            viewer(sheet).getCellModifier().modify(row(tree, "setSize"), "values", "4");
            viewer(sheet).getCellModifier().modify(row(tree, "arraySize"), "values", "3");
            return null;
        });
        String valid = projectMenu(editor, ValidateAlgorithmAction.class, "Algorithm Validation", IDialogConstants.OK_LABEL);
        expect("Algorithm seems to be valid".equals(valid), "Validate said '" + valid + "' of " + describe(editor.getAlgorithm()));
        // Run asks to save first; Yes saves core.eva, whose content is then checked for the
        // evaluator class and arraySize 3.
        String asked = projectMenu(editor, RunAlgorithmAction.class, "Save Algorithm?", IDialogConstants.YES_LABEL);
        String saved = new String(algo.getFile("core.eva").getContents().readAllBytes(), StandardCharsets.UTF_8);
        expect(asked != null && !editor.isDirty() && saved.contains("org.ixvevex.core.eval.SphereEvaluator") && saved.contains("\"arraySize\" value=\"3\""),
               "Run: asked '" + asked + "', dirty " + editor.isDirty() + ", saved " + saved);
        IProcess process = null;
        // The launch configuration is named after the algorithm; with several matching launches
        // the last one with a single process is taken.
        for (ILaunch each : DebugPlugin.getDefault().getLaunchManager().getLaunches())
            if ("core".equals(each.getLaunchConfiguration().getName()) && each.getProcesses().length == 1)
                process = each.getProcesses()[0];
        expect(process != null, "no launch core with a process");
        ranToEnd(process);
        // The same algorithm in a subfolder, its file name with a space, runs alike.
        algo.getFolder("runs").create(true, true, null);
        IFile copy = algo.getFile("runs/core copy.eva");
        copy.create(algo.getFile("core.eva").getContents(), true, null);
        // The new launch is told apart as the one missing from this snapshot.
        List<ILaunch> before = Arrays.asList(DebugPlugin.getDefault().getLaunchManager().getLaunches());
        AlgorithmEditor copied = ui(() -> (AlgorithmEditor) IDE.openEditor(page, copy, EDITOR, true));
        ui(() -> {
            // The copy is closed unsaved right after Run starts.
            projectAction(copied, RunAlgorithmAction.class).run();
            return page.closeEditor(copied, false);
        });
        ILaunch launched = Arrays.stream(DebugPlugin.getDefault().getLaunchManager().getLaunches()).filter(each -> !before.contains(each))
            .findFirst().orElseThrow(() -> new AssertionError("no launch of runs/core copy.eva"));
        expect(launched.getProcesses().length == 1, "the launch of runs/core copy.eva has " + launched.getProcesses().length + " processes");
        ranToEnd(launched.getProcesses()[0]);
    }

    /** Waits until the run ends and its console shows the four individuals that core.eva writes. */
    private void ranToEnd(IProcess run) throws Exception {
        // First up to 60 s for the process to end, then up to 10 s for the console to catch up.
        waitFor(60, () -> run.isTerminated() ? null : "Run still running after 60 s");
        waitFor(10, () -> {
            String shown = ((TextConsole) DebugUITools.getConsole(run)).getDocument().get();
            // Four ", S " separators leave five pieces: "a, S b, S c, S d, S e" gives 5; the -1
            // limit keeps a trailing empty piece.
            return shown.split(", S ", -1).length == 5 ? null : "the console shows '" + shown + "'";
        });
    }

    private void editing() throws Exception {
        AlgorithmEditor editor = editEditor;
        GraphicalViewer viewer = graphicalViewer(editor);
        CommandStack stack = (CommandStack) editor.getAdapter(CommandStack.class);
        List<?> parts = ui(() -> {
            page.activate(editor);
            // Mixer placed from the palette at (60, 30).
            stack.execute(place(editor, "Mixer", new Point(60, 30)));
            // the create has no undo; its redo must not add the operator twice
            action(editor, ActionFactory.UNDO.getId()).run();
            action(editor, ActionFactory.REDO.getId()).run();
            // Doubler from the palette, then a second Doubler dropped from the navigator at (100,
            // 200) of the viewer.
            stack.execute(place(editor, "Doubler", new Point(220, 30)));
            selectInNavigator("algo", "Operators", "project", "Doubler");
            drag(navigatorViewer().getControl(), viewer.getControl(), 100, 200);
            return new ArrayList<>(viewer.getContents().getChildren());
        });
        // Three parts are expected in creation order: Mixer, the palette Doubler, the dropped
        // Doubler.
        expect(parts.size() == 3, "palette and drop made " + describe(editor.getAlgorithm()));
        OperatorEditPart mixer = (OperatorEditPart) parts.get(0), first = (OperatorEditPart) parts.get(1), dropped = (OperatorEditPart) parts.get(2);
        List<String> moves = ui(() -> {
            // Connections both ways between Mixer and the palette Doubler; then Mixer's outgoing
            // one is moved onto the dropped Doubler.
            stack.execute(connect(mixer, first));
            stack.execute(connect(first, mixer));
            ReconnectRequest reconnect = new ReconnectRequest(RequestConstants.REQ_RECONNECT_TARGET);
            reconnect.setConnectionEditPart((ConnectionEditPart) mixer.getSourceConnections().get(0));
            reconnect.setTargetEditPart(dropped);
            reconnect.setLocation(new Point());
            stack.execute(dropped.getCommand(reconnect));
            viewer.flush();  // the move starts from the dropped figure's laid-out bounds
            // Traced: the drop point 100 200, moved by (30, 40) to 130 240, undone to 100 200,
            // redone to 130 240.
            List<String> at = new ArrayList<>(Arrays.asList(at(dropped)));
            ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
            move.setEditParts(dropped);
            move.setMoveDelta(new Point(30, 40));
            stack.execute(dropped.getCommand(move));
            at.add(at(dropped));
            action(editor, ActionFactory.UNDO.getId()).run();
            at.add(at(dropped));
            action(editor, ActionFactory.REDO.getId()).run();
            at.add(at(dropped));
            return at;
        });
        expect(moves.equals(Arrays.asList("100 200", "130 240", "100 200", "130 240")),
               "drop point; moved by (30, 40); undone; redone: " + moves);
        // Rename, colour, mirror and port counts on Mixer; each prepare schedules its dialog
        // answer before the action runs.
        act(editor, mixer, org.ixvevex.ui.action.RenameAction.ID, () -> answer("Rename Operator", shell -> enter(shell, "mix")));
        act(editor, mixer, SetColorAction.ID, this::answerColor);
        act(editor, mixer, MirrorShapeAction.ID, null);
        act(editor, mixer, SetInputAction.ID, () -> answer("Set Input Size", shell -> enter(shell, "3")));
        act(editor, mixer, SetOutputAction.ID, () -> answer("Set Output Size", shell -> enter(shell, "2")));
        // Deleting the palette Doubler also drops its connection into mix; Set Input Size must be
        // disabled with that Doubler selected.
        act(editor, first, org.ixvevex.ui.action.DeleteAction.ID, () -> {
            expect(!action(editor, SetInputAction.ID).isEnabled(), "Set Input Size enabled on Doubler, which has no setInputSize");
            answer("Confirm", shell -> press(shell, IDialogConstants.OK_LABEL));
        });
        String edited = describe(editor.getAlgorithm());
        // Traced: mix with 3 inputs and 2 outputs at 60 30, mirrored, magenta, output 0 into the
        // dropped Doubler's input 0; that Doubler, 1/1 at 130 240, has no colour metadata and no
        // outgoing connection left.
        expect(edited.equals("mix 3/2 60 30 true #ff00ff 0->Doubler.0; Doubler 1/1 130 240 false null; ")
               && ((OperatorShape) mixer.getFigure()).isMirrored(), "edited: " + edited + " (the figure mirrored: "
               + ((OperatorShape) mixer.getFigure()).isMirrored() + ")");
        // Sizes set on the mirrored mix: its anchors sit on the mirrored terminals, inputs east 16 apart, outputs west 16 * 4 / 3 apart.
        OperatorShape shape = (OperatorShape) mixer.getFigure();
        // Figure coordinates: inputs at x 72 and y 16, 32, 48; outputs at x 0 and y 21, 42, which
        // are 64/3 and 128/3 cut to whole pixels.
        List<String> anchors = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            anchors.add(shape.getTargetAnchor(i).getReferencePoint().toString());
        for (int i = 0; i < 2; i++)
            anchors.add(shape.getSourceAnchor(i).getReferencePoint().toString());
        expect(anchors.equals(Arrays.asList("Point(72, 16)", "Point(72, 32)", "Point(72, 48)", "Point(0, 21)", "Point(0, 42)")),
               "the anchors of the mirrored mix (inputs, outputs): " + anchors);
        // Save, close and reopen; editEditor becomes the reopened editor, which the validate and
        // operator editor checks use.
        editEditor = ui(() -> {
            editor.doSave(null);
            page.closeEditor(editor, false);
            return (AlgorithmEditor) IDE.openEditor(page, algo.getFile("edit.eva"), EDITOR, true);
        });
        String reopened = describe(editEditor.getAlgorithm());
        expect(reopened.equals(edited) && ((OperatorShape) operatorPart(editEditor, "mix").getFigure()).isMirrored(),
               "reopened: " + reopened);
    }

    private void validate() throws Exception {
        // The edited algorithm is expected to fail validation; the dialog text must equal
        // "Validation failed: " plus DefaultValidator's first message.
        String invalid = projectMenu(editEditor, ValidateAlgorithmAction.class, "Algorithm Validation", IDialogConstants.OK_LABEL);
        DefaultValidator validator = new DefaultValidator();
        expect(!validator.validate(editEditor.getAlgorithm()) && ("Validation failed: " + validator.getValidationResult()[0]).equals(invalid),
               "edit: '" + invalid + "'");
    }

    private void operatorEditor() throws Exception {
        // Order matches DESCRIPTOR_FIELDS, with the display name of the attribute weight last.
        List<String> values = Arrays.asList("mixing", "double[]", "Mixer2", "3", "2", "ixvevex tests", "mixes its inputs", "weight factor");
        // Opens Mixer from the navigator's project category.
        IEditorPart opened = navigate(OpenAction::new, null, "algo", "Operators", "project", "Mixer");
        expect(opened instanceof OperatorEditor, "Open on the operator Mixer opened " + opened);
        FileEditorInput source = new FileEditorInput(algo.getFile("src/ops/Mixer.java"));
        // The editor's pages on Mixer.java must be the Java source and the descriptor editor, in
        // that order.
        List<?> pages = ui(() -> Arrays.stream(((MultiPageEditorPart) opened).findEditors(source)).map(Object::getClass).collect(Collectors.toList()));
        expect(pages.equals(Arrays.asList(JavaSourceEditor.class, DescriptorEditor.class)), "the pages on Mixer.java are " + pages);
        ui(() -> {
            descriptorPage(opened, values);
            ((OperatorEditor) opened).doSave(null);
            return page.closeEditor(opened, false);
        });
        // Read back from disk with DescriptorBuilder; sizes become strings so the whole list
        // compares with values.
        OperatorDescriptor saved = DescriptorBuilder.build(algo.getFile("src/ops/Mixer.descriptor").getLocationURI());
        List<String> read = Arrays.asList(saved.getCategory(), saved.getDatatypeName(), saved.getDisplayName(), "" + saved.getInputSize(),
                                          "" + saved.getOutputSize(), saved.getVendor(), saved.getShortDescription(),
                                          saved.getAttribute("weight") == null ? null : saved.getAttribute("weight").getDisplayName());
        expect(read.equals(values), "the descriptor file holds " + read);
        waitFor(10, () -> {
            List<String> entries = palette(editEditor);
            // Mixer2 replaces the display name, so the palette no longer lists Mixer.
            return entries.contains("Mixer2") && !entries.contains("Mixer") ? null : "the palette holds " + entries;
        });
    }

    private void navigatorActions() throws Exception {
        // A throwaway project with a local operator, and an algorithm copied in outside the
        // workspace that Refresh makes known.
        IProject scratch = createJavaProject("scratch");
        newOperator(scratch, "tmp", "Tmp");
        Files.copy(new File(System.getProperty("ixvevex.example")).toPath(), scratch.getLocation().append("fresh.eva").toFile().toPath());
        navigate(RefreshAction::new, null, "scratch");
        IEditorPart algorithm = navigate(OpenAction::new, null, "scratch", "Algorithms", "fresh.eva");
        expect(algorithm instanceof AlgorithmEditor, "Open opened " + algorithm);
        // Only errors logged from here on count against Close.
        int errors = logged.size();
        navigate(CloseAction::new, null, "scratch");
        // Close must close the project and the editor on fresh.eva, and leave the project's
        // navigator item empty.
        expect(!scratch.isOpen() && ui(() -> page.findEditor(algorithm.getEditorInput()) == null && item(navigatorTree(), "scratch").getItemCount() == 0),
               "after Close: open " + scratch.isOpen() + ", the editor of fresh.eva or the project's items stay");
        expect(logged.size() == errors, "closing a project with a local operator logged: " + logged.subList(errors, logged.size()));
        // Reopened so Delete can reach the items inside.
        navigate(OpenAction::new, null, "scratch");
        // Each Delete is confirmed: Yes for items, OK for the project.
        navigate(DeleteAction::new, IDialogConstants.YES_LABEL, "scratch", "Operators", "project", "Tmp");
        navigate(DeleteAction::new, IDialogConstants.YES_LABEL, "scratch", "Algorithms", "fresh.eva");
        expect(!scratch.getFile("fresh.eva").exists() && !scratch.getFile("src/tmp/Tmp.java").exists()
               && !scratch.getFile("src/tmp/Tmp.descriptor").exists(), "Delete left fresh.eva or Tmp");
        navigate(DeleteAction::new, IDialogConstants.OK_LABEL, "scratch");
        expect(!scratch.exists(), "Delete left the project scratch");
        waitFor(10, () -> item(navigatorTree(), "scratch") == null ? null : "the navigator still shows scratch");
    }

    private void cacheKept() throws Exception {
        List<String> names = new ArrayList<>();
        // Mixer2 is the display name operatorEditor set; Doubler's descriptor was removed from the
        // output folder at the end of the first start.
        for (OperatorDescriptor descriptor : CacheManager.getLocalDescriptors(JavaCore.create(algo)))
            names.add(descriptor.getDisplayName());
        expect(names.contains("Mixer2") && names.contains("Doubler"),
               "the cache lists " + names + " (Doubler's descriptor left algo/bin before the restart)");
    }

    // ---- helpers

    /** Selects the part in its editor and runs the editor's action once enabled; prepare runs first, in the UI thread. */
    private void act(AlgorithmEditor editor, EditPart part, String id, Runnable prepare) throws Exception {
        ui(() -> {
            // Selection first, in its own runnable, so the action's enablement can follow it
            // during the wait.
            page.activate(editor);
            graphicalViewer(editor).select(part);
            return null;
        });
        // Up to 5 s for the action to become enabled.
        waitFor(5, () -> action(editor, id).isEnabled() ? null : id + " disabled on " + part);
        ui(() -> {
            // prepare schedules dialog answers in the same runnable that runs the action, so the
            // pollers are in place when it opens a modal dialog.
            if (prepare != null)
                prepare.run();
            action(editor, id).run();
            return null;
        });
    }

    /** Runs the action of the type that AlgorithmEditorContributor put into the Project menu, answering its dialog. */
    private String projectMenu(AlgorithmEditor editor, Class<?> type, String title, String button) throws Exception {
        // Stays null if no dialog with that title showed before the poller gave up.
        String[] shown = new String[1];
        ui(() -> {
            page.activate(editor);
            answer(title, shell -> {
                shown[0] = texts(shell);
                press(shell, button);
            });
            projectAction(editor, type).run();
            return null;
        });
        return shown[0];
    }

    /** The action of the type that AlgorithmEditorContributor put into the editor's Project menu. */
    static IAction projectAction(AlgorithmEditor editor, Class<?> type) {
        // Looks in the editor's Project menu by path; fails with an AssertionError if the type is
        // not there.
        return contributed(editor.getEditorSite().getActionBars().getMenuManager().findMenuUsingPath(IWorkbenchActionConstants.M_PROJECT), type);
    }

    /** The action of the type among the manager's items. */
    static IAction contributed(IContributionManager manager, Class<?> type) {
        for (IContributionItem item : manager.getItems()) {
            // Items an editor contributes can come wrapped in SubContributionItem, which is
            // unwrapped before the action is compared.
            item = item instanceof SubContributionItem ? ((SubContributionItem) item).getInnerItem() : item;
            if (item instanceof ActionContributionItem && type.isInstance(((ActionContributionItem) item).getAction()))
                return ((ActionContributionItem) item).getAction();
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + manager);
    }

    /** The action of the type that the Properties view's page put into the view's toolbar. */
    static IAction toolbarAction(PropertySheet sheet, Class<?> type) {
        return contributed(((Page) sheet.getCurrentPage()).getSite().getActionBars().getToolBarManager(), type);
    }

    /** The palette's labels after Project > Refresh Operator Cache in the editor; runs in the UI thread. */
    private List<String> palette(AlgorithmEditor editor) throws Exception {
        page.activate(editor);
        // The cache refresh comes first so descriptors built since the last refresh show up.
        projectAction(editor, RefreshCacheAction.class).run();
        return labels(paletteEntries(editor));
    }

    /** Makes the algorithm with the New Algorithm wizard in algo and hands back its editor. */
    private AlgorithmEditor newAlgorithm(String name) throws Exception {
        NewAlgorithmCreationWizard wizard = new NewAlgorithmCreationWizard();
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(algo));
        finish(wizard, "NewAlgorithmPage", control -> widgets(control, Text.class).get(0).setText(name));
        // The wizard opens the new algorithm, so the active editor is its editor.
        return ui(() -> (AlgorithmEditor) page.getActiveEditor());
    }

    /** Selects the navigator item, once shown, and runs the action on it, pressing the button of its dialog if given. */
    private IEditorPart navigate(Function<ProjectNavigator, IAction> action, String button, String... path) throws Exception {
        // Up to 10 s for the path to appear; then the selection, the Confirm answer and the action
        // share one UI runnable.
        waitFor(10, () -> item(navigatorTree(), path) != null ? null : "the navigator has no " + Arrays.asList(path));
        return ui(() -> {
            selectInNavigator(path);
            if (button != null)
                answer("Confirm", shell -> press(shell, button));
            action.apply(navigator).run();
            // For Open this is the opened editor; for other actions it is whatever editor is
            // active.
            return page.getActiveEditor();
        });
    }

    /** The descriptor page's fields, in the order of the values operatorEditor sets. */
    static final String[] DESCRIPTOR_FIELDS = {"tCategory", "cDatatype", "tDisplayname", "cInputsize", "cOutputsize", "tVendor", "tDescription"};

    /** Sets the descriptor page's fields and the display name of the attribute weight. */
    private static void descriptorPage(IEditorPart editor, List<String> values) throws Exception {
        // The operator editor's descriptor page and its widgets are private fields, reached by
        // name.
        Object page = field(editor, "descriptorEditor");
        for (int i = 0; i < DESCRIPTOR_FIELDS.length; i++) {
            Object widget = field(page, DESCRIPTOR_FIELDS[i]);
            if (widget instanceof Combo)
                ((Combo) widget).select(((Combo) widget).indexOf(values.get(i)));
            else
                ((Text) widget).setText(values.get(i));
        }
        TableViewer table = (TableViewer) field(page, "tViewer");
        // Only the weight row's display name is edited, through the table's cell modifier with the
        // column property display name.
        for (TableItem row : table.getTable().getItems())
            if (((PropertyTableContentItem) row.getData()).getName().equals("weight"))
                table.getCellModifier().modify(row, "display name", values.get(7));
    }

    /** Answers SetColorAction's GTK colour dialog, which is no SWT shell: picks magenta and presses Select. */
    private void answerColor() {
        // Not an SWT shell, so answer() cannot see it; the GTK toplevels are searched instead,
        // first after 200 ms, then every 100 ms for up to 50 tries.
        display.timerExec(200, new Runnable() {
            int tries = 50;

            public void run() {
                // Walks the GList of toplevel windows, matching by GObject type name.
                for (long list = GTK.gtk_window_list_toplevels(), item = list; item != 0; item = OS.g_list_next(item)) {
                    long window = OS.g_list_data(item);
                    if ("GtkColorChooserDialog".equals(Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(window), false))) {
                        GdkRGBA magenta = new GdkRGBA();
                        // Red, blue and alpha 1 with green left 0 gives magenta.
                        magenta.red = magenta.blue = magenta.alpha = 1;
                        GTK.gtk_color_chooser_set_rgba(window, magenta);
                        // Activates the dialog's default button to confirm.
                        GTK.gtk_widget_activate(GTK.gtk_window_get_default_widget(window));
                        return;
                    }
                }
                // After the last miss it gives up silently, and the checks then fail on the colour
                // they read back.
                if (--tries > 0)
                    display.timerExec(100, this);
            }
        });
    }

    /** Drags from the navigator's tree to the control: SWT's drag and drop events, sent to its DragSource and DropTarget. */
    private static void drag(Control from, Control to, int x, int y) throws Exception {
        // The drop point in display coordinates, as SWT drop events carry it.
        org.eclipse.swt.graphics.Point at = to.toDisplay(x, y);
        // DNDEvent is not public, so its constructor is opened by reflection and its fields are
        // set through member().
        Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent", true, DND.class.getClassLoader()).getDeclaredConstructor();
        dndEvent.setAccessible(true);
        // The first transfer type of LocalSelectionTransfer, offered as the only one.
        TransferData data = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
        // The events in the order of a real drag: start, data, enter, over, accept, drop, end.
        for (int type : new int[] {DND.DragStart, DND.DragSetData, DND.DragEnter, DND.DragOver, DND.DropAccept, DND.Drop, DND.DragEnd}) {
            Event event = (Event) dndEvent.newInstance();
            member(event.getClass(), "dataType").set(event, data);
            member(event.getClass(), "dataTypes").set(event, new TransferData[] {data});
            member(event.getClass(), "operations").set(event, DND.DROP_COPY);
            event.detail = DND.DROP_COPY;
            event.doit = true;
            event.x = at.x;
            event.y = at.y;
            // Start, data and end go to the navigator's DragSource, the rest to the viewer's
            // DropTarget, each found under its SWT data key.
            Control control = type == DND.DragStart || type == DND.DragSetData || type == DND.DragEnd ? from : to;
            ((Widget) control.getData(control == from ? DND.DRAG_SOURCE_KEY : DND.DROP_TARGET_KEY)).notifyListeners(type, event);
        }
    }

    /** The command that places the palette entry's operator at the point, as the palette's creation tool asks for it. */
    static Command place(AlgorithmEditor editor, String label, Point at) {
        CreateRequest create = new CreateRequest();
        // The entry is found by label in any drawer; its creation factory is the one the creation
        // tool would use.
        PaletteEntry entry = paletteEntries(editor).stream().filter(each -> each.getLabel().equals(label)).findFirst()
            .orElseThrow(() -> new AssertionError("no " + label + " on the palette"));
        create.setFactory((CreationFactory) ((ToolEntry) entry).getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
        create.setLocation(at);
        // The contents part answers the create request with the command, which the caller executes
        // on the stack.
        return graphicalViewer(editor).getContents().getCommand(create);
    }

    /** The command of a connection request from the source's free output to the target's free input, as the Connect tool sends it. */
    static Command connect(OperatorEditPart source, OperatorEditPart target) {
        CreateConnectionRequest request = new CreateConnectionRequest();
        // Start then end on one request, as the Connect tool does: the start asks the source, with
        // the source also as target, and its command is not used here; the end asks the target for
        // the command to run.
        request.setType(RequestConstants.REQ_CONNECTION_START);
        request.setSourceEditPart(source);
        request.setTargetEditPart(source);
        request.setLocation(new Point());
        source.getCommand(request);
        request.setType(RequestConstants.REQ_CONNECTION_END);
        request.setTargetEditPart(target);
        return target.getCommand(request);
    }

    /** Selects a part in the editor and waits until the Properties view shows its rows; hands back the view's tree. */
    private Tree select(PropertySheet sheet, AlgorithmEditor editor, EditPart part, String... rows) throws Exception {
        ui(() -> {
            page.activate(editor);
            graphicalViewer(editor).select(part);
            return null;
        });
        // Up to 10 s until the view's page, its input and the listed rows all match.
        waitFor(10, () -> {
            if (!(sheet.getCurrentPage() instanceof AlgorithmPropertiesSheetPage))
                return "the Properties view page is " + sheet.getCurrentPage();
            if (viewer(sheet).getInput() != part)
                return "the Properties view shows " + viewer(sheet).getInput() + ", not " + part;
            List<String> shown = labels(((Tree) sheet.getCurrentPage().getControl()).getItems());
            return shown.containsAll(Arrays.asList(rows)) ? null : "rows " + shown + " lack some of " + Arrays.asList(rows);
        });
        return ui(() -> (Tree) sheet.getCurrentPage().getControl());
    }

    /** Selects the row at the path, runs the view's array action and checks the conditions' length. */
    private void arrayAction(PropertySheet sheet, Class<?> type, ConditionalRouter bean, int length, String... path) throws Exception {
        ui(() -> {
            TreeViewer tree = viewer(sheet);
            // Expanded first so nested rows such as [0] exist as tree items.
            tree.expandAll();
            TreeItem row = item(tree.getTree().getItems(), path);
            expect(row != null, "no row " + Arrays.asList(path) + " in " + labels(tree.getTree().getItems()));
            tree.setSelection(new StructuredSelection(row.getData()));
            IAction array = toolbarAction(sheet, type);
            expect(array.isEnabled(), type.getSimpleName() + " disabled on " + Arrays.asList(path));
            array.run();
            return null;
        });
        // The router's condition must be an AndCondition by now, as set earlier in properties.
        int now = ((AndCondition) bean.getCondition()).getConditions().length;
        expect(now == length, type.getSimpleName() + " on " + Arrays.asList(path) + " left " + now + " conditions, not " + length);
    }

    /** The Properties view page's tree viewer, whose cell modifier edits a row as the cell editor does. */
    static TreeViewer viewer(PropertySheet sheet) throws Exception {
        // The page's tree viewer is private, reached by the field name viewer.
        return (TreeViewer) field(sheet.getCurrentPage(), "viewer");
    }

    static IAction action(AlgorithmEditor editor, String id) {
        // Null if the registry has no action with the id.
        return ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(id);
    }

    static List<PaletteEntry> paletteEntries(AlgorithmEditor editor) {
        // Flattens one level: the entries of each drawer, in drawer order.
        List<PaletteEntry> entries = new ArrayList<>();
        for (Object drawer : editor.getPalette().getChildren())
            for (Object entry : ((PaletteContainer) drawer).getChildren())
                entries.add((PaletteEntry) entry);
        return entries;
    }

    /** The element's position, "x y". */
    static String at(OperatorEditPart part) {
        // Reads the x and y metadata; an element without them throws.
        return part.getElement().getMetadata("view/part/x").getValue() + " " + part.getElement().getMetadata("view/part/y").getValue();
    }

    /** Per element: name, port counts, x, y, mirrored, colour and its outgoing connections. */
    static String describe(IAlgorithm algorithm) {
        StringBuilder text = new StringBuilder();
        // Per element: name in/out x y mirrored bgcolor, then each set output as
        // index->target.input, ended by "; "; missing metadata prints null, e.g. "mix 3/2 60 30
        // true #ff00ff 0->Doubler.0; ".
        for (Iterator<?> it = algorithm.iterateElements(); it.hasNext(); text.append("; ")) {
            IElement element = (IElement) it.next();
            text.append(element.getOperator().getName() + " " + element.incomingSize() + "/" + element.outgoingSize());
            for (String path : new String[] {"x", "y", "mirrored", "bgcolor"})
                text.append(" " + (element.getMetadata("view/part/" + path) == null ? null : element.getMetadata("view/part/" + path).getValue()));
            for (int i = 0; i < element.outgoingSize(); i++) {
                IConnection out = element.getOutgoing(i);
                if (out != null)
                    text.append(" " + i + "->" + out.getTarget().getOperator().getName() + "." + out.getTarget().getIncomingIndex(out));
            }
        }
        return text.toString();
    }

    private IProject createJavaProject(String name) throws Exception {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        // Inside one workspace runnable: create, open, Java nature, src folder, and a classpath of
        // src, the default JRE and IXVEVEX_CORE_LIB, with bin as output.
        ResourcesPlugin.getWorkspace().run(monitor -> {
            project.create(null);
            project.open(null);
            IProjectDescription description = project.getDescription();
            description.setNatureIds(new String[] {JavaCore.NATURE_ID});
            project.setDescription(description, null);
            project.getFolder("src").create(true, true, null);
            JavaCore.create(project).setRawClasspath(new IClasspathEntry[] {
                JavaCore.newSourceEntry(project.getFullPath().append("src")), JavaRuntime.getDefaultJREContainerEntry(),
                JavaCore.newVariableEntry(new Path("IXVEVEX_CORE_LIB"), null, null)}, project.getFullPath().append("bin"), null);
        }, null);
        return project;
    }

    /** Opens the wizard in a dialog, lets fill set the fields of its page, finishes and closes it. */
    private void finish(Wizard wizard, String pageName, Fill fill) throws Exception {
        ui(() -> {
            // Non-blocking so this runnable can go on; the shell joins own so the watchdog spares
            // it.
            WizardDialog dialog = new WizardDialog(page.getWorkbenchWindow().getShell(), wizard);
            dialog.setBlockOnOpen(false);
            dialog.open();
            own.add(dialog.getShell());
            try {
                // fill works on the named page's control, then Finish is checked and performed,
                // with the page's error message in any failure.
                IWizardPage first = wizard.getPage(pageName);
                fill.run(first.getControl());
                expect(wizard.canFinish(), "cannot finish: " + first.getErrorMessage());
                expect(wizard.performFinish(), "performFinish failed: " + first.getErrorMessage());
            } finally {
                dialog.close();
            }
            return null;
        });
    }

    /** Makes the processor pkg.name in the project with the New Operator wizard and waits for the build. */
    private void newOperator(IProject project, String pkg, String name) throws Exception {
        NewOperatorCreationWizard wizard = new NewOperatorCreationWizard();
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
        finish(wizard, "NewOperatorPage", control -> {
            // The first text is the package, the second the name; the kind combo must offer five
            // kinds with processor among them.
            List<Text> texts = widgets(control, Text.class);
            texts.get(0).setText(pkg);
            texts.get(1).setText(name);
            Combo kind = widgets(control, Combo.class).get(0);
            kind.select(kind.indexOf("processor"));
            expect(kind.getItemCount() == 5 && kind.getSelectionIndex() >= 0, "kinds " + Arrays.asList(kind.getItems()));
        });
        waitForBuild();
    }

    private PreferenceDialog preferenceDialog(String id) {
        // Opened without blocking on the given page; callers close it in finally.
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, id, null, null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        own.add(dialog.getShell());
        return dialog;
    }

    /** Waits until a shell matching the test shows (the caller opens it modally next), then acts on it. */
    private void answer(Predicate<Shell> match, Consumer<Shell> act) {
        // Polls from the UI thread's timer, every 100 ms for up to 100 tries, so it fires while
        // the caller's modal dialog runs its event loop. If no shell matches it gives up silently,
        // and the caller's own check then fails.
        Runnable poll = new Runnable() {
            int tries = 100;

            public void run() {
                for (Shell shell : display.getShells())
                    if (shell.isVisible() && match.test(shell)) {
                        // Marked own so the watchdog never closes it.
                        own.add(shell);
                        try {
                            act.accept(shell);
                        } catch (Throwable t) {
                            // A failing answer is recorded in dialogs, which fails the running
                            // check, and the shell is closed so the caller's modal call returns.
                            dialogs.add("answering '" + shell.getText() + "': " + message(t));
                            shell.close();
                        }
                        return;
                    }
                if (--tries > 0)
                    display.timerExec(100, this);
            }
        };
        display.timerExec(100, poll);
    }

    private void answer(String title, Consumer<Shell> act) {
        // The title must match exactly.
        answer(shell -> title.equals(shell.getText()), act);
    }

    /** Closes dialogs no check expects (error messages of the plug-in) once they stay up for a while. */
    private void watch() {
        while (running) {
            // A sweep every 1.5 s, posted to the UI thread.
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ix) {
                return;
            }
            if (display.isDisposed())
                return;
            display.asyncExec(() -> {
                Set<Shell> windows = new HashSet<>();
                for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows())
                    windows.add(window.getShell());
                for (Shell shell : display.getShells()) {
                    // Skips workbench windows, shells the checks own, and shells met for the first
                    // time; seen.add returns true only on that first sighting.
                    if (!running || shell.isDisposed() || !shell.isVisible() || windows.contains(shell) || own.contains(shell)
                        || seen.add(shell))
                        continue;
                    dialogs.add("'" + shell.getText() + "' " + texts(shell));
                    // A JFace Window is closed through the Window; a bare shell is closed
                    // directly.
                    if (shell.getData() instanceof Window)
                        ((Window) shell.getData()).close();
                    else
                        shell.close();
                }
            });
        }
    }

    private TreeViewer navigatorViewer() throws Exception {
        // The navigator's viewer is a private field.
        return (TreeViewer) field(navigator, "viewer");
    }

    private void selectInNavigator(String... path) throws Exception {
        TreeItem item = item(navigatorTree(), path);
        expect(item != null, "the navigator has no item " + Arrays.asList(path));
        navigatorViewer().getTree().setSelection(item);
    }

    /** The navigator's top items, the tree expanded; runs in the UI thread. */
    private TreeItem[] navigatorTree() throws Exception {
        // Expands everything first so lookups reach nested items; this also leaves the tree
        // expanded.
        navigatorViewer().expandAll();
        return navigatorViewer().getTree().getItems();
    }

    static GraphicalViewer graphicalViewer(AlgorithmEditor editor) {
        return (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
    }

    static OperatorEditPart operatorPart(AlgorithmEditor editor, String name) {
        for (Object part : graphicalViewer(editor).getContents().getChildren())
            if (((OperatorEditPart) part).getElement().getOperator().getName().equals(name))
                return (OperatorEditPart) part;
        throw new AssertionError("no operator " + name);
    }

    static TreeItem row(Tree tree, String label) {
        // Searches top-level rows only.
        return item(tree.getItems(), label);
    }

    /** The item reached by following the labels, or null. */
    static TreeItem item(TreeItem[] items, String... path) {
        // Follows one label per level; the last item with a matching label at a level wins, and
        // the first miss returns null. An empty path returns null as well.
        TreeItem found = null;
        for (String label : path) {
            found = null;
            for (TreeItem item : items)
                if (label.equals(item.getText()))
                    found = item;
            if (found == null)
                return null;
            items = found.getItems();
        }
        return found;
    }

    static List<String> labels(TreeItem[] items) {
        return Arrays.stream(items).map(TreeItem::getText).collect(Collectors.toList());
    }

    static List<String> labels(List<?> paletteEntries) {
        return paletteEntries.stream().map(entry -> ((PaletteEntry) entry).getLabel()).collect(Collectors.toList());
    }

    /**
     * Depth-first, the control itself before its children.
     */
    static <T> List<T> widgets(Control control, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(control))
            found.add(type.cast(control));
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren())
                found.addAll(widgets(child, type));
        return found;
    }

    /** The texts of the labels and text fields under the control, " | " between them. */
    static String texts(Control control) {
        // Blank labels are skipped, text fields kept even when empty; a label and its field read
        // as "name: | Doubler".
        List<String> texts = new ArrayList<>();
        for (Control child : widgets(control, Control.class))
            if (child instanceof Label && !((Label) child).getText().trim().isEmpty())
                texts.add(((Label) child).getText().trim());
            else if (child instanceof Text)
                texts.add(((Text) child).getText().trim());
        return String.join(" | ", texts);
    }

    static void press(Shell shell, String label) {
        // The first button with the exact label gets a Selection event; nothing else about it
        // changes.
        for (Button button : widgets(shell, Button.class))
            if (label.equals(button.getText())) {
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        throw new AssertionError("no button " + label + " in " + shell.getText());
    }

    static void enter(Shell shell, String text) {
        // Types into the first text field, then presses OK.
        widgets(shell, Text.class).get(0).setText(text);
        press(shell, IDialogConstants.OK_LABEL);
    }

    static Object field(Object object, String name) throws Exception {
        return member(object.getClass(), name).get(object);
    }

    static java.lang.reflect.Field member(Class<?> type, String name) throws Exception {
        // Walks up the superclass chain, so fields a superclass declares are found; the first
        // declaration met wins.
        for (; type != null; type = type.getSuperclass())
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException nx) {
                // look in the superclass
            }
        throw new NoSuchFieldException(name);
    }

    static void expect(boolean condition, String failure) {
        if (!condition)
            throw new AssertionError(failure);
    }

    /** Runs the callable in the UI thread and hands back its result or its exception. */
    <T> T ui(Callable<T> callable) throws Exception {
        Object[] outcome = new Object[2];
        // syncExec blocks this thread until the callable ran on the UI thread; its result or
        // throwable comes back in outcome.
        display.syncExec(() -> {
            try {
                outcome[0] = callable.call();
            } catch (Throwable t) {
                outcome[1] = t;
            }
        });
        // Exceptions and Errors are rethrown as they are, so AssertionErrors from expect keep
        // their message.
        if (outcome[1] instanceof Exception)
            throw (Exception) outcome[1];
        if (outcome[1] instanceof Error)
            throw (Error) outcome[1];
        @SuppressWarnings("unchecked")
        T result = (T) outcome[0];
        return result;
    }

    /** Polls the probe in the UI thread until it reports no problem (null); fails with the last one. */
    void waitFor(int seconds, Callable<String> probe) throws Exception {
        String problem = null;
        // Polls every 250 ms until the deadline. An exception from the probe is not retried but
        // ends the wait at once; only a non-null string means try again.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(250))
            if ((problem = ui(probe)) == null)
                return;
        // The last problem reported; null if the probe never ran.
        throw new AssertionError(problem);
    }

    static void waitForBuild() throws Exception {
        // The pause lets the auto-build be scheduled after the change before joining its job
        // family.
        Thread.sleep(500);
        Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
    }

    /** An assertion's message; else the exception, its root cause and the innermost plug-in frame. */
    static String message(Throwable t) {
        if (t == null || t instanceof AssertionError)
            return t == null ? "" : t.getMessage();
        Throwable root = t;
        StackTraceElement own = null;
        // Walks the cause chain to its end, so root is the last cause; the result reads as t, then
        // " caused by " and root if they differ, then " at " and the ixvevex frame if one was
        // found.
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            root = cause;
            for (StackTraceElement frame : cause.getStackTrace())
                if (frame.getClassName().startsWith("org.ixvevex.") && !frame.getClassName().startsWith("org.ixvevex.ui.tests.")) {
                    own = frame;  // the deepest cause's first one wins
                    break;
                }
        }
        return t + (root == t ? "" : " caused by " + root) + (own == null ? "" : " at " + own);
    }

    static String trace(Throwable t) {
        java.io.StringWriter out = new java.io.StringWriter();
        // The full printed trace, causes included, so OWN_FRAME can search every frame.
        t.printStackTrace(new java.io.PrintWriter(out));
        return out.toString();
    }

    /** The entries of an Eclipse log file made by an ixvevex bundle or thrown from its code. */
    static List<String> ixvevexEntries(String log) {
        List<String> entries = new ArrayList<>();
        // The lookahead splits before each line that starts an entry, keeping "!ENTRY " at the
        // head of each piece; entries of org.ixvevex bundles, or with an ixvevex frame outside the
        // tests, are kept.
        for (String entry : log.split("(?m)^(?=!ENTRY )"))
            if (entry.startsWith("!ENTRY org.ixvevex") || entry.startsWith("!ENTRY ") && OWN_FRAME.matcher(entry).find())
                entries.add(entry.trim());
        return entries;
    }
}
