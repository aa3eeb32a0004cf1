/*
 * Adapts a Kotlin one-argument function into an androidx Observer, so a function can be handed to
 * code that expects observers. As a FunctionAdapter it exposes the wrapped function, and equals
 * and hashCode both use that function, so two wrappers around one function are interchangeable
 * when registering or removing. kind only selects how the function is cast; every branch calls the
 * same function.
 */
package co.pelnovia.ui;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Lambda;

public final class ObserverWrapper implements Observer, FunctionAdapter {
    /**
     * Kind 1 uses the function as a plain Function1; 0 and any other value cast it to Lambda, so
     * for those kinds a function that is not a Lambda fails with ClassCastException.
     */
    public final int kind;
    public final Function1 wrapped;

    public ObserverWrapper(Function1 function, int kind) {
        this.kind = kind;
        this.wrapped = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return (Lambda) this.wrapped;
            case 1:
                return this.wrapped;
            default:
                return (Lambda) this.wrapped;
        }
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                ((Lambda & Function1) this.wrapped).invoke(value);
                break;
            case 1:
                this.wrapped.invoke(value);
                break;
            default:
                ((Lambda & Function1) this.wrapped).invoke(value);
                break;
        }
    }

    /**
     * Equal only when the other object is both an Observer and a FunctionAdapter whose function
     * equals wrapped. Anything else, null included, gives false, so two wrappers built around the
     * same function compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof Observer) {
                    boolean isHolder = obj instanceof FunctionAdapter;
                    FunctionAdapter holder = null;
                    if (isHolder) {
                        holder = (FunctionAdapter) obj;
                    }
                    if (holder != null) {
                        return ((Lambda) this.wrapped).equals(holder.getFunctionDelegate());
                    }
                }
                break;
            case 1:
                if (obj instanceof Observer) {
                    boolean isHolder = obj instanceof FunctionAdapter;
                    FunctionAdapter holder = null;
                    if (isHolder) {
                        holder = (FunctionAdapter) obj;
                    }
                    if (holder != null) {
                        return this.wrapped.equals(holder.getFunctionDelegate());
                    }
                }
                break;
            default:
                if (obj instanceof Observer) {
                    boolean isHolder = obj instanceof FunctionAdapter;
                    FunctionAdapter holder = null;
                    if (isHolder) {
                        holder = (FunctionAdapter) obj;
                    }
                    if (holder != null) {
                        return ((Lambda) this.wrapped).equals(holder.getFunctionDelegate());
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return ((Lambda) this.wrapped).hashCode();
            case 1:
                return this.wrapped.hashCode();
            default:
                return ((Lambda) this.wrapped).hashCode();
        }
    }
}
