/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.dalvebex.panda;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dalvebex.panda.permission.JPUSH_MESSAGE";
  }
}
