// Stand-in for the Kotlin compiler's ClassifierDescriptor.
package l8;

public interface h_2 {
}
