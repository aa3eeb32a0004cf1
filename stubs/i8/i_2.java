// Stand-in for the Kotlin compiler's KotlinBuiltIns, as found for one type.
package i8;

public final class i_2 {
    public final Object type;

    public i_2(Object type) {
        this.type = type;
    }
}
