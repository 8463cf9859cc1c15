package org.ixvevex.engine;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * Describes one bean property of an operator. Attributes are equal when their names are equal.
 * The read and write methods are not serialized; a descriptor read from a file gets them when it
 * is resolved.
 */
public class AttributeDescriptor
  extends
    AbstractDescriptor
  implements
    Cloneable {

  /**
   * Kept when serialized, unlike the methods below, so a descriptor read from a file still knows
   * it.
   */
  private boolean          constrained;
  private transient Method readMethod;
  private transient Method writeMethod;

  public AttributeDescriptor(String name) {

    super(name);
  }

  /**
   * The display settings come from the bean property once. Later calls to setProperty leave them
   * alone.
   */
  public AttributeDescriptor(PropertyDescriptor descriptor) {

    super(descriptor.getName());

    this.setDisplayName(descriptor.getDisplayName());
    this.setShortDescription(descriptor.getShortDescription());
    this.setExpert(descriptor.isExpert());
    this.setHidden(descriptor.isHidden());
    this.setPreferred(descriptor.isPreferred());
    this.setProperty(descriptor);
  }

  /**
   * Takes the methods and the constrained flag of the bean property.
   */
  void setProperty(PropertyDescriptor descriptor) {

    // Called again when a descriptor is resolved against its bean class. Only the flag and the
    // methods are replaced.
    this.constrained = descriptor.isConstrained();
    this.readMethod = descriptor.getReadMethod();
    this.writeMethod = descriptor.getWriteMethod();
  }

  public boolean isConstrained() {

    return this.constrained;
  }

  public Method getReadMethod() {

    return this.readMethod;
  }

  public Method getWriteMethod() {

    return this.writeMethod;
  }

  public AttributeDescriptor clone() {

    try {
      // A field-by-field copy: the clone shares the Method objects with the original.
      return (AttributeDescriptor)super.clone();
    } catch (CloneNotSupportedException cnsx) {
      // Cannot happen, the class is Cloneable.
      throw new InternalError(cnsx.toString());
    }
  }

  public boolean equals(Object o) {

    // Only names count, so an attribute read from a file equals the one resolved from the class.
    // hashCode must stay name-only as well.
    return (o instanceof AttributeDescriptor) && this.getName().equals(((AttributeDescriptor)o).getName());
  }

  public int hashCode() {

    return this.getName().hashCode();
  }
}
