package com.belvetec.ang.handler

import co.pelnovia.models.Protocol
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import prefs.PrefsStore

/**
 * The stored server list: share links (`scheme://…`), imported from text one link a line or space.
 */
object AngConfigManager {
    private const val KEY_SERVERS = "serverList"
    private val shareLink = Regex("^[A-Za-z][A-Za-z0-9+.-]*://\\S+$")

    /** Stores each share link of text (append false replaces the list) and returns how many it took. */
    @JvmOverloads
    fun importBatchConfig(text: String?, subId: String, append: Boolean, protocol: Protocol? = null): Int {
        val links = (text ?: "").split(Regex("\\s+")).filter { shareLink.matches(it) }
        val servers = if (append) serverList().toMutableList() else mutableListOf()
        servers.addAll(links)
        PrefsStore.getMmkv().encode(KEY_SERVERS, Gson().toJson(servers))
        return links.size
    }

    fun serverList(): List<String> {
        val json = PrefsStore.getMmkv().decodeString(KEY_SERVERS, "")
        if (json.isNullOrEmpty()) return emptyList()
        return Gson().fromJson(json, object : TypeToken<List<String>>() {}.type)
    }
}
