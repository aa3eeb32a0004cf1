// Stand-in for a library-internal object encoder.
package P1;

import java.io.IOException;
import java.io.OutputStream;

public interface u_2 {
    void o(Object message, OutputStream out) throws IOException;
}
