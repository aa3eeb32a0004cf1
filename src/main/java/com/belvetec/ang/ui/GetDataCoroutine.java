package com.belvetec.ang.ui;

import java.util.ArrayList;

public final class GetDataCoroutine extends O7.i_2 implements V7.c_2 {
    public final MainActivity.IGetData listener;
    public final ArrayList result;

    public GetDataCoroutine(MainActivity.IGetData iGetData, ArrayList arrayList, M7.d_2 continuation) {
        super(2, continuation);
        this.listener = iGetData;
        this.result = arrayList;
    }

    @Override
    public final Object f(Object obj, Object continuation) {
        o9.z_2 coroutineScope = (o9.z_2) obj;
        // Returns l's value directly, so the caller receives null when there is no listener.
        return ((GetDataCoroutine) j((M7.d_2) continuation, coroutineScope)).l(I7.o_2.a);
    }

    @Override
    public final M7.d_2 j(M7.d_2 continuation, Object obj) {
        return new GetDataCoroutine(this.listener, this.result, continuation);
    }

    @Override
    public final Object l(Object obj) {
        N7.a_2 suspended = N7.a_2.COROUTINE_SUSPENDED;
        u7.a_2.L(obj);
        MainActivity.IGetData iGetData = this.listener;
        // Yields null when there is no listener to notify.
        I7.o_2 unit;
        if (iGetData != null) {
            // Reports true when the list has at least one entry; an empty list reports false.
            iGetData.onResult(!this.result.isEmpty());
            unit = I7.o_2.a;
        } else {
            unit = null;
        }
        return unit;
    }
}
