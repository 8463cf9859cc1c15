package org.ixvevex.engine;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Finds descriptor files, checks them against their class files and joins descriptors with their
 * bean classes.
 */
public class DescriptorResolver {

  private DescriptorResolver() {
  }

  /**
   * @return <code>true</code> if the descriptor file is at least as new as the class file of the
   * bean. The file is looked for as in {@link OperatorDescriptor#load()}.
   */
  public static boolean isValid(OperatorDescriptor descriptor) {

    // The location is tried first, then the source location, as in load().
    URI uri = locateDescriptor(descriptor.getBeanClassName(), descriptor.getLocation());

    if (uri == null) {
      uri = locateDescriptor(descriptor.getBeanClassName(), descriptor.getSourceLocation());
    }
    if (uri == null) {
      return false;
    }

    // URLConnection reports 0 when the time is unknown. Such a file passes only if
    // descriptor.lastModified() is not above 0.
    try {
      // A missing class file gives Long.MAX_VALUE, so the descriptor is not valid then.
      return uri.toURL().openConnection().getLastModified() >= descriptor.lastModified();
    } catch (IOException iox) {
      return false;
    }
  }

  /**
   * @param location a directory URI ending with '/', e.g. "file:/src/"
   * @return the URI of the descriptor file of the bean class under the location, e.g.
   * "file:/src/a/b/Foo.descriptor" for "a.b.Foo", or <code>null</code> if there is no such file
   * or no location
   */
  public static URI locateDescriptor(String beanClassName,
                                     URI    location) {

    if (location == null) {
      return null;
    }

    // Plain concatenation, so the trailing '/' is required: "file:/src" and "a.b.Foo" give
    // "file:/srca/b/Foo.descriptor". A nested class keeps its '$'.
    URI uri = URI.create(location.toString() + beanClassName.replace('.', '/') + ".descriptor");

    try {
      // Opening and closing the stream tests that the file exists. Any IOException counts as no
      // file.
      uri.toURL().openStream().close();
    } catch (IOException iox) {
      return null;
    }
    return uri;
  }

  /**
   * Loads the bean class through the loader (through {@link OperatorDescriptor#getBeanClass()}
   * for a null loader) and joins the attributes with the bean properties: attributes of
   * properties the bean no longer has are dropped, new properties are added, and every attribute
   * gets its read and write methods. A class that cannot be loaded leaves the descriptor as it is.
   */
  public static void resolve(OperatorDescriptor descriptor,
                             ClassLoader        loader) {

    Class beanClass;

    try {
      // NoClassDefFoundError arises when a class the bean depends on is missing. Both failures
      // leave the descriptor unresolved.
      beanClass = (loader == null) ? descriptor.getBeanClass()
                                   : Class.forName(descriptor.getBeanClassName(), true, loader);
    } catch (ClassNotFoundException cnfx) {
      return;
    } catch (NoClassDefFoundError error) {
      return;
    }
    if (beanClass == null) {
      return;
    }

    descriptor.setBeanClass(beanClass);

    // The result includes read-only properties such as "class" from getClass, so those get
    // attributes too.
    PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(beanClass);
    List                 attributes = new ArrayList();

    for (int i = 0; i < props.length; i++) {
      AttributeDescriptor attribute = descriptor.getAttribute(props[i].getName());

      if (attribute == null) {
        attribute = new AttributeDescriptor(props[i]);
        descriptor.addAttribute(attribute);
      } else {
        attribute.setProperty(props[i]);
      }
      // Collects attributes in bean property order. Attributes are equal by name, so retaining
      // matches by name.
      attributes.add(attribute);
    }
    descriptor.retainAttributes(attributes);
  }

  /**
   * @return a copy of the descriptor, see {@link OperatorDescriptor#getResolved(URI[])}
   */
  public static OperatorDescriptor copy(OperatorDescriptor descriptor) {

    try {
      return descriptor.getResolved(null);
    } catch (MalformedURLException mux) {
      // Cannot happen: without a classpath no URL is made.
      throw new IllegalStateException(mux);
    }
  }
}
