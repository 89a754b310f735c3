/*
 * Holds the app's single custom permission name as a string constant.
 */
package com.velneza.easiuweb;

/**
 * 自动生成,不要修改
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.velneza.easiuweb.permission.MIPUSH_RECEIVE";
  }
}
