// Stand-in for Kotlin's lambda base class (kotlin.jvm.internal.Lambda) under the name the first commit uses.
package lambdabase;

import lambdas.UnaryFunction;

public abstract class BaseLambda implements UnaryFunction {
}
