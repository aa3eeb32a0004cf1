package com.belvetec.ang.ui;

import co.pelnovia.models.Protocol;

import com.belvetec.ang.handler.AngConfigManager;

/**
 * Reads the stored config for a protocol, clears it, then imports it; the import result becomes
 * this coroutine's value.
 */
public final class ProtocolImportCoroutine extends O7.i_2 implements V7.c_2 {
    public final Protocol protocol;

    public ProtocolImportCoroutine(Protocol protocol, M7.d_2 continuation) {
        super(2, continuation);
        this.protocol = protocol;
    }

    @Override
    public final Object f(Object obj, Object continuation) {
        o9.z_2 coroutineScope = (o9.z_2) obj;
        return ((ProtocolImportCoroutine) j((M7.d_2) continuation, coroutineScope)).l(I7.o_2.a);
    }

    @Override
    public final M7.d_2 j(M7.d_2 continuation, Object obj) {
        return new ProtocolImportCoroutine(this.protocol, continuation);
    }

    @Override
    public final Object l(Object obj) {
        N7.a_2 suspended = N7.a_2.COROUTINE_SUSPENDED;
        u7.a_2.L(obj);
        Protocol protocol = this.protocol;
        // The lookup key is "key_" plus the id, so id 7 reads "key_7"; the read happens before the
        // value is cleared below.
        String config = android.support.v4.media.session.a_2.n(protocol.getValue(), "key_" + protocol.getId());
        // Clears the stored value once it has been read.
        protocol.setValue("");
        // The cleared protocol object is still passed along with the config text read above.
        return AngConfigManager.INSTANCE.importBatchConfig(config, "", true, protocol);
    }
}
