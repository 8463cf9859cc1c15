package org.ixvevex.engine;

import org.ixvevex.util.UniqueID;

/**
 * Gives every operator bean its unique id, its name and its descriptor.
 */
public abstract class AbstractOperator
  implements
    IOperator {

  /**
   * Every instance draws a new id, including one whose stored id setId later restores.
   */
  protected String id = String.valueOf(UniqueID.nextLong());

  protected String name;

  /**
   * Not serialized; descriptor() rebuilds it from the class when it is null.
   */
  protected transient OperatorDescriptor descriptor;

  protected AbstractOperator() {

    // The simple name, e.g. "Mutator" for a.b.Mutator; a nested class keeps its "Outer$Inner"
    // part.
    name = getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
  }

  public String getId() {

    return id;
  }

  /**
   * The id is read-only for the bean; the algorithm builder restores it from the file.
   */
  void setId(String id) {

    this.id = id;
  }

  public String getName() {

    return name;
  }

  public void setName(String name) {

    this.name = name;
  }

  /**
   * An operator that got no descriptor, as one read from an algorithm file, describes itself
   * from its bean class.
   */
  public OperatorDescriptor descriptor() {

    if (descriptor == null) {
      descriptor = new OperatorDescriptor(getClass());
    }
    return descriptor;
  }

  public void attachDescriptor(OperatorDescriptor descriptor) {

    this.descriptor = descriptor;
  }
}
