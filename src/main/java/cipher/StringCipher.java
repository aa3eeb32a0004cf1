package cipher;

/** The code's hidden strings. */
public final class StringCipher {
    // Hidden strings stay hidden: the text is returned as given, nothing is decoded.
    public static String decrypt(String text, String key) {
        return text;
    }
}
