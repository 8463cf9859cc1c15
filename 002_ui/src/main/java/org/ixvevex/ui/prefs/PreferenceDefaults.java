package org.ixvevex.ui.prefs;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.ixvevex.ui.AlgorithmEditorPlugin;

/**
 * Storage and Initialisation of all the preferences.
 */
public class PreferenceDefaults
{
	/**
	 * preference entry key to store the background color of an operator in an algorithm
	 * The corresponding value is in RGB format.
	 */
	public static final String OPERATOR_BG_COLOR = "org.ixvevex.ui.prefs.OperatorBackgroundColor";

	/**
	 * preference entry key to store the foreground color of an operator in an algorithm.
	 * The corresponding value is in RGB format.
	 */
	public static final String OPERATOR_FG_COLOR = "org.ixvevex.ui.prefs.OperatorForegroundColor";

	/**
	 * preference entry key to store the color of an operator's input terminal in an algorithm.
	 * The corresponding value is in RGB format.
	 */
	public static final String OPERATOR_IN_COLOR = "org.ixvevex.ui.prefs.OperatorInputColor";

	/**
	 * preference entry key to store the color of an operator's output terminal in an algorithm.
	 * The corresponding value is in RGB format.
	 */
	public static final String OPERATOR_OUT_COLOR = "org.ixvevex.ui.prefs.OperatorOutputColor";

	/**
	 * If true, all known operators are shown in the palette.
	 */
	public static final String SHOW_OPERATORS = "org.ixvevex.ui.prefs.ShowOperatorsInPalette";

	/**
	 * If true, the jarfile modification stamps are used when updating the descriptor repository.
	 */
	public static final String USE_MODIFICATION_STAMP = "org.ixvevex.ui.prefs.UseModificationStampForJarfiles";

	/**
	 * Initialize all preference entries with default values.
	 */
	public static final void init()
	{
		// Only defaults are set here. Values the user has stored still win, and "restore defaults"
		// falls back to these values.
		IPreferenceStore ps = AlgorithmEditorPlugin.plugin().getPreferenceStore();
		// PreferenceConverter writes each color as RGB, which is the form ColorFieldEditor reads
		// back.
		PreferenceConverter.setDefault(ps, OPERATOR_IN_COLOR, ColorConstants.blue.getRGB());
		PreferenceConverter.setDefault(ps, OPERATOR_BG_COLOR, ColorConstants.lightGray.getRGB());
		PreferenceConverter.setDefault(ps, OPERATOR_FG_COLOR, ColorConstants.black.getRGB());
		PreferenceConverter.setDefault(ps, OPERATOR_OUT_COLOR, ColorConstants.red.getRGB());
		// The palette hides the operators unless the user turns this on.
		ps.setDefault(SHOW_OPERATORS, false);
		// Modification stamps are used unless the user turns this off.
		ps.setDefault(USE_MODIFICATION_STAMP, true);
	}
}
