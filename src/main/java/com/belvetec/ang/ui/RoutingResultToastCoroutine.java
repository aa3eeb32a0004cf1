package com.belvetec.ang.ui;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;

/**
 * Same contract as RoutingRefreshToastCoroutine: success refreshes the list, then toasts; failure
 * only toasts.
 */
public final class RoutingResultToastCoroutine extends O7.i_2 implements V7.c_2 {
    public final boolean result;
    public final RoutingSettingActivity activity;

    public RoutingResultToastCoroutine(boolean z, RoutingSettingActivity activity, M7.d_2 continuation) {
        super(2, continuation);
        this.result = z;
        this.activity = activity;
    }

    @Override
    public final Object f(Object obj, Object continuation) {
        o9.z_2 coroutineScope = (o9.z_2) obj;
        // Each call builds a fresh copy through j and runs it at once; the scope argument is not
        // kept.
        RoutingResultToastCoroutine coroutine = (RoutingResultToastCoroutine) j((M7.d_2) continuation, coroutineScope);
        I7.o_2 unit = I7.o_2.a;
        coroutine.l(unit);
        return unit;
    }

    @Override
    public final M7.d_2 j(M7.d_2 continuation, Object obj) {
        return new RoutingResultToastCoroutine(this.result, this.activity, continuation);
    }

    @Override
    public final Object l(Object obj) {
        N7.a_2 suspended = N7.a_2.COROUTINE_SUSPENDED;
        u7.a_2.L(obj);
        boolean result = this.result;
        RoutingSettingActivity activity = this.activity;
        if (result) {
            activity.refreshData();
            _ExtKt.toast(activity, R.string.toast_success);
        } else {
            _ExtKt.toast(activity, R.string.toast_failure);
        }
        return I7.o_2.a;
    }
}
