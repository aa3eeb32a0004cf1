/*
 * Reads the stored subscription map from MMKV, turns it into a list of (id, item) pairs in the
 * map's order and shows it in a RecyclerView built in code with no layout file. The activity only
 * builds the list; rows and clicks belong to the adapter.
 */
package com.belvetec.ang.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetec.ang.dto.SubscriptionItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import prefs.PrefsStore;

/** Lists the stored subscriptions (a JSON object of id to item under "SUBSCRIPTION") with SubSettingRecyclerAdapter. */
public class SubSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson fills a LinkedHashMap, so the list keeps the JSON's key order. The "{}" default
        // gives an empty map when nothing is stored under the key.
        LinkedHashMap<String, SubscriptionItem> stored = new Gson().fromJson(PrefsStore.getMmkv().decodeString("SUBSCRIPTION", "{}"),
                new TypeToken<LinkedHashMap<String, SubscriptionItem>>() {}.getType());
        List<Pair<String, SubscriptionItem>> items = new ArrayList<>();
        // Gson returns null for input such as a JSON null literal, so this check leaves the list
        // empty in that case.
        if (stored != null) {
            stored.forEach((id, item) -> items.add(new Pair<>(id, item)));
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SubSettingRecyclerAdapter(items));
        setContentView(recyclerView);
    }
}
