// Stand-in for a library-internal view binding whose field b is the sliding pane layout.
package j4;

public final class u1_2 {
    public final Object b;

    public u1_2(Object b) {
        this.b = b;
    }
}
