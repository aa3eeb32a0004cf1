// Stand-in for a library-internal class holding the in-app review log tag.
package h2;

public final class b_2 {
    public static final String e = "PlayCore";
}
