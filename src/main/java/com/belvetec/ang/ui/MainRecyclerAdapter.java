/*
 * Shows each stored share link as a plain TextView row and opens the tapped link with an
 * ACTION_VIEW intent. MainActivity.refreshServers passes a fresh copy of the server list to
 * setServers, which replaces all the rows at once.
 */
package com.belvetec.ang.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.bravatra.commonlib.firebase.push.PushClickListener;

import java.util.ArrayList;
import java.util.List;

/** The server list of the main screen: one row a share link; a tap opens the link. */
public final class MainRecyclerAdapter extends RecyclerView.Adapter<MainRecyclerAdapter.Holder> {
    public final MainActivity activity;
    public final List<String> servers = new ArrayList<>();

    public MainRecyclerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public void setServers(List<String> list) {
        // Cleared and refilled in place, so the list object never changes. notifyDataSetChanged
        // then redraws every row.
        servers.clear();
        servers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a bare TextView with no inflated layout, so Holder keeps only that view.
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String link = servers.get(position);
        holder.text.setText(link);
        // A new listener on each bind replaces the previous one, so a recycled row carries the
        // link of its current position.
        holder.text.setOnClickListener(new PushClickListener(link, 3, this));
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    public static void onItemClick(String link, MainRecyclerAdapter adapter, View view) {
        adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
