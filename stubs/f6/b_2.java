// Stand-in for a library-internal component built from the event subscribers and the shared registrar.
package f6;

import java.util.Set;

public final class b_2 {
    public final Set subscribers;
    public final c_2 registrar;

    public b_2(Set subscribers, c_2 registrar) {
        this.subscribers = subscribers;
        this.registrar = registrar;
    }
}
