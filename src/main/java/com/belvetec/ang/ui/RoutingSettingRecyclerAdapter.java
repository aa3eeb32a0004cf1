/*
 * Binds each routing ruleset to a row with its remarks and an enable switch. A toggled switch is
 * written straight back through SettingsManager.saveRoutingRuleset at the row's index. The items
 * list belongs to RoutingSettingActivity; the only thing changed here is an item's enabled flag.
 */
package com.belvetec.ang.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetec.ang.R;
import com.belvetec.ang.dto.RulesetItem;
import com.belvetec.ang.handler.SettingsManager;

import java.util.List;

/** One row per ruleset: its remarks and a switch for its enabled state. */
public class RoutingSettingRecyclerAdapter extends RecyclerView.Adapter<RoutingSettingRecyclerAdapter.ViewHolder> {
    /**
     * The same list the activity refills, so its order decides which index each save writes to.
     */
    public final List<RulesetItem> items;

    public RoutingSettingRecyclerAdapter(List<RulesetItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ruleset, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RulesetItem item = items.get(position);
        holder.remarks.setText(item.getRemarks());
        // No listener while the bound state is set, so binding stores nothing.
        holder.enabled.setOnCheckedChangeListener(null);
        holder.enabled.setChecked(item.getEnabled());
        // The position is captured at bind time. refreshData's notifyDataSetChanged rebinds every
        // row, so the captured position keeps matching the list.
        holder.enabled.setOnCheckedChangeListener(new RulesetCheckedChangeListener(position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static void onRulesetChecked(RulesetItem item, int position, CompoundButton button, boolean checked) {
        // The in-memory item is updated before saving, so a later rebind shows the new state
        // without reloading.
        item.setEnabled(checked);
        SettingsManager.INSTANCE.saveRoutingRuleset(position, item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView remarks;
        public final CompoundButton enabled;

        public ViewHolder(View itemView) {
            super(itemView);
            remarks = itemView.findViewById(R.id.tv_remarks);
            enabled = itemView.findViewById(R.id.switch_enable);
        }
    }
}
