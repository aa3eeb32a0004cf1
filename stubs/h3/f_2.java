// Stand-in for a library-internal marker interface that SwitchHandler implements.
package h3;

public interface f_2 {
}
