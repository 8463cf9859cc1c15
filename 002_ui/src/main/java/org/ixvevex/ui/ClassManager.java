package org.ixvevex.ui;

import java.util.Comparator;
import java.util.TreeSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Manager class for detecting and inspecting classes.
 */

public class ClassManager
{
    // comparator
    protected static final TypeComparator TYPE_COMPARATOR = new TypeComparator();
    
    public static final IType[] findImplementors(IJavaProject project, IType type)
    {
        return findImplementors(project, type, null);
    }
    
    /**
     * Returns the type itself and all of its subtypes that are concrete and have a public no-arg
     * constructor, sorted by TYPE_COMPARATOR. The monitor may be null.
     */
    public static final IType[] findImplementors(IJavaProject project, IType type, IProgressMonitor monitor)
    {
        // sorted storage for the usable types
        TreeSet set = new TreeSet(TYPE_COMPARATOR);
        
        // get the type hierarchy
        ITypeHierarchy hierarchy = null;
        try
        {
            // The hierarchy is built in the project's scope, so subtypes from all of its classpath
            // entries are found.
            hierarchy = type.newTypeHierarchy(project, monitor);
        }
        catch (JavaModelException jmx)
        {
            UILog.error("error creating type hierarchy for type "+type+" in project "+project, jmx);
            // Without a hierarchy nothing is returned, not even the type itself.
            return new IType[0];
        }
        
        // if this type has a public parameterless constructor and is not abstract or is not an interface, add it!
        try
        {
            int flags = type.getFlags();
            if (!Flags.isAbstract(flags) && !Flags.isInterface(flags))
            {
                // getMethod only returns a handle; isPublic also takes a source type's implicit
                // default constructor.
                IMethod constructor = type.getMethod(type.getElementName(), new String[0]);
                if (isPublic(constructor))
                {
                    set.add(type);
                }
                else
                {
                    UILog.debug("can't add type "+type+" to hierarchy: type is abstract, interface or has no public constructor");
                }
            }
        }
        catch (JavaModelException jmx)
        {
            UILog.debug("can't add type "+type+" to hierarchy: error accessing type", jmx);
        }
        
        // process the subtypes of this type
        IType[] implementors = hierarchy.getAllSubtypes(type);
        for (int i=0; i<implementors.length; i++)
        {
            try
            {
                // get the modifiers
                int flags = implementors[i].getFlags();
                
                // concrete and not an interface?
                if (!Flags.isAbstract(flags) && !Flags.isInterface(flags))
                {
                    IMethod constructor = implementors[i].getMethod(implementors[i].getElementName(), new String[0]);

                    // found public constructor?
                    if (isPublic(constructor))
                    {
                        // append to list
                        set.add(implementors[i]);
                    }
                    else
                    {
                        // warn
                        UILog.warn("type "+implementors[i].getElementName()+" unused: no public and/or parameterless constructor found");
                    }
                }
                else
                {
                    UILog.debug("type "+implementors[i].getElementName()+" unused: operator is abstract or interface");
                }
            }
            catch (JavaModelException jmx) 
            {
                // error
                UILog.debug("can't access type "+implementors[i], jmx);
            }
        }
        
        // done!
        return (IType[])set.toArray(new IType[set.size()]);
    }
    
    /**
     * True only if some superclass has exactly the given fully qualified name; the type itself
     * does not count, and a model error gives false.
     */
    public static final boolean extendsClass(IType type, String baseclass)
    {
        try
        {
            // A supertype hierarchy is enough because only ancestors are inspected; null means no
            // progress monitor.
            ITypeHierarchy hierarchy = type.newSupertypeHierarchy(null);
            IType[] baseclasses = hierarchy.getAllSuperclasses(type);
            for (int i = 0; i < baseclasses.length; i++)
            {
                if (baseclasses[i].getFullyQualifiedName().equals(baseclass))
                {
                    return true;
                }
            } // for
            return false;
        }
        catch (JavaModelException jmx)
        {
            return false;
        }
    }
    
    public static final boolean implementsInterface(IType type, String interfaze)
    {
        try
        {
            ITypeHierarchy hierarchy = type.newSupertypeHierarchy(null);
            // getAllInterfaces covers every interface in the hierarchy, including ones implemented
            // by superclasses or extended by other interfaces.
            IType[] interfaces = hierarchy.getAllInterfaces();
            for (int i = 0; i < interfaces.length; i++)
            {
                if (interfaces[i].getFullyQualifiedName().equals(interfaze))
                {
                    return true;
                }
            } // for
            return false;
        }
        catch (JavaModelException jmx)
        {
            return false;
        } // catch
    } // implementsInterface()
    
    /**
     * This is the same test findImplementors applies: not abstract, not an interface, with a
     * public no-arg constructor, declared or implicit. Errors give false.
     */
    public static final boolean isInstantiatable(IType type)
    {
        try
        {
            // check flags
            int flags = type.getFlags();
            if (Flags.isInterface(flags) || Flags.isAbstract(flags))
            {
                return false;
            }
            else
            {
                // check constructor
                IMethod constructor = type.getMethod(type.getElementName(), new String[0]);
                if (!isPublic(constructor))
                {
                    return false;
                }
                else
                {
                    return true;
                }
            } // else
        }
        catch (JavaModelException jmx)
        {
            return false;
        } // catch
    } // isInstantiatable() 
    
    /**
     * True if the no-arg constructor is public. A source type that declares no constructor has
     * the implicit default one, which is public when the type is.
     */
    private static boolean isPublic(IMethod constructor) throws JavaModelException
    {
        if (constructor.exists())
        {
            return Flags.isPublic(constructor.getFlags());
        }
        IMethod[] methods = constructor.getDeclaringType().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].isConstructor())
            {
                return false;
            }
        }
        return Flags.isPublic(constructor.getDeclaringType().getFlags());
    }
    
    /**
     * Sorts by simple name first so lists read alphabetically, then by fully qualified name so
     * same-named types stay distinct, e.g. a.Foo before b.Foo.
     */
    private static class TypeComparator
    implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            IType t1 = (IType)o1;
            IType t2 = (IType)o2;
            
            int compare = t1.getElementName().compareTo(t2.getElementName());
            if (compare == 0)
            {
                return t1.getFullyQualifiedName().compareTo(t2.getFullyQualifiedName());
            }
            else
            {
                return compare;
            }
        } // compare()
    } // inner class TypeComparator 
} // class ClassManager
