package com.belvetec.ang.handler

import android.content.Context
import com.belvetec.ang.R
import com.belvetec.ang.dto.RulesetItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import prefs.PrefsStore

object SettingsManager {
    private const val KEY_ROUTING_RULESETS = "SETTING_ROUTING_RULESETS"
    private val gson = Gson()

    /** Replaces the stored rulesets with preset [index] of res/raw/routing_presets.json. */
    fun resetRoutingRulesetsFromPresets(context: Context, index: Int) {
        val json = context.resources.openRawResource(R.raw.routing_presets).bufferedReader().use { it.readText() }
        val presets: List<List<RulesetItem>> = gson.fromJson(json, object : TypeToken<List<List<RulesetItem>>>() {}.type)
        saveRoutingRulesets(presets[index])
    }

    /** Replaces the stored rulesets with a JSON array of rulesets; false (nothing stored) if it is not one. */
    fun importRoutingRulesets(json: String?): Boolean {
        val rulesets = parseRulesets(json)
        if (rulesets.isNullOrEmpty()) return false
        saveRoutingRulesets(rulesets)
        return true
    }

    fun decodeRoutingRulesets(): MutableList<RulesetItem> =
        parseRulesets(PrefsStore.getMmkv().decodeString(KEY_ROUTING_RULESETS, "")) ?: mutableListOf()

    fun saveRoutingRulesets(rulesets: List<RulesetItem>) {
        PrefsStore.getMmkv().encode(KEY_ROUTING_RULESETS, gson.toJson(rulesets))
    }

    /** Stores [item] as the ruleset at [position]; a position outside the stored list is ignored. */
    fun saveRoutingRuleset(position: Int, item: RulesetItem) {
        val rulesets = decodeRoutingRulesets()
        if (position !in rulesets.indices) return
        rulesets[position] = item
        saveRoutingRulesets(rulesets)
    }

    private fun parseRulesets(json: String?): MutableList<RulesetItem>? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson<MutableList<RulesetItem>>(json, object : TypeToken<MutableList<RulesetItem>>() {}.type)
                ?.filterNotNull()?.toMutableList()
        } catch (e: RuntimeException) {
            null
        }
    }
}
