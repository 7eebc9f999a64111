/*
 * Declares the custom permission string that limits push message delivery to this package.
 */
package com.zalnetix.doctor;

public final class Manifest {

  public static final class permission {
    /** 仅允许本包名应用接收推送消息的权限 */
    public static final String JPUSH_MESSAGE="com.zalnetix.doctor.permission.JPUSH_MESSAGE";
  }
}
