/*
 * Fetches strings from a single resource bundle loaded once in the default locale, and fills "%0",
 * "%1", "%2" or array placeholders. Keys without a dot get the calling class's short name as a
 * prefix. A missing key yields a marker text instead of an exception.
 */
package org.ixvevex.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

/**
 * This class loads the resources for this package and returns the requested string. 
 * 
 *
 */
public class Messages {
  private static final String BUNDLE_NAME = "org.ixvevex.resources.util";

  /**
   * A missing bundle makes class initialization fail, so the marker fallback below covers only
   * missing keys.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
  	//don't allow instantiation
  }

  public final static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(getResourceKey(key));
    } catch (MissingResourceException ex) {
      // For key "x" the marker is "!$RESOURCE KEY x MISSING$!", so gaps show up in the output
      // instead of throwing.
      return new StringBuffer("!$RESOURCE KEY ").append(key).append(" MISSING$!").toString();
    }
  }
  
  public  final static String getString(String key, String subst0) {
    try {
      String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
      // Every occurrence of "%0" in the message is replaced, not just the first.
      return StringUtils.replace(message, "%0", subst0);
    } catch (MissingResourceException ex) {
      return new StringBuffer("!$RESOURCE KEY ").append(key).append(" MISSING$!").toString();
    }
  }
  
  public final static String getString(String key, String subst0, String subst1) {
    try {
      String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
      message = StringUtils.replace(message, "%0", subst0);
      return StringUtils.replace(message, "%1", subst1);
    } catch (MissingResourceException ex) {
      return new StringBuffer("!$RESOURCE KEY ").append(key).append(" MISSING$!").toString();
    }
  }
  
  public final static String getString(String key, String subst0, String subst1, String subst2) {
    try {
      String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
      message = StringUtils.replace(message, "%0", subst0);
      message = StringUtils.replace(message, "%1", subst1);
      return StringUtils.replace(message, "%2", subst2);
    } catch (MissingResourceException ex) {
      return new StringBuffer("!$RESOURCE KEY ").append(key).append(" MISSING$!").toString();
    }
  }
  
  public final static String getString(String key, String[] subst) {
    try {
      String message = RESOURCE_BUNDLE.getString(getResourceKey(key));
      for (int i=subst.length-1; i>=0; i--) {
          // Placeholders are filled from the highest index down, as "%1" also matches the start of "%10".
          message = StringUtils.replace(message, new StringBuffer("%").append(i).toString(), subst[i]);
      }
      return message;
    } catch (MissingResourceException ex) {
      return new StringBuffer("!$RESOURCE KEY ").append(key).append(" MISSING$!").toString();
    }
  }
  
  private final static String getResourceKey(String key) {
    
    int index = key.lastIndexOf('.');
    String resourceKey = null;
    
    // Any key with a dot after its first character counts as already qualified. "Foo.title" is
    // used as is, while "title" called from org.a.b.Foo becomes "Foo.title".
    if (index > 0)
        resourceKey = key;
    else {
        //prefix the key with the short name of the class calling getString
        Class clazz = ClassUtils.callingClass(3);
        // Offset 3 skips callingClass, getResourceKey and getString, so each getString overload
        // must call getResourceKey directly.
        String className = clazz.getName();
        resourceKey =  new StringBuffer(className.substring(className.lastIndexOf('.')+1)).append(".").append(key).toString();
    }
    return resourceKey;
  }
}
