/**
 * Written as Android's build generates it for the rkiosk flavor (there is no Gradle build here).
 */
package com.ralvelio;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ralvelio";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "rkiosk";
  public static final int VERSION_CODE = 161;
  public static final String VERSION_NAME = "1.6.1";
  // Field from product flavor: rkiosk
  public static final String OLD_PREF_NAME = "RKioskEstonia";
  // Field from product flavor: rkiosk
  public static final String PREF_NAME = "RKioskSession";
}
