package com.google.android.gms.internal.ads;

/**
 * The remote-config options: a enabled, b extra headers, c custom endpoint, d endpoint (base),
 * e path, f key, g spare; filled by RemoteConfigInit.
 */
public final class DG {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
}
