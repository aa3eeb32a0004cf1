package app.core;

/** The concrete application the manifest names; all start-up work is in V2rayApplication. */
public final class AngApplication extends V2rayApplication {
}
