// Stand-in for Kotlin's StringsKt.isBlank under the name the first commit uses.
package text;

public final class TextChecks {
    public static boolean isBlank(String text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
