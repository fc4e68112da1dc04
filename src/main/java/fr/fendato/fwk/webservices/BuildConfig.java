package fr.fendato.fwk.webservices;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
