package org.ixvevex.ui.views.properties.actions;

import java.io.File;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.ixvevex.ui.views.properties.BeanContentItem;
import org.ixvevex.ui.views.properties.IContentItem;
import org.ixvevex.util.Convert;
import org.ixvevex.util.Directory;

/**
 * Column 0 shows the label, column 1 a type code, and every other column the formatted value.
 */
public class AttributeLabelProvider extends LabelProvider implements ITableLabelProvider {

	/** Representation of NULL value string */
	public static final String NULL = "null";
	
	public Image getColumnImage(Object element, int column) {		
		return null;
	}

	public String getColumnText(Object element, int column) {
		IContentItem item = (IContentItem) element;

		// attribute name
		if(column == 0)
			return item.getLabel(); // assumed to be already a string

		// attribute data type label
		if(column == 1) {
			// Read-only items show no type code.
			if(item.isReadonly())
				return "";
			if(item instanceof BeanContentItem) {
				Class type = ((BeanContentItem) item).getType();
				// The checks run in order and the first match wins, so a type passing several
				// tests gets the earlier code.
				if(type.isArray()) { // arrays
					Class componentType = type.getComponentType();
					if(Convert.isConvertibleToBoolean(componentType)) // boolean array
						return "[B]";
					if(componentType.equals(Directory.class)) // directory array
						return "[D]";
					if(componentType.equals(File.class)) // file array
						return "[F]";
					if(Convert.isConvertibleFromString(componentType)) // string array
						return "[S]";
					return "[C]"; // complex array
				} else { // scalar, non-arrays
					if(Convert.isConvertibleToBoolean(type)) // boolean value
						return "B";
					if(type.equals(Directory.class)) // directory value
						return "D";
					if(type.equals(File.class)) // file value
						return "F";
					if(Convert.isConvertibleFromString(type)) // string value
						return "S";
					return "C"; // complex value
				}				
			} else {
				return "";
			}
		}
		
		// combined value formatting
		Object value = item.getValue();
		if(value != null) {
			// Convertible values, including arrays of them, are shown as text. Anything else is
			// shown by its class name.
			if(Convert.isConvertibleFromString(value.getClass())) // value or array of value
				return Convert.toString(value);
			else // object of complex type
				return Convert.toClassname(value);
		}
		return NULL;

	}
}
