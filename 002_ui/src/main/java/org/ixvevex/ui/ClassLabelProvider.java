/*
 * Labels IType elements in selection lists as the simple type name followed by its package in
 * parentheses.
 */
package org.ixvevex.ui;

import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.LabelProvider;

public class ClassLabelProvider
extends LabelProvider
{
    public String getText(Object element)
    {
        IType itype = (IType)element;
        // For example, a type Foo in package a.b shows as "Foo (a.b)".
        return itype.getElementName()+" ("+itype.getPackageFragment().getElementName()+")";
    }
}
