// Stand-in for Kotlin's string-builder concatenation helper under the name the first commit uses.
package strutil;

public final class StrUtil {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
