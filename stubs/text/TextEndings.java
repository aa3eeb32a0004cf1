// Stand-in for Kotlin's StringsKt.endsWith under the name the first commit uses.
package text;

public final class TextEndings {
    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return kotlin.text.StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
