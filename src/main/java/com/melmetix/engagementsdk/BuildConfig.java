package com.melmetix.engagementsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.melmetix.engagementsdk";
  @Deprecated
  public static final String APPLICATION_ID = "com.melmetix.engagementsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.2";
  public static final String CONFIG_URL = "https://cf-blast.livelikecdn.com/api/v1/";
  public static final String SDK_VERSION = "1.0.2";
}
