package com.obvero.rpm;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.obvero.android";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "go2Gova";

    public static final int VERSION_CODE = 644;

    public static final String VERSION_NAME = "3.65.3.644";

    public static final String RPM_URL = "https://go2.rpm-portal.example";

    public static final String MY_HEALTH_URL = "https://myhealth2.rpm-portal.example";

    public static final String TUTORIAL_BASE_URL = "https://tut.rpm-portal.example/entry-tutorial";

    public static final String FLAVOR_mode = "go2";

    public static final String FLAVOR_env = "gova";

    public static final String ENVIRONMENT = "gova";
}
