// Stand-in for the Kotlin compiler's TypeProjection: b() gives the projected type.
package a9;

public class N_2 {
    private final Object type;

    public N_2(Object type) {
        this.type = type;
    }

    public Object b() {
        return type;
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
