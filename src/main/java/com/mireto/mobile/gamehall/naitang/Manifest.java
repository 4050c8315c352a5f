/*
 * Holds the permission name string constant declared for this application package.
 */
package com.mireto.mobile.gamehall.naitang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.mireto.mobile.gamehall.naitang.permission.JPUSH_MESSAGE";
  }
}
