/*
 * Describes an operator bean: its bean class, where the compiled class and its source live, the
 * datatype it needs, its input and output counts, a category and vendor, and a sorted set of
 * attribute descriptors. One constructor takes a class name and locations and leaves the class
 * unloaded. The others take a loaded class or a BeanDescriptor and fill the attributes from the
 * bean's properties. load() merges settings read from a stored descriptor file, save() writes one
 * next to the source or class files, and getBeanClass() loads the class only when first asked.
 * isResolved() separates the two states, and info() prints a different summary for each.
 */
package org.ixvevex.engine;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.ixvevex.util.ClassUtils;
import org.ixvevex.util.Convert;
import org.ixvevex.util.SerializationException;
import org.xml.sax.SAXException;

public class OperatorDescriptor
  extends 
    AbstractDescriptor {

  private String                  category;
  /**
   * Like beanClass, this is excluded from Java serialization, so a deserialized descriptor keeps
   * only datatypeName until setDatatype or a constructor supplies the object again.
   */
  private transient IDatatype     datatype;
  private String                  datatypeName;
  private int                     inputSize;
  private int                     outputSize;
  private String                  vendor;

  private String                  beanClassName;
  private URI                     classLocation;
  private URI                     sourceLocation;

  /**
   * A TreeSet with natural ordering, set in every constructor and in getResolved. Attributes
   * therefore iterate in their own compareTo order, and one that compares equal to an attribute
   * already present is not added.
   */
  private Set                     properties;

  /**
   * Null until a class-taking constructor or setBeanClass sets it, or until getBeanClass() loads
   * it by name.
   */
  private transient Class    beanClass;

  /**
   * The datatype name comes from the universal datatype's referenced class, converted by
   * Convert.toClassname; the datatype object itself stays null.
   */
  public OperatorDescriptor(String beanClassName,
                            URI    classLocation,
                            URI    sourceLocation) {

    this(  beanClassName,
           classLocation,
           sourceLocation,
           Convert.toClassname(IDatatype.UNIVERSAL.getReferencedClass())          
         );
  }

  /**
   * FULLY-QUALIFIED classname!
   * 
   * @param beanClassName
   * @param classLocation
   * @param sourceLocation
   * @param datatypeName
   */
  public OperatorDescriptor(String beanClassName,
                            URI    classLocation,
                            URI    sourceLocation,
                            String datatypeName) {

    // The descriptor name is the text after the last dot: "org.x.Foo" gives "Foo". For a name with
    // no dot, lastIndexOf returns -1, so substring(0) keeps the whole name. Only names and
    // locations are stored here, and beanClass and datatype stay null, so the descriptor is
    // unresolved until they are set.
    super(beanClassName.substring(beanClassName.lastIndexOf('.') + 1));
    
    this.category = "misc";
    this.datatypeName = null;
    this.inputSize = 0;
    this.outputSize = 0;
    this.vendor = "no vendor information available";
    this.beanClassName = null;
    this.classLocation = null;
    this.sourceLocation = null;
    this.properties = new TreeSet();
    this.beanClass = null;
    this.datatype = null;
    
    this.beanClassName = beanClassName;
    this.classLocation = classLocation;
    this.sourceLocation = sourceLocation;
    this.datatypeName = datatypeName;
  }
  
  public OperatorDescriptor(Class beanClass) {

    this(beanClass, IDatatype.UNIVERSAL);
  }
  
  public OperatorDescriptor(Class     beanClass,
                            IDatatype type) {

    // The loop below adds one attribute per bean property, so a bean with no properties leaves
    // this descriptor unresolved even though its class is known.
    super(ClassUtils.getShortClassname(beanClass));

    this.category = "misc";
    this.datatypeName = null;
    this.inputSize = 0;
    this.outputSize = 0;
    this.vendor = "no vendor information available";
    this.beanClassName = null;
    this.classLocation = null;
    this.sourceLocation = null;
    this.properties = new TreeSet();
    this.beanClass = null;
    this.datatype = null;
    
    this.beanClass = beanClass;
    this.beanClassName = beanClass.getName();
    this.datatype = type;
    // The name is built from the type's referenced class through Convert, not from type.getName()
    // as setDatatype does, so the two routes can store different text.
    this.datatypeName = Convert.toClassname(datatype.getReferencedClass());
    
    PropertyDescriptor[] props;
    // PropertyUtils introspects the bean class, and each PropertyDescriptor is wrapped in an
    // AttributeDescriptor and sorted into the set.
    props = PropertyUtils.getPropertyDescriptors(this.beanClass);
    for (int i = 0; i < props.length; i++) {
      this.properties.add(new AttributeDescriptor(props[i]));
    }
  }
  
  public OperatorDescriptor(BeanDescriptor descriptor) {

    super(descriptor.getName());

    this.category = "misc";
    this.datatypeName = null;
    this.inputSize = 0;
    this.outputSize = 0;
    this.vendor = "no vendor information available";
    this.beanClassName = null;
    this.classLocation = null;
    this.sourceLocation = null;
    this.properties = new TreeSet();
    this.beanClass = null;
    this.datatype = null;
    
    // The display settings are copied from the BeanDescriptor. The datatype is fixed to the
    // universal one, because a BeanDescriptor carries none.
    this.setDisplayName(descriptor.getDisplayName());
    this.setExpert(descriptor.isExpert());
    this.setHidden(descriptor.isHidden());
    this.setPreferred(descriptor.isPreferred());
    this.setShortDescription(descriptor.getShortDescription());
    
    this.beanClass = descriptor.getBeanClass();
    this.beanClassName = descriptor.getBeanClass().getName();
    this.datatype = IDatatype.UNIVERSAL;
    this.datatypeName = Convert.toClassname(datatype.getReferencedClass());
    
    PropertyDescriptor[] props;
    props = PropertyUtils.getPropertyDescriptors(this.beanClass);
    for (int i = 0; i < props.length; i++) {
      this.properties.add(new AttributeDescriptor(props[i]));
    }
  }
  
  public void addAttribute(AttributeDescriptor attribute) {

    // The attribute goes through the TreeSet's ordering, so it is dropped if it compares equal to
    // an existing one.
    this.properties.add(attribute);
  }
  
  public int compareTo(Object o) {

    // Descriptors are ordered by fully-qualified bean class name. o must be an OperatorDescriptor,
    // or the cast throws ClassCastException.
    return this.getBeanClassName().compareTo(((OperatorDescriptor)o).getBeanClassName());
  }

  public Class getBeanClass() {

    // Class.forName is tried first, then a fresh URLClassLoader over classLocation with the system
    // loader as parent. If both fail, any Exception or NoClassDefFoundError ends the attempt, null
    // is returned, and the next call tries again.
    if (this.beanClass == null) {
      try {
        this.beanClass = Class.forName(this.beanClassName);
      } catch (ClassNotFoundException cnfx) {
        try {
          URLClassLoader             urlLoader;
          urlLoader = URLClassLoader.newInstance(new URL[] {this.classLocation.toURL()}, ClassLoader.getSystemClassLoader());
          this.beanClass = urlLoader.loadClass(this.beanClassName);
        } catch (Exception ex) {
          // Still not found? This is a problem!
        } catch (NoClassDefFoundError error) {
          // Still not found? This is a problem!
        }
      }
    }

    return this.beanClass;
  }

  public String getBeanClassName() {

    return this.beanClassName;
  }

  public String getCategory() {

    return this.category;
  }

  public IDatatype getDatatype() {

    return this.datatype;
  }

  public String getDatatypeName() {

    return this.datatypeName;
  }

  public int getInputSize() {

    return this.inputSize;
  }
  
  public URI getLocation() {

    return this.classLocation;
  }
  
  public int getOutputSize() {

    return this.outputSize;
  }
  
  public AttributeDescriptor getAttribute(String property) {

    // A linear scan returns the first attribute whose name equals the argument exactly, or null
    // when none matches.
    Iterator             it = this.properties.iterator();
    
    while (it.hasNext()) {
      AttributeDescriptor attribute = (AttributeDescriptor)it.next();
      
      if (attribute.getName().equals(property)) {
        return attribute;
      }
    }
    
    return null;
  }

  public AttributeDescriptor getPropertyDescriptor(String property) {

    return this.getAttribute(property); 
  }

  public URI getSourceLocation() {

    return this.sourceLocation;
  }
  
  public String getVendor() {

    return this.vendor;
  }

  /**
   * Prints a summary of this descriptor to standard output.
   */
  public void info() {

    StringBuffer buffer = new StringBuffer();
    
    // This branch dereferences getBeanClass() and datatype, which isResolved has just checked are
    // non-null.
    if (this.isResolved()) {
      
      buffer.append("name: " + this.getName() + "\n");
      buffer.append("class: " + this.getBeanClass().getName() + "\n");
      buffer.append("category: " + this.getCategory() + "\n");
      buffer.append("vendor: " + this.getVendor() + "\n");
      buffer.append("required datatype: " + this.datatype.getName() + "\n");
      buffer.append("interface: " + this.getInputSize() + " inputs, " + this.getOutputSize() + " outputs\n");
      buffer.append("properties:\n");

      Iterator it = this.iterateProperties();

      while(it.hasNext()) {
        AttributeDescriptor desc = (AttributeDescriptor)it.next();
        // Each property prints as one line, for example "\tcount
        // <unconstrained/readable/writeable> (text)".
        buffer.append("\t" + desc.getName() + " <");
        
        if (desc.isConstrained()) {
          buffer.append("constrained");
        } else {
          buffer.append("unconstrained");
        }
        
        if (desc.getReadMethod() != null) {
          buffer.append("/readable");
        }
        if (desc.getWriteMethod() != null) {
          buffer.append("/writeable");
        }
        
        buffer.append("> (");
        buffer.append(desc.getShortDescription());
        buffer.append(")\n");
      }
      
      // Description
      buffer.append("description: " + this.getShortDescription());
    } else {
      buffer.append("name: " + this.beanClassName + " (UNRESOLVED)\n");
      buffer.append("class location: " + this.classLocation + "\n");
      buffer.append("source location: " + this.sourceLocation + "\n");
      
      long lastModified = this.lastModified();
      
      // Long.MAX_VALUE is the not-found marker from lastModified(), so it prints as "???" instead
      // of a date far in the future.
      if (lastModified == Long.MAX_VALUE) {
        buffer.append("last modified: ???");
      } else {
        buffer.append("last modified: " + new Date(this.lastModified()).toString());
      }
    }
    
    System.out.println(buffer);
  }
  
  public boolean isResolved() {

    // All three must hold: a loaded class, a datatype, and at least one attribute.
    if ((this.beanClass == null) || (this.datatype == null) || (this.properties.size() <= 0)) {
      return false;
    }
    
    return true;
  }
  
  /**
   * @return <code>true</code> if the information of the bean class referenced by the
   * descriptor is <strong>up-to-date</strong>.
   */
  public boolean isValid() {

    return DescriptorResolver.isValid(this);
  }
  
  public Iterator iterateProperties() {

    return this.properties.iterator();
  }
  
  /**
   * @return the modification time of the class file, or <code>Long.MAX_VALUE</code> if it
   * cannot be found.
   */
  public long lastModified() {

    // classLocation must be an absolute file URI for new File(URI). If it names a file, such as an
    // archive, that file's time is used. If it names a directory, the class file is looked up
    // under it: "org.x.Foo" maps to "<dir>/org/x/Foo.class".
    File parent = new File(this.classLocation); 
   
    if (parent.exists()) {
      if (parent.isFile()) {
        return parent.lastModified();
      } else {
        File file = new File(parent.getAbsolutePath() + SystemUtils.FILE_SEPARATOR +
                             StringUtils.replace(this.beanClassName, ".", SystemUtils.FILE_SEPARATOR) + ".class");
        
        if (file.exists()) {
          return file.lastModified();
        }
      }
    }
  
    return Long.MAX_VALUE;
  }
  
  public void load()
    throws IOException,
           ParserConfigurationException,
           SAXException {

    // The class location is searched first, and the source location only when nothing was found
    // there.
    URI                   uri = DescriptorResolver.locateDescriptor(this.getBeanClassName(), this.classLocation);
    OperatorDescriptor    other = null;
    
    if (uri == null) {
      uri = DescriptorResolver.locateDescriptor(this.getBeanClassName(), this.sourceLocation);
    }

    try {
      // A SerializationException from the builder is reported as an IOException naming the bean
      // class.
      other = DescriptorBuilder.build(uri);
    } catch (SerializationException sx) {
      throw new IOException("unable to load descriptor for operator " + this.getBeanClassName());
    }

    // Sanity check
    if (!this.beanClassName.equals(other.getBeanClassName())) {
      // InvalidObjectException is an IOException, so it fits the declared throws. Because the
      // check comes before any copying, a mismatched file leaves this descriptor unchanged.
      throw new InvalidObjectException("bean class does not match specified bean class in serialized descriptor");
    }

    this.setCategory(other.getCategory());
    // Only the datatype name is taken, and the datatype object is left as it was, so this step
    // does not change isResolved().
    this.setDatatypeName(other.getDatatypeName());
    this.setDisplayName(other.getDisplayName());
    this.setExpert(other.isExpert());
    this.setHidden(other.isHidden());
    this.setInputSize(other.getInputSize());
    this.setOutputSize(other.getOutputSize());
    this.setPreferred(other.isPreferred());
    this.setShortDescription(other.getShortDescription());
    this.setVendor(other.getVendor());
    
    Iterator it = other.iterateProperties();
    
    while (it.hasNext()) {
      // Loaded attributes are merged into the existing set. An existing attribute of the same
      // name takes the loaded display settings and keeps its read and write methods.
      AttributeDescriptor loaded = (AttributeDescriptor)it.next();
      AttributeDescriptor attribute = this.getAttribute(loaded.getName());

      if (attribute == null) {
        this.properties.add(loaded);
      } else {
        attribute.setDisplayName(loaded.getDisplayName());
        attribute.setShortDescription(loaded.getShortDescription());
        attribute.setExpert(loaded.isExpert());
        attribute.setHidden(loaded.isHidden());
        attribute.setPreferred(loaded.isPreferred());
      }
    }
  }
  
  /**
   * Keeps only the attributes contained in the given collection.
   */
  void retainAttributes(Collection retain) {

    // An attribute is kept when the collection's contains() reports it, so the outcome depends on
    // AttributeDescriptor equality.
    this.properties.retainAll(retain);
  }
  
  /**
   * Converts the given classpath to URLs; the result is not used further.
   */
  public void resolve(URI[] classpath)
    throws ConversionException,
           MalformedURLException {

    URL[] cp = null;
    
    if (classpath == null) {
      cp = new URL[0];
    } else {
      cp = new URL[classpath.length];
      
      for (int i = 0; i < classpath.length; i++) {
        cp[i] = classpath[i].toURL();
      }
    }
  }
  
  /**
   * Returns a new descriptor built from the same name and locations, with the other fields copied
   * over. beanClass and datatype are shared by reference, so the copy is resolved exactly when the
   * original is. The copy gets its own TreeSet, filled with each attribute's clone() result, so
   * adding or removing attributes on one set leaves the other unchanged.
   */
  public OperatorDescriptor getResolved(URI[] classpath)
    throws ConversionException,
           MalformedURLException {
    
    // This runs first, so a classpath entry that cannot become a URL throws before any copy is
    // made.
    this.resolve(classpath);
    
    OperatorDescriptor clone = new OperatorDescriptor(this.beanClassName,
                                                      this.classLocation,
                                                      this.sourceLocation,
                                                      this.datatypeName);
    
    // Copy old descriptor
    clone.beanClass = this.beanClass;
    clone.category = this.category;
    clone.datatype = this.datatype;
    clone.setDisplayName(this.getDisplayName());
    clone.setExpert(this.isExpert());
    clone.setHidden(this.isHidden());
    clone.inputSize = this.inputSize;
    clone.outputSize = this.outputSize;
    clone.setPreferred(this.isPreferred());

    clone.properties = new TreeSet();
    
    if (this.properties != null) {
      Iterator it = this.properties.iterator();
      while (it.hasNext()) {
        clone.properties.add(((AttributeDescriptor)it.next()).clone());
      }
    }
    
    clone.setShortDescription(this.getShortDescription());
    clone.vendor = this.vendor;
    
    return clone;
  }
  
  public void save()
    throws ParserConfigurationException,
           TransformerException,
           URISyntaxException {
    
    URI           out = null;
    File         directory = null;
    URI          packageURI = null;
    String       fullPath = null;
    
    // Take destination from source descriptor location if present and containing a file path
    if (this.sourceLocation != null) {
      // The location string is joined directly to the slash path, so it must end in '/'. With
      // "file:/src/" and "org.x.Foo", fullPath is "file:/src/org/x/Foo", the package URI is
      // "file:/src/org/x/", and the output becomes "file:/src/org/x/Foo.descriptor" when the name
      // is "Foo".
      fullPath = this.sourceLocation.toString() + this.beanClassName.replace('.', '/');
      packageURI = new URI(fullPath.substring(0, fullPath.lastIndexOf("/") + 1));
      directory = new File(packageURI);
      
      if (directory.exists() && directory.isDirectory()) {
        out = new URI(packageURI.toString() + this.getName() + ".descriptor");
      }
    }
    
    // This is tried only if the source location gave no target. It checks that classLocation
    // itself is a directory, not the package directory, and then targets the package path beneath
    // it. If neither branch sets out, it stays null when passed to the writer.
    if ((out == null) && (this.classLocation != null)) {
      fullPath = this.classLocation.toString() + this.beanClassName.replace('.', '/');
      packageURI = new URI(fullPath.substring(0, fullPath.lastIndexOf("/") + 1));
      directory = new File(this.classLocation);
      
      if (directory.exists() && directory.isDirectory()) {
        out = new URI(packageURI.toString() + this.getName() + ".descriptor");
      }
    }

    try {
      DescriptorWriter.write(this,
                             out);
    } catch (SerializationException sx) {
      // The SerializationException is kept as the cause of the TransformerException.
      throw new TransformerException("unable to write descriptor " + this.beanClassName, sx);
    }
  }
  
  void setBeanClass(Class beanClass) {

    this.beanClass = beanClass;
  }
  
  public void setCategory(String category) {

    this.category = category;
  }

  public void setDatatype(IDatatype type) {

    this.datatype = type;

    // A null type is recorded by the name "UNKNOWN"; otherwise the name comes from type.getName().
    if (type == null) {
      this.datatypeName = "UNKNOWN";
    } else {
      this.datatypeName = type.getName();
    }
  }
  
  public void setDatatypeName(String name) {

    this.datatypeName = name;
  }

  public void setInputSize(int size) {

    this.inputSize = size;
  }
  
  /**
   * Sets the interface of the operator descriptor, specifying the number of inputs and outputs of
   * an operator.
   * 
   * @param inputs
   * @param outputs
   */
  public void setInterface(int inputs,
                           int outputs) {

    // Both counts are set together, with no range check on the values.
    this.inputSize = inputs;
    this.outputSize = outputs;
  }
  
  /**
   * Sets the class and source location of the descriptor.
   */
  public void setLocation(URI classLocation,
                          URI sourceLocation) {

    // This changes where getBeanClass, lastModified, load and save look. A class that has already
    // been loaded stays cached.
    this.classLocation = classLocation;
    this.sourceLocation = sourceLocation;
  }
  
  public void setOutputSize(int size) {

    this.outputSize = size;
  }
  
  public void setVendor(String vendor) {

    this.vendor = vendor;
  }
  
  public String toString() {

    // Returns the descriptor name, which the constructors set to the short class name, not the
    // fully-qualified one.
    return this.getName();
  }
}
