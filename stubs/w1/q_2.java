// Stand-in for the transition-notification interface of the transition library.
package w1;

public interface q_2 {
    void b(o_2 navigator, r_2 transitionOptions);
}
