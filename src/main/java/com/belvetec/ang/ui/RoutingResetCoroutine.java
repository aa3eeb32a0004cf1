package com.belvetec.ang.ui;

import com.belvetec.ang.handler.SettingsManager;

public final class RoutingResetCoroutine extends O7.i_2 implements V7.c_2 {
    /**
     * Set only in j from its scope argument; l needs it to launch the refresh, so it is null on an
     * instance that j did not create.
     */
    public Object scope;
    public final RoutingSettingActivity activity;
    public final int selectItem;

    public RoutingResetCoroutine(RoutingSettingActivity routingSettingActivity, int i, M7.d_2 continuation) {
        super(2, continuation);
        this.activity = routingSettingActivity;
        this.selectItem = i;
    }

    @Override
    public final Object f(Object obj, Object continuation) {
        o9.z_2 coroutineScope = (o9.z_2) obj;
        RoutingResetCoroutine coroutine = (RoutingResetCoroutine) j((M7.d_2) continuation, coroutineScope);
        I7.o_2 unit = I7.o_2.a;
        coroutine.l(unit);
        return unit;
    }

    @Override
    public final M7.d_2 j(M7.d_2 continuation, Object obj) {
        RoutingResetCoroutine routingResetCoroutine = new RoutingResetCoroutine(this.activity, this.selectItem, continuation);
        routingResetCoroutine.scope = obj;
        return routingResetCoroutine;
    }

    @Override
    public final Object l(Object obj) {
        N7.a_2 suspended = N7.a_2.COROUTINE_SUSPENDED;
        u7.a_2.L(obj);
        o9.z_2 coroutineScope = (o9.z_2) this.scope;
        SettingsManager manager = SettingsManager.INSTANCE;
        RoutingSettingActivity activity = this.activity;
        // The reset finishes in this coroutine before the refresh is launched, so the list never
        // reloads from half-written rulesets.
        manager.resetRoutingRulesetsFromPresets(activity, this.selectItem);
        v9.e_2 defaultDispatcher = o9.K_2.a;
        // Refreshes the list on the main dispatcher.
        o9.B_2.q(coroutineScope, t9.m_2.a, null, new RoutingRefreshCoroutine(activity, null), 2);
        return I7.o_2.a;
    }
}
