// Stand-in for the Kotlin compiler's TypeParameterDescriptor.
package l8;

public interface S_2 {
}
