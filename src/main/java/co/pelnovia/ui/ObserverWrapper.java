package co.pelnovia.ui;

import adapters.FunctionHolder;

import androidx.lifecycle.Observer;

import functions.FunctionType;

import lambdabase.BaseLambda;

import lambdas.UnaryFunction;

import observing.ObserveLambda;

/**
 * Adapts a function to an Observer. Kind fixes the cast applied to wrapped, so it must match the
 * function's real type or every call throws ClassCastException.
 */
public final class ObserverWrapper implements Observer, FunctionHolder {
    public final int kind;
    public final UnaryFunction wrapped;

    public ObserverWrapper(UnaryFunction function, int kind) {
        this.kind = kind;
        this.wrapped = function;
    }

    /**
     * Exposes wrapped so that equality can compare the wrapped functions rather than the wrapper
     * objects.
     */
    @Override
    public final FunctionType getFunction() {
        switch (this.kind) {
            case 0:
                return (BaseLambda) this.wrapped;
            case 1:
                return this.wrapped;
            default:
                return (ObserveLambda) this.wrapped;
        }
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                ((BaseLambda) this.wrapped).invoke(value);
                break;
            case 1:
                this.wrapped.invoke(value);
                break;
            default:
                ((ObserveLambda) this.wrapped).invoke(value);
                break;
        }
    }

    /**
     * Equal only when the other object is both an Observer and a FunctionHolder whose function
     * equals wrapped. Anything else, null included, gives false, so two wrappers built around the
     * same function compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof Observer) {
                    boolean isHolder = obj instanceof FunctionHolder;
                    FunctionHolder holder = null;
                    if (isHolder) {
                        holder = (FunctionHolder) obj;
                    }
                    if (holder != null) {
                        return ((BaseLambda) this.wrapped).equals(holder.getFunction());
                    }
                }
                break;
            case 1:
                if (obj instanceof Observer) {
                    boolean isHolder = obj instanceof FunctionHolder;
                    FunctionHolder holder = null;
                    if (isHolder) {
                        holder = (FunctionHolder) obj;
                    }
                    if (holder != null) {
                        return this.wrapped.equals(holder.getFunction());
                    }
                }
                break;
            default:
                if (obj instanceof Observer) {
                    boolean isHolder = obj instanceof FunctionHolder;
                    FunctionHolder holder = null;
                    if (isHolder) {
                        holder = (FunctionHolder) obj;
                    }
                    if (holder != null) {
                        return ((ObserveLambda) this.wrapped).equals(holder.getFunction());
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Hashes exactly as wrapped does, which keeps hashCode consistent with equals.
     */
    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return ((BaseLambda) this.wrapped).hashCode();
            case 1:
                return this.wrapped.hashCode();
            default:
                return ((ObserveLambda) this.wrapped).hashCode();
        }
    }
}
