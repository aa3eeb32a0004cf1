// Stand-in for a library-internal message type that the encoder writes.
package e6;

public final class e_2 {
    public final String text;

    public e_2(String text) {
        this.text = text;
    }
}
