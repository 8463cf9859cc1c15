/*
 * Resolves the selected project and its first source folder in init, collects package, class name
 * and kind on one page, and on Finish creates any missing package folders and then writes a
 * generated Java class and an XML descriptor side by side. The kind is an index into KINDS,
 * INTERFACES, SIZES and METHODS, which are indexed alike, so each kind gets its interface, its
 * method bodies and its port counts. The page's validate reads project and sourceFolder, so init
 * must run before the page is shown. Creation runs inside a WorkspaceModifyOperation on the wizard
 * container, and errors are reported on the page, which stays open.
 */
package org.ixvevex.ui.wizards;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.ixvevex.engine.IDatatype;
import org.ixvevex.util.Convert;

/**
 * Creates an operator in the first source folder of the selected project: a JavaBean of the
 * chosen kind and its ".descriptor" beside it.
 */
public class NewOperatorCreationWizard extends Wizard implements INewWizard {
    
    /**
     * The operator kinds, as the palette shows them; the arrays below are indexed alike.
     */
    private static final String[] KINDS = {"source", "sink", "processor", "fork", "conduit"};
    
    /**
     * operatorSource also tests the "ISink" entry to decide whether to add the java.util imports.
     */
    private static final String[] INTERFACES = {"ISource", "ISink", "IProcessor", "IFork", "IConduit"};
    
    /**
     * Input and output size per kind, the port counts of the engine's elements.
     */
    private static final int[][] SIZES = {{0, 1}, {1, 0}, {1, 1}, {1, 2}, {1, 1}};
    
    /**
     * Each text is pasted unchanged into the class body; only the sink template uses List and
     * ArrayList, and the conduit template has two methods.
     */
    private static final String[] METHODS = {
        "    /**\n"
        + "     * Creates the object the algorithm starts with; it goes to the output.\n"
        + "     */\n"
        + "    public Object create() {\n"
        + "        return null;\n"
        + "    }\n",
        
        "    private List<Object> stored = new ArrayList<Object>();\n"
        + "\n"
        + "    public void store(Object object) {\n"
        + "        stored.add(object);\n"
        + "    }\n"
        + "\n"
        + "    public Object[] contents() {\n"
        + "        return stored.toArray();\n"
        + "    }\n",
        
        "    /**\n"
        + "     * Returns the object for the output; this one passes the input on.\n"
        + "     */\n"
        + "    public Object process(Object object) {\n"
        + "        return object;\n"
        + "    }\n",
        
        "    /**\n"
        + "     * Returns one object per output (null sends nothing); this one sends the input to both.\n"
        + "     */\n"
        + "    public Object[] fork(Object object) {\n"
        + "        return new Object[] {object, object};\n"
        + "    }\n",
        
        "    /**\n"
        + "     * Returns one object per output (null sends nothing); this one passes the inputs on.\n"
        + "     */\n"
        + "    public Object[] process(Object[] objects) {\n"
        + "        return objects;\n"
        + "    }\n"
        + "\n"
        + "    /**\n"
        + "     * Gets the heads of the inputs, null where an input is empty.\n"
        + "     */\n"
        + "    public boolean isActivatable(Object[] objects) {\n"
        + "        for (int i = 0; i < objects.length; i++) {\n"
        + "            if (objects[i] == null) {\n"
        + "                return false;\n"
        + "            }\n"
        + "        }\n"
        + "        return true;\n"
        + "    }\n"
    };
    
    /**
     * Also read by validate to get the project's compiler source and compliance options.
     */
    private IProject project = null;
    
    /**
     * The project's first source folder, or null if there is none.
     */
    private IContainer sourceFolder = null;
    
    private OperatorPage page = null;
    
    public NewOperatorCreationWizard() {
        setWindowTitle("New Operator");
        setNeedsProgressMonitor(true);
    }
    
    /**
     * The project is that of the first selected element (an IProject from the navigator).
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        if (selection != null) {
            IResource resource = Adapters.adapt(selection.getFirstElement(), IResource.class);
            if (resource != null) {
                project = resource.getProject();
                // Stays null for a project that is not an open Java project or has no source
                // entry; validate then blocks the page.
                sourceFolder = findSourceFolder(project);
            }
        }
    }
    
    public void addPages() {
        page = new OperatorPage();
        addPage(page);
    }
    
    public boolean performFinish() {
        // The page values are copied into final locals, which the anonymous operation below reads.
        final String pkg = page.getPackageName();
        final String name = page.getClassName();
        final int kind = page.getKind();
        try {
            // The operation runs in the UI thread (fork false) and can be cancelled; cancelling
            // ends in InterruptedException.
            getContainer().run(false, true, new WorkspaceModifyOperation() {
                protected void execute(IProgressMonitor monitor) throws CoreException {
                    IContainer folder = sourceFolder;
                    // Splitting drops empty tokens, so an empty package gives no segments and the
                    // files go straight into the source folder; "a.b" gives the folders a and then
                    // a/b.
                    String[] segments = StringUtils.split(pkg, ".");
                    for (int i = 0; i < segments.length; i++) {
                        // getFolder only returns a handle; the folder is created only if it is
                        // missing, and after this assignment the variable always holds an IFolder,
                        // so the cast below holds.
                        folder = folder.getFolder(new Path(segments[i]));
                        if (!folder.exists()) {
                            ((IFolder) folder).create(false, true, monitor);
                        }
                    }
                    // The Java file is created before the descriptor; with force false, an
                    // existing file makes create throw, and the run wraps that exception.
                    folder.getFile(new Path(name + ".java")).create(
                        new ByteArrayInputStream(operatorSource(pkg, name, kind).getBytes()), false, monitor);
                    folder.getFile(new Path(name + ".descriptor")).create(
                        new ByteArrayInputStream(operatorDescriptor(pkg, name, kind).getBytes()), false, monitor);
                }
            });
            return true;
        } catch (InvocationTargetException ix) {
            // A CoreException thrown inside execute arrives wrapped, and its message is shown on
            // the page.
            page.setErrorMessage("Error creating operator: " + ix.getTargetException().getMessage());
        } catch (InterruptedException ix) {
            // cancelled
        }
        return false;
    }
    
    /**
     * The container of the first source entry of the project's raw classpath; null when the
     * project is no open Java project or has no source entry.
     */
    private static IContainer findSourceFolder(IProject project) {
        try {
            // getRawClasspath throws JavaModelException for a project that is not an open Java
            // project, which leads to the null result.
            IClasspathEntry[] entries = JavaCore.create(project).getRawClasspath();
            for (int i = 0; i < entries.length; i++) {
                // Entries are scanned in classpath order, so only the first source entry is used.
                if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE) {
                    // e.g. "/proj/src"; a source entry "/proj" is the project itself
                    IPath path = entries[i].getPath();
                    // For "/proj/src" (two segments) the first segment is dropped, giving
                    // project.getFolder("src"); "/proj" has one segment and maps to the project
                    // itself.
                    return path.segmentCount() == 1 ? (IContainer) project : project.getFolder(path.removeFirstSegments(1));
                }
            }
        } catch (JavaModelException jmx) {
            // no Java project
        }
        return null;
    }
    
    /**
     * The Java source of an operator bean of the given kind (index into KINDS); an empty package
     * is the default package.
     */
    private static String operatorSource(String pkg, String name, int kind) {
        StringBuffer buffer = new StringBuffer();
        // An empty package writes no package line, which puts the class in the default package.
        if (pkg.length() > 0) {
            buffer.append("package " + pkg + ";\n\n");
        }
        // Only the sink template keeps a List, so only it needs these imports.
        if (INTERFACES[kind].equals("ISink")) {
            buffer.append("import java.util.ArrayList;\n");
            buffer.append("import java.util.List;\n\n");
        }
        buffer.append("import org.ixvevex.engine.AbstractOperator;\n");
        buffer.append("import org.ixvevex.engine." + INTERFACES[kind] + ";\n\n");
        buffer.append("/**\n * A " + KINDS[kind] + " operator.\n */\n");
        // E.g. name "Split" with kind 3 gives "public class Split extends AbstractOperator
        // implements IFork {".
        buffer.append("public class " + name + " extends AbstractOperator implements " + INTERFACES[kind] + " {\n\n");
        buffer.append(METHODS[kind]);
        buffer.append("}\n");
        return buffer.toString();
    }
    
    /**
     * The descriptor of that operator, in the form of CreateDescriptorAction with the port
     * sizes of its kind.
     */
    private static String operatorDescriptor(String pkg, String name, int kind) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        buffer.append("<operator");
        // The class name is qualified unless the package is empty: "ops" with "Split" gives
        // "ops.Split", and an empty package gives "Split".
        buffer.append(" beanClass=\"" + (pkg.length() > 0 ? pkg + "." + name : name) + "\"");
        // The datatype attribute carries the class name of the class that the universal datatype
        // refers to.
        buffer.append(" datatype=\"" + Convert.toClassname(IDatatype.UNIVERSAL.getReferencedClass()) + "\"");
        buffer.append(" category=\"misc\"");
        buffer.append(" displayName=\"" + name + "\"");
        buffer.append(" expert=\"false\"");
        buffer.append(" hidden=\"false\"");
        // The port counts come from SIZES for the kind; a fork gives inputSize="1" and
        // outputSize="2".
        buffer.append(" inputSize=\"" + SIZES[kind][0] + "\"");
        buffer.append(" outputSize=\"" + SIZES[kind][1] + "\"");
        buffer.append(" preferred=\"false\"");
        buffer.append(" shortDescription=\"no description available\"");
        buffer.append(" vendor=\"Vendor.example\"");
        buffer.append(">\n");
        // The element has no content; all settings are attributes.
        buffer.append("</operator>\n");
        return buffer.toString();
    }
    
    /**
     * Single page with package, class name and kind.
     */
    private class OperatorPage extends WizardPage {
        
        private Text packageText = null;
        private Text nameText = null;
        private Combo kindCombo = null;
        
        private OperatorPage() {
            super("NewOperatorPage");
            setTitle("Operator");
            setDescription("Create a new operator class and its descriptor.");
        }
        
        public void createControl(Composite parent) {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout(2, false));
            // A single listener serves both text fields, so any edit revalidates the page.
            ModifyListener listener = new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    validate();
                }
            };
            new Label(composite, SWT.NONE).setText("Package:");
            packageText = new Text(composite, SWT.BORDER | SWT.SINGLE);
            packageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            packageText.addModifyListener(listener);
            new Label(composite, SWT.NONE).setText("Name:");
            nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
            nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            nameText.addModifyListener(listener);
            new Label(composite, SWT.NONE).setText("Kind:");
            kindCombo = new Combo(composite, SWT.READ_ONLY);
            // The items follow KINDS in order, so the selection index also indexes INTERFACES,
            // SIZES and METHODS.
            kindCombo.setItems(KINDS);
            // Index 2 preselects "processor".
            kindCombo.select(2);
            setControl(composite);
            // Validating once before any typing opens the page with its first error shown and
            // Finish disabled.
            validate();
        }
        
        private String getPackageName() {
            return packageText.getText().trim();
        }
        
        private String getClassName() {
            return nameText.getText().trim();
        }
        
        private int getKind() {
            // Read from the read-only combo, which is preselected in createControl, and used as
            // the index into the kind arrays.
            return kindCombo.getSelectionIndex();
        }
        
        /**
         * Package (empty for the default package) and class name must be valid Java names, and
         * the class must not exist yet. Warnings of JDT, such as an upper-case package, pass.
         */
        private void validate() {
            String error = null;
            // This also covers the case with no project, because init then leaves sourceFolder
            // null.
            if (sourceFolder == null) {
                error = "Select an open Java project with a source folder";
            } else if (getClassName().length() == 0) {
                error = "The class name must not be empty";
            } else {
                IJavaProject javaProject = JavaCore.create(project);
                // Inherited options fall back to the workspace settings; the source and compliance
                // levels decide which words count as keywords.
                String source = javaProject.getOption(JavaCore.COMPILER_SOURCE, true);
                String compliance = javaProject.getOption(JavaCore.COMPILER_COMPLIANCE, true);
                // an identifier, since a qualified name here would end up in the file name
                IStatus status = JavaConventions.validateIdentifier(getClassName(), source, compliance);
                // The package is checked only if the class name raised no error, so the first
                // error found is the one reported.
                if (getPackageName().length() > 0 && status.getSeverity() != IStatus.ERROR) {
                    status = JavaConventions.validatePackageName(getPackageName(), source, compliance);
                }
                // E.g. package "ops.util" and class "Split" give "ops/util/Split", which is then
                // checked with both extensions against the source folder.
                IPath path = new Path(StringUtils.replace(getPackageName(), ".", "/")).append(getClassName());
                if (status.getSeverity() == IStatus.ERROR) {
                    error = status.getMessage();
                } else if (sourceFolder.findMember(path.addFileExtension("java")) != null
                           || sourceFolder.findMember(path.addFileExtension("descriptor")) != null) {
                    error = "The operator exists already";
                }
            }
            setErrorMessage(error);
            // A null error clears the message and enables Finish.
            setPageComplete(error == null);
        }
    }
}
