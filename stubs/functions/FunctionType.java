// Stand-in for Kotlin's kotlin.Function marker type under the name the first commit uses.
package functions;

public interface FunctionType {
}
