/*
 * Reads the Java model of a compilation unit to answer questions about its first declared type:
 * whether it implements the engine's operator interface, what its names are, and what bean-style
 * properties it has. getProperties walks from that type up its superclass chain, collecting every
 * method along the way. It then pairs public no-argument getters with public one-argument setters
 * into property descriptors, which are sorted by their natural order. Java model failures are
 * swallowed and yield false, null, a placeholder name, or an early end to the walk.
 */
package org.ixvevex.ui;

import java.util.Arrays;
import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.ixvevex.ui.editors.operator.CompilationUnitPropertyDescriptor;

public class SourceManager {

    /**
     * @param unit
     * @return whether the first type of the given unit implements IOperator.
     */
    public static final boolean isOperator(ICompilationUnit unit) {
        try {
            // Only the first declared type is checked, so a unit whose operator class is not
            // declared first counts as not an operator.
            IType[] types = unit.getTypes();

            if (types.length > 0) {
                if (ClassManager.implementsInterface(types[0], "org.ixvevex.engine.IOperator")) {
                    return true;
                }
            }

            return false;
        } catch (JavaModelException jmx) {
            return false;
        }
    }

    /**
     * @param unit
     * @return the first, simple type name of the given unit.
     */
    public static final String getName(ICompilationUnit unit) {
        IType type = getType(unit);

        if (type != null) {
            return type.getElementName();
        } else {
            // Placeholder for a unit with no types or whose types could not be read.
            return "???";
        }
    }

    /**
     * @param unit
     * @return the fully qualified name of the first type of the given unit.
     */
    public static final String getQualifiedName(ICompilationUnit unit) {
        IType type = getType(unit);

        if (type != null) {
            return type.getFullyQualifiedName();
        } else {
            return "???";
        }
    }

    /**
     * @param unit
     * @return the first type of the given unit.
     */
    public static final IType getType(ICompilationUnit unit) {
        try {
            IType[] types = unit.getTypes();

            if (types.length <= 0) {
                return null;
            } else {
                return types[0];
            }
        } catch (JavaModelException jmx) {
            return null;
        }
    }

    public static CompilationUnitPropertyDescriptor[] getProperties(ICompilationUnit unit) {
        LinkedList allMethods = new LinkedList();
        IType type = getType(unit);

        // The loop ends when no type is left. findType returns null for a superclass it cannot
        // locate, and java.lang.Object ends the walk through a null superclass name.
        while (type != null) {
            try {
                IMethod[] methods = type.getMethods();

                for (int i = 0; i < methods.length; i++) {
                    allMethods.add(methods[i]);
                }

                // walk up to the super class
                String superclassname = type.getSuperclassName();

                // A class without extends reports null. Resolving Object still adds its methods,
                // so getClass yields a property named Class. Object itself reports null too and
                // ends the walk.
                if (superclassname == null) {
                    // handle classes with default superclasses
                    superclassname = type.getFullyQualifiedName().equals("java.lang.Object") ? null : "Object";
                }

                // resolveType returns package and simple-name pairs, or null when the name cannot
                // be resolved. For example, superclass Base in package a.b gives {{"a.b","Base"}},
                // which is looked up as a.b.Base.
                String[][] resolvedNames = superclassname == null ? null : type.resolveType(superclassname);

                if ((resolvedNames != null) && (resolvedNames.length > 0)) {
                    String supertype = resolvedNames[0][0] + "." + resolvedNames[0][1];
                    type = unit.getJavaProject().findType(supertype);
                } else if (superclassname != null) {
                    // An unresolved name is looked up as written, which can succeed when the name
                    // is already fully qualified.
                    type = unit.getJavaProject().findType(superclassname);
                } else {
                    type = null;
                }
            } catch (JavaModelException jmx) {
                // Any model error stops the walk but keeps the methods already collected.
                type = null;
            }
        }

        return analyzeMethods((IMethod[]) allMethods.toArray(new IMethod[allMethods.size()]));
    }

    private static final CompilationUnitPropertyDescriptor[] analyzeMethods(IMethod[] allMethods) {
        IMethod[] getMethods = findGetMethods(allMethods);
        IMethod[] setMethods = findSetMethods(allMethods);
        // There is one descriptor per getter, and setters without a matching getter are dropped. A
        // getter declared again in a subclass is collected once per declaring type and so yields
        // one descriptor each time.
        CompilationUnitPropertyDescriptor[] descriptors = new CompilationUnitPropertyDescriptor[getMethods.length];
        IMethod get = null;
        IMethod set = null;
        String property = null;

        for (int i = 0; i < getMethods.length; i++) {
            get = getMethods[i];
            set = null;
            property = null;

            // strip the "get" or "is" prefix
            if (get.getElementName().startsWith("get")) {
                property = get.getElementName().substring(3);
            } else {
                property = get.getElementName().substring(2);
            }

            // There is no break, so when several setters match the last one in collection order
            // wins. If setWidth is declared in both a subclass and its superclass, the superclass
            // one is kept, because superclass methods are collected later.
            for (int j = 0; j < setMethods.length; j++) {
                if (setMethods[j].getElementName().equals("set" + property)) {
                    set = setMethods[j];
                }
            }

            descriptors[i] = new CompilationUnitPropertyDescriptor(get, set);
        }

        // Arrays.sort uses the descriptors' natural ordering, so CompilationUnitPropertyDescriptor
        // has to implement Comparable.
        Arrays.sort(descriptors);
        return descriptors;
    }

    private static final IMethod[] findGetMethods(IMethod[] methods) {
        LinkedList getMethods = new LinkedList();
        String name = null;
        boolean isCandidate = false;

        for (int i = 0; i < methods.length; i++) {
            name = methods[i].getElementName();

            // accept when getXyz() starts uppercase or isXyz() starts uppercase
            isCandidate = false;

            // The uppercase check rejects names such as getter or island, and the length check
            // rejects a bare get or is.
            if (name.startsWith("get") && (name.length() > 3) && Character.isUpperCase(name.charAt(3))) {
                isCandidate = true;
            }

            if (name.startsWith("is") && (name.length() > 2) && Character.isUpperCase(name.charAt(2))) {
                isCandidate = true;
            }

            try {
                // A getter candidate must also be public and take no parameters. A failure reading
                // its flags or parameters silently skips the method.
                if (isCandidate && Flags.isPublic(methods[i].getFlags()) && (methods[i].getParameterNames().length == 0)) {
                    getMethods.add(methods[i]);
                }
            } catch (JavaModelException jmx) {
                // ignore
            }
        }

        return (IMethod[]) getMethods.toArray(new IMethod[getMethods.size()]);
    }

    private static final IMethod[] findSetMethods(IMethod[] methods) {
        LinkedList setMethods = new LinkedList();
        String name = null;

        for (int i = 0; i < methods.length; i++) {
            name = methods[i].getElementName();

            // accept when setXyz() starts uppercase
            if (name.startsWith("set") && (name.length() > 3) && Character.isUpperCase(name.charAt(3))) {
                try {
                    // Exactly one parameter is required, so a setter taking an index and a value
                    // is not treated as a property setter.
                    if (Flags.isPublic(methods[i].getFlags()) && (methods[i].getParameterNames().length == 1)) {
                        setMethods.add(methods[i]);
                    }
                } catch (JavaModelException jmx) {
                    // ignore
                }
            }
        }

        return (IMethod[]) setMethods.toArray(new IMethod[setMethods.size()]);
    }

    private static final String getPropertyName(IMethod method) {
        String property = null;

        if (method.getElementName().startsWith("get")) {
            property = method.getElementName().substring(3);
        } else if (method.getElementName().startsWith("set")) {
            property = method.getElementName().substring(3);
        } else if (method.getElementName().startsWith("is")) {
            property = method.getElementName().substring(2);
        } else {
            return "";
        }

        String replace = property.substring(0, 1);
        return StringUtils.replaceOnce(property, replace, replace.toLowerCase());
    }
}
