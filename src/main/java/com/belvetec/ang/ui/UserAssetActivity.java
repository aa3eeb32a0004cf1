/*
 * Loads the stored asset list from MMKV and shows it in a RecyclerView built in code. The nested
 * adapter reuses SubSettingRecyclerAdapter's two-line ViewHolder, with the remarks on top and the
 * URL below. It hands each row's click to PushClickListener with the activity and that row's item.
 * onAssetClick takes the same activity, item and view arguments and opens the item's URL through
 * the activity.
 */
package com.belvetec.ang.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.bravatra.commonlib.firebase.push.PushClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefsStore;
import types.AssetItem;

/** Lists the user's asset files (stored as a JSON list under "USER_ASSET"); a row opens its source URL. */
public class UserAssetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "[]" default gives an empty list when nothing is stored. A JSON null, which Gson
        // turns into null, is replaced by an empty list below, so this adapter always gets a list.
        List<AssetItem> assets = new Gson().fromJson(PrefsStore.getMmkv().decodeString("USER_ASSET", "[]"),
                new TypeToken<List<AssetItem>>() {}.getType());
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new UserAssetAdapter(this, assets == null ? new ArrayList<>() : assets));
        setContentView(recyclerView);
    }

    public static class UserAssetAdapter extends RecyclerView.Adapter<SubSettingRecyclerAdapter.ViewHolder> {
        /**
         * Kept so the static onAssetClick can start the viewer from the activity rather than from
         * a row's context.
         */
        public final UserAssetActivity activity;
        public final List<AssetItem> items;

        public UserAssetAdapter(UserAssetActivity activity, List<AssetItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public SubSettingRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return SubSettingRecyclerAdapter.ViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(SubSettingRecyclerAdapter.ViewHolder holder, int position) {
            AssetItem item = items.get(position);
            holder.remarks.setText(item.getRemarks());
            // Here the detail line shows the URL, where the subscription adapter shows the id.
            holder.detail.setText(item.getUrl());
            holder.itemView.setOnClickListener(new PushClickListener(activity, 6, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static void onAssetClick(UserAssetActivity activity, AssetItem item, View v) {
            // If no installed app handles ACTION_VIEW for the parsed URL, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
        }
    }
}
