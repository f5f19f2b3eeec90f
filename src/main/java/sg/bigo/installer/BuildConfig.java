package sg.bigo.installer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
