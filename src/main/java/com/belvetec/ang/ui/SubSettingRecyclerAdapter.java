/*
 * Binds each (id, SubscriptionItem) pair to the platform's two-line row, with the remarks on top
 * and the id below. Clicks go through PushClickListener, which gets this adapter, a number and
 * either the row's item or its id. The static onSubscriptionItemClick and onSubscriptionIdClick
 * take the same adapter, value and view arguments. They either open the item's URL or copy the id
 * and toast success.
 */
package com.belvetec.ang.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.bravatra.commonlib.firebase.push.PushClickListener;

import com.belvetec.ang.R;
import com.belvetec.ang.dto.SubscriptionItem;
import com.belvetec.ang.extension._ExtKt;

import java.util.List;

import kotlin.Pair;

/** One row per subscription (id, item): the row opens its URL, the id line copies the id. */
public class SubSettingRecyclerAdapter extends RecyclerView.Adapter<SubSettingRecyclerAdapter.ViewHolder> {
    /**
     * Kept as the given list, not copied. Changes the caller makes to it show only after the
     * adapter is notified.
     */
    public final List<Pair<String, SubscriptionItem>> items;

    public SubSettingRecyclerAdapter(List<Pair<String, SubscriptionItem>> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String id = items.get(position).getFirst();
        SubscriptionItem item = items.get(position).getSecond();
        holder.remarks.setText(item.getRemarks());
        holder.detail.setText(id);
        // Both listeners are set again on every bind because holders are recycled. A reused holder
        // would otherwise still act on the item and id of its previous position.
        holder.itemView.setOnClickListener(new PushClickListener(this, 5, item));
        holder.detail.setOnClickListener(new PushClickListener(this, 4, id));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static void onSubscriptionIdClick(SubSettingRecyclerAdapter adapter, String id, View v) {
        // Puts the id on the primary clip as plain text with no label, replacing the clip that was
        // there, then toasts from the view's context.
        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, id));
        _ExtKt.toast(v.getContext(), R.string.toast_success);
    }

    public static void onSubscriptionItemClick(SubSettingRecyclerAdapter adapter, SubscriptionItem item, View v) {
        // Uri.parse accepts any string. If no installed app handles ACTION_VIEW for the result,
        // startActivity throws ActivityNotFoundException.
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
    }

    /** A two-line row: the remarks and a detail line. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView remarks;
        public final TextView detail;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids belong to android.R.layout.simple_list_item_2, which create inflates.
            // Using a different layout would mean changing these lookups too.
            remarks = itemView.findViewById(android.R.id.text1);
            detail = itemView.findViewById(android.R.id.text2);
        }

        static ViewHolder create(ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
            // only so the row's layout params are resolved against it.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        }
    }
}
