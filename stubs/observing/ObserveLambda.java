// Stand-in for the lambda type of LiveData's observe extension under the name the first commit uses.
package observing;

import lambdas.UnaryFunction;

public abstract class ObserveLambda implements UnaryFunction {
}
