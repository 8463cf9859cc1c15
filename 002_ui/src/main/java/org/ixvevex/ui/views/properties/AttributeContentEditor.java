/*
 * Edits one value cell of the property tree, choosing a way to edit from the type of the item
 * being edited. doSetValue runs first: it receives the IContentItem handed over by the cell
 * modifier and records the item's value and type. activate then sets one of five modes, which
 * decides whether the text field or the "!" button does the editing. In boolean and string modes
 * the text is the result. In directory, file and class modes a dialog opened by the button
 * replaces the stored value and applies it at once. ContentCellLayout puts the text on the left
 * and the button on the right.
 */
package org.ixvevex.ui.views.properties;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.ui.ClassLabelProvider;
import org.ixvevex.ui.ClassManager;
import org.ixvevex.ui.PathManager;
import org.ixvevex.ui.UILog;
import org.ixvevex.util.Convert;
import org.ixvevex.util.Directory;

/**
 * The cell editor that can be used to change values in a tree control
 * of the PropertyView 
 * 
 */
public class AttributeContentEditor extends CellEditor {

	/**
	 * Mode constants: activate picks one, and openDialogBox and doGetValue switch on it.
	 */
	protected final static int BOOLEAN = 0;
	protected final static int STRING = 1;
	protected final static int DIRECTORY = 2;
	protected final static int FILE = 3;
	protected final static int CLASS = 4;
	
	/**
	 * Composite holding the text and the button, sized by ContentCellLayout, which reads both
	 * fields directly.
	 */
	protected Composite editor;
	protected Button button;
	protected Text text;
	
	/**
	 * Set by doSetValue; activate reads it to choose the mode, so doSetValue must run first.
	 */
	private Class type;
	/**
	 * The item's value when editing starts; in directory, file and class modes a confirmed dialog
	 * choice replaces it.
	 */
	Object value;

	/**
	 * Stays STRING until the first activate.
	 */
	int mode = STRING;
	
	/**
	 * Creates a new AttributteContentEditor.
	 * 
	 * @param parent the tree control that should host the editor
	 */
	public AttributeContentEditor(Composite parent) {
		super(parent);		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellEditor#activate()
	 */
	public void activate() {
		// A null value is shown as the literal text "null".
		if (value != null) text.setText(Convert.toString(value));
		else text.setText("null");
		
		// Boolean types are tested first, and Directory and File are tested before the generic
		// string test, so those two get a chooser rather than free text.
		if (Convert.isConvertibleToBoolean(type)) {
			// boolean editor
			button.setEnabled(false);
			// The field is read-only but still enabled, so the mouseDown listener still receives
			// clicks and toggles the value.
			text.setEditable(false);
			text.setEnabled(true);
			text.setToolTipText("");
			mode = BOOLEAN;
		} else if (type.equals(Directory.class)) {
			// directory
			button.setEnabled(true);
			// With the field disabled, the path can only change through the button's dialog.
			text.setEnabled(false);
			text.setToolTipText("choose directory");
			mode = DIRECTORY;
		} else if (type.equals(File.class)) {
			// file
			button.setEnabled(true);
			text.setEnabled(false);
			text.setToolTipText("choose file");
			mode = FILE;			
		} else if (Convert.isConvertibleFromString(type)) {
			// text editor	
			button.setEnabled(false);
			text.setEditable(true);
			text.setEnabled(true);
			text.setToolTipText("");
			mode = STRING;
		} else {
			// class chooser
			if (type.isArray())
				button.setEnabled(false);
			else
				button.setEnabled(true);
			text.setEnabled(false);
			// For arrays the button above stays disabled, so they cannot be changed here; the text
			// is overwritten with the class name in place of the Convert.toString text.
			if (value != null) text.setText(Convert.toClassname(value));
			else text.setText("null");
			text.setToolTipText("choose class");
			mode = CLASS;			
		}		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellEditor#createControl(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createControl(Composite parent) {	

		// The composite takes the parent's font and background so it matches the tree row.
		editor = new Composite(parent, getStyle());
		editor.setFont(parent.getFont());
		editor.setBackground(parent.getBackground());
		editor.setLayout(new ContentCellLayout(this));

		// createText also stores the widget in the text field, and the button is stored before any
		// layout runs; ContentCellLayout relies on both.
		text = createText(editor);
		button = createButton(editor);
		
		// open the chooser dialog when the button is pressed
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// A cancelled dialog yields null, so nothing is applied and value is kept.
				Object chosen = openDialogBox(editor);
				// save this value
				if (chosen != null) {
					value = chosen;
					fireApplyEditorValue();
				}
			}
		});
		

		// Key presses go to CellEditor.keyReleaseOccured, which by default applies on Enter and
		// cancels on Escape.
		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {	
				keyReleaseOccured(e);
			}
		});
		
		text.addMouseListener(new MouseAdapter() {		
			public void mouseDown(MouseEvent e) {
				// Only boolean mode reacts to a click. Any text other than "true" becomes "true",
				// so "null" turns into "true" and "true" turns into "false". The change is applied
				// at once.
				if (mode == BOOLEAN) {	
					if (text.getText().equals("true")) {
						text.setText("false");
					} else {				
						text.setText("true");
					}					
					fireApplyEditorValue();
				}
			}
		});
		return editor;
	}
	
	/**
	 * Returns a path string for directories and files, a loaded Class for the class chooser, and
	 * null on cancel, on a load failure or in any other mode.
	 */
	protected Object openDialogBox(Composite editor) {
		Object rval = null;

		switch (mode) {
			case DIRECTORY : DirectoryDialog dialog = new DirectoryDialog(editor.getShell());
							rval = dialog.open();
							break;
							
			case FILE : FileDialog fdialog = new FileDialog(editor.getShell());
							rval = fdialog.open();
							break;
							
			// A progress dialog that cannot be cancelled stays open while implementors are
			// searched, and is closed before the list is shown.
			case CLASS : ProgressMonitorDialog pdialog = new ProgressMonitorDialog(editor.getShell());
							pdialog.setCancelable(false);
							pdialog.open();
							IType[] types = findImplementors(pdialog.getProgressMonitor());							
							pdialog.close();
							
							ElementListSelectionDialog ldialog = new ElementListSelectionDialog(editor.getShell(), new ClassLabelProvider());
							ldialog.setElements(types);
							ldialog.setTitle("Select Class");
							ldialog.open();
							// getFirstResult is null when the list dialog is cancelled.
							IType itype = (IType) ldialog.getFirstResult();
							if (itype != null) {
								try {
									// The selected type is loaded from the project's classpath; if
									// that fails, the error is logged and null returned, so nothing
									// is applied.
									rval = Class.forName(itype.getFullyQualifiedName(), true, PathManager.getClassLoader(itype.getJavaProject()));
								} catch (Exception ex) {
									UILog.error("unable to instantiate class " + itype.getElementName(), ex);
								}
							}							
							break;
		}
		
		return rval;
	}

	/**
	 * Creates the button that opens the chooser dialog
	 */
	protected Button createButton(Composite parent) {
		Button result = new Button(parent, SWT.DOWN);
		result.setFont(parent.getFont());
		result.setText("!");
		return result;
	}

	/**
	 * Creates the text field that shows the value
	 */
	protected Text createText(Composite cell) {
		text = new Text(cell, SWT.LEFT);
		text.setFont(cell.getFont());
		text.setBackground(cell.getBackground());
		return text;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellEditor#doGetValue()
	 */
	protected Object doGetValue() {		
		// Boolean and string modes return the raw text and leave conversion to the item. The other
		// modes return the stored value, which stays unchanged if a dialog was cancelled.
		switch (mode) {
			case BOOLEAN : return text.getText();
			case STRING : return text.getText();
			case DIRECTORY : return value;
			case FILE : return value;
			case CLASS : return value;
		}
		
		// Reached only if mode holds none of the five constants.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellEditor#doSetFocus()
	 */
	protected void doSetFocus() {
		text.setFocus();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellEditor#doSetValue(java.lang.Object)
	 */
	protected void doSetValue(Object value) {
		// for the editor
		this.value = ((IContentItem) value).getValue();		
		
		// Bean and array items report their declared type, so a null value still has a type. Any
		// other item uses the runtime class of its value.
		if (value instanceof BeanContentItem)
			type = ((BeanContentItem) value).getType();
		else if (value instanceof ArrayContentItem)
			type = ((ArrayContentItem) value).getType();
		else
			type = this.value.getClass();
	}
	
	/**
	 * Find the implementors of type
	 * 
	 * @param monitor
	 * @return an array of IType 
	 */
	protected IType[] findImplementors(IProgressMonitor monitor) {
		IType itype;
		// The active editor is cast to AlgorithmEditor, and its Java project is searched for
		// implementors of type.
		AlgorithmEditor editor = (AlgorithmEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		IType[] rval;
		
		// Any failure inside the try, such as a type missing from the project, gives an empty
		// array, so the list dialog has nothing to offer.
		try {
			IJavaProject project = editor.getJavaProject();	
			itype = project.findType(type.getName());		
			rval = ClassManager.findImplementors(project, itype, monitor);
		} catch (Exception ex) {
			rval = new IType[0];
		}
		
		return rval;
	}
	
	/**
	 * Layout implementation for the cell editor
	 */
	private static class ContentCellLayout extends Layout {
		
		private final AttributeContentEditor cellEditor;
		
		private ContentCellLayout(AttributeContentEditor cellEditor) {
			this.cellEditor = cellEditor;			
		}
		
		public void layout(Composite editor, boolean force) {
			Rectangle bounds = editor.getClientArea();
			// The button keeps its preferred width and the text takes the rest. For a client width
			// of 200 and a button width of 24, the text spans 0 to 176 and the button spans 176 to
			// 200.
			Point size = cellEditor.button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			if (cellEditor.text != null) {
				cellEditor.text.setBounds(0, 0, bounds.width - size.x, bounds.height);
			}
			cellEditor.button.setBounds(bounds.width - size.x, 0, size.x, bounds.height);

		}


		public Point computeSize(Composite editor, int wHint, int hHint, boolean force) {
			// When both hints are fixed, they are used unchanged.
			if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
				return new Point(wHint, hHint);
			}
			Point contentsSize = cellEditor.text.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			Point buttonSize = cellEditor.button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
						
			// The width is just the button's, and the height is the taller of the two widgets.
			return new Point(buttonSize.x, Math.max(contentsSize.y, buttonSize.y));
		}
	}
}
