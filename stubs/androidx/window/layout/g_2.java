// Stand-in for androidx.window's WindowLayoutInfo (the window library isn't on the class path).
package androidx.window.layout;

public final class g_2 {
}
