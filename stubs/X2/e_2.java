// Stand-in for the component-factory interface of the Firebase components runtime.
package X2;

public interface e_2 {
    Object f(f3.b_2 componentContainer);
}
