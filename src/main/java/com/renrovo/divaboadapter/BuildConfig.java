package com.renrovo.divaboadapter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrovo.divaboadapter";
  public static final String BUILD_TYPE = "release";
}
