/*
 * Compile-time constants describing the library build: debug and release flags, the package name,
 * the build type, the version parts, the source branch and commit identifiers, and a list of
 * bundled dependency labels. The boolean and String members are constant expressions, so code that
 * reads them gets the values copied in when it is compiled.
 */
package com.renrovo.divamobilelib;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.renrovo.divamobilelib";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_MAJOR = "5";
    public static final String VERSION_CODE = "10";
    public static final String VERSION_MINOR = "5";
    public static final String BRANCH_NAME = "main";
    public static final String GIT_COMMIT = "e2c4d65d3";
    public static final String GIT_MESSAGE = "Merge pull request #851 from example-org/release/5.10.5";
    public static final boolean IS_RELEASE = true;
    /**
     * Equals VERSION_MAJOR, VERSION_CODE and VERSION_MINOR joined by dots in that order (5, 10 and
     * 5 give 5.10.5). Nothing here keeps the four in step, so change them together.
     */
    public static final String VERSION_NAME = "5.10.5";
    /**
     * Each entry is a "Name: version" label. The array is not a constant expression, so it is read
     * at run time rather than copied into callers.
     */
    public static final String[] DEPENDENCY_VERSIONS = {
        "Multidex: 2.0.1",
        "Support-v4: 1.0.0",
        "Support-v13: 1.0.0",
        "Appcompat: 1.5.1",
        "Cardview: 1.0.0",
        "Recyclerview: 1.3.1",
        "Constraint-layout: 2.1.4",
        "DivaExoplayer: 1.1.1.0",
        "Okhttp: 4.12.0",
        "MD360: 2.4.1.1",
        "ExoPlayerImaExtension: 1.1.1.0",
        "Kotlin: 1.9.21",
        "PlayServicesCastFramework: 22.0.0",
    };
}
