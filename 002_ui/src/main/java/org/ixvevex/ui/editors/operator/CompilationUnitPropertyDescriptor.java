package org.ixvevex.ui.editors.operator;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.Signature;
import org.ixvevex.ui.SourceManager;

/**
 * A compilation unit property class for getters and setters.
 */
public class CompilationUnitPropertyDescriptor implements Comparable
{
    /** The get method. */
    protected IMethod getMethod = null;

    /** The set method, may be null. */
    protected IMethod setMethod = null;

    /**
     * Creates a new descriptor.
     */
    public CompilationUnitPropertyDescriptor(IMethod getMethod, IMethod setMethod)
    {
        this.getMethod = getMethod;
        this.setMethod = setMethod;
    }

    /**
     * Returns true if the property is read only.
     */
    public boolean isReadonly()
    {
        // A property with no setter counts as read-only.
        if (setMethod == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Tries to construct a property name from the given function.
     *
     * @return The property name or "???" if it can not be found.
     */
    public String getPropertyName()
    {
        String propertyName = null;

        // The prefix is cut off, so getFitness gives Fitness and isValid gives Valid. Any other
        // name gives ???.
        if (getMethod.getElementName().startsWith("get"))
        {
            propertyName = getMethod.getElementName().substring(3);
        }
        else if (getMethod.getElementName().startsWith("is"))
        {
            propertyName = getMethod.getElementName().substring(2);
        }
        else
        {
            return "???";
        }

        // This lowercases only the first character. replaceOnce changes the first occurrence of
        // that letter, which is at index zero, so Fitness becomes fitness.
        String upper = propertyName.substring(0, 1);
        String lower = upper.toLowerCase();
        return StringUtils.replaceOnce(propertyName, upper, lower);
    }

    /**
     * Attempts to return type as string.
     *
     * @return The type of the property or "???" if it cannot be found.
     */
    public String getReturnType()
    {
        try
        {
            // get erasure type name
            String type = Signature.toString(getMethod.getReturnType());
            String resolvedType = null;
    
            // try to resolve type
            if (Character.isUpperCase(type.charAt(0)) && type.indexOf('.') < 0)
            {
                StringBuffer buffer = new StringBuffer();
    
                // save array symbols
                String elementType = type;
                // Array brackets are stripped one pair at a time and saved in buffer. For example,
                // List[][] leaves List, with [][] kept to be put back after the resolved name.
                while (elementType.indexOf("[]") > 0)
                {
                    // replace array symbol
                    elementType = StringUtils.replaceOnce(elementType, "[]", "");
                    buffer.append("[]");
                }
    
                // retrieve type
                IType itype = SourceManager.getType(getMethod.getCompilationUnit());
                // Each row of the result is a package and a simple name, and only the first row is
                // used. For example, java.util and List give java.util.List[][]. Any failure in
                // this block is caught below and yields ???.
                String[][] matches = itype.resolveType(elementType);
    
                // resolve and add type
                buffer.insert(0, matches[0][0] + "." + matches[0][1]);
    
                // return resolved type
                resolvedType = buffer.toString();
            }
    
            // return type
            if (resolvedType == null)
            {
                return type;
            }
            else
            {
                return resolvedType;
            }
        }
        catch (Exception ex)
        {
            return "???";
        }
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o)
    {
        // Ordering depends only on the derived property name, so every descriptor whose name
        // cannot be derived compares equal as ???.
        CompilationUnitPropertyDescriptor other = (CompilationUnitPropertyDescriptor) o;
        return getPropertyName().compareTo(other.getPropertyName());
    }
}
