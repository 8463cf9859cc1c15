/*
 * Shows a preference page with four color field editors, one for each operator color key in
 * PreferenceDefaults. All four are bound to the plugin's preference store.
 * FieldEditorPreferencePage loads, stores and resets their values.
 */
package org.ixvevex.ui.prefs;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.ixvevex.ui.AlgorithmEditorPlugin;

/**
 * Preference page to change settings for the default colors used in the main UI elements.
 */
public class ColorPreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage
{

	public ColorPreferencePage()
	{
		super("Colors", FieldEditorPreferencePage.GRID);
		// The store is set in the constructor so that it exists before the page initialises its
		// field editors from it.
		setPreferenceStore(AlgorithmEditorPlugin.getDefault().getPreferenceStore());
	}

	protected void createFieldEditors()
	{
		ColorFieldEditor operatorBgColor =
			new ColorFieldEditor(
				PreferenceDefaults.OPERATOR_BG_COLOR,
				"Operator Background:",
				getFieldEditorParent());

		ColorFieldEditor operatorFgColor =
			new ColorFieldEditor(
				PreferenceDefaults.OPERATOR_FG_COLOR,
				"Operator Foreground:",
				getFieldEditorParent());

		ColorFieldEditor inputColor =
			new ColorFieldEditor(
				PreferenceDefaults.OPERATOR_IN_COLOR,
				"Input Terminal:",
				getFieldEditorParent());

		ColorFieldEditor outputColor =
			new ColorFieldEditor(
				PreferenceDefaults.OPERATOR_OUT_COLOR,
				"Output Terminal:",
				getFieldEditorParent());

		// Fields that are not registered with addField would still appear, but their values would
		// not be loaded, stored or reset.
		addField(operatorBgColor);
		addField(operatorFgColor);
		addField(inputColor);
		addField(outputColor);
	}

	/**
	 * Nothing is taken from the workbench; all setup happens in the constructor and
	 * createFieldEditors.
	 */
	public void init(IWorkbench workbench)
	{
	}

}
