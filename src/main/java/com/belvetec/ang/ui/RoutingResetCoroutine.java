/*
 * Coroutine body that resets the routing rulesets from a preset and then schedules the UI refresh.
 * create stores the scope it receives in the new instance. invokeSuspend uses that scope to launch
 * RoutingRefreshCoroutine on the main dispatcher after the reset returns, so the reset and the
 * refresh run in that order.
 */
package com.belvetec.ang.ui;

import com.belvetec.ang.handler.SettingsManager;

public final class RoutingResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create; the constructor leaves it null. invokeSuspend therefore has to run on an
     * instance made by create, as invoke ensures.
     */
    public Object scope;
    public final RoutingSettingActivity activity;
    public final int selectItem;

    public RoutingResetCoroutine(RoutingSettingActivity routingSettingActivity, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = routingSettingActivity;
        this.selectItem = i;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        RoutingResetCoroutine coroutine = (RoutingResetCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        RoutingResetCoroutine routingResetCoroutine = new RoutingResetCoroutine(this.activity, this.selectItem, continuation);
        routingResetCoroutine.scope = obj;
        return routingResetCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        SettingsManager manager = SettingsManager.INSTANCE;
        RoutingSettingActivity activity = this.activity;
        // selectItem picks the preset to reset from. This call returns before the launch below, so
        // the refresh is queued only after the reset has finished, and it is skipped if the reset
        // throws.
        manager.resetRoutingRulesetsFromPresets(activity, this.selectItem);
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // Refreshes the list on the main dispatcher.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RoutingRefreshCoroutine(activity, null));
        return kotlin.Unit.INSTANCE;
    }
}
