package org.ixvevex.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.ixvevex.ui.prefs.PreferenceDefaults;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the ixvevex user interface. Sets the preference defaults and keeps the
 * operator descriptor cache on disk between sessions.
 */
public class AlgorithmEditorPlugin extends AbstractUIPlugin {

	/**
	 * Set by the constructor to the instance the platform creates.
	 */
	private static AlgorithmEditorPlugin plugin;

	public AlgorithmEditorPlugin() {
		plugin = this;
	}

	/**
	 * The defaults must be set before the palette and the figures read the store.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		PreferenceDefaults.init();
		// Loaded after the defaults are set and after the superclass has started.
		DiskCache.load();
	}

	public void stop(BundleContext context) throws Exception {
		// Saved before the superclass stops, while the plug-in is still active.
		DiskCache.save();
		super.stop(context);
	}

	public static AlgorithmEditorPlugin getDefault() {
		return plugin;
	}

	/**
	 * Same instance as getDefault().
	 */
	public static AlgorithmEditorPlugin plugin() {
		return plugin;
	}

	/**
	 * @param path the image path, relative to the Images class
	 */
	public static ImageDescriptor getImage(String path) {
		return Images.getImageDescriptor(path);
	}
}
