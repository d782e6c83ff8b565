/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.zalvitix.yfdiy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zalvitix.yfdiy.permission.JPUSH_MESSAGE";
  }
}
