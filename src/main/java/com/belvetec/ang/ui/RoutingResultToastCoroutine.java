/*
 * Coroutine body that turns a boolean outcome into UI feedback for RoutingSettingActivity. True
 * reloads its data and then shows a success toast; false shows a failure toast and leaves the data
 * alone. invoke creates a fresh copy via create, runs invokeSuspend once without suspending, and
 * always returns Unit.
 */
package com.belvetec.ang.ui;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;

public final class RoutingResultToastCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Fixed at construction and copied by create, so every run of one instance reports the same
     * outcome.
     */
    public final boolean result;
    public final RoutingSettingActivity activity;

    public RoutingResultToastCoroutine(boolean result, RoutingSettingActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        RoutingResultToastCoroutine coroutine = (RoutingResultToastCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RoutingResultToastCoroutine(this.result, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        boolean result = this.result;
        RoutingSettingActivity activity = this.activity;
        // On success the reload comes before the toast, so the toast follows a completed refresh.
        // If refreshData throws, no toast is shown.
        if (result) {
            activity.refreshData();
            _ExtKt.toast(activity, R.string.toast_success);
        } else {
            _ExtKt.toast(activity, R.string.toast_failure);
        }
        return kotlin.Unit.INSTANCE;
    }
}
