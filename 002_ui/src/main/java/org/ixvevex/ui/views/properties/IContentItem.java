package org.ixvevex.ui.views.properties;

/**
 * Interface for a concrete attribute in the property view
 * 
 * 
 */
public interface IContentItem {

	/**
	 * Clear the data caches associated with this element
	 */
	public void clearCache();
	
	/**
	 * Retrieve the parent of this element
	 * @return the parent item
	 */
	public IContentItem getParent();
	
	/**
	 * Get the label of the aattribute
	 * @return the label
	 */
	public String getLabel();
	
	/**
	 * Get the value of the attribute
	 * @return the value
	 */
	public Object getValue();
	
	/**
	 * Get the children of this item 
	 * @return the children
	 */
	public IContentItem[] getChildren();
	
	/**
	 * Does this item have children?
	 * @return <code>true</code> if the item has children
	 */
	public boolean hasChildren();
	
	/**
	 * Determines if this content item should show in expert or in non-expert mode
	 * @return <code>true</code> if the item is shown only in expert mode
	 */
	public boolean isExpert();
	
	/**
	 * Is this content item readonly
	 * @return <code>true</code> if the item is readonly
	 */
	public boolean isReadonly();
	
	/**
	 * Synchronize this item and its children with the current state of the underlying elements
	 */
	public void synchronize();
	
	/**
	 * Set the content of this item to null or false as it were
	 */
	public void resetValue() throws Exception;
	
	/**
	 * Set the item to a readonly or read-write state
	 * @param readonly
	 */
	public void setReadonly(boolean readonly);
	
	/**
	 * Set the value of this item
	 * 
	 * @param value
	 */
	public void setValue(Object value) throws Exception;
	
	/**
	 * Set the value of this item and provide the option to use converters
	 * to go from String to Object
	 * 
	 * @param value
	 * @param convert whether the converter should be used
	 */
	public void setValue(Object value, boolean convert) throws Exception;
	
	/**
	 * Set the expert mode
	 * @param expert
	 */
	public void setExpert(boolean expert);
	
}
