// Stand-in for a library-internal event-subscriber type that the component container supplies.
package f6;

public interface a_2 {
}
