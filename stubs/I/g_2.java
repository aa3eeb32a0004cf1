// Stand-in for the Kotlin compiler's type utilities: w(type) gives the built-ins of a type.
package I;

public final class g_2 {
    public static i8.i_2 w(Object type) {
        return new i8.i_2(type);
    }
}
