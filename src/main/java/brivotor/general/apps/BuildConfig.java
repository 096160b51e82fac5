package brivotor.general.apps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivotor.anews";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anews";
  public static final int VERSION_CODE = 30241;
  public static final String VERSION_NAME = "3.25";
  public static final String DEEP_LINK = "anews";
}
