package com.belvetec.ang.ui;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;

/**
 * Refreshes and shows success with no failure branch; RoutingResetCoroutine launches it only after
 * the presets have been reset.
 */
public final class RoutingRefreshCoroutine extends O7.i_2 implements V7.c_2 {
    public final RoutingSettingActivity activity;

    public RoutingRefreshCoroutine(RoutingSettingActivity activity, M7.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object f(Object obj, Object continuation) {
        o9.z_2 coroutineScope = (o9.z_2) obj;
        // A new instance per call, so the captured activity is reused without sharing continuation
        // state.
        RoutingRefreshCoroutine coroutine = (RoutingRefreshCoroutine) j((M7.d_2) continuation, coroutineScope);
        I7.o_2 unit = I7.o_2.a;
        coroutine.l(unit);
        return unit;
    }

    @Override
    public final M7.d_2 j(M7.d_2 continuation, Object obj) {
        return new RoutingRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object l(Object obj) {
        N7.a_2 suspended = N7.a_2.COROUTINE_SUSPENDED;
        u7.a_2.L(obj);
        RoutingSettingActivity activity = this.activity;
        activity.refreshData();
        _ExtKt.toast(activity, R.string.toast_success);
        return I7.o_2.a;
    }
}
