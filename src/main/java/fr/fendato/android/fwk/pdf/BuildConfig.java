package fr.fendato.android.fwk.pdf;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
