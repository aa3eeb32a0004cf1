// Stand-in for the transition library's bounds-change transition.
package w1;

public class e_2 extends r_2 {
}
