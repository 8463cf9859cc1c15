/*
 * Supplies the text and icon for each navigator node by its concrete node type. Text comes from
 * the wrapped project, file, category or descriptor, and any exception while reading it yields
 * "?UNKNOWN?". Operator icons are chosen from the descriptor's input and output counts, with a
 * separate project-local set when the item is local.
 */
package org.ixvevex.ui.views.navigator;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.ixvevex.ui.Images;

public class ResourceLabelProvider extends LabelProvider {
	
	/**
	 * Shared instance; the provider holds no state of its own.
	 */
	public static final ResourceLabelProvider instance=new ResourceLabelProvider();
	
	
	public String getText(Object element) {
		try {
			if (element instanceof IResourceItem) {
				IResourceItem resourceItem=(IResourceItem)element;
				
				// Branch order matters: a ProjectCategoryFolder is a CategoryFolder and therefore
				// takes the CategoryFolder branch, showing its category.
				if (resourceItem instanceof ProjectFolder) {
					return ((ProjectFolder)resourceItem).getProject().getName();
				} else if (resourceItem instanceof AlgorithmFolder) {
					return "Algorithms";
				} else if (resourceItem instanceof AlgorithmItem) {
					return ((AlgorithmItem)resourceItem).getFile().getName();
				} else if (resourceItem instanceof CategoryFolder) {
					return ((CategoryFolder)resourceItem).getCategory();
				} else if (resourceItem instanceof OperatorFolder) {
					return "Operators";
				} else if (resourceItem instanceof OperatorItem) {
					return ((OperatorItem)resourceItem).getDescriptor().getDisplayName();
				} else {
					return element.toString();
				}
			} else {
				return element.toString();
			}
		} catch(Exception ex) {
			// Any failure while reading names, such as one from a descriptor, still gives the
			// viewer a label instead of an exception.
			return "?UNKNOWN?";
		}
	}
	
	public Image getImage(Object element) {
		if (element instanceof IResourceItem) {
			IResourceItem resourceItem=(IResourceItem)element;
		
			if (resourceItem instanceof ProjectFolder) {
				// Open and closed projects get different icons, read from the project state at the
				// time the label is drawn.
				if (((ProjectFolder)resourceItem).getProject().isOpen())
					return Images.getImage("icons/obj16/prj_obj.gif");
				else
					return Images.getImage("icons/obj16/cprj_obj.gif");
			} else if (resourceItem instanceof AlgorithmFolder) {
				return Images.getImage("icons/alfolder16.png");
			} else if (resourceItem instanceof AlgorithmItem) {
				return Images.getImage("icons/algorithm16.png");
			} else if (resourceItem instanceof CategoryFolder) {
				// ProjectCategoryFolder is tested inside the CategoryFolder branch so it gets its
				// own icon.
				if (resourceItem instanceof ProjectCategoryFolder)
					return Images.getImage("icons/prj_category16.png");
				else
					return Images.getImage("icons/category16.png");
			} else if (resourceItem instanceof OperatorFolder) {
				return Images.getImage("icons/opfolder16.png");
			} else if (resourceItem instanceof OperatorItem) {
				// Shape by port counts: 0 in and 1 out is a source, 1 and 0 is a sink, 1 and 1 a
				// processor, 1 and more a fork, more and 1 a join, more and more a conduit; for
				// example 2 inputs and 1 output give the join icon, while 0 and 0 or 0 and 2 give
				// the unknown icon.
				int inputs=((OperatorItem)resourceItem).getDescriptor().getInputSize();
				int outputs=((OperatorItem)resourceItem).getDescriptor().getOutputSize();
				boolean isLocal=((OperatorItem)resourceItem).isLocal();
				
				// Local operators use the "prj_" variants of the same shapes.
				if (isLocal) {
					if (inputs==0&&outputs==1)
						return Images.getImage("icons/prj_source16.png");
					else if (inputs==1&&outputs==0)
						return Images.getImage("icons/prj_sink16.png");
					else if (inputs==1&&outputs==1)
						return Images.getImage("icons/prj_processor16.png");
					else if (inputs==1&&outputs>1)
						return Images.getImage("icons/prj_fork16.png");
					else if (inputs>1&&outputs==1)
						return Images.getImage("icons/prj_join16.png");
					else if (inputs>1&&outputs>1)
						return Images.getImage("icons/prj_conduit16.png");
					else
						return Images.getImage("icons/prj_unknown16.png");
				} else {
					if (inputs==0&&outputs==1)
						return Images.getImage("icons/source16.png");
					else if (inputs==1&&outputs==0)
						return Images.getImage("icons/sink16.png");
					else if (inputs==1&&outputs==1)
						return Images.getImage("icons/processor16.png");
					else if (inputs==1&&outputs>1)
						return Images.getImage("icons/fork16.png");
					else if (inputs>1&&outputs==1)
						return Images.getImage("icons/join16.png");
					else if (inputs>1&&outputs>1)
						return Images.getImage("icons/conduit16.png");
					else
						return Images.getImage("icons/unknown16.png");
				}
			}
		}
		
		// Non-item elements, and item types not listed, get no icon.
		return null;
	}
}
