package calvinex.footballnews;

// Fields from default config.
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
  public final static String APPLICATION_ID = "calvinex.footballnews";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 8;
  public final static String VERSION_NAME = "0.0.8";
}
