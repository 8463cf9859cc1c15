package org.ixvevex.ui.console;

import org.eclipse.jface.text.Document;

/**
 * The document the algorithm console starts with: empty, and appended to line by line.
 */
public class EmptyConsoleDocument extends Document
{
    /**
     * Creates an empty document.
     */
    public EmptyConsoleDocument()
    {
        // Document's no-argument constructor starts with empty text.
        super();
    }
}
