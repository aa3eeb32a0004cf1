// Stand-in for the transition listener that receives start/end/cancel notifications.
package w1;

public interface o_2 {
    void e(r_2 transition);

    void a(r_2 transition);

    void g(r_2 transition);

    void c();
}
