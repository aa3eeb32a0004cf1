// Stand-in for a library-internal holder whose field c keeps the latest collected state.
package h6;

import java.util.concurrent.atomic.AtomicReference;

public final class D_2 {
    public final AtomicReference<Object> c = new AtomicReference<>();
}
