// Stand-in for a library-internal shared registrar (one per process, created lazily by its caller).
package f6;

public final class c_2 {
    public static volatile c_2 b;

    public c_2(int i) {
    }
}
