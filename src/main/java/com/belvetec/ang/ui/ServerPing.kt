package com.belvetec.ang.ui

import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/** Pings the servers (a TCP connect to each share link's host and port) off the main thread. */
object ServerPing {
    /** Emits how many servers accepted a connection within timeoutSeconds; those servers go to [answered], in order. */
    fun answered(servers: List<String>, timeoutSeconds: Int, answered: MutableList<String>): Flow<Int> =
        flow { emit(servers.filter { reachable(it, timeoutSeconds) }.also { answered.addAll(it) }.size) }.flowOn(Dispatchers.IO)

    fun collect(scope: CoroutineScope, counts: Flow<Int>, collector: FlowCollector<Int>, then: Runnable) {
        scope.launch {
            counts.collect(collector)
            then.run()
        }
    }

    private fun reachable(link: String, timeoutSeconds: Int): Boolean = try {
        val uri = URI(link.substringBefore('#'))
        Socket().use { it.connect(InetSocketAddress(uri.host, uri.port), timeoutSeconds * 1000) }
        true
    } catch (e: Exception) {
        false
    }
}
