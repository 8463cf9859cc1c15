package org.ixvevex.ui.views.navigator;

/**
 * Base class for navigator items; the key, the string form, equality and
 * the hash code are derived from the labels of the item and its parents.
 *
 * @see org.ixvevex.ui.views.navigator.IResourceItem
 */
public abstract class AbstractResourceItem implements IResourceItem
{

	/**
	 * @see org.ixvevex.ui.views.navigator.IResourceItem#getKey()
	 */
	public String getKey()
	{
		// Walks up to the root, putting "/" and the label in front each time. For example, a
		// folder labelled "Algorithms" under a project labelled "P" gives "/P/Algorithms".
		StringBuffer buffer = new StringBuffer();
		IResourceItem item = this;
		while (item != null)
		{
			// Keys depend on the label text, so changing a label changes keys and equality.
			buffer.insert(0, ResourceLabelProvider.instance.getText(item));
			buffer.insert(0, "/");
			item = item.getParent();
		}
		return buffer.toString();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getKey();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other)
	{
		// Two items are equal when their label paths match, even if they are of different classes.
		if ((other instanceof IResourceItem)
			&& (this.getKey().equals(((IResourceItem)other).getKey())))
		{
			return true;
		}
		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return getKey().hashCode();
	}

}
