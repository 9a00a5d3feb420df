package com.rentavik.mylibrary;

/**
 * Automatic generated AAR build variant info.
 */
@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.rentavik.mylibrary";
  public static final String BUILD_TYPE = "debug";
  public static final String fileProvider = "com.rentavik.mylibrary.fileProvider";
}
