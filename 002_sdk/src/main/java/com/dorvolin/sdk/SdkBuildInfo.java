/*
 * Holds build constants for the library: package name, debug off, release build type, version code
 * 2 and its name, and FLAVOR, which is the three flavorPart strings joined with capitals.
 */
package com.dorvolin.sdk;

public final class SdkBuildInfo {

    public static final String LIBRARY_PACKAGE_NAME = "com.dorvolin.sdk";

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "jbLcwlYyz";

    public static final String flavorPartJb = "jb";
    public static final String flavorPartLcwl = "lcwl";
    public static final String flavorPartYyz = "yyz";

    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "v4.0.65";

    public static final String BUILD_TYPE = "release";

}
