/*
 * Draws an operator node for a draw2d diagram: a fixed-width box with input terminals down one
 * side, output terminals down the other, and a divider with the operator name beneath. It also
 * keeps a set of connection anchors that sit on those terminals. The input and output counts drive
 * everything: changing either one resizes the bounds, then adds, removes and repositions anchors.
 * The same separation formulas place both the drawn stubs and the anchors, so the two line up.
 * Mirroring swaps the input and output sides for anchors and painting alike, and the
 * nearest-anchor queries measure from a point to each anchor's absolute location.
 */
package org.ixvevex.ui.parts;

import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.ixvevex.ui.AlgorithmEditorPlugin;

public class OperatorShape extends Shape {
		
  /**
   * Fixed width of every operator box; shapeWidth returns it, so right-edge anchors sit at x = 72.
   */
  public static final int W_FIGURE = 72;
  /**
   * Length of each terminal stub; half of it (4) is also the left inset of the name label.
   */
  public static final int W_TERMINAL = 8;
  public static final int H_SEPARATOR = 2;
  /**
   * H_SEPARATOR and H_LABEL are added below the terminal area to make room for the divider and the
   * name label.
   */
  public static final int H_LABEL = 12;
  /**
   * Base vertical step between terminals; the side with more terminals uses it as is and the other
   * side is stretched to the same span.
   */
  public static final int SEPARATION = 16;
  
  /**
   * Read once at class initialisation and shared by all instances; colours are copied out of it in
   * the constructor, so later preference changes reach only shapes built afterwards.
   */
  private static final IPreferenceStore PREF_STORE = 
  	AlgorithmEditorPlugin.plugin().getPreferenceStore();
  
  protected String name = null;
  protected int inputs = 0;
  protected int outputs = 0;
  protected Color inputColor = null;
  protected Color outputColor = null;
  /**
   * Holds EVConnectionAnchor objects typed "source" or "target" with an index; being an unordered
   * set, every lookup below is a linear scan.
   */
  protected HashSet anchors = new HashSet();	
  /**
   * Read by outlineShape to pick the terminal layout and reapplied by updateShapeAnchors, so
   * anchors and drawing stay on the same sides.
   */
  protected boolean isMirrored = false;
  
  public OperatorShape (String name, int inputs, int outputs) {
  	// Each colour is built with a null device from the RGB value stored under its preference key.
  	this.fgColor = new Color(null, 
  			PreferenceConverter.getColor(PREF_STORE, "org.ixvevex.ui.prefs.OperatorForegroundColor"));
  	this.bgColor = new Color(null, 
  			PreferenceConverter.getColor(PREF_STORE, "org.ixvevex.ui.prefs.OperatorBackgroundColor"));
  	this.inputColor = new Color(null, 
  			PreferenceConverter.getColor(PREF_STORE, "org.ixvevex.ui.prefs.OperatorInputColor"));
		this.outputColor = new Color(null, 
			PreferenceConverter.getColor(PREF_STORE, "org.ixvevex.ui.prefs.OperatorOutputColor"));
  	// Counts must be set before the two update calls, which both derive geometry from inputs and
  	// outputs.
  	this.name = name;
  	this.inputs = inputs;
  	this.outputs = outputs;
  	this.updateShapeSize();
  	this.updateShapeAnchors();
  	  	
  }
  
  protected void updateShapeSize() {
  	// Writes into the bounds rectangle in place instead of calling setBounds; the location is left
  	// untouched.
  	this.getBounds().width = this.shapeWidth();
  	this.getBounds().height = this.shapeHeight();
  }
  
  /**
   * Adds or removes only the difference between the current anchor count and the wanted count, per
   * type. Anchors that already exist are kept and, like the new ones, placed by setMirrored. Indices
   * are assumed to run contiguously from 0, so trimming removes the top indices first.
   */
  protected void updateShapeAnchors() {
  	
  	// The current count doubles as the first index to add or the end of the range to remove.
  	int currentSize = this.getTargetAnchorSize();
  	
  	if (this.inputs < currentSize) {
  		for (int i = this.inputs; i < currentSize; i++) {
  			this.anchors.remove(this.getAnchor("target", i));
  		}
  	} else if (this.inputs > currentSize){
  		for (int i = currentSize; i < this.inputs; i++) {
  			// Example: inputs 1 and outputs 3 give inputSeparation 32, so input 0 sits at y = 32,
  			// midway between outputs at 16, 32 and 48.
  			int y = inputSeparation()*i + inputSeparation();
  			this.anchors.add(new EVConnectionAnchor(this, new Point(0, y), "target", i));
  		}
  	}
  	
  	currentSize = this.getSourceAnchorSize();
  	
  	if (this.outputs < currentSize) {
  		for (int i = this.outputs; i < currentSize; i++) {
  			this.anchors.remove(this.getAnchor("source", i));
  		}
  	} else if (this.outputs > currentSize){
  		for (int i = currentSize; i < this.outputs; i++) {
  			int y = outputSeparation()*i + outputSeparation();
  			// The x given here is provisional; setMirrored below overwrites location and position
  			// of every anchor.
  			this.anchors.add(new EVConnectionAnchor(this, new Point(this.shapeWidth(), y), "source", i));
  		}
  	}
  	// Every anchor follows the current separations and the mirrored side.
  	this.setMirrored(this.isMirrored);
  }
  
  public void setMirrored(boolean mirrored) {
  	if (mirrored) {
  		EVConnectionAnchor anchor;
  		for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  			anchor = (EVConnectionAnchor) it.next();
  			// Any anchor not typed "source" takes the input branch, so inputs move to the right
  			// edge facing east when mirrored.
  			if (anchor.type == "source") {
  				int y = outputSeparation()*anchor.index + outputSeparation();
  				anchor.location = new Point(0, y);
  				anchor.position = PositionConstants.WEST;
  			} else {
  				int y = inputSeparation()*anchor.index + inputSeparation();
  				anchor.location = new Point(this.shapeWidth(), y);
  				anchor.position = PositionConstants.EAST;
  			}
  		}
  		isMirrored = true;
  	} else {
  		EVConnectionAnchor anchor;
  		for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  			anchor = (EVConnectionAnchor) it.next();
  			// Unmirrored layout: outputs on the right edge facing east, inputs on the left facing
  			// west, with y from the same formulas as the drawn stubs.
  			if (anchor.type == "source") {
  				int y = outputSeparation()*anchor.index + outputSeparation();
  				anchor.location = new Point(this.shapeWidth(), y);
  				anchor.position = PositionConstants.EAST;
  			} else {
  				int y = inputSeparation()*anchor.index + inputSeparation();
  				anchor.location = new Point(0, y);
  				anchor.position = PositionConstants.WEST;
  			}
  		}
  		isMirrored = false;
  	}
  }
  
  public boolean isMirrored() { return isMirrored; }
    
  /**
   * Changes only the label text; size and anchors do not depend on the name.
   */
  public void setName (String value) {
  	this.name = value;
  }
  
  /**
   * Size is updated before anchors; anchors already present are repositioned for the new
   * separation.
   */
  public void setInputs (int count) {
  	this.inputs = count;
  	this.updateShapeSize();
  	this.updateShapeAnchors();
  }
  
  public void setOutputs (int count) {
  	this.outputs = count;
  	this.updateShapeSize();
  	this.updateShapeAnchors();
  }
  
  /**
   * @see org.eclipse.draw2d.Shape#fillShape(org.eclipse.draw2d.Graphics)
   */
  protected void fillShape(Graphics graphics) {
		// Fills from the figure location using the computed size, which matches the bounds set by
		// updateShapeSize.
		graphics.setBackgroundColor(bgColor);
		Point origin = getLocation();
  	graphics.fillRectangle(origin.x, origin.y, shapeWidth(), shapeHeight());
  }

  /**
   * @see org.eclipse.draw2d.Shape#outlineShape(org.eclipse.draw2d.Graphics)
   */
  protected void outlineShape(Graphics graphics) {
  	Point origin = getLocation();
  	// Insets the outline by half the line width so a thick stroke stays inside the bounds; the
  	// extra -1 keeps the right and bottom edges on the last pixel.
  	int halfLineWidth = lineWidth/2;
  	graphics.drawRectangle(origin.x + halfLineWidth, origin.y + halfLineWidth, 
  			shapeWidth() - halfLineWidth - 1, shapeHeight() - halfLineWidth - 1);
  	graphics.drawLine(origin.x, origin.y+separationLocation(), 
  			origin.x+shapeWidth(), origin.y+separationLocation()); 
  	
  	// Names up to 9 characters draw whole; longer ones are cut to their first 8 characters plus
  	// "...", so "Multiplier" becomes "Multipli...".
  	if (this.name.length() < 10) {
  		graphics.drawText (this.name, origin.x+W_TERMINAL/2, origin.y+separationLocation()+1);
  	} else {
  		graphics.drawText (this.name.substring(0,8).concat("..."), origin.x+W_TERMINAL/2, origin.y+separationLocation()+1);
  	}
  	
  	if (isMirrored) {
  		this.outlineMirroredTerminals(graphics);
  	} else {
  		this.outlineTerminals(graphics);
  	}

  }
  
  protected void outlineTerminals(Graphics graphics) {
  	Point origin = getLocation();
  	//Draw inputs, each connector line will start at a specific index point
  	graphics.setForegroundColor(inputColor);
  	for(int i = 0; i < this.inputs; i++) {
  		int y = inputSeparation()*i + inputSeparation();
  		// Three one-pixel lines at y-1, y and y+1 form a 3-pixel-thick stub at the same y as the
  		// matching anchor.
  		graphics.drawLine(origin.x, origin.y + y - 1, origin.x + W_TERMINAL, origin.y + y - 1); 
  		graphics.drawLine(origin.x, origin.y + y, origin.x + W_TERMINAL, origin.y + y);
  		graphics.drawLine(origin.x, origin.y + y + 1, origin.x + W_TERMINAL, origin.y + y + 1);
  		// The index digit is drawn 12 px from the left edge and 6 px above the stub's y.
  		graphics.drawText(String.valueOf(i), origin.x + W_TERMINAL + W_TERMINAL/2, origin.y + y - 6);
  	}
  	
  	//Draw outputs, each connector line will end at a specific index point
  	graphics.setForegroundColor(outputColor);
  	for(int i = 0; i < this.outputs; i++) {
  		int y = outputSeparation()*i + outputSeparation();
  		graphics.drawLine(origin.x + shapeWidth(), origin.y + y - 1, origin.x + shapeWidth() - W_TERMINAL, origin.y + y - 1); 
  		graphics.drawLine(origin.x + shapeWidth(), origin.y + y, origin.x + shapeWidth() - W_TERMINAL, origin.y + y);
  		graphics.drawLine(origin.x + shapeWidth(), origin.y + y + 1, origin.x + shapeWidth() - W_TERMINAL, origin.y + y + 1);
  		// Output digits sit 16 px in from the right edge, at x = 56 for the default width.
  		graphics.drawText(String.valueOf(i), origin.x + shapeWidth() - W_TERMINAL - W_TERMINAL, origin.y + y - 6);
  	}  	
  }
  
  /**
   * Same drawing as outlineTerminals with sides swapped, matching the anchor placement in
   * setMirrored.
   */
  protected void outlineMirroredTerminals(Graphics graphics) {
  	Point origin = getLocation();
  	//Draw inputs, each connector line will start at a specific index point
  	graphics.setForegroundColor(inputColor);
  	for(int i = 0; i < this.inputs; i++) {
  		int y = inputSeparation()*i + inputSeparation();
  		graphics.drawLine(origin.x + shapeWidth(), origin.y + y - 1, origin.x + shapeWidth() - W_TERMINAL, origin.y + y - 1); 
  		graphics.drawLine(origin.x + shapeWidth(), origin.y + y, origin.x + shapeWidth() - W_TERMINAL, origin.y + y);
  		graphics.drawLine(origin.x + shapeWidth(), origin.y + y + 1, origin.x + shapeWidth() - W_TERMINAL, origin.y + y + 1);
  		graphics.drawText(String.valueOf(i), origin.x + shapeWidth() - W_TERMINAL - W_TERMINAL, origin.y + y - 6);
  	}
  	
  	//Draw outputs, each connector line will end at a specific index point
  	graphics.setForegroundColor(outputColor);
  	for(int i = 0; i < this.outputs; i++) {
  		int y = outputSeparation()*i + outputSeparation();
  		graphics.drawLine(origin.x, origin.y + y - 1, origin.x + W_TERMINAL, origin.y + y - 1); 
  		graphics.drawLine(origin.x, origin.y + y, origin.x + W_TERMINAL, origin.y + y);
  		graphics.drawLine(origin.x, origin.y + y + 1, origin.x + W_TERMINAL, origin.y + y + 1);
  		graphics.drawText(String.valueOf(i), origin.x + W_TERMINAL + W_TERMINAL/2, origin.y + y - 6);
  	}  	
  }
  
  /**
   * The side with fewer terminals spreads them over the other side's span: inputs 1, outputs 3
   * give 16*4/2 = 32. Integer division truncates, so inputs 2, outputs 3 give 64/3 = 21.
   */
  protected int inputSeparation() {
  	if (this.inputs >= this.outputs) return SEPARATION;
  	else return SEPARATION*(this.outputs+1)/(this.inputs+1);
  }
  
  /**
   * Mirror image of inputSeparation: outputs 1, inputs 3 give 16*4/2 = 32.
   */
  protected int outputSeparation() {
  	if (this.outputs >= this.inputs) return SEPARATION;
  	else return SEPARATION*(this.inputs+1)/(this.outputs+1);
  }
  
  /**
   * Y offset of the divider; the larger side always has step SEPARATION, so this equals
   * SEPARATION*(max count + 1), and equal counts give the same value through the else branch.
   */
  protected int separationLocation() {
  	if (this.inputs>this.outputs) return inputSeparation()*(inputs+1);
  	else return outputSeparation()*(this.outputs+1);
  }
  
  /**
   * Terminal area plus divider and label: inputs 1, outputs 3 give 16*4 + 2 + 12 = 78; with no
   * terminals the height is 16 + 14 = 30.
   */
  protected int shapeHeight() {
  	if (this.inputs>this.outputs) return inputSeparation()*(inputs+1) + H_SEPARATOR + H_LABEL;
  	else return outputSeparation()*(this.outputs+1) + H_SEPARATOR + H_LABEL;
  }
  
  protected int shapeWidth() { return this.W_FIGURE; }
  
  /**
   * Returns the first anchor matching both type and index, or null when none exists, such as for
   * an index at or beyond the current count.
   */
  public EVConnectionAnchor getAnchor(String type, int index) {
  	EVConnectionAnchor anchor;
  	for(Iterator it = anchors.iterator(); it.hasNext(); ) {
  		anchor = (EVConnectionAnchor) it.next();
  		if ((anchor.getType() == type) && (anchor.getIndex() == index)) {
  			return anchor;
  		}
  	}
  	return null;
  }
  
  /**
   * Used by updateShapeAnchors to learn how many anchors of each type already exist.
   */
  protected int getSourceAnchorSize() {
  	EVConnectionAnchor anchor;
  	int size = 0;
  	for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  		anchor = (EVConnectionAnchor) it.next();
  		if (anchor.type == "source") size++;
  	}
  	return size;
  }
  
  protected int getTargetAnchorSize() {
  	EVConnectionAnchor anchor;
  	int size = 0;
  	for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  		anchor = (EVConnectionAnchor) it.next();
  		if (anchor.type == "target") size++;
  	}
  	return size;
  }
  
  public EVConnectionAnchor getSourceAnchor(int index) {
  	return this.getAnchor("source", index);
  }
  
  public EVConnectionAnchor getTargetAnchor(int index) {
  	return this.getAnchor("target", index);
  }
  
  /**
   * Picks the "source" anchor closest to the point by straight-line distance, connected or not;
   * strict < keeps the first found on ties, which follow set order; null when there are no source
   * anchors.
   */
  public EVConnectionAnchor getNearestSourceAnchor(Point location) {
  	double len;
  	double smallestDistance = Double.MAX_VALUE;
  	EVConnectionAnchor nearestAnchor = null;
  	EVConnectionAnchor anchor;
  	for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  		anchor = (EVConnectionAnchor) it.next();
  		if(anchor.getType() == "source") {
  			Ray ray = new Ray(location, anchor.getAbsoluteLocation());
  			len = ray.length();
  			if (len < smallestDistance) {
  				smallestDistance = len;
  				nearestAnchor = anchor;
  			}
  		}
  	}
  	return nearestAnchor;
  }   
  
  /**
   * Like getNearestSourceAnchor, but selects through isSourceAnchor and skips connected anchors;
   * null when none is free.
   */
  public EVConnectionAnchor getNearestFreeSourceAnchor(Point location) {
  	double len;
  	double smallestDistance = Double.MAX_VALUE;
  	EVConnectionAnchor nearestAnchor = null;
  	EVConnectionAnchor anchor;
  	for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  		anchor = (EVConnectionAnchor) it.next();
  		if(anchor.isSourceAnchor() && !anchor.isConnected()) {
  			Ray ray = new Ray(location, anchor.getAbsoluteLocation());
  			len = ray.length();
  			if (len < smallestDistance) {
  				smallestDistance = len;
  				nearestAnchor = anchor;
  			}
  		}
  	}
  	return nearestAnchor;
  } 
  
  /**
   * Same search over anchors typed "target".
   */
  public EVConnectionAnchor getNearestTargetAnchor(Point location) {
  	double len;
  	double smallestDistance = Double.MAX_VALUE;
  	EVConnectionAnchor nearestAnchor = null;
  	EVConnectionAnchor anchor;
  	for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  		anchor = (EVConnectionAnchor) it.next();
  		if(anchor.getType() == "target") {
  			Ray ray = new Ray(location, anchor.getAbsoluteLocation());
  			len = ray.length();
  			if (len < smallestDistance) {
  				smallestDistance = len;
  				nearestAnchor = anchor;
  			}
  		}
  	}
  	return nearestAnchor;
  }   
  
  /**
   * Free target search: any anchor not reporting isSourceAnchor and not connected; null when none
   * is free.
   */
  public EVConnectionAnchor getNearestFreeTargetAnchor(Point location) {
  	double len;
  	double smallestDistance = Double.MAX_VALUE;
  	EVConnectionAnchor nearestAnchor = null;
  	EVConnectionAnchor anchor;
  	for (Iterator it = this.anchors.iterator(); it.hasNext();) {
  		anchor = (EVConnectionAnchor) it.next();
  		if(!anchor.isSourceAnchor() && !anchor.isConnected()) {
  			Ray ray = new Ray(location, anchor.getAbsoluteLocation());
  			len = ray.length();
  			if (len < smallestDistance) {
  				smallestDistance = len;
  				nearestAnchor = anchor;
  			}
  		}
  	}
  	return nearestAnchor;  	
  }   
}
