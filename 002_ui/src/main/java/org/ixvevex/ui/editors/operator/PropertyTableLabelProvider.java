package org.ixvevex.ui.editors.operator;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the rows of the operator property table; the columns follow DescriptorEditor's
 * column titles: name, type, display name, expert, readonly, description.
 */
public class PropertyTableLabelProvider extends LabelProvider implements ITableLabelProvider {
    /**
     * routine inherited from ITableLabelProvider; the table shows no images.
     */
    public Image getColumnImage(Object element, int column) {
        return null;
    }

    /**
     * routine inherited from ITableLabelProvider; the flags show as "true" or "false", a missing
     * text as "".
     */
    public String getColumnText(Object element, int column) {
        // The table's content items are always PropertyTableContentItem.
        PropertyTableContentItem item = (PropertyTableContentItem) element;
        // The case order must match DescriptorEditor's column titles.
        switch (column) {
            case 0: return text(item.getName());
            case 1: return text(item.getType());
            case 2: return text(item.getDisplayName());
            case 3: return String.valueOf(item.isExpert());
            case 4: return String.valueOf(item.isReadonly());
            case 5: return text(item.getDescription());
        }
        // A column index outside 0 to 5 shows an empty cell.
        return "";
    }

    /** a null text shows as an empty cell */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
