// Stand-in for a library-internal owner of an optional sliding-pane binding (field d).
package o1;

public final class c_2 {
    public j4.u1_2 d;
}
