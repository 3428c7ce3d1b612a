package com.allanix.main;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.allanix.main";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean DEBUG = false;
  
  public static final int VERSION_CODE = 2021020;
  
  public static final String VERSION_NAME = "2021.1.5";
}
