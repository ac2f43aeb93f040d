/**
 * Written as Android's build generates it for the core library, rkiosk flavor (there is no Gradle
 * build here).
 */
package com.zalnetia.core;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.zalnetia.core";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "rkiosk";
}
