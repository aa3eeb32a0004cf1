/*
 * Ties a ruleset item and its adapter position to a checkbox. Each check change is forwarded, with
 * both values and the new checked state, to RoutingSettingRecyclerAdapter's static handler.
 */
package com.belvetec.ang.ui;

import android.widget.CompoundButton;

import com.belvetec.ang.dto.RulesetItem;

public final class RulesetCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final RulesetItem item;
    public final int position;

    public RulesetCheckedChangeListener(int position, RulesetItem item) {
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        RoutingSettingRecyclerAdapter.onRulesetChecked(this.item, this.position, compoundButton, checked);
    }
}
