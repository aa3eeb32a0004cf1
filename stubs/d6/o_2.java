// Stand-in for the library's shared message encoder: writes a message's text as UTF-8.
package d6;

import java.nio.charset.StandardCharsets;

public final class o_2 {
    public static final P1.u_2 a = (message, out) -> out.write(((e6.e_2) message).text.getBytes(StandardCharsets.UTF_8));
}
