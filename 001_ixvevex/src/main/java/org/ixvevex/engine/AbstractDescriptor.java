package org.ixvevex.engine;

import java.io.Serializable;

/**
 * The common settings of operator and attribute descriptors, like java.beans.FeatureDescriptor.
 * Descriptors are ordered by name.
 */
public abstract class AbstractDescriptor
  implements
    Comparable,
    Serializable {

  private String  name;
  private String  displayName;
  private String  shortDescription;
  private boolean expert;
  private boolean hidden;
  private boolean preferred;

  public AbstractDescriptor(String name) {

    this.name = name;
  }

  public String getName() {

    return this.name;
  }

  /**
   * @return the display name, or the name if none is set
   */
  public String getDisplayName() {

    return (this.displayName == null) ? this.name : this.displayName;
  }

  public void setDisplayName(String displayName) {

    this.displayName = displayName;
  }

  /**
   * @return the short description, or the display name if none is set
   */
  public String getShortDescription() {

    // E.g. a descriptor named "rate" with nothing else set shows "rate" as both display name and
    // short description.
    return (this.shortDescription == null) ? this.getDisplayName() : this.shortDescription;
  }

  public void setShortDescription(String shortDescription) {

    this.shortDescription = shortDescription;
  }

  public boolean isExpert() {

    return this.expert;
  }

  public void setExpert(boolean expert) {

    this.expert = expert;
  }

  public boolean isHidden() {

    return this.hidden;
  }

  public void setHidden(boolean hidden) {

    this.hidden = hidden;
  }

  public boolean isPreferred() {

    return this.preferred;
  }

  public void setPreferred(boolean preferred) {

    this.preferred = preferred;
  }

  public int compareTo(Object o) {

    // Compares names only, case-sensitive, so two descriptors with the same name compare as 0. A
    // null name throws NullPointerException, and a non-descriptor argument throws
    // ClassCastException.
    return this.name.compareTo(((AbstractDescriptor)o).getName());
  }
}
