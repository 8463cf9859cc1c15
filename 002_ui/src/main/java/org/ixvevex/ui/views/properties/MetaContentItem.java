package org.ixvevex.ui.views.properties;

/**
 * Content items that represent meta information of editable content items
 * 
 */
public class MetaContentItem extends AbstractContentItem {
	
	
	/**
	 * Creates a new MetaContentItem.
	 * 
	 * @param parent
	 * @param label
	 * @param value
	 */
	public MetaContentItem(IContentItem parent, String label, Object value) {
		this(parent, label, value, false);
	}
	
	/**
	 * Creates a new MetaContentItem.
	 * 
	 * @param parent
	 * @param label
	 * @param value
	 * @param expert
	 */
	public MetaContentItem(IContentItem parent, String label, Object value, boolean expert) {
		super(parent, label, value);
		// Meta items are always read-only and ignore setValue, resetValue and synchronize.
		this.readonly = true;
		this.expert = expert;
	}
	

	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#getChildren()
	 */
	public IContentItem[] getChildren() {
		return new IContentItem[0];
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#hasChildren()
	 */
	public boolean hasChildren() {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#resetValue()
	 */
	public void resetValue() {		
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#setValue(java.lang.Object, boolean)
	 */
	public void setValue(Object value, boolean convert) {
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#synchronize()
	 */
	public void synchronize() {
	}
}
