/*
 * Stand-in for the JFace class org.eclipse.jface.util.Assert, which GEF 3.2.100 calls and JFace no
 * longer has. Only the members GEF calls; the checks are handed on to org.eclipse.core.runtime.Assert.
 */
package org.eclipse.jface.util;

public final class Assert {

  private Assert() {
  }

  public static void isNotNull(Object object) {

    org.eclipse.core.runtime.Assert.isNotNull(object);
  }

  public static void isNotNull(Object object, String message) {

    org.eclipse.core.runtime.Assert.isNotNull(object, message);
  }

  public static boolean isTrue(boolean expression) {

    return org.eclipse.core.runtime.Assert.isTrue(expression);
  }

  public static boolean isTrue(boolean expression, String message) {

    return org.eclipse.core.runtime.Assert.isTrue(expression, message);
  }
}
