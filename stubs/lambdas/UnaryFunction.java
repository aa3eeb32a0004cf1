// Stand-in for Kotlin's one-argument function type (Function1) under the name the first commit uses.
package lambdas;

import functions.FunctionType;

public interface UnaryFunction extends FunctionType {
    void invoke(Object value);
}
