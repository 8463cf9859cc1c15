package org.ixvevex.ui.editors.operator;

import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;

/**
 * Source Editor for operator beans.
 */
public class JavaSourceEditor extends CompilationUnitEditor {
}
