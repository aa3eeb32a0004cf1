// Stand-in for Kotlin's string-template concatenation helper under the name the first commit uses.
package text;

public final class Strings {
    public static String concat(String first, String second) {
        return first + second;
    }
}
