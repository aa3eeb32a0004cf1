// Stand-in for Kotlin's StringsKt.replace under the name the first commit uses.
package textops;

public final class StringReplacer {
    public static String replace(String text, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }
}
