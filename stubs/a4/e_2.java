// Stand-in for the transport runtime's TransportContext builder.
package a4;

public final class e_2 {
    public String b;
    public byte[] c;
    public k3.a_2 d;

    public e_2 q(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.b = backendName;
        return this;
    }

    public a3.j_2 f() {
        return new a3.j_2(b, c, d);
    }
}
