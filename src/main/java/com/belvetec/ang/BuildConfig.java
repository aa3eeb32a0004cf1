package com.belvetec.ang;

/** Hand-written build constants (there is no Android Gradle build to generate them). */
public final class BuildConfig {
    public static final Boolean DEBUG_VERSION = false;
}
