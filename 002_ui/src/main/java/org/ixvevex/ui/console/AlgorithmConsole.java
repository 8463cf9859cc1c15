package org.ixvevex.ui.console;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The console of the algorithm part of the window.
 */
public class AlgorithmConsole extends ViewPart
{
    /** The console. */
    protected TextViewer viewer = null;

    /**
     * Appends a line to the text.
     */
    public void appendLine(String text)
    {
        // A BadLocationException is swallowed below, so a failed append drops the line without
        // notice.
        try
        {
            IDocument document = viewer.getDocument();
            // Replacing zero characters at the document's length appends the text. Each call adds
            // its own trailing newline.
            document.replace(document.getLength(), 0, text + "\n");
        }
        catch (BadLocationException blx)
        {
            // nothing.
        }
    }

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    public void createPartControl(Composite parent)
    {
        // viewer stays null until this runs, so calling appendLine earlier throws
        // NullPointerException.
        viewer = new TextViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        initPartControl();
        createToolbar();
    }

    /**
     * Sets an empty, read-only document on the viewer.
     */
    protected void initPartControl()
    {
        viewer.setDocument(new EmptyConsoleDocument());
        // The viewer is read-only for the user, but appendLine still writes through the document.
        viewer.setEditable(false);
    }

    /**
     * Creates the toolbar; currently empty.
     */
    protected void createToolbar()
    {
    }

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    public void setFocus()
    {
    }
}
