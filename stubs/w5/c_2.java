// Stand-in for a library-internal marker interface that SwitchHandler implements.
package w5;

public interface c_2 {
}
