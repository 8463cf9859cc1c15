package org.ixvevex.ui.editors.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PropertyTableLabelProviderTest {

	@Test
	public void columnsFollowTheDescriptorEditorTitles() {
		PropertyTableContentItem item = new PropertyTableContentItem();
		item.setName("arraySize");
		item.setType("int");
		item.setDisplayName("array size");
		item.setExpert(true);
		item.setDescription(null);
		PropertyTableLabelProvider labels = new PropertyTableLabelProvider();

		StringBuilder row = new StringBuilder();
		for (int column = 0; column < 6; column++)
			row.append(labels.getColumnText(item, column)).append('|');
		assertEquals("arraySize|int|array size|true|false||", row.toString());
		assertNull(labels.getColumnImage(item, 0));
	}
}
