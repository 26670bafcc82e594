package jp.jalrorio.ino.kidsproblem;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.jalrorio.ino.kidsproblem";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.6";
}
