package org.ixvevex.ui.views.properties;

import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.ixvevex.engine.IAlgorithm;
import org.ixvevex.engine.IConnection;
import org.ixvevex.engine.IElement;
import org.ixvevex.engine.IOperator;
import org.ixvevex.engine.OperatorDescriptor;

/**
 * Root of the property tree. It wraps an algorithm, a connection or an element, and synchronize()
 * rebuilds its child items from that object.
 */
public class RootContentItem extends AbstractContentItem {
	
	public RootContentItem(Object root) {
		super(null, root.toString(), root);
	}
	
	public void setValue(Object value, boolean convert){
		// the root item holds no editable value
	}
	
	public void resetValue(){
		// the root item holds no editable value
	}
	
	/**
	 * The first matching type wins. Children are synchronized after this item's own list is
	 * rebuilt, so items added in this pass are synchronized too.
	 */
	public void synchronize() {
		if(value instanceof IAlgorithm)
			synchronizeAlgorithm();
		else if(value instanceof IConnection)
			synchronizeConnection();
		else if(value instanceof IElement)
			synchronizeOperator();
		else
			clearCache();
	
		// process children item
		for(Iterator it = children.iterator(); it.hasNext(); ) {
			IContentItem child = (IContentItem) it.next();
			child.synchronize();
		}
	}

	/**
	 * Items are found by property name and reused, so repeated calls add each item at most once.
	 * The bean is reassigned every time, so a reused item points at the current algorithm.
	 */
	protected void synchronizeAlgorithm() {
		IAlgorithm algorithm = ((IAlgorithm) value);
		BeanContentItem item;
		
		// Default Attributes
		
		// name
		item = findBeanItemByProperty("name");
		if(item == null) {
			item = new BeanContentItem(algorithm, this, "name");
			children.add(item);
		}
		item.bean = algorithm;

		// runner
		item = findBeanItemByProperty("runner");
		if(item == null) {
			item = new BeanContentItem(algorithm, this, "runner", "algorithm runner");
			children.add(item);
		}
		item.bean = algorithm;

		// validator
		item = findBeanItemByProperty("validator");
		if(item == null) {
			item = new BeanContentItem(algorithm, this, "validator", "algorithm validator");
			children.add(item);
		}
		item.bean = algorithm;

	}
	
	/**
	 * The values are recomputed even for reused items, so the names and slot indices always
	 * reflect the current connection.
	 */
	protected void synchronizeConnection() {
		// synchronize metadata
		MetaContentItem item;
		
		IConnection connection = ((IConnection) value);
		
		// source operator
		item = findMetaItemByLabel("source");
		if(item == null) {
			item = new MetaContentItem(this, "source", connection.getSource().getOperator().getName());
			children.add(item);
		}
		item.value = connection.getSource().getOperator().getName();
		
		// source slot
		item = findMetaItemByLabel("source slot");
		if(item == null) {
			item = new MetaContentItem(this, "source slot", String.valueOf(connection.getSource().getOutgoingIndex(connection)));
			children.add(item);
		}
		item.value = String.valueOf(connection.getSource().getOutgoingIndex(connection));

		// target operator
		item = findMetaItemByLabel("target");
		if(item == null) {
			item = new MetaContentItem(this, "target", connection.getTarget().getOperator().getName());
			children.add(item);
		}
		item.value = connection.getTarget().getOperator().getName();
		
		// target slot
		item = findMetaItemByLabel("target slot");
		if(item == null) {
			item = new MetaContentItem(this, "target slot", String.valueOf(connection.getTarget().getIncomingIndex(connection)));
			children.add(item);
		}
		item.value = String.valueOf(connection.getTarget().getIncomingIndex(connection));
	}

	/**
	 * Metadata items are looked up by label and created only when absent. Descriptor values are
	 * copied into their values when the items are created.
	 */
	protected void synchronizeOperator() {
		MetaContentItem metaItem;
		BeanContentItem beanItem;
		IElement element = (IElement) value;
		IOperator operator = element.getOperator();

		// descriptor
		OperatorDescriptor desc = operator.descriptor();
		
		// Metadata
		
		// location
		metaItem = findMetaItemByLabel("location");
		if(metaItem == null) {
			// The location is built from the "view/part/x" and "view/part/y" metadata, so x "10"
			// and y "20" give "(10,20)".
			String  x = element.getMetadata("view/part/x").getValue();
			String  y = element.getMetadata("view/part/y").getValue();
			metaItem = new MetaContentItem(this, "location", "(" + x + "," + y + ")", true);
			metaItem.value = "(" + x + "," + y + ")";
			children.add(metaItem);
		}

		// Descriptor Attributes

		// category
		metaItem = findMetaItemByLabel("category");
		if(metaItem == null) {
			metaItem = new MetaContentItem(this, "category", desc.getCategory(), true);
			metaItem.value = desc.getCategory();
			children.add(metaItem);
		}

		// datatype
		metaItem = findMetaItemByLabel("datatype");
		if(metaItem == null) {
			metaItem = new MetaContentItem(this, "datatype", desc.getDatatypeName(), true);
			metaItem.value = desc.getDatatypeName();
			children.add(metaItem);
		}

		// short  description
		metaItem = findMetaItemByLabel("description");
		if(metaItem == null) {
			metaItem = new MetaContentItem(this, "description", desc.getShortDescription());
			metaItem.value = desc.getShortDescription();
			children.add(metaItem);
		}
		
		// display name
		metaItem = findMetaItemByLabel("display name");
		if(metaItem == null) {
			metaItem = new MetaContentItem(this, "display name", desc.getDisplayName(), true);
			metaItem.value = desc.getDisplayName();
			children.add(metaItem);
		}

		// number of input slots
		metaItem = findMetaItemByLabel("number of input slots");
		if(metaItem == null) {
			metaItem = new MetaContentItem(this, "number of input slots", String.valueOf(desc.getInputSize()), true);
			metaItem.value = String.valueOf(desc.getInputSize());
			children.add(metaItem);
		}

		// number of output slots
		metaItem = findMetaItemByLabel("number of output slots");
		if(metaItem == null) {
			metaItem = new MetaContentItem(this, "number of output slots", String.valueOf(desc.getOutputSize()), true);
			metaItem.value = String.valueOf(desc.getOutputSize());
			children.add(metaItem);
		}

		// vendor
		metaItem = findMetaItemByLabel("vendor");
		if(metaItem == null) {
			metaItem = new MetaContentItem(this, "vendor", desc.getVendor(), true);
			metaItem.value = desc.getVendor();
			children.add(metaItem);
		}		

		// Default Attributes

		PropertyDescriptor pd[] = PropertyUtils.getPropertyDescriptors(operator);
		// Collects the item of every current bean property, new or reused. Bean items not in this
		// set are removed below.
		Set retain = new HashSet();
		for(int i=0; i<pd.length; i++) {
			beanItem = findBeanItemByProperty(pd[i].getName());
			if(beanItem == null) {
				beanItem = new BeanContentItem(operator, this, pd[i].getName());
				children.add(beanItem);
				// "id" is readonly and expert
				if(pd[i].getName().equals("id")) {
					beanItem.setExpert(true);
					beanItem.setReadonly(true);
				}
			}
			retain.add(beanItem);
		}
		
		// keep only the bean items of the current bean properties, and every metadata item
		for(Iterator it = children.iterator(); it.hasNext(); ) {
			Object child = it.next();
			if(child instanceof BeanContentItem && !retain.contains(child))
				it.remove();
		}
	}

}
