/*
 * Produces new operator instances for GEF creation requests from an OperatorDescriptor whose bean
 * class lives in a Java project. The constructor turns the project's classpath into a
 * URLClassLoader whose parent is the plugin's loader. getNewObject resolves the shared descriptor
 * against that loader once, then instantiates the bean class and attaches a copy of the descriptor
 * to it. createOperator does the same work in one static call, with a fresh loader each time.
 */
package org.ixvevex.ui;

import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jdt.core.IJavaProject;
import org.ixvevex.engine.DescriptorResolver;
import org.ixvevex.engine.IOperator;
import org.ixvevex.engine.OperatorDescriptor;

/**
 * An implementation for creation of operators.
 */
public class OperatorCreationFactory implements CreationFactory {

    protected IJavaProject project = null;
    protected OperatorDescriptor descriptor = null;
    protected URI[] classpath = null;
    /**
     * Built once per factory. If classpath lookup or URL conversion fails, the error is logged and
     * the loader stays null, and getNewObject then passes that null to the resolver.
     */
    protected URLClassLoader loader = null;

    public OperatorCreationFactory(OperatorDescriptor descriptor, IJavaProject project) {
        this.descriptor = descriptor;
        this.project = project;

        try {
            classpath = PathManager.getClassPath(project);

            URL[] urlClasspath = new URL[classpath.length];

            // URI.toURL can throw MalformedURLException, which the catch below absorbs along with
            // any other failure.
            for (int i = 0; i < urlClasspath.length; i++) {
                urlClasspath[i] = classpath[i].toURL();
            }

            loader = URLClassLoader.newInstance(urlClasspath, AlgorithmEditorPlugin.class.getClassLoader());
        } catch (Exception ex) {
            UILog.error("error resolving descriptor " + descriptor.getBeanClassName() + " in project "
                    + project.getElementName(), ex);
        }
    }

    /**
     * @see org.eclipse.gef.requests.CreationFactory#getNewObject()
     */
    public Object getNewObject() {
        // Resolution is done on the shared descriptor, so later calls on this factory skip it, and
        // the copy below is taken from the resolved descriptor.
        if (!descriptor.isResolved()) {
            DescriptorResolver.resolve(descriptor, loader);
        }

        try {
            OperatorDescriptor d = DescriptorResolver.copy(descriptor);
            // newInstance needs an accessible no-argument constructor. Any failure here, including
            // a bad cast to IOperator, is logged and leads to a null result.
            IOperator operator = (IOperator) d.getBeanClass().newInstance();
            operator.attachDescriptor(d);
            return operator;
        } catch (Exception ex) {
            UILog.error("error instantiating operator " + descriptor.getBeanClassName() + " in project "
                    + project.getElementName(), ex);
        }

        return null;
    }

    /**
     * @see org.eclipse.gef.requests.CreationFactory#getObjectType()
     */
    public Object getObjectType() {
        return descriptor.getBeanClassName();
    }

    public static IOperator createOperator(OperatorDescriptor d, IJavaProject project) throws Exception {
        URI[] classpath = PathManager.getClassPath(project);
        URL[] urlClasspath = new URL[classpath.length];

        for (int i = 0; i < urlClasspath.length; i++) {
            urlClasspath[i] = classpath[i].toURL();
        }

        URLClassLoader loader = URLClassLoader.newInstance(urlClasspath, AlgorithmEditorPlugin.class.getClassLoader());
        // Unlike getNewObject, this copies before resolving, so resolution happens on the copy
        // rather than on d. Any exception propagates to the caller instead of being logged.
        OperatorDescriptor descriptor = DescriptorResolver.copy(d);

        if (!descriptor.isResolved()) {
            DescriptorResolver.resolve(descriptor, loader);
        }

        IOperator operator = (IOperator) descriptor.getBeanClass().newInstance();
        operator.attachDescriptor(descriptor);
        return operator;
    }
}
