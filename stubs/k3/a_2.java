// Stand-in for the transport runtime's Priority, looked up by its stored number.
package k3;

public enum a_2 {
    DEFAULT, VERY_LOW, HIGHEST;

    public static a_2 b(int value) {
        return values()[value];
    }
}
