// Stand-in for the Kotlin compiler's TypeConstructor interface that CapturedTypeConstructor implements.
package N8;

import java.util.Collection;
import java.util.List;

public interface b_2 {
    a9.N_2 a();

    i8.i_2 s();

    boolean t();

    l8.h_2 u();

    Collection<a9.N_2> v();

    List<l8.S_2> w();
}
