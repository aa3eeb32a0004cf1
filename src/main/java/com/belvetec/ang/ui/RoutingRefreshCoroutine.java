/*
 * Coroutine body that reloads the routing-settings data and then shows a success toast. invoke
 * builds a fresh instance via create and runs invokeSuspend straight away. It discards the body's
 * return and always gives back Unit; no step suspends.
 */
package com.belvetec.ang.ui;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;

public final class RoutingRefreshCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final RoutingSettingActivity activity;

    public RoutingRefreshCoroutine(RoutingSettingActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        RoutingRefreshCoroutine coroutine = (RoutingRefreshCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RoutingRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // refreshData runs before the toast, so the success message appears only if the refresh
        // returned without throwing. RoutingResetCoroutine launches this body on the main
        // dispatcher once its reset is done.
        RoutingSettingActivity activity = this.activity;
        activity.refreshData();
        _ExtKt.toast(activity, R.string.toast_success);
        return kotlin.Unit.INSTANCE;
    }
}
