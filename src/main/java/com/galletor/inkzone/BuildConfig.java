/**
 * Stands for the BuildConfig class that the Android Gradle plugin generates. This Maven build has
 * no generator, so it is written by hand with the same shape; keep it in step with
 * AndroidManifest.xml (package, versionCode, versionName).
 */
package com.galletor.inkzone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galletor.inkzone";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
