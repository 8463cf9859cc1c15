package org.ixvevex.core.terminate;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.ixvevex.util.ClassUtils;

/**
 * This class is responsible for message i18n stuff.
 */
public class Messages
{
	private static final String BUNDLE_NAME = "org.ixvevex.resources.terminate";

	/**
	 * Loaded once when the class is loaded. A missing bundle fails class initialization instead of
	 * returning markers.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * Not instantiable.
	 */
	private Messages()
	{
		// nothing to do
	}

	/**
	 * Returns the translated resource for a given key. If the key contains
	 * no point, the simple name of the calling class is prefixed, so
	 * leave the leading class name away.
	 *
	 * Example: usage within <code>TestClass</code>
	 *          <code>Message.getString("test"); </code>
	 *          results in a lookup of <code>TestClass.test</code>.
	 * 
	 * @param key identifier
	 * @return localized message
	 */
	public static final String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(getResourceKey(key));

		}
		catch (MissingResourceException e)
		{
			// A missing key returns a visible marker instead of throwing, so gaps in the bundle
			// show up in the UI.
			return '!' + 
				"$RESOURCE KEY " +
				key + 
				" MISSING$!";
		}

	}

	/**
	 * Returns the translated resource for a given key and formats it
	 * with a given substitute. This method is intended to be used
	 * with exactly one substitution parameter. For more parameters, cf. other overloads.
	 * This will NOT substitute single quotes in the message text.
	 *
	 * @param key identifier
	 * @param subst0 replacement 0
	 * @return localized and formatted message
	 */
	public static final String getString(String key, String subst0)
	{
		try {
			String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
			// Plain text replacement, not MessageFormat, so braces and quotes in the message stay
			// literal.
			return StringUtils.replace(message, "%0", subst0);
		}
		catch (MissingResourceException e)
		{
			return '!' +
				"$RESOURCE KEY " +
				key +
				" MISSING$!";
		}
	}


	/**
	 * Returns the translated resource for a given key and formats it
	 * with a given substitute. This method is intended to be used
	 * with exactly two substitution parameters. For more parameters, cf. other overloads.
	 * This will NOT substitute single quotes in the message text.
	 *
	 * @param key identifier
	 * @param subst0 replacement 0
	 * @param subst1 replacement 1
	 * @return localized and formatted message
	 */
	public static final String getString(String key, String subst0, String subst1)
	{
		try {
			String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
			message = StringUtils.replace(message, "%0", subst0);
			return StringUtils.replace(message, "%1", subst1);
		}
		catch (MissingResourceException e)
		{
			return '!' +
				"$RESOURCE KEY " +
				key +
				" MISSING$!";
		}
	}

	/**
	 * Returns the translated resource for a given key and formats it
	 * with a given substitute. This method is intended to be used
	 * with exactly three substitution parameters. For more parameters, cf. other overloads.
	 * This will NOT substitute single quotes in the message text.
	 *
	 * @param key identifier
	 * @param subst0 replacement 0
	 * @param subst1 replacement 1
	 * @param subst2 replacement 2
	 * @return localized and formatted message
	 */
	public static final String getString(String key, String subst0, String subst1, String subst2)
	{
		try
		{
			String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
			message = StringUtils.replace(message, "%0", subst0);
			message = StringUtils.replace(message, "%1", subst1);
			return StringUtils.replace(message, "%2", subst2);
		}
		catch (MissingResourceException e)
		{
			return '!' +
				"$RESOURCE KEY " +
				key +
				" MISSING$!";
		}
	}

	/**
	 * Returns the translated resource for a given key and formats it
	 * with a number of given substitutes. This method is intended to be used when an unlimited
	 * ammount of parameters is required.
	 * This will NOT substitute single quotes in the message text.
	 *
	 * @param key identifier
	 * @param subst Array of substitutes. The substitutes %0 to %x represent
	 *            subst[0] to subst[x], respectively.
	 * @return localized and formatted message
	 */
	public static final String getString(String key, String[] subst)
	{
		try
		{
			String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
			// Replacement runs in index order, so "%1" also matches the start of "%10". With 11 or
			// more substitutes, %10 gets subst[1] followed by "0".
			for (int i=0; i<subst.length; i++)
			{
				message = StringUtils.replace(message, "%" + i, subst[i]);
			}
			return message;
		}
		catch (MissingResourceException e)
		{
			return '!' +
				"$RESOURCE KEY " +
				key +
				" MISSING$!";
		}
	}	

	private static final String getResourceKey(String key)
	{
		// if there is a point after the first character
		int index = key.lastIndexOf('.');
		
		// A key whose only dot is at position 0 is still treated as unqualified and gets the
		// prefix.
		String resourceKey = null;
		// use key directly
		if (index > 0)
		{
			resourceKey = key;
		}
		// use calling class name as prefix
		else
		{
			// Depth 3 is meant to skip this method, the getString overload and the caller's frame.
			// Adding another wrapper level changes which class name is used as prefix.
			Class clazz = ClassUtils.callingClass(3);

			String className = clazz.getName();

			// For example, a caller org.x.Foo with key "bar" gives "Foo.bar".
			resourceKey = className.substring(className.lastIndexOf('.') + 1)
				+ "." + key;
		}
		
		return resourceKey;
	}
}
