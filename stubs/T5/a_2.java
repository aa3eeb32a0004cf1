// Stand-in for a library-internal function interface (apply) that SwitchHandler implements.
package T5;

public interface a_2 {
    Object apply(Object obj);
}
