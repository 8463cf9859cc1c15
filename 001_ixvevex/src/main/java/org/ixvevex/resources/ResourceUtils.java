/*
 * Looks up localized strings in a resource bundle chosen from the caller's package, under a key
 * prefixed by the caller's short class name. Each public lookup finds the calling class from the
 * stack and builds the bundle name and key from it. It then fetches the string for the English or
 * default locale and fills numbered "%n" placeholders. Path and key building reuse two static
 * buffers shared by every call.
 */
package org.ixvevex.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceUtils {
  public final static Locale LOCALE = Locale.getDefault();
  public final static Locale DEFAULT = Locale.ENGLISH;

  private static StringBuffer pathBuffer = new StringBuffer();
  private static StringBuffer keyBuffer = new StringBuffer();

  private ResourceUtils() {
    //don't allow instantiation
  }

  /**
   * Builds the bundle base name. For a caller org.a.b.Foo the class name is cut at its last dot to
   * org.a.b, then ".resource" and the last package segment ".b" are appended, giving
   * org.a.b.resource.b.
   */
  private static String getPath(Class clazz) {
    // Clearing first is needed because the buffer is static and still holds the previous call's
    // text.
    pathBuffer.delete(0, pathBuffer.length());
    pathBuffer.append(clazz.getName());
    pathBuffer.delete(pathBuffer.lastIndexOf("."), pathBuffer.length());
    pathBuffer.append(".resource");

    String packageName = clazz.getPackage().getName();
    packageName = packageName.substring(packageName.lastIndexOf('.'));
    pathBuffer.append(packageName);

    return pathBuffer.toString();
  }
  /**
   * Prefixes the key with the caller's short class name, so key "title" from org.a.b.Foo becomes
   * "Foo.title".
   */
  private static String getKey(Class clazz, String key) {
    keyBuffer.delete(0, keyBuffer.length());
    keyBuffer.append(clazz.getName());
    keyBuffer.delete(0, keyBuffer.lastIndexOf(".") + 1);
    keyBuffer.append(".");
    keyBuffer.append(key);
    return keyBuffer.toString();
  }

  /**
   * Looks up the key in English whatever the default locale is; a missing bundle or key throws
   * MissingResourceException from ResourceBundle.
   */
  public static String getDefault(String key) {
    Class clazz = getCallingClass();
    return ResourceBundle.getBundle(getPath(clazz), DEFAULT).getString(getKey(clazz, key));
  }

  /**
   * Same lookup as getDefault, but in the JVM default locale captured when this class was
   * initialized.
   */
  public static String locale(String key) {
    Class clazz = getCallingClass();
    return ResourceBundle.getBundle(getPath(clazz), LOCALE).getString(getKey(clazz, key));
  }

  public static String locale(String key, String subst0) {
    Class clazz = getCallingClass();
    String message = ResourceBundle.getBundle(getPath(clazz), LOCALE).getString(getKey(clazz, key));
    return substitute(message, 0, subst0);
  }

  public static String locale(String key, String subst0, String subst1) {
    Class clazz = getCallingClass();
    String message = ResourceBundle.getBundle(getPath(clazz), LOCALE).getString(getKey(clazz, key));
    message = substitute(message, 0, subst0);
    return substitute(message, 1, subst1);
  }

  public static String locale(String key, String subst0, String subst1, String subst2) {
    Class clazz = getCallingClass();
    String message = ResourceBundle.getBundle(getPath(clazz), LOCALE).getString(getKey(clazz, key));
    message = substitute(message, 0, subst0);
    message = substitute(message, 1, subst1);
    return substitute(message, 2, subst2);
  }

  public static String locale(String key, String[] subst) {
    Class clazz = getCallingClass();
    String message = ResourceBundle.getBundle(getPath(clazz), LOCALE).getString(getKey(clazz, key));
    // Placeholders are filled from the highest index down, so "%10" is filled before "%1".
    for (int i = subst.length - 1; i >= 0; i--) {
      message = substitute(message, i, subst[i]);
    }
    return message;
  }

  /**
   * Frame 0 is this method, frame 1 the public lookup method and frame 2 its caller, so this must
   * be called directly from those methods. If the caller's class cannot be loaded, ResourceUtils
   * itself is used.
   */
  private final static Class getCallingClass() {
    StackTraceElement caller = new Throwable().getStackTrace()[2];
    try {
      return Class.forName(caller.getClassName().toString());
    } catch (Exception ex) {
      return ResourceUtils.class;
    } 
  }

  /**
   * Replaces every "%index", searching on after each inserted substitution. With index 1 this
   * also matches the start of "%10".
   */
  private final static String substitute(String message, int index, String substitution) {
    StringBuffer buffer = new StringBuffer(message);
    String searchString = new StringBuffer("%").append(index).toString();
    // The search resumes after the inserted text, so a substitution containing the placeholder is
    // not replaced again; "a %0 b %0" with "x" gives "a x b x".
    for (int sIndex = buffer.indexOf(searchString); sIndex >= 0; sIndex = buffer.indexOf(searchString, sIndex + substitution.length())) {
      buffer.replace(sIndex, sIndex + searchString.length(), substitution);
    }
    return buffer.toString();
  }
}
