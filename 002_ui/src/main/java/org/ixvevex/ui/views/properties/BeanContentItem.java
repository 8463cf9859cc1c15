package org.ixvevex.ui.views.properties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.ixvevex.engine.IElement;
import org.ixvevex.engine.IOperator;
import org.ixvevex.ui.AlgorithmEditor;
import org.ixvevex.util.Convert;
import org.ixvevex.util.Directory;

/**
 * A content item that shows a bean
 * 
 */
public class BeanContentItem extends AbstractContentItem {
	
	/**
	 * Types listed here are shown as single values and never expanded into child items.
	 */
	private final static HashSet BLACKLIST = new HashSet();
	
	protected Object bean = null;
	protected String property = null;
	
	static {
		BLACKLIST.add(Directory.class);
		BLACKLIST.add(File.class);
	}
	
	/**
	 * Creates a new BeanContentItem labelled with the property name
	 * 
	 * @param bean
	 * @param parent
	 * @param property
	 */
	public BeanContentItem(Object bean, IContentItem parent, String property) {
		this(bean, parent, property, property);
	}
	
	/**
	 * Creates a new BeanContentItem.
	 * 
	 * @param bean
	 * @param parent
	 * @param property
	 * @param label
	 */
	public BeanContentItem(Object bean, IContentItem parent, String property, String label) {
		super(parent, label, null);
		this.bean = bean;
		this.property = property;
	}
	
	/**
	 * Synchronize this content item with its children
	 */
	public void synchronize() {
		try {
			Object value = PropertyUtils.getProperty(bean, property);	
			Class type = PropertyUtils.getPropertyType(bean, property);
			
			// A null value keeps the old children, which are still synchronized below.
			if (value != null && ! BLACKLIST.contains(type)) {							
				if (type.isArray()) {
					int length = Array.getLength(value);
					HashSet retain = new HashSet();
										
					// Array children are reused by index; indexes past the current length are
					// dropped by retainAll.
					for (int i = 0; i < length; i++) {
						ArrayContentItem ai = findArrayItem(property, i);
						if (ai == null) {
							ai = new ArrayContentItem(value, this, property, i);
							children.add(ai);
						}
						retain.add(ai);
					}
					
					children.retainAll(retain);
				} else {
					HashSet retain = new HashSet();
					
					// A Class-typed property shows one read-only "class" child with the class name
					// instead of its bean properties.
					if (value instanceof Class && type.equals(Class.class)) {
						// value is a class.
						MetaContentItem ai = findMetaItemByLabel("class");
						if (ai == null) {
							ai = new MetaContentItem(this, "class", Convert.toClassname((Class) value));
							children.add(ai);
						}
						retain.add(ai);
						children.retainAll(retain);
					} else {
						PropertyDescriptor[] pd = PropertyUtils.getPropertyDescriptors(value);

						for (int i = 0; i < pd.length; i++) {
							BeanContentItem ai =  findBeanItemByProperty(pd[i].getName());
							// an item of a replaced value still points at the old bean
							if (ai == null || ai.bean != value) {
								ai = new BeanContentItem(value, this, pd[i].getName());
								children.add(ai);
							}						
							retain.add(ai);
						}					
						children.retainAll(retain);
					}					
				}				
			}					
		} catch (Exception ex) {
		}
		
		// Recursion runs over every retained child, so deep bean graphs are walked fully on each
		// call.
		for (Iterator it = children.iterator(); it.hasNext(); ) {
			((IContentItem) it.next()).synchronize();
		}	
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#getValue()
	 */
	public Object getValue() {
		try {
			return PropertyUtils.getProperty(bean, property);
		} catch (Exception ex) {
		}
		return null;
	}
	
	/**
	 * Get the type of this content item
	 * 
	 * @return the type
	 */
	public Class getType() {
		try {
			return PropertyUtils.getPropertyType(bean, property);
		} catch (Exception ex) {
		}		
		// Falls back to Object when the type cannot be determined.
		return Object.class;
	}
	
	/**
	 * Check to see if this content item has children
	 * @return <code>true</code> when the attribute requires a tree view representation to set it
	 */
	public boolean hasChildren() {
		try {
			Object value = PropertyUtils.getProperty(bean, property);
			Class type = PropertyUtils.getPropertyType(bean, property);
			
			if (value == null) return false;
			
			// An empty array has no children to show, so it falls through to the
			// string-convertibility test.
			if (type.isArray() && Array.getLength(value) > 0)
				return true;
			else if (Convert.isConvertibleFromString(type))
				return false;
			else
				return true;										
		} catch (Exception ex) {
		}		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#isReadonly()
	 */
	public boolean isReadonly() {
		try {
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(bean, property);
			Method read = PropertyUtils.getReadMethod(pd);
			Method write = PropertyUtils.getWriteMethod(pd);
			
			// A property without both a getter and a setter counts as read-only, as does any
			// lookup failure.
			if (read == null || write == null) 
				return true;
			else 
				return false;
		} catch (Exception ex) {
		}		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#resetValue()
	 */
	public void resetValue() throws Exception {
		Class type = getType();
		
		if (Convert.isConvertibleToBoolean(type)) {
			PropertyUtils.setProperty(bean, property, new Boolean(false));
		} else if (type.isPrimitive()) {
			// Non-boolean primitives get the zero of their own type.
			PropertyUtils.setProperty(bean, property, Array.get(Array.newInstance(type, 1), 0));
		} else {
			PropertyUtils.setProperty(bean, property, null);
		}		
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.ui.views.properties.IContentItem#setValue(java.lang.Object, boolean)
	 */
	public void setValue(Object value, boolean convert) throws Exception {	
		if (convert) {
			Class type = getType();
					
			// With conversion, string-convertible types parse the text; otherwise value must be a
			// Class, and a new instance of it is set through its no-argument constructor.
			if (Convert.isConvertibleFromString(type))
				PropertyUtils.setProperty(bean, property, Convert.toObject((String) value, type));
			else {
				PropertyUtils.setProperty(bean, property, ((Class) value).newInstance());
			}
			
			synchronize();
			
			// check of we need to send a change event
			if (bean instanceof IOperator && property.equals("name")) {
				IEditorPart epart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				if (epart instanceof AlgorithmEditor) {
					AlgorithmEditor algedit = (AlgorithmEditor) epart;
					IElement element = algedit.getAlgorithm().getElementById(((IOperator) bean).getId());
					if (element != null)
						element.firePropertyChangeEvent(new PropertyChangeEvent(element, "view/part/name", null, value));
				}
			}
					
		} else {
			PropertyUtils.setProperty(bean, property, value);
		}
	}
}
