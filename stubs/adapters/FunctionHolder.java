// Stand-in for Kotlin's internal FunctionAdapter type (an SAM adapter that exposes its function).
package adapters;

import functions.FunctionType;

public interface FunctionHolder {
    FunctionType getFunction();
}
