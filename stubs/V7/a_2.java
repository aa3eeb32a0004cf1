// Stand-in for Kotlin's no-argument function type (Function0) under the name the first commit uses.
package V7;

public interface a_2 {
    Object invoke();
}
