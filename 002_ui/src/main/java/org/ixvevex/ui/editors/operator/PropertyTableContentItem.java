package org.ixvevex.ui.editors.operator;

/**
 * An item that represents a property in the properties tables.
 * Instances of this class stand as the representation of a model
 * value (property/field) of an operator. They aggregate the most
 * common descriptor properties like 'display-name' or 'description'.
 */
public class PropertyTableContentItem implements Comparable {
    /** returns the description of this property */
    public String getDescription() {
        return description;
    }
    /** returns the display name of this property */
    public String getDisplayName() {
        return displayName;
    }
    /** should this property only be displayed in 'expert' mode */
    public boolean isExpert() {
        return isExpert;
    }
    /** indicates, if this property should only be viewed, but not modified */
    public boolean isReadonly() {
        return isReadonly;
    }
    /** returns the name (internal) of this property */
    public String getName() {
        return name;
    }
    /** returns the type of this property */
    public String getType() {
        return type;
    }
    /** sets the description of this property */
    public void setDescription(String value) {
        description = value;
    }
    /** sets the display name of this property */
    public void setDisplayName(String value) {
        displayName = value;
    }
    /** sets the expert flag of this property */
    public void setExpert(boolean expert) {
        isExpert = expert;
    }
    /** sets the readonly flag of this property */
    public void setReadonly(boolean readonly) {
        isReadonly = readonly;
    }
    /** sets the (internal) name of this property */
    public void setName(String value) {
        name = value;
    }
    /** sets the data type of this property */
    public void setType(String value) {
        type = value;
    }
    /** provides ordering of items */
    public int compareTo(Object o) {
        PropertyTableContentItem other = (PropertyTableContentItem) o;
        // Orders items by name alone; a name that was set to null throws here.
        return name.compareTo(other.name);
    }

    /** the (internal) name */
    protected String name           = "";
    /** the data type */
    protected String type           = "";
    /** the display name */
    protected String displayName    = "";
    /** the expert flag */
    protected boolean isExpert      = false;
    /** the readonly flag */
    protected boolean isReadonly    = false;
    /** the short description */
    protected String description    = "";
}
