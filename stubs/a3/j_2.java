// Stand-in for the transport runtime's TransportContext (backend name, extras, priority).
package a3;

public final class j_2 {
    public final String backendName;
    public final byte[] extras;
    public final k3.a_2 priority;

    public j_2(String backendName, byte[] extras, k3.a_2 priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static a4.e_2 a() {
        return new a4.e_2();
    }
}
