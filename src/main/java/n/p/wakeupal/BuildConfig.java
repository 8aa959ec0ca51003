package n.p.wakeupal;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
