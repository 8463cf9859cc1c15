/*
 * Builds the editor palette as a list of drawers. The first drawer, "Tools", always holds the
 * select and connect entries. When a preference is set, one drawer is added per operator category
 * found in the project's cached descriptors. Drawers after Tools are kept sorted by label and the
 * entries inside them by display name. refresh later reconciles the drawers with the current
 * cache. visibleDescriptors is the shared state behind every lookup, so createOperatorPalette or
 * refresh must set it before getCategories, findDescriptor or getDescriptorsInCategory run.
 */
package org.ixvevex.ui;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.ixvevex.engine.OperatorDescriptor;

public class AlgorithmEditorPalette extends PaletteRoot {

	/**
	 * Looked up once, when the class is first initialized, so the plugin must already be available
	 * at that point.
	 */
	private static final IPreferenceStore PREF_STORE = AlgorithmEditorPlugin.plugin().getPreferenceStore();
	/**
	 * Null until createOperatorPalette or refresh loads it from the cache.
	 */
	private OperatorDescriptor[] visibleDescriptors = null;
	
	public AlgorithmEditorPalette(IJavaProject project) {
		super();
		createToolsPalette();
		// With the preference off, the palette holds only the Tools drawer.
		boolean showOperators = PREF_STORE.getBoolean("org.ixvevex.ui.prefs.ShowOperatorsInPalette");
		if (showOperators) {
			createOperatorPalette(project);
			// Index 0 is Tools, so index 1 is the alphabetically first category. It is opened
			// while the other categories start closed. If the project has no operators, nothing
			// else is opened.
			PaletteDrawer secondDrawer = children.size() > 1 ? (PaletteDrawer) children.get(1) : null;
			if (secondDrawer != null) {
				secondDrawer.setInitialState(PaletteDrawer.INITIAL_STATE_OPEN);
			}
		}
	}
	
	/**
	 * <p>
	 * Insert the section containing basic tool operation
	 * into the palette.
	 * </p>
	 */
	protected void createToolsPalette() {
		// Tools must stay at index 0. insertDrawer and refresh's removal loop both start at index
		// 1 to skip it.
		PaletteDrawer toolsDrawer = new PaletteDrawer("Tools");
		toolsDrawer.add(new SelectionToolEntry("Select", "Selects an operator"));
		toolsDrawer.add(new ConnectionCreationToolEntry("Connect", "Connects operators", null, Images.getImageDescriptor("icons/connect16.png"), Images.getImageDescriptor("icons/connect32.png")));
		toolsDrawer.setInitialState(PaletteDrawer.INITIAL_STATE_OPEN);
		add(toolsDrawer);
	}
	
	/**
	 * <p>
	 * Load and insert all operators belonging to the provided project
	 * into the palette.
	 * </p>
	 * 
	 * @param project The project in which to look for operators
	 */
	protected void createOperatorPalette(IJavaProject project) {
		visibleDescriptors = CacheManager.getDescriptors(project);
		String[] categories = getCategories();
		for (int i = 0; i < categories.length; i++) {
			PaletteDrawer drawer = new PaletteDrawer(categories[i]);
			OperatorDescriptor[] desc = getDescriptorsInCategory(categories[i]);
			for (int j = 0; j < desc.length; j++) {
				String displayName = desc[j].getDisplayName();
				String description = desc[j].getShortDescription();
				OperatorCreationFactory factory = new OperatorCreationFactory(desc[j], project);
				// getImage returns null for some input/output combinations, so such entries have
				// no icon.
				insertToolEntry(drawer, new CreationToolEntry(displayName, description, factory, getImage(desc[j]), null));
			}
			drawer.setInitialState(PaletteDrawer.INITIAL_STATE_CLOSED);
			insertDrawer(drawer);
		}
	}
	
	/**
	 * <p>
	 * Refresh the palette by adding the operators in the cache
	 * of the provided project.
	 * </p>
	 * 
	 * @param project The project for which to refresh the palette.
	 */
	public void refresh(IJavaProject project) {
		// Four passes follow: add missing drawers, add missing entries, drop entries with no
		// descriptor left, then drop drawers that became empty.
		visibleDescriptors = CacheManager.getDescriptors(project);
		String[] categories = getCategories();
		
		// add missing categories
		for (int i = 0; i < categories.length; i++) {
			PaletteDrawer drawer = findDrawer(categories[i]);
			if (drawer == null) {
				drawer = new PaletteDrawer(categories[i]);
				insertDrawer(drawer);
			}
		}
		
		// add missing operators
		for (int i = 0; i < visibleDescriptors.length; i++) {
			String category = categoryOf(visibleDescriptors[i]);
			String displayName = visibleDescriptors[i].getDisplayName();
			// Never null here, because the previous loop created a drawer for every category of
			// these same descriptors.
			PaletteDrawer drawer = findDrawer(category);
			CreationToolEntry entry = findEntry(drawer, displayName);
			if (entry == null) {
				String description = visibleDescriptors[i].getShortDescription();
				OperatorCreationFactory factory = new OperatorCreationFactory(visibleDescriptors[i], project);
				insertToolEntry(drawer, new CreationToolEntry(displayName, description, factory, getImage(visibleDescriptors[i]), null));
			}
		}
		
		// remove invisible operators from palette
		for (int i = 1; i < getChildren().size(); i++) {
			PaletteDrawer drawer = (PaletteDrawer) getChildren().get(i);
			for (int j = 0; j < drawer.getChildren().size(); j++) {
				Object next = drawer.getChildren().get(j);
				if (next instanceof CreationToolEntry) {
					CreationToolEntry entry = (CreationToolEntry) next;
					OperatorDescriptor desc = findDescriptor(drawer.getLabel(), entry.getLabel());
					if (desc == null) {
						drawer.remove(entry);
						j--;
					}
				}
			}
		}

		// remove empty categories from palette
		for (int i = 0; i < getChildren().size(); i++) {
			PaletteDrawer drawer = (PaletteDrawer) getChildren().get(i);
			if (drawer.getChildren().size() == 0) {
				remove(drawer);
				i--;
			}
		}
	}
	
	/**
	 * Compares labels with case-sensitive String.compareTo. For example, inserting "image" into
	 * [Tools, filter, io] stops at io, giving [Tools, filter, image, io]. A label that sorts last,
	 * or ties, is appended.
	 */
	protected void insertDrawer(PaletteDrawer drawer) {
		String label = drawer.getLabel();
		if (children.size() == 1) {
			add(drawer);
		}
		else {
			for (int i = 1; i < children.size(); i++) {
				String current = ((PaletteDrawer) children.get(i)).getLabel();
				if (label.compareTo(current) < 0) {
					add(i, drawer);
					return;
				}
			}
			add(drawer);
		}
	}
	
	/**
	 * Places the entry before the first entry whose label is greater, so entries with equal labels
	 * go after the existing ones.
	 */
	protected void insertToolEntry(PaletteDrawer drawer, CreationToolEntry entry) {
		String label = entry.getLabel();
		if (drawer.getChildren().size() == 0) {
			drawer.add(entry);
		}
		else {
			List drawerChildren = drawer.getChildren();
			for (int i = 0; i < drawerChildren.size(); i++) {
				String current = ((CreationToolEntry) drawerChildren.get(i)).getLabel();
				if (label.compareTo(current) < 0) {
					drawer.add(i, entry);
					return;
				}
			}
			drawer.add(entry);
		}
	}

	protected PaletteDrawer findToolsDrawer() {
		return findDrawer("Tools");
	}

	protected PaletteDrawer findDrawer(String category) {
		for (Iterator it = children.iterator(); it.hasNext();) {
			PaletteDrawer drawer = (PaletteDrawer) it.next();
			if (drawer.getLabel().equals(category)) {
				return drawer;
			}
		}
		return null;
	}

	protected CreationToolEntry findEntry(PaletteDrawer drawer, String displayname) {
		if ((drawer == null) || (displayname == null)) {
			return null;
		}
		for (Iterator it = drawer.getChildren().iterator(); it.hasNext();) {
			CreationToolEntry entry = (CreationToolEntry) it.next();
			if (entry.getLabel().equals(displayname)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Uses the same "misc" mapping as categoryOf, so entries in the misc drawer still match
	 * descriptors that have an empty category.
	 */
	protected OperatorDescriptor findDescriptor(String category, String displayname) {
		for (int i = 0; i < visibleDescriptors.length; i++) {
			if (categoryOf(visibleDescriptors[i]).equals(category) && visibleDescriptors[i].getDisplayName().equals(displayname)) {
				return visibleDescriptors[i];
			}
		}
		return null;
	}

	protected String[] getCategories() {
		// The TreeSet makes the category names unique and sorted, which is the order in which
		// createOperatorPalette builds drawers.
		TreeSet categories = new TreeSet();
		for (int i = 0; i < visibleDescriptors.length; i++) {
			categories.add(categoryOf(visibleDescriptors[i]));
		}
		return (String[]) categories.toArray(new String[categories.size()]);
	}

	/**
	 * The palette category of a descriptor: an empty or null category counts as "misc".
	 */
	protected static String categoryOf(OperatorDescriptor descriptor) {
		String category = descriptor.getCategory();
		return StringUtils.isNotEmpty(category) ? category : "misc";
	}

	protected OperatorDescriptor[] getDescriptorsInCategory(String category) {
		// Two descriptors in one category with the same display name compare as equal, so only one
		// of them is kept.
		TreeSet set = new TreeSet(new DescriptorComparator());
		for (int i = 0; i < visibleDescriptors.length; i++) {
			if (category.equals(categoryOf(visibleDescriptors[i]))) {
				set.add(visibleDescriptors[i]);
			}
		}
		return (OperatorDescriptor[]) set.toArray(new OperatorDescriptor[set.size()]);
	}

	protected ImageDescriptor getImage(OperatorDescriptor descriptor) {
		int inputs = descriptor.getInputSize();
		int outputs = descriptor.getOutputSize();
		// Returns null for other combinations, such as no inputs and no outputs, or no inputs and
		// two outputs.
		if ((inputs == 0) && (outputs == 1)) {
			return Images.getImageDescriptor("icons/source16.png");
		}
		else if ((inputs == 1) && (outputs == 0)) {
			return Images.getImageDescriptor("icons/sink16.png");
		}
		else if ((inputs == 1) && (outputs == 1)) {
			return Images.getImageDescriptor("icons/processor16.png");
		}
		else if ((inputs == 1) && (outputs > 1)) {
			return Images.getImageDescriptor("icons/fork16.png");
		}
		else if ((inputs > 1) && (outputs == 1)) {
			return Images.getImageDescriptor("icons/join16.png");
		}
		else if ((inputs > 1) && (outputs > 1)) {
			return Images.getImageDescriptor("icons/conduit16.png");
		}
		return null;
	}
	
	/**
	 * <p>
	 * Orders operator descriptors by their display name.
	 * </p>
	 */
	private static class DescriptorComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			return ((OperatorDescriptor) o1).getDisplayName().compareTo(((OperatorDescriptor) o2).getDisplayName());
		}
	}
}
