/*
 * Lets the user edit an operator's descriptor file next to its Java source. init pairs the source
 * and descriptor files, taking them from the constructor or deriving one from the other's path,
 * and then loads the descriptor or creates a new one. createPartControl builds two groups of
 * widgets and fills them with source defaults, which the descriptor's values then overwrite.
 * Change listeners go on last, so this first fill does not mark the editor dirty. doSave copies
 * the widgets and table rows back into the descriptor, writes it to the descriptor file and
 * refreshes the source folder. updatePartControl, called by OperatorEditor when its second page is
 * shown, re-syncs the widgets with the source or disables them.
 */
package org.ixvevex.ui.editors.operator;

import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.ixvevex.core.GenotypeRepository;
import org.ixvevex.engine.AttributeDescriptor;
import org.ixvevex.engine.DescriptorBuilder;
import org.ixvevex.engine.DescriptorWriter;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.PathManager;
import org.ixvevex.ui.SourceManager;
import org.ixvevex.ui.UILog;
import org.ixvevex.util.BitVector;

/**
 * Editor for Operator descriptors.
 */
public class DescriptorEditor extends EditorPart {
    /** a list of valid genotype classes. WARNING! don't modify this without
        looking twice at the method initPartControlFromDescriptor()! */
    private static final Class[] genotypes = {
        Object.class,
        Double.TYPE, double[].class,
        Float.TYPE, float[].class,
        Integer.TYPE, int[].class,
        Long.TYPE, long[].class,
        String.class,
        BitVector.class
    };
    /**
     * These titles also serve as the viewer's column properties, and PropertyTableCellModifier
     * matches on "display name", "expert" and "description", so renaming one of those breaks cell
     * editing for that column.
     */
    private static final String[] columnTitles = {
        "name", "type", "display name", "expert", "readonly", "description"
    };
    /**
     * Parallel to columnTitles: entry i gives the alignment of column i, so both arrays must keep
     * the same length and order.
     */
    private static final int[] columnStyles = {
        SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.CENTER, SWT.CENTER, SWT.LEFT
    };

    /**
     * Model that is edited and written on save; it is set by initResources and is never null once
     * init has returned normally.
     */
    private OperatorDescriptor descriptor  = null;
    /**
     * Set by the constructor from the workbench working copy when the source file exists,
     * otherwise created from the file in initResources.
     */
    private ICompilationUnit   source      = null;
    /**
     * Derived from the source path (or the reverse) by swapping the extension, so the two files
     * always sit side by side in the same folder.
     */
    private IFile              descriptorFile = null;
    private IFile              sourceFile = null;
    /**
     * Set by the widget listeners and by setDirty, and cleared only after a successful write in
     * doSave.
     */
    private boolean            dirty       = false;

    /** ui widgets */
    private Group        gOperator   = null;
    private Group        gProperties = null;
    private Label        lClassname  = null;
    private Text         tCategory   = null;
    private Text         tDisplayname= null;
    private Text         tDescription= null;
    private Text         tVendor     = null;
    private Combo        cDatatype   = null;
    private Combo        cInputsize  = null;
    private Combo        cOutputsize = null;
    private TableViewer  tViewer     = null;

    /**
     * default constructor
     */
    public DescriptorEditor() {}

    /**
     * standard constructor
     */
    public DescriptorEditor(IFileEditorInput sourceInput, IFileEditorInput descriptorInput) {
        // If the source file is missing, source stays null here, and initResources later throws,
        // which makes init fail.
        sourceFile = sourceInput.getFile();
        if (sourceFile.exists())
            source = JavaUI.getWorkingCopyManager().getWorkingCopy(sourceInput);
        descriptorFile   = descriptorInput.getFile();
    }
    
    /**
     * method inherited from IEditorPart.
     */
    public void doSave(IProgressMonitor monitor) {
        // Copies each operator-level widget into the descriptor; the table rows are copied
        // separately below.
        descriptor.setCategory(tCategory.getText());
        // The combo items were filled in the order of genotypes, so the selection index picks the
        // matching class directly.
        descriptor.setDatatype(GenotypeRepository.getID(genotypes[cDatatype.getSelectionIndex()]));
        descriptor.setDisplayName(tDisplayname.getText());
        descriptor.setShortDescription(tDescription.getText());
        descriptor.setVendor(tVendor.getText());
        // The size combos list "0" to "8", so the selection index equals the size, e.g. index 2
        // stores an interface of size 2.
        descriptor.setInterface(cInputsize.getSelectionIndex(), cOutputsize.getSelectionIndex());

        // update attributes' meta information
        TableItem[] items = tViewer.getTable().getItems();
        // Each table row carries a PropertyTableContentItem, and its attribute is found by name in
        // the descriptor.
        for (int i = 0; i < items.length; i++) {
            PropertyTableContentItem item = (PropertyTableContentItem) items[i].getData();
            AttributeDescriptor ad = descriptor.getAttribute(item.getName());
            // A property with no attribute entry yet gets one created and added, so rows for newly
            // added properties are saved too.
            if (ad == null) {
                ad = new AttributeDescriptor(item.getName());
                descriptor.addAttribute(ad);
            }
            // Only display name, description and expert flag are copied back; name and type come
            // from the row and are not written here.
            ad.setDisplayName(item.getDisplayName());
            ad.setShortDescription(item.getDescription());
            ad.setExpert(item.isExpert());
        }

        try {
            DescriptorWriter.write(
                descriptor,
                PathManager.getLocation(descriptorFile));
            // The dirty flag is cleared only after DescriptorWriter.write returns; if it throws,
            // the editor stays dirty and the user can retry.
            dirty = false;
            firePropertyChange(PROP_DIRTY);

            // refresh the folder enclosing the source file
            // Refreshing one level deep lets the workspace pick up the descriptor file written
            // next to the source.
            sourceFile.getParent().refreshLocal(IResource.DEPTH_ONE, null);
        }
        catch (Exception ex) {
            // Any failure, whether in writing or in the folder refresh, is logged and shown in a
            // dialog instead of being rethrown.
            UILog.error("Error saving descriptor for operator "
                + descriptor.getBeanClassName(), ex);
            MessageDialog.openError(getSite().getShell(), "Error", "Error saving descriptor");
        }
    }
    
    /**
     * method inherited from IEditorPart.
     */
    public void doSaveAs()
        {}
    
    /**
     * method inherited from IEditorPart.
     */
    public void gotoMarker(IMarker marker)
        {}
    
    /**
     * method inherited from IEditorPart.
     */
    public void init(IEditorSite site, IEditorInput input)
        throws PartInitException {

        // Site and input are stored before initResources runs, as the EditorPart contract for init
        // requires.
        setSite(site);
        setInput(input);

        try {
            initResources(input);
        }
        catch (Exception ex) {
            UILog.error("Error opening operator descriptor for editing", ex);
            // Every failure, including the IllegalArgumentException for a missing source file,
            // becomes a PartInitException, so the page fails to open.
            throw new PartInitException(ex.getMessage());
        }
        // The title is the compilation unit's element name, e.g. "Foo.java".
        setTitle(source.getElementName());
    }

    /** 
     * initializes the resources for this editor (source and descriptor)
     */
    protected void initResources(IEditorInput input) throws JavaModelException {
        // initialize source and descriptor resources
        if (sourceFile == null || descriptorFile == null) {
            // Reached through the default constructor, where the files are still unset, so the
            // input is assumed to be a FileEditorInput.
            IFile file = ((FileEditorInput) input).getFile();
            if (file.getFileExtension().equals("descriptor")) {
                descriptorFile = file;
                // Example: /proj/org/x/Foo.descriptor becomes org/x/Foo.descriptor, then
                // org/x/Foo, then org/x/Foo.java, which the project resolves to
                // /proj/org/x/Foo.java.
                IPath sourcePath = descriptorFile
                    .getFullPath()
                    .removeFirstSegments(1)             // project name
                    .removeFileExtension()              // package path + class name
                    .addFileExtension("java");          // add java extension

                sourceFile = descriptorFile.getProject().getFile(sourcePath);
            }
            else {
                sourceFile = file;
                IPath descPath = sourceFile
                    .getFullPath()
                    .removeFirstSegments(1)             // project name
                    .removeFileExtension()              // package path + class name
                    .addFileExtension("descriptor");    // add descriptor file extension

                // This mirrors the branch above: /proj/org/x/Foo.java resolves to
                // /proj/org/x/Foo.descriptor.
                descriptorFile = sourceFile.getProject().getFile(descPath);
            }
        }
        
        // initialize the source and descriptor objects
        if (source == null) {
            // Without source a descriptor cannot be built, because the class name and locations
            // below all come from the compilation unit.
            if (!sourceFile.exists())
                throw new IllegalArgumentException("cannot open descriptor without source file");
            
            source = JavaCore.createCompilationUnitFrom(sourceFile);
        }

        // Both locations and the class name are computed before either descriptor branch, since
        // both branches need them.
        URI classLocation = PathManager.getOutputLocation(source.getJavaProject());
        URI sourceLocation = PathManager.getLocation(source);
        String className = SourceManager.getType(source).getFullyQualifiedName();

        if (descriptorFile.exists()) {
            try {
                descriptor = DescriptorBuilder.build(
                    PathManager.getLocation(descriptorFile)
                );
                // The locations read from the file are replaced with the current project's output
                // and source locations.
                descriptor.setLocation(classLocation, sourceLocation);
            }
            catch (Exception ex) {
                // When a descriptor file cannot be parsed, a fresh one is used so the editor still
                // opens, and saving will overwrite the file with it.
                descriptor = new OperatorDescriptor(className, classLocation, sourceLocation);
                UILog.error("loading of descriptor " + descriptor.getBeanClassName() + " failed", ex);
            }
        }
        else {
            // When no descriptor file exists yet, a new descriptor is used, and the first save
            // creates the file.
            descriptor = new OperatorDescriptor(className, classLocation, sourceLocation);
        }
    }
    
    /**
     * method inherited from IEditorPart.
     */
    public boolean isDirty() {
        return dirty;
    }
    
    /**
     * sets the dirty state of this editor and notifies listeners.
     */
    public void setDirty(boolean dirty) {
        // Used by PropertyTableCellModifier, because table edits bypass the modify listeners
        // installed on the operator widgets.
        this.dirty = dirty;
        firePropertyChange(PROP_DIRTY);
    }
    
    /**
     * method inherited from IEditorPart.
     */
    public boolean isSaveAsAllowed() {
        // doSaveAs is empty, so Save As is reported as unavailable.
        return false;
    }
    
    /**
     * method inherited from WorkbenchPart.
     */
    public void createPartControl(Composite parent) {
        parent.setLayout(new GridLayout(1, true));          // n-by-1 grid
        parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // the operator section
        gOperator = new Group(parent, SWT.NONE);
        gOperator.setText("Operator");
        gOperator.setLayout(new GridLayout());
        gOperator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ((GridLayout)gOperator.getLayout()).numColumns = 6; // 6 columns

        // the operator property section
        gProperties = new Group(parent, SWT.NONE);
        gProperties.setText("Operator Properties");
        gProperties.setLayout(new GridLayout());
        gProperties.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ((GridLayout)gProperties.getLayout()).numColumns = 2; // 2 columns

        createOperatorGroup(gOperator);
        createPropertyGroup(gProperties);

        // Source defaults are applied first, and descriptor values then overwrite them; the second
        // call also installs the change listeners after this programmatic fill.
        initPartControlFromSource();
        initPartControlFromDescriptor();
    }
    
    /**
     * builds up the operator section of the ui
     * 
     * @param parent The <code>Group</code> that this group is supposed to
     * be attached to.
     */
    protected void createOperatorGroup(Group parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText("Operator Class");
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Shows the class name as a read-only label; it is set from the source, not from the
        // descriptor.
        lClassname = new Label(parent, SWT.BORDER | SWT.SINGLE);
        lClassname.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ((GridData)lClassname.getLayoutData()).horizontalSpan = 5;
        ((GridData)label.getLayoutData()).widthHint = 80;

        label = new Label(parent, SWT.NONE);
        label.setText("Display Name");
        tDisplayname = new Text(parent, SWT.BORDER | SWT.SINGLE);
        tDisplayname.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        label = new Label(parent, SWT.NONE);
        label.setText("Datatype");
        cDatatype = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        // Item i of the combo names genotypes[i], which is what lets doSave and
        // initPartControlFromDescriptor convert between index and class.
        String[] typenames = new String[genotypes.length];
        for (int i = 0; i < genotypes.length; i++) {
            typenames[i] = GenotypeRepository.getID(genotypes[i]).getName();
        }
        cDatatype.setItems(typenames);
        cDatatype.select(0);
        cDatatype.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        label = new Label(parent, SWT.NONE);
        label.setText("Category");
        tCategory = new Text(parent, SWT.BORDER | SWT.SINGLE);
        tCategory.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        ((GridData)tDisplayname.getLayoutData()).widthHint = 160;
        ((GridData)cDatatype.getLayoutData()).widthHint = 160;
        ((GridData)tCategory.getLayoutData()).widthHint = 160;

        label = new Label(parent, SWT.NONE);
        label.setText("Input Size");
        cInputsize = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        cInputsize.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Index and value are the same here, so selection indices double as input and output
        // sizes.
        cInputsize.setItems(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8"});

        label = new Label(parent, SWT.NONE);
        label.setText("Output Size");
        cOutputsize = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        cOutputsize.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        cOutputsize.setItems(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8"});

        label = new Label(parent, SWT.NONE);
        label.setText("Vendor");
        tVendor = new Text(parent, SWT.BORDER | SWT.SINGLE);
        tVendor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        label = new Label(parent, SWT.NONE);
        label.setText("Short Description");
        tDescription = new Text(parent, SWT.BORDER | SWT.SINGLE);
        tDescription.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ((GridData)tDescription.getLayoutData()).horizontalSpan = 5;
    }

    /**
     * builds up the properties section of the ui
     * 
     * @param parent The <code>Group</code> that this group is supposed to
     * be attached to.
     */
    protected void createPropertyGroup(Group parent) {
        // The table shows one row per operator property, and only one row can be selected at a
        // time.
        tViewer = new TableViewer(parent, 
            SWT.SINGLE 
            | SWT.FULL_SELECTION);

        // build up the table columns
        for (int i = 0; i < columnTitles.length; i++) {
            TableColumn tableColumn = new TableColumn(tViewer.getTable(), columnStyles[i]);
            tableColumn.setText(columnTitles[i]);
        }
        tViewer.getTable().setHeaderVisible(true);
        tViewer.getTable().setLinesVisible(true);
        tViewer.getTable().setBackground(new Color(null, 222, 222, 222));

        // set layout of the table
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        tViewer.getTable().setLayoutData(gridData);
        
        // auto-size the table columns
        for (int i = 0; i < tViewer.getTable().getColumnCount(); i++) {
            // Packing here sizes the columns to their header text alone, since there are no rows
            // yet; updatePartControlFromSource packs again after rows are loaded.
            tViewer.getTable().getColumn(i).pack();
        }

        // The column properties are the strings passed to the cell modifier as the property
        // argument.
        tViewer.setColumnProperties(columnTitles);

        tViewer.setContentProvider(new PropertyTableContentProvider());
        tViewer.setLabelProvider(new PropertyTableLabelProvider());

        // Entry i edits column i; a null entry means that column cannot be edited in place.
        tViewer.setCellEditors(new CellEditor[] { 
            null,                                       // name is read only
            null,                                       // type is read only
            new TextCellEditor(tViewer.getTable()),     // display name
            new CheckboxCellEditor(tViewer.getTable()), // checkbox
            null,                                 // checkbox, but read only
            new TextCellEditor(tViewer.getTable())      // description
        });
        tViewer.setCellModifier(
            new PropertyTableCellModifier(this, tViewer));
    }

    /**
     * updates the ui and syncs with the source instance
     */
    protected void initPartControlFromSource() {
        // populate the ui widgets that directly depend on the source file
        if (source != null) {
            // Defaults filled here only stand until initPartControlFromDescriptor overwrites them
            // with the descriptor's values.
            lClassname.setText(SourceManager.getQualifiedName(source));

            tCategory.setText("misc");
            cDatatype.select(0);
            tDisplayname.setText(SourceManager.getName(source));
            tDescription.setText("no description available");
            tVendor.setText("Ixvevex.org");
            // Defaults to one input and one output.
            cInputsize.select(1);
            cOutputsize.select(1);
            // The viewer input is a two-element array of the compilation unit and the descriptor,
            // which the content provider turns into rows.
            tViewer.setInput(new Object[] {source, descriptor});
        }
    }
    
    /**
     * updates the ui and syncs with the descriptor instance
     */
    protected void initPartControlFromDescriptor() {
        // populate the ui widgets that directly depend on the descriptor file
        if (descriptor != null) {
            // This runs after the source defaults, so descriptor values win for every field set
            // here.
            tCategory.setText(descriptor.getCategory());
            if (descriptor.getDatatype() != null) {
                // The combo is matched by the datatype's referenced class; if the datatype is null
                // or matches no entry, the earlier selection (index 0) is kept.
                for (int i = 0; i < genotypes.length; i++) {
                    if (descriptor.getDatatype().getReferencedClass().equals(genotypes[i])) {
                        cDatatype.select(i);
                        break;
                    }
                }
            }
            tDisplayname.setText(descriptor.getDisplayName());
            tDescription.setText(descriptor.getShortDescription());
            tVendor.setText(descriptor.getVendor());
            // Stored sizes are used directly as combo indices, because item i is the text of i.
            cInputsize.select(descriptor.getInputSize());
            cOutputsize.select(descriptor.getOutputSize());
        }

        // install change-listeners for all TextFields and Combos
        Control[] children = gOperator.getChildren(); 
        // Only direct children of the operator group are covered, so the property table relies on
        // the cell modifier calling setDirty instead.
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Text)
                ((Text)children[i]).addModifyListener(new InputChangeListener());
            else if (children[i] instanceof Combo)
                ((Combo)children[i]).addModifyListener(new InputChangeListener());
        }
    }
    
    /**
     * method inherited from WorkbenchPart.
     */
    public void setFocus() {
    }

    /**
     * updates the layout of the descriptor editor
     */
    public void updatePartControl() {
        // If the source is no longer recognized as an operator, the widgets are disabled instead
        // of refreshed, so no invalid descriptor can be edited.
        if (SourceManager.isOperator(source)) {
            enableControls();
            updatePartControlFromSource();
        }
        else {
            disableControls();
        }
    }

    /**
     * updates the ui and syncs with the source instance
     */
    protected void updatePartControlFromSource() {
        // The class name is re-read because the source page may have renamed the type since the
        // editor opened.
        lClassname.setText(SourceManager.getQualifiedName(source));

        // The rows are re-read from the content provider so that properties added or removed in
        // the source show up.
        tViewer.refresh();

        Table t = tViewer.getTable();

        // auto-size the table columns
        for (int i = 0; i < t.getColumnCount(); i++) {
            t.getColumn(i).pack();
        }
        
        // auto-fill the last column
        int width = t.getSize().x;
        int columnWidth = 0;
        int columnCount = t.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            if (i == columnCount - 1) continue;
            columnWidth += t.getColumn(i).getWidth();
        }
        int lastColumnWidth = width - columnWidth;
        if (lastColumnWidth > 0) {
            t.getColumn(columnCount - 1).setWidth(lastColumnWidth);
        }
        
        // resize the table to its optimal size
        int tableWidth = t.getSize().x;
        // The height allows for the header plus one spare row, e.g. header 20, item height 18 and
        // 3 rows gives 20 + 18 * 4 = 92.
        int tableHeight = 
            t.getHeaderHeight() + t.getItemHeight() * (t.getItems().length + 1);
        t.setSize(tableWidth, tableHeight);
        
        // resize the group to the table's size
        gProperties.setSize(gProperties.getSize().x, tableHeight + 24);
    }
    
    /**
     * fades out controls, used when an invalid source file is shown in the 
     * editor, which therefore must be read-only
     */
    protected void disableControls() {
        // The class name label is left alone; every other input widget, including the property
        // table, is disabled.
        cDatatype.setEnabled(false);
        tCategory.setEnabled(false);
        tDescription.setEnabled(false);
        tDisplayname.setEnabled(false);
        cInputsize.setEnabled(false);
        cOutputsize.setEnabled(false);
        tViewer.getTable().setEnabled(false);
        tVendor.setEnabled(false);
    }

    /**
     * opposite of <code>disableControls</code>.
     */
    protected void enableControls() {
        // These are the same widgets as in disableControls, so the two methods must change
        // together when a widget is added.
        cDatatype.setEnabled(true);
        tCategory.setEnabled(true);
        tDescription.setEnabled(true);
        tDisplayname.setEnabled(true);
        cInputsize.setEnabled(true);
        cOutputsize.setEnabled(true);
        tViewer.getTable().setEnabled(true);
        tVendor.setEnabled(true);
    }

    /**
     * marks the editor dirty on changes of text and combo widgets
     */
    private class InputChangeListener implements ModifyListener, SelectionListener {
        /**
         * This is the handler that marks the editor dirty, because initPartControlFromDescriptor
         * registers instances only as modify listeners.
         */
        public void modifyText(ModifyEvent e) {
            dirty = true;
            firePropertyChange(PROP_DIRTY);
        }
        public void widgetDefaultSelected(SelectionEvent e) 
            {}
        /**
         * This would mark the editor dirty just as modifyText does, but it runs only if an
         * instance is also added as a selection listener.
         */
        public void widgetSelected(SelectionEvent e) {
            dirty = true;
            firePropertyChange(PROP_DIRTY);
        }
    }
}
