/*
 * Exposes one custom permission name as a string constant, read as
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.wu.life;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.wu.life.permission.JPUSH_MESSAGE";
  }
}
