package cn.priderio.priderio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.priderio.priderio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_wandoujia";
  public static final int VERSION_CODE = 20160902;
  public static final String VERSION_NAME = "2.6";
}
