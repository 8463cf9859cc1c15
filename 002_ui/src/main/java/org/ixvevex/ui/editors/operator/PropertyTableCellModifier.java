package org.ixvevex.ui.editors.operator;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

/**
 * Takes care of modifying the model and updating the view accordingly.
 */
public class PropertyTableCellModifier implements ICellModifier {
    /** 
     * creates a modifier for updating the view and model
     */
    public PropertyTableCellModifier(DescriptorEditor editor, TableViewer viewer) {
        this.editor = editor;
        this.viewer = viewer;
    }

    /**
     * routine inherited from ICellModifier.
     */
    public boolean canModify(Object element, String property) {
        // These strings must match the entries in DescriptorEditor's column titles exactly.
        if (property.equals("display name"))
            return true;
        if (property.equals("expert"))
            return true;
        if (property.equals("description"))
            return true;
        return false;
    }

    /**
     * routine inherited from ICellModifier.
     */
    public Object getValue(Object element, String property) {
        if (property.equals("display name")) 
            return ((PropertyTableContentItem) element).getDisplayName();
        if (property.equals("expert")) 
            return ((PropertyTableContentItem) element).isExpert();
        if (property.equals("description"))
            return ((PropertyTableContentItem) element).getDescription();
        return "";
    }

    /**
     * routine inherited from ICellModifier.
     */
    public void modify(Object element, String property, Object value) {
        // The viewer passes the TableItem here, not the model element that getValue receives, so
        // the data has to be unwrapped.
        TableItem item = (TableItem)element;
        PropertyTableContentItem contentItem = (PropertyTableContentItem) item.getData();
        if (property.equals("display name")) {
            contentItem.setDisplayName((String)value);
        } 
        else if (property.equals("expert")) {
            contentItem.setExpert(((Boolean)value).booleanValue());
        }
        else if (property.equals("description")) {
            contentItem.setDescription((String)value);
        }
        // Only the edited column is redrawn.
        viewer.update(contentItem, new String[] { property });
        // Marking the editor dirty is what lets doSave copy these table edits into the descriptor.
        editor.setDirty(true);
    }
    
    /** a reference link to the editor holding this cell editor */
    protected DescriptorEditor editor = null;
    /** the viewer whose layout is being modified */
    protected TableViewer viewer = null;
}
