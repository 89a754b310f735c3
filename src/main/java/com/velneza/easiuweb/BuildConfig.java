package com.velneza.easiuweb;

/**
 * 自动生成,不要修改
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
}
