// Stand-in for a library-internal state value collected from a flow.
package h6;

public final class n_2 {
}
