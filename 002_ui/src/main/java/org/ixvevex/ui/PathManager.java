package org.ixvevex.ui;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Factory for classpath, output and source paths.
 * 
 */
public class PathManager
    {

    /**
     * @param project
     * @return <ul>
     * 	<li>all JAR files linked with the project
     * 	<li>all compiled class files within the project
     * </ul>
     */
    public static final URI[] getClassPath(IJavaProject project)
	{
	// The result holds binary roots (JARs and class folders) in root order, with the output folder
	// last. A URLClassLoader searches in that order, so for duplicate class names the binary roots
	// come first.
	List classpath = new LinkedList();
	IPackageFragmentRoot[] fragmentRoots = null;

	try
	    {
	    fragmentRoots = project.getAllPackageFragmentRoots();
	    }
	catch (JavaModelException jmx)
	    {
	    UILog.error("unable to access project classpath", jmx);
	    // Failure gives an empty array, never null.
	    return new URI[0];
	    }

	for (int i = 0; i < fragmentRoots.length; i++)
	    {
	    try
		{
		if (fragmentRoots[i].getKind() == IPackageFragmentRoot.K_BINARY)
		    {
		    URI uri = PathManager.getLocation(fragmentRoots[i]);

		    if (uri != null)
			{
			classpath.add(uri);
			}
		    }
		}
	    catch (JavaModelException jmx)
		{
		// A root whose kind cannot be read is skipped, and the remaining roots are still
		// collected.
		UILog.error("error accessing package fragment root kind", jmx);
		}
	    }

	URI output = PathManager.getOutputLocation(project);

	if (output != null)
	    {
	    classpath.add(output);
	    }

	return (URI[]) classpath.toArray(new URI[classpath.size()]);
	}

    /**
     * @param project
     * @return a loader of the project's classpath with the plugin's loader as parent, as the
     * editor builds it
     */
    public static final ClassLoader getClassLoader(IJavaProject project) throws MalformedURLException
	{
	URI[] classpath = getClassPath(project);
	URL[] urlClasspath = new URL[classpath.length];

	for (int i = 0; i < classpath.length; i++)
	    {
	    urlClasspath[i] = classpath[i].toURL();
	    }

	return URLClassLoader.newInstance(urlClasspath, AlgorithmEditorPlugin.class.getClassLoader());
	}

    /**
     * @param unit
     * @return
     * 
     * @see org.eclipse.jdt.core.IType#getFullyQualifiedName()
     */
    public static final String getFullyQualifiedName(ICompilationUnit unit)
	{
	String name = null;

	try
	    {
	    // The element name keeps its extension. For example, package a.b with Foo.java gives
	    // a.b.Foo.java, then a.b.Foo. Stays null if the model cannot be read.
	    if (unit.getPackageDeclarations().length > 0)
		{
		name = unit.getPackageDeclarations()[0].getElementName() + "." + unit.getElementName();
		}
	    else
		{
		name = unit.getElementName();
		}

	    name = StringUtils.chompLast(name, ".java");
	    }
	catch (JavaModelException jmx)
	    {
	    UILog.error("error determining fully qualified name", jmx);
	    }

	return name;
	}

    /**
     * @param unit
     * @return the root folder containing the package of the given unit.
     */
    public static final URI getLocation(ICompilationUnit unit)
	{
	// Workspace paths begin with the project name, so the folder that holds the project is the
	// base. Example: location /ws/proj and unit /proj/src/a/b/Foo.java give
	// /ws/proj/src/a/b/Foo.java.
	IPath unitPath = unit.getJavaProject().getProject().getLocation().removeLastSegments(1);

	try
	    {
	    String packageName = "";

	    if (unit.getPackageDeclarations().length > 0)
		{
		packageName = unit.getPackageDeclarations()[0].getElementName();
		}

	    // Splitting the empty default package gives no segments, so only the file name is removed.
	    // With a.b, three segments are removed, which leaves /ws/proj/src.
	    int packageLength = StringUtils.split(packageName, ".").length;

	    return unitPath.append(unit.getPath()).removeLastSegments(packageLength + 1).toFile().toURI();
	    }
	catch (JavaModelException jmx)
	    {
	    UILog.error("error determining path to compilation unit", jmx);
	    // On failure this returns the folder holding the project, not the source root.
	    return unitPath.toFile().toURI();
	    }
	}

    /**
     * @param file
     * @return the absolute local path to the given file, e.g.
     * <code>/D:/workspaces/runtime-workspace/.metadata/.plugins/org.ixvevex.persist.model/current.xml</code>
     */
    public static final URI getLocation(IFile file)
	{
	return file.getLocation().toFile().toURI();
	}

    public static final URI getLocation(IPackageFragmentRoot root)
	{
	URI uri = null;

	// External roots already carry absolute file system paths. Workspace roots are
	// workspace-relative and use the same base as above.
	if (root.isExternal())
	    {
	    uri = root.getPath().toFile().toURI();
	    }
	else
	    {
	    IPath projectPath = root.getJavaProject().getProject().getLocation().removeLastSegments(1);
	    uri = projectPath.append(root.getPath()).toFile().toURI();
	    }

	return uri;
	}

    /**
     * @param project
     * @return the absolute path to the default output location of the given
     * Java project.
     */
    public static final URI getOutputLocation(IJavaProject project)
	{
	// The output location is workspace-relative, such as /proj/bin. The fallback returns the
	// folder holding the project.
	IPath projectPath = project.getProject().getLocation().removeLastSegments(1);

	try
	    {
	    return projectPath.append(project.getOutputLocation()).toFile().toURI();
	    }
	catch (JavaModelException jmx)
	    {
	    UILog.error("error determining output location of Java project", jmx);
	    return projectPath.toFile().toURI();
	    }
	}

    /**
     * @param project
     * @return all local source folders of a given Java project.
     */
    public static final URI[] getSourcePath(IJavaProject project)
	{
	List sourcepath = new LinkedList();
	IPackageFragmentRoot[] fragmentRoots = null;

	try
	    {
	    fragmentRoots = project.getAllPackageFragmentRoots();
	    }
	catch (JavaModelException jmx)
	    {
	    UILog.error("unable to access project classpath", jmx);
	    return new URI[0];
	    }

	for (int i = 0; i < fragmentRoots.length; i++)
	    {
	    try
		{
		// Same walk as getClassPath, but this keeps source roots only and adds no output folder.
		if (fragmentRoots[i].getKind() == IPackageFragmentRoot.K_SOURCE)
		    {
		    URI uri = PathManager.getLocation(fragmentRoots[i]);

		    if (uri != null)
			{
			sourcepath.add(uri);
			}
		    }
		}
	    catch (JavaModelException jmx)
		{
		UILog.error("error accesing package fragment root kind", jmx);
		}
	    }

	return (URI[]) sourcepath.toArray(new URI[sourcepath.size()]);
	}
    }
