/*
 * Resolves the classpath variables that JDT asks for by name to the file location of the bundle
 * that carries each library. initialize maps each known variable name to a bundle symbolic name
 * and passes both to setVariable. setVariable looks the bundle up, takes its file location and
 * registers that path as the variable's value. Names that match no branch are left unset.
 */
package org.ixvevex.ui;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ClasspathVariableInitializer;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Bundle;

/**
 * @see also global extension org.eclipse.jdt.core.classpathVariableInitializer
 */
public class EVClasspathInitializer
extends ClasspathVariableInitializer
{
    /**
     * Each branch pairs one variable name with one bundle; adding a library means adding a branch
     * here.
     */
    public void initialize(String variable)
    {
        // map the variable to the plugin providing the library
        if (variable.equals("IXVEVEX_CORE_LIB"))
        {
            setVariable("org.ixvevex.core", variable);
        }
        else if (variable.equals("COMMONS_CLI_LIB"))
        {
            setVariable("org.apache.commons.cli", variable);
        }
        else if (variable.equals("COMMONS_COLLECTIONS_LIB"))
        {
            setVariable("org.apache.commons.collections", variable);
        }
        else if (variable.equals("COMMONS_BEANUTILS_LIB"))
        {
            setVariable("org.apache.commons.beanutils", variable);
        }
        else if (variable.equals("COMMONS_LANG_LIB"))
        {
            setVariable("org.apache.commons.lang", variable);
        }
        else if (variable.equals("COMMONS_LOGGING_LIB"))
        {
            setVariable("org.apache.commons.logging", variable);
        }
        else if (variable.equals("JSX_LIB"))
        {
            setVariable("com.jsx", variable);
        }
        else if (variable.equals("GNU_TROVE_LIB"))
        {
            setVariable("gnu.trove", variable);
        }
        else if (variable.equals("LOG4J_LIB"))
        {
            setVariable("log4j", variable);
        }
    }
    
    protected void setVariable(String pluginName, String libVariable)
    {
        // ask the platform for the bundle, which is the library jar itself
        Bundle bundle = Platform.getBundle(pluginName);
        
        // Any failure in the lookup is caught, such as an empty Optional from get(). The variable
        // then stays unset and only a stack trace is printed.
        try
        {
            // now get the path of the jar and make the variable
            String pathname = FileLocator.getBundleFileLocation(bundle).get().getPath();
            UILog.debug("variable "+libVariable+" resolved to "+pathname);
            // getPath yields the file's path string, which Path wraps as the IPath that JDT stores
            // for the variable.
            IPath jarpath = new Path(pathname);

            // offering the variable to the world ;)
            JavaCore.setClasspathVariable(libVariable, jarpath, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
