package org.ixvevex.ui.tests;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.PropertySheet;
import org.ixvevex.core.terminate.AndCondition;
import org.ixvevex.core.terminate.ConditionalRouter;
import org.ixvevex.engine.AlgorithmBuilder;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IElement;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.ui.AlgorithmEditorPlugin;
import org.ixvevex.ui.action.RefreshCacheAction;
import org.ixvevex.ui.parts.OperatorEditPart;
import org.ixvevex.ui.prefs.ColorPreferencePage;
import org.ixvevex.ui.prefs.MainPreferencePage;
import org.ixvevex.ui.views.navigator.ProjectNavigator;
import org.ixvevex.ui.views.navigator.actions.RenameAction;
import org.ixvevex.ui.views.navigator.actions.ShowPropertiesAction;
import org.ixvevex.ui.views.outline.AlgorithmOutlinePage;
import org.ixvevex.ui.views.properties.AlgorithmPropertiesSheetPage;
import org.ixvevex.ui.wizards.NewAlgorithmCreationWizard;
import org.ixvevex.ui.wizards.NewAlgorithmProjectCreationWizard;
import org.ixvevex.ui.wizards.NewOperatorCreationWizard;
import org.osgi.framework.Bundle;

/**
 * Drives the jobs of org.ixvevex.ui (issues 4 and 5) inside the running workbench, the way a user
 * reaches them, and writes one line "PASS|FAIL id title[: message]" per check to the file named by
 * -Dixvevex.result; then closes the workbench. It runs on the early-startup thread, UI work through
 * Display.syncExec. This bundle is a fragment of org.ixvevex.ui, which exports no package.
 */
public class WorkbenchChecks implements IStartup {

    static final String NAVIGATOR = "org.ixvevex.ui.views.navigator.ProjectNavigator";
    static final String EDITOR = "org.ixvevex.ui.AlgorithmEditor";
    static final String MAIN_PAGE = "org.ixvevex.ui.prefs.MainPreferencePage";
    static final String COLOR_PAGE = "org.ixvevex.ui.prefs.ColorPreferencePage";
    static final String BG_COLOR = "org.ixvevex.ui.prefs.OperatorBackgroundColor";
    /** The variables the project wizard puts on the classpath, with the bundle each names. */
    static final Map<String, String> VARIABLES = new LinkedHashMap<>();
    static {
        VARIABLES.put("IXVEVEX_CORE_LIB", "org.ixvevex.core");
        VARIABLES.put("COMMONS_CLI_LIB", "org.apache.commons.cli");
        VARIABLES.put("COMMONS_BEANUTILS_LIB", "org.apache.commons.beanutils");
        VARIABLES.put("COMMONS_LANG_LIB", "org.apache.commons.lang");
        VARIABLES.put("LOG4J_LIB", "log4j");
        VARIABLES.put("JSX_LIB", "com.jsx");
    }
    private static final Pattern OWN_FRAME = Pattern.compile("at org\\.ixvevex\\.(?!ui\\.tests\\.)");

    private final List<String> results = new ArrayList<>();
    /** Errors logged by ixvevex code, and the stray dialogs the watchdog closed. */
    private final List<String> logged = Collections.synchronizedList(new ArrayList<>());
    private final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
    /** Shells of the dialogs the checks open themselves; the watchdog leaves them alone. */
    private final Set<Shell> own = new HashSet<>();
    private final Set<Shell> seen = new HashSet<>();
    private volatile boolean running = true;

    private Display display;
    private IWorkbenchPage page;
    private ProjectNavigator navigator;
    private IProject sphere, algo;
    private AlgorithmEditor sphereEditor, newEditor;

    interface Check {
        void run() throws Exception;
    }

    interface Fill {
        void run(Control control) throws Exception;
    }

    public void earlyStartup() {
        Platform.addLogListener((status, plugin) -> {
            if (status.getSeverity() == IStatus.ERROR && (String.valueOf(status.getPlugin()).startsWith("org.ixvevex")
                    || status.getException() != null && OWN_FRAME.matcher(trace(status.getException())).find()))
                logged.add(status.getPlugin() + ": " + status.getMessage() + " " + message(status.getException()));
        });
        display = PlatformUI.getWorkbench().getDisplay();
        Thread watchdog = new Thread(this::watch, "ixvevex dialog watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
        try {
            waitFor(60, () -> PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ? "no workbench window" : null);
            page = ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
            sphere = createJavaProject("sphere");
            sphere.getFile("sphere.eva").create(new FileInputStream(System.getProperty("ixvevex.example")), true, null);
            check("4.1", "org.ixvevex.ui and org.ixvevex.core active, no error logged", this::bundles);
            check("4.2", "navigator lists Java projects with Algorithms and Operators", this::navigator);
            check("4.3", "sphere.eva opens in the algorithm editor and saves", this::editor);
            check("4.4", "preference pages; operator colour kept", this::preferences);
            check("4.5", "classpath variables resolve to the library jars", this::variables);
            check("5.1", "New Algorithm Project wizard", this::projectWizard);
            check("5.2", "New Algorithm wizard", this::algorithmWizard);
            check("5.3", "New Operator wizard; navigator and palette list the operator", this::operatorWizard);
            check("5.4", "navigator Rename and Properties", this::renameAndProperties);
            check("5.5", "Outline view", this::outline);
            check("5.6", "Properties view", this::properties);
            check("log", "no error logged by ixvevex code during the checks",
                  () -> expect(logged.isEmpty(), "logged: " + logged));
        } catch (Throwable t) {
            results.add("FAIL setup: " + message(t));
            write();
        }
        running = false;
        display.asyncExec(() -> {
            if (page != null)
                page.closeAllEditors(false);
            PlatformUI.getWorkbench().close();
        });
    }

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
        write();
    }

    private void write() {
        try {
            Files.write(new File(System.getProperty("ixvevex.result")).toPath(), results, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ---- issue 4

    private void bundles() throws Exception {
        // the core is a library without activator or lazy activation policy: nobody starts it
        for (String id : new String[] {"org.ixvevex.ui", "org.ixvevex.core"}) {
            Bundle bundle = Platform.getBundle(id);
            int states = id.endsWith("ui") ? Bundle.ACTIVE : Bundle.RESOLVED | Bundle.STARTING | Bundle.ACTIVE;
            expect(bundle != null && (bundle.getState() & states) != 0,
                   id + (bundle == null ? " missing" : " in state " + bundle.getState() + " (4 RESOLVED, 32 ACTIVE)"));
        }
        File log = Platform.getLogFileLocation().toFile();
        List<String> entries = log.exists() ? ixvevexEntries(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8))
                                            : Collections.emptyList();
        expect(entries.isEmpty() && logged.isEmpty(), "logged: " + entries + logged);
    }

    private void navigator() throws Exception {
        navigator = ui(() -> (ProjectNavigator) page.showView(NAVIGATOR));
        waitFor(10, () -> {
            TreeItem project = item(navigatorTree(), "sphere");
            if (project == null)
                return "no item sphere among " + labels(navigatorTree());
            if (!labels(project.getItems()).equals(Arrays.asList("Algorithms", "Operators")))
                return "sphere holds " + labels(project.getItems());
            if (item(project.getItems(), "Algorithms", "sphere.eva") == null)
                return "Algorithms holds " + labels(item(project.getItems(), "Algorithms").getItems());
            return item(project.getItems(), "Operators").getItemCount() > 0 ? null : "Operators is empty";
        });
    }

    private void editor() throws Exception {
        IFile file = sphere.getFile("sphere.eva");
        IEditorPart part = ui(() -> IDE.openEditor(page, file, EDITOR, true));
        expect(part instanceof AlgorithmEditor, "opened " + part.getClass().getSimpleName() + ", logged: " + logged);
        sphereEditor = (AlgorithmEditor) part;
        String shown = ui(() -> {
            List<?> operators = graphicalViewer(sphereEditor).getContents().getChildren();
            int connections = 0;
            for (Object operator : operators)
                connections += ((GraphicalEditPart) operator).getSourceConnections().size();
            return operators.size() + " operators, " + connections + " connections";
        });
        expect(shown.equals("7 operators, 6 connections"), "the editor shows " + shown);
        long stamp = file.getModificationStamp();
        ui(() -> {
            sphereEditor.doSave(null);
            return null;
        });
        expect(file.getModificationStamp() != stamp && !sphereEditor.isDirty(), "doSave did not rewrite the file");
        try (InputStream in = file.getContents()) {
            IAlgorithm saved = new AlgorithmBuilder().build(in, getClass().getClassLoader());
            String read = count(saved);
            expect(read.equals("7 operators, 6 connections"), "the saved file holds " + read);
        }
    }

    private void preferences() throws Exception {
        RGB rgb = new RGB(12, 34, 56);
        ui(() -> {
            PreferenceDialog main = preferenceDialog(MAIN_PAGE);
            try {
                expect(main.getSelectedPage() instanceof MainPreferencePage, "main page is " + main.getSelectedPage());
                expect(main.getPreferenceManager().find(MAIN_PAGE + "/" + COLOR_PAGE) != null, "no colours page below the main page");
            } finally {
                main.close();
            }
            PreferenceDialog colors = preferenceDialog(COLOR_PAGE);
            try {
                Object colorPage = colors.getSelectedPage();
                expect(colorPage instanceof ColorPreferencePage, "colours page is " + colorPage);
                for (Object editor : (List<?>) field(colorPage, "fields"))
                    if (((FieldEditor) editor).getPreferenceName().equals(BG_COLOR))
                        ((ColorFieldEditor) editor).getColorSelector().setColorValue(rgb);
                expect(((PreferencePage) colorPage).performOk(), "performOk refused");
            } finally {
                colors.close();
            }
            return null;
        });
        RGB kept = PreferenceConverter.getColor(AlgorithmEditorPlugin.getDefault().getPreferenceStore(), BG_COLOR);
        expect(rgb.equals(kept), "the store holds " + kept);
    }

    private void variables() throws Exception {
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, String> variable : VARIABLES.entrySet()) {
            IPath path = JavaCore.getClasspathVariable(variable.getKey());
            Bundle bundle = Platform.getBundle(variable.getValue());
            File jar = bundle == null ? null : FileLocator.getBundleFileLocation(bundle).orElse(null);
            if (path == null || !path.toFile().isFile() || !path.toFile().equals(jar))
                wrong.add(variable.getKey() + " = " + path + " (jar of " + variable.getValue() + ": " + jar + ")");
        }
        expect(wrong.isEmpty(), "unresolved: " + wrong);
    }

    // ---- issue 5

    private void projectWizard() throws Exception {
        NewAlgorithmProjectCreationWizard wizard = new NewAlgorithmProjectCreationWizard();
        wizard.init(PlatformUI.getWorkbench(), null);
        finish(wizard, "NewAlgorithmProjectPage", control -> widgets(control, Text.class).get(0).setText("algo"));
        algo = ResourcesPlugin.getWorkspace().getRoot().getProject("algo");
        expect(algo.exists() && algo.hasNature(JavaCore.NATURE_ID), "no Java project algo");
        waitForBuild();
        List<String> wrong = new ArrayList<>(VARIABLES.keySet());
        for (IClasspathEntry entry : JavaCore.create(algo).getRawClasspath()) {
            IClasspathEntry resolved = JavaCore.getResolvedClasspathEntry(entry);
            if (entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE && resolved != null && resolved.getPath().toFile().isFile())
                wrong.remove(entry.getPath().toString());
        }
        expect(wrong.isEmpty(), "variables missing or unresolved on the classpath: " + wrong);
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
            name.setText("x");
            name.setText("");
            String message = wizard.getPage("NewAlgorithmPage").getErrorMessage();
            expect(!wizard.canFinish() && "The algorithm name must not be empty".equals(message),
                   "empty name: canFinish " + wizard.canFinish() + ", message " + message);
            name.setText("evolve");
        });
        expect(algo.getFile("evolve.eva").exists(), "no algo/evolve.eva");
        IEditorPart active = ui(() -> page.getActiveEditor());
        expect(active instanceof AlgorithmEditor && ((IFileEditorInput) active.getEditorInput()).getFile().equals(algo.getFile("evolve.eva")),
               "the active editor is " + active + " on " + (active == null ? null : active.getEditorInput().getName()));
        newEditor = (AlgorithmEditor) active;
    }

    private void operatorWizard() throws Exception {
        NewOperatorCreationWizard wizard = new NewOperatorCreationWizard();
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(algo));
        finish(wizard, "NewOperatorPage", control -> {
            List<Text> texts = widgets(control, Text.class);
            texts.get(0).setText("ops");
            texts.get(1).setText("Doubler");
            Combo kind = widgets(control, Combo.class).get(0);
            kind.select(kind.indexOf("processor"));
            expect(kind.getItemCount() == 5 && kind.getSelectionIndex() >= 0, "kinds " + Arrays.asList(kind.getItems()));
        });
        IFile source = algo.getFile("src/ops/Doubler.java");
        expect(source.exists() && algo.getFile("src/ops/Doubler.descriptor").exists(), "no src/ops/Doubler.java and .descriptor");
        waitForBuild();
        List<String> errors = new ArrayList<>();
        for (IMarker marker : source.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO))
            if (marker.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR)
                errors.add(marker.getAttribute(IMarker.MESSAGE, ""));
        expect(errors.isEmpty(), "Doubler.java does not compile: " + errors);
        waitFor(10, () -> {
            TreeItem category = item(navigatorTree(), "algo", "Operators", "project");
            return category != null && labels(category.getItems()).contains("Doubler") ? null
                   : "algo/Operators/project holds " + (category == null ? "nothing" : labels(category.getItems()));
        });
        expect(newEditor != null, "no algorithm editor from 5.2 for the palette");
        List<String> entries = ui(() -> {
            page.activate(newEditor);
            new RefreshCacheAction().run();
            List<String> labels = new ArrayList<>();
            for (Object drawer : newEditor.getPalette().getChildren())
                for (Object entry : ((PaletteContainer) drawer).getChildren())
                    labels.add(((PaletteEntry) entry).getLabel());
            return labels;
        });
        expect(entries.contains("Doubler"), "the palette holds " + entries);
    }

    private void renameAndProperties() throws Exception {
        ui(() -> {
            selectInNavigator("algo", "Algorithms", "evolve.eva");
            answer(shell -> "Rename Algorithm".equals(shell.getText()), shell -> {
                widgets(shell, Text.class).get(0).setText("evolved");
                press(shell, IDialogConstants.OK_LABEL);
            });
            new RenameAction(navigator).run();
            return null;
        });
        expect(algo.getFile("evolved.eva").exists() && !algo.getFile("evolve.eva").exists(), "evolve.eva not renamed to evolved.eva");
        String[] shown = new String[1];
        ui(() -> {
            selectInNavigator("algo", "Operators", "project", "Doubler");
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
        for (String expected : new String[] {"display name: | Doubler", "category: | misc", "class: | ops.Doubler",
                                             "description: | no description available", "input size: | 1", "output size: | 1"})
            expect(shown[0].contains(expected), "no '" + expected + "' in " + shown[0]);
    }

    private void outline() throws Exception {
        expect(sphereEditor != null, "no algorithm editor from 4.3");
        ContentOutline view = ui(() -> {
            page.activate(sphereEditor);
            ContentOutline outline = (ContentOutline) page.showView(IPageLayout.ID_OUTLINE);
            page.activate(sphereEditor);
            return outline;
        });
        List<String> names = new ArrayList<>();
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
            graphicalViewer(sphereEditor).select(operatorPart(sphereEditor, "target reached?"));
            String selected = tree.getSelectionCount() == 1 ? tree.getSelection()[0].getText() : tree.getSelectionCount() + " items";
            ((AlgorithmOutlinePage) view.getCurrentPage()).setSelection(
                new StructuredSelection(operatorPart(sphereEditor, "missed").getElement()));
            List<?> parts = graphicalViewer(sphereEditor).getSelectedEditParts();
            return selected + " / " + (parts.equals(Arrays.asList(operatorPart(sphereEditor, "missed"))) ? "missed" : parts);
        });
        expect(followed.equals("target reached? / missed"),
               "editor -> outline / outline -> editor selected: " + followed);
    }

    private void properties() throws Exception {
        expect(sphereEditor != null, "no algorithm editor from 4.3");
        PropertySheet sheet = ui(() -> {
            PropertySheet view = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
            page.activate(sphereEditor);
            return view;
        });
        GraphicalViewer viewer = graphicalViewer(sphereEditor);
        OperatorEditPart initializer = operatorPart(sphereEditor, "initializer");
        select(sheet, initializer, "name", "setSize");
        AlgorithmPropertiesSheetPage sheetPage = (AlgorithmPropertiesSheetPage) sheet.getCurrentPage();
        TreeViewer tree = (TreeViewer) field(sheetPage, "viewer");
        ui(() -> {
            expect(row(tree, "id") == null, "the expert row id shows before the filter is switched off");
            tree.getCellModifier().modify(row(tree, "setSize"), "values", "7");
            Action expert = (Action) field(sheetPage, "filterExpertAction"), readonly = (Action) field(sheetPage, "filterReadonlyAction");
            expert.setChecked(true);
            expert.run();
            expect(row(tree, "id") != null, "the expert row id hidden with expert attributes shown");
            readonly.setChecked(false);
            readonly.run();
            expect(row(tree, "id") == null && row(tree, "setSize") != null, "read-only filter: rows " + labels(tree.getTree().getItems()));
            readonly.setChecked(true);
            readonly.run();
            expert.setChecked(false);
            expert.run();
            return null;
        });
        Object size = PropertyUtils.getProperty(initializer.getElement().getOperator(), "setSize");
        expect(Integer.valueOf(7).equals(size) && sphereEditor.isDirty(), "after editing setSize: " + size + ", dirty " + sphereEditor.isDirty());

        EditPart connection = (EditPart) initializer.getSourceConnections().get(0);
        select(sheet, connection);
        List<String> values = ui(() -> {
            List<String> shown = new ArrayList<>();
            for (TreeItem row : tree.getTree().getItems())
                shown.add(row.getText(2));
            return shown;
        });
        expect(values.size() == 4 && values.contains("initializer") && values.contains("sphere"), "connection rows show " + values);
        select(sheet, viewer.getContents(), "name", "algorithm runner", "algorithm validator");

        OperatorEditPart router = operatorPart(sphereEditor, "target reached?");
        select(sheet, router, "condition");
        ui(() -> {
            tree.getCellModifier().modify(row(tree, "condition"), "values", AndCondition.class);
            return null;
        });
        ConditionalRouter bean = (ConditionalRouter) router.getElement().getOperator();
        expect(bean.getCondition() instanceof AndCondition, "condition is " + bean.getCondition());
        arrayAction(sheetPage, tree, "appendChildAction", bean, 1, "condition", "conditions");
        arrayAction(sheetPage, tree, "appendItemAction", bean, 2, "condition", "conditions", "[0]");
        arrayAction(sheetPage, tree, "removeItemAction", bean, 1, "condition", "conditions", "[1]");
        arrayAction(sheetPage, tree, "removeChildAction", bean, 0, "condition", "conditions");
    }

    /** Selects a part in the sphere editor and waits until the Properties view shows the rows. */
    private void select(PropertySheet sheet, EditPart part, String... rows) throws Exception {
        ui(() -> {
            page.activate(sphereEditor);
            graphicalViewer(sphereEditor).select(part);
            return null;
        });
        waitFor(10, () -> {
            if (!(sheet.getCurrentPage() instanceof AlgorithmPropertiesSheetPage))
                return "the Properties view page is " + sheet.getCurrentPage();
            TreeViewer tree = (TreeViewer) field(sheet.getCurrentPage(), "viewer");
            if (tree.getInput() != part)
                return "the Properties view shows " + tree.getInput() + ", not " + part;
            return labels(tree.getTree().getItems()).containsAll(Arrays.asList(rows)) ? null
                   : "rows " + labels(tree.getTree().getItems()) + " lack some of " + Arrays.asList(rows);
        });
    }

    /** Selects the row at the path, runs the page's array action and checks the conditions' length. */
    private void arrayAction(AlgorithmPropertiesSheetPage page, TreeViewer tree, String action, ConditionalRouter bean,
                             int length, String... path) throws Exception {
        ui(() -> {
            tree.expandAll();
            TreeItem row = item(tree.getTree().getItems(), path);
            expect(row != null, "no row " + Arrays.asList(path) + " in " + labels(tree.getTree().getItems()));
            tree.setSelection(new StructuredSelection(row.getData()));
            Action array = (Action) field(page, action);
            expect(array.isEnabled(), action + " disabled on " + Arrays.asList(path));
            array.run();
            return null;
        });
        int now = ((AndCondition) bean.getCondition()).getConditions().length;
        expect(now == length, action + " on " + Arrays.asList(path) + " left " + now + " conditions, not " + length);
    }

    // ---- helpers

    private IProject createJavaProject(String name) throws Exception {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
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
            WizardDialog dialog = new WizardDialog(page.getWorkbenchWindow().getShell(), wizard);
            dialog.setBlockOnOpen(false);
            dialog.open();
            own.add(dialog.getShell());
            try {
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

    private PreferenceDialog preferenceDialog(String id) {
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, id, null, null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        own.add(dialog.getShell());
        return dialog;
    }

    /** Waits until a shell matching the test shows (the caller opens it modally next), then acts on it. */
    private void answer(Predicate<Shell> match, Consumer<Shell> act) {
        Runnable poll = new Runnable() {
            int tries = 100;

            public void run() {
                for (Shell shell : display.getShells())
                    if (shell.isVisible() && match.test(shell)) {
                        own.add(shell);
                        try {
                            act.accept(shell);
                        } catch (Throwable t) {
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

    /** Closes dialogs no check expects (error messages of the plug-in) once they stay up for a while. */
    private void watch() {
        while (running) {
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
                    if (!running || shell.isDisposed() || !shell.isVisible() || windows.contains(shell) || own.contains(shell)
                        || seen.add(shell))
                        continue;
                    dialogs.add("'" + shell.getText() + "' " + texts(shell));
                    if (shell.getData() instanceof Window)
                        ((Window) shell.getData()).close();
                    else
                        shell.close();
                }
            });
        }
    }

    private TreeViewer navigatorViewer() throws Exception {
        return (TreeViewer) field(navigator, "viewer");
    }

    private void selectInNavigator(String... path) throws Exception {
        TreeItem item = item(navigatorTree(), path);
        expect(item != null, "the navigator has no item " + Arrays.asList(path));
        navigatorViewer().getTree().setSelection(item);
    }

    /** The navigator's top items, the tree expanded; runs in the UI thread. */
    private TreeItem[] navigatorTree() throws Exception {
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

    static String count(IAlgorithm algorithm) {
        int operators = 0, connections = 0;
        for (Iterator<?> it = algorithm.iterateElements(); it.hasNext(); operators++) {
            IElement element = (IElement) it.next();
            for (int i = 0; i < element.outgoingSize(); i++)
                connections += element.getOutgoing(i) == null ? 0 : 1;
        }
        return operators + " operators, " + connections + " connections";
    }

    static TreeItem row(TreeViewer tree, String label) {
        return item(tree.getTree().getItems(), label);
    }

    /** The item reached by following the labels, or null. */
    static TreeItem item(TreeItem[] items, String... path) {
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
        List<String> labels = new ArrayList<>();
        for (TreeItem item : items)
            labels.add(item.getText());
        return labels;
    }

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
        List<String> texts = new ArrayList<>();
        for (Control child : widgets(control, Control.class))
            if (child instanceof Label && !((Label) child).getText().trim().isEmpty())
                texts.add(((Label) child).getText().trim());
            else if (child instanceof Text)
                texts.add(((Text) child).getText().trim());
        return String.join(" | ", texts);
    }

    static void press(Shell shell, String label) {
        for (Button button : widgets(shell, Button.class))
            if (label.equals(button.getText())) {
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        throw new AssertionError("no button " + label + " in " + shell.getText());
    }

    static Object field(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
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
        display.syncExec(() -> {
            try {
                outcome[0] = callable.call();
            } catch (Throwable t) {
                outcome[1] = t;
            }
        });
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
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(250))
            if ((problem = ui(probe)) == null)
                return;
        throw new AssertionError(problem);
    }

    static void waitForBuild() throws Exception {
        Thread.sleep(500);
        Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
    }

    /** An assertion's message; else the exception, its root cause and the innermost plug-in frame. */
    static String message(Throwable t) {
        if (t == null || t instanceof AssertionError)
            return t == null ? "" : t.getMessage();
        Throwable root = t;
        StackTraceElement own = null;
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
        t.printStackTrace(new java.io.PrintWriter(out));
        return out.toString();
    }

    /** The entries of an Eclipse log file made by an ixvevex bundle or thrown from its code. */
    static List<String> ixvevexEntries(String log) {
        List<String> entries = new ArrayList<>();
        for (String entry : log.split("(?m)^(?=!ENTRY )"))
            if (entry.startsWith("!ENTRY org.ixvevex") || entry.startsWith("!ENTRY ") && OWN_FRAME.matcher(entry).find())
                entries.add(entry.trim());
        return entries;
    }
}
