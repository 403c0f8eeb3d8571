package co.uk.calnolin.bhg;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
