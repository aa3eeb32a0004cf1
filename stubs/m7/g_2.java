// Stand-in for a library's permission-result receiver (obfuscated name) that ResultCallback's
// default branch hands a Boolean to: it keeps the last result.
package m7;

public class g_2 {
    public Boolean granted;

    public void g(Boolean granted) {
        this.granted = granted;
    }
}
