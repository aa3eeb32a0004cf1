/*
 * Coroutine body that tells a MainActivity listener whether a list holds any entries. invoke
 * builds a fresh copy through create, carrying the listener and list over, and runs invokeSuspend
 * on that copy at once. The body never suspends.
 */
package com.belvetec.ang.ui;

import java.util.ArrayList;

public final class GetDataCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity.IGetData listener;
    public final ArrayList result;

    public GetDataCoroutine(MainActivity.IGetData iGetData, ArrayList arrayList, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.listener = iGetData;
        this.result = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // Returns the body's own result rather than a fixed Unit, so the caller sees null when no
        // listener was given.
        return ((GetDataCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new GetDataCoroutine(this.listener, this.result, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity.IGetData iGetData = this.listener;
        // Yields null when there is no listener to notify.
        kotlin.Unit unit;
        if (iGetData != null) {
            // The listener gets true when the list has at least one element: a list of 3 gives
            // true and an empty list gives false. A null list would throw here.
            iGetData.onResult(!this.result.isEmpty());
            unit = kotlin.Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }
}
