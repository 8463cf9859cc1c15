package org.ixvevex.ui;

/**
 * Aggregator for event doctype elements.
 * 
 */
public class UIEvents {

	/**
	 * An operator's background color has been modified.
	 * 
	 * <pre>
	 *     
	 *      &lt;view&gt;
	 *      	&lt;part&gt;
	 *              &lt;property 
	 *                  key=&quot;identifier&quot;
	 *                  value=&quot;0...UUID&quot;
	 *               /&gt;
	 *              &lt;property 
	 *                  key=&quot;bgcolor&quot;
	 *                  value=&quot;#r4g3b2/&gt;
	 *          &lt;/part&gt;
	 *      &lt;/view&gt;
	 * 
	 * </pre>
	 */
	public static final String ELEMENT_BGCOLOR = "view/part/bgcolor";

	/**
	 * An operator has been mirrored.
	 * 
	 * <pre>
	 *     
	 *      &lt;view&gt;
	 *      	&lt;part&gt;
	 *              &lt;property 
	 *                  key=&quot;identifier&quot;
	 *                  value=&quot;0...UUID&quot;
	 *               /&gt;
	 *              &lt;property 
	 *                  key=&quot;mirrored&quot;
	 *                  value=&quot;true/false&quot;
	 *               /&gt;
	 *          &lt;/part&gt;
	 *      &lt;/view&gt;
	 * 
	 * </pre>
	 */
	public static final String ELEMENT_MIRRORED = "view/part/mirrored";

	/**
	 * An operator has been renamed...
	 * 
	 * <pre>
	 *     
	 *      &lt;view&gt;
	 *      	&lt;part&gt;
	 *              &lt;property 
	 *                  key=&quot;identifier&quot;
	 *                  value=&quot;0...UUID&quot;
	 *               /&gt;
	 *              &lt;property 
	 *                  key=&quot;name&quot;
	 *                  value=&quot;0...ID128&quot;
	 *               /&gt;
	 *          &lt;/part&gt;
	 *      &lt;/view&gt;
	 * 
	 * </pre>
	 */
	public static final String ELEMENT_RENAMED = "view/part/name";

	/**
	 * An operator changes its x-position.
	 * 
	 * <pre>
	 *     
	 *      &lt;view&gt;
	 *      	&lt;part&gt;
	 *              &lt;property 
	 *                  key=&quot;identifier&quot;
	 *                  value=&quot;0...UUID&quot;
	 *               /&gt;
	 *              &lt;property 
	 *                  key=&quot;x&quot;
	 *                  value=&quot;(0...)x-pos&quot;
	 *               /&gt;
	 *          &lt;/part&gt;
	 *      &lt;/view&gt;
	 * 
	 * </pre>
	 */
	public static final String ELEMENT_X = "view/part/x";

	/**
	 * An operator changes its y-position.
	 * 
	 * <pre>
	 *     
	 *      &lt;view&gt;
	 *      	&lt;part&gt;
	 *              &lt;property 
	 *                  key=&quot;identifier&quot;
	 *                  value=&quot;0...UUID&quot;
	 *               /&gt;
	 *              &lt;property 
	 *                  key=&quot;y&quot;
	 *                  value=&quot;(0...)y-pos&quot;
	 *               /&gt;
	 *          &lt;/part&gt;
	 *      &lt;/view&gt;
	 * 
	 * </pre>
	 */
	public static final String ELEMENT_Y = "view/part/y";
}
