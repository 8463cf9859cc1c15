package org.ixvevex.ui.editors.operator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.ixvevex.engine.AttributeDescriptor;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.SourceManager;

/**
 * Content provider for the operator property table. The map is keyed by property name, so rows
 * come out sorted by name and each name has at most one row.
 */
public class PropertyTableContentProvider implements IStructuredContentProvider {

	protected ICompilationUnit source = null;
	protected OperatorDescriptor descriptor = null;
	protected TreeMap map = new TreeMap();
	
	/** 
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		// Syncs the map with the source before building the array, so the array length always
		// matches the map size.
		refreshMap();
		PropertyTableContentItem[] items = new PropertyTableContentItem[map.size()];
		
		// create a list of properties
		int index = 0;
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			items[index++] = (PropertyTableContentItem)entry.getValue();
		}
		return items;
	}

	/**
	 * @see IStructuredContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (newInput != null) {
			// The input must be an Object array holding the compilation unit at index 0 and the
			// operator descriptor at index 1, otherwise the casts fail.
			source = (ICompilationUnit)((Object[])newInput)[0];
			descriptor = (OperatorDescriptor)((Object[])newInput)[1];
			
			// remove all items
			map.clear();
			
			// refresh
			refreshMap();
		}
	}
	
	/**
	 * @see IStructuredContentProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * Updates the map of content items to represent the current properties in the
	 * source file.
	 */
	protected void refreshMap() {
		CompilationUnitPropertyDescriptor[] properties = SourceManager.getProperties(source);
		
		// add all non existing properties
		for (int i = 0; i < properties.length; i++) {
			// Existing items are kept as they are, so edits to a known row survive a refresh and
			// are not rebuilt through updateItem.
			PropertyTableContentItem item = (PropertyTableContentItem)map.get(properties[i].getPropertyName());
			
			// only add it if not already in the table
			if (item == null) {
				item = new PropertyTableContentItem();
				map.put(properties[i].getPropertyName(), item);
				updateItem(item, properties[i]);
			}
		}
		
		// remove all outdated properties
		LinkedList outdated = new LinkedList();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String)entry.getKey();
			
			// search for existing item
			boolean isOutdated = true;
			for (int i = 0; i < properties.length; i++) {
				if (properties[i].getPropertyName().equals(key)) {
					isOutdated = false;
					break;
				}
			}
			
			// mark the item for removing
			if (isOutdated) {
				outdated.add(key);
			}
		}
		
		// remove all outdated key
		Iterator outdatedIterator = outdated.iterator();
		while (outdatedIterator.hasNext()) { 
			map.remove(outdatedIterator.next());
		}
	}

	/**
	 * Fills an item in a fixed order: name defaults first, then the built-in texts, then the
	 * source's readonly flag, then the descriptor's attribute values, which override all earlier
	 * display names, descriptions and expert flags.
	 */
	protected void updateItem(
		PropertyTableContentItem contentItem,
		CompilationUnitPropertyDescriptor cuDesc) {
		
		String propertyName = cuDesc.getPropertyName();
		
		// default values
		contentItem.setName(propertyName);
		contentItem.setDisplayName(propertyName);
		contentItem.setDescription("no description available");
		contentItem.setType(cuDesc.getReturnType());
		
		//
		// set values of well known attributes
		//
		if (propertyName.equals("class")) {
			contentItem.setDescription("class of the operator");

		} else if (propertyName.equals("name")) {
			contentItem.setDescription("name of the operator");

		} else if (propertyName.equals("id")) {
			contentItem.setDescription("unique ID of the operator");
			contentItem.setReadonly(true);
			contentItem.setExpert(true);
		}
		
		// applay default descriptions
		if (cuDesc.isReadonly()) {
			contentItem.setReadonly(true);
		}
		
		// check args properties
		AttributeDescriptor ad = descriptor.getAttribute(propertyName);
		if (ad != null) {
			contentItem.setDisplayName(ad.getDisplayName());
			contentItem.setDescription(ad.getShortDescription());
			contentItem.setExpert(ad.isExpert());
		}
	}

}
