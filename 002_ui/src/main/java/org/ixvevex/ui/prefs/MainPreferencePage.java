/*
 * Shows a page with two boolean editors on the plugin's preference store. One controls whether
 * operators appear in the palette, and the other whether jar modification stamps are used.
 */
package org.ixvevex.ui.prefs;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.ixvevex.ui.AlgorithmEditorPlugin;

/**
 * Preference page for general settings.
 */
public class MainPreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage
{
	public MainPreferencePage()
	{
		super("Main Preferences", FieldEditorPreferencePage.GRID);
		setPreferenceStore(AlgorithmEditorPlugin.getDefault().getPreferenceStore());
	}

	protected void createFieldEditors()
	{

		// The label warns that the palette setting only takes effect in editors opened after the
		// change.
		BooleanFieldEditor showEditor =
			new BooleanFieldEditor(
				PreferenceDefaults.SHOW_OPERATORS,
				"Show operators in palette (algorithm editors need to be closed and reopened)",
				getFieldEditorParent());

		BooleanFieldEditor modificationStampEditor =
			new BooleanFieldEditor(
				PreferenceDefaults.USE_MODIFICATION_STAMP,
				"Use jarfile modification stamp when updating descriptor repository",
				getFieldEditorParent());

		// Registering each field lets the page load, store and restore its default value.
		addField(showEditor);
		addField(modificationStampEditor);
	}

	public void init(IWorkbench workbench)
	{
	}

}
