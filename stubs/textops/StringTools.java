// Stand-in for Kotlin's StringsKt.isBlank / StringsKt.split under the name the first commit uses.
package textops;

import java.util.List;

public final class StringTools {
    public static boolean isBlank(String text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    public static List<String> split(String text, char[] delimiters) {
        return kotlin.text.StringsKt.split(text, delimiters, false, 0);
    }
}
