/*
 * Builds the right-click menu for a GEF viewer from actions kept in a shared ActionRegistry. Each
 * time the menu is built, six editing actions are looked up by ID and added to the edit group only
 * while they are enabled. Undo and redo are always added to the undo group.
 */
package org.ixvevex.ui;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;
import org.ixvevex.ui.action.DeleteAction;
import org.ixvevex.ui.action.MirrorShapeAction;
import org.ixvevex.ui.action.RenameAction;
import org.ixvevex.ui.action.SetColorAction;
import org.ixvevex.ui.action.SetInputAction;
import org.ixvevex.ui.action.SetOutputAction;

public class OperatorContextMenuProvider extends ContextMenuProvider {

    /**
     * Registry handed in by the constructor. Every action the menu shows is fetched from it by ID,
     * so each ID queried below is expected to be registered before the menu is built.
     */
    protected ActionRegistry registry = null;

    public OperatorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
        super(viewer);
        this.registry = registry;
    }

    /**
     * @see ContextMenuProvider#buildContextMenu(IMenuManager)
     */
    public void buildContextMenu(IMenuManager manager) {
        // The standard named groups are created first because appendToGroup can only add to a
        // group that already exists in the manager.
        GEFActionConstants.addStandardActionGroups(manager);
        IAction action = null;

        action = registry.getAction(DeleteAction.ID);
        // Disabled actions are left out entirely rather than shown greyed out, so the menu lists
        // only what is enabled at this moment. The same check repeats for each editing action
        // below.
        if (action.isEnabled()) {
            manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        }

        action = registry.getAction(MirrorShapeAction.ID);
        if (action.isEnabled()) {
            manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        }
        action = registry.getAction(RenameAction.ID);
        if (action.isEnabled()) {
            manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        }
        action = registry.getAction(SetColorAction.ID);
        if (action.isEnabled()) {
            manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        }
        action = registry.getAction(SetInputAction.ID);
        if (action.isEnabled()) {
            manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        }
        action = registry.getAction(SetOutputAction.ID);
        if (action.isEnabled()) {
            manager.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        }

        // Undo and redo are appended without an enablement check, so they always appear and are
        // shown disabled when nothing can be undone or redone.
        action = registry.getAction(ActionFactory.UNDO.getId());
        manager.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
        action = registry.getAction(ActionFactory.REDO.getId());
        manager.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
    }
}
