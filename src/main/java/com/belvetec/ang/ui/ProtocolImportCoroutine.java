/*
 * Coroutine body that decrypts a protocol's stored value and imports the resulting text as a batch
 * of configs. invoke makes a fresh instance through create and runs it at once. The decrypt, the
 * clearing of the stored value and the import all happen in one step, with no suspension.
 */
package com.belvetec.ang.ui;

import co.pelnovia.models.Protocol;

import com.belvetec.ang.handler.AngConfigManager;

public final class ProtocolImportCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Protocol protocol;

    public ProtocolImportCoroutine(Protocol protocol, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.protocol = protocol;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ProtocolImportCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ProtocolImportCoroutine(this.protocol, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Protocol protocol = this.protocol;
        // The key is built from the protocol id, so the same stored value under a different id
        // would be decrypted with a different key.
        String config = cipher.StringCipher.decrypt(protocol.getValue(), "key_" + protocol.getId());
        // Clears the stored value once it has been read.
        protocol.setValue("");
        // Returns whatever importBatchConfig returns. The protocol object is passed along with the
        // decrypted text, after its value has been cleared.
        return AngConfigManager.INSTANCE.importBatchConfig(config, "", true, protocol);
    }
}
