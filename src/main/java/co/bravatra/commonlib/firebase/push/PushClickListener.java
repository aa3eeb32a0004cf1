package co.bravatra.commonlib.firebase.push;

import types.AssetItem;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import co.pelnovia.models.Sponsor;
import co.bravatra.commonlib.firebase.models.Dialog;

import com.belvetec.ang.dto.SubscriptionItem;
import com.belvetec.ang.ui.MainActivity;
import com.belvetec.ang.ui.MainRecyclerAdapter;
import com.belvetec.ang.ui.SubSettingRecyclerAdapter;
import com.belvetec.ang.ui.UserAssetActivity;

/**
 * One listener class serves several screens: type picks the branch, and target and data must have
 * the types that branch casts to, or onClick throws ClassCastException.
 */
public final class PushClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object data;

    public PushClickListener(Object target, int type, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Opens the Dialog's URL with ACTION_VIEW; if no installed app handles it,
            // startActivity throws.
            case 0: {
                PushDialogActivity activity = (PushDialogActivity) target;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((Dialog) data).getUrl())));
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                String link = (String) data;
                MainActivity.onLinkClicked(mainActivity, link, v);
                return;
            }
            case 2:
                MainActivity mainActivity2 = (MainActivity) target;
                Sponsor sponsor = (Sponsor) data;
                MainActivity.onSponsorClicked(mainActivity2, sponsor, v);
                return;
            // Here target holds the link and data holds the adapter, the reverse of the other
            // cases.
            case 3:
                String link2 = (String) target;
                MainRecyclerAdapter adapter = (MainRecyclerAdapter) data;
                MainRecyclerAdapter.onItemClick(link2, adapter, v);
                return;
            case 4:
                SubSettingRecyclerAdapter adapter2 = (SubSettingRecyclerAdapter) target;
                String link3 = (String) data;
                SubSettingRecyclerAdapter.onSubscriptionIdClick(adapter2, link3, v);
                return;
            case 5:
                SubSettingRecyclerAdapter adapter3 = (SubSettingRecyclerAdapter) target;
                SubscriptionItem subscriptionItem = (SubscriptionItem) data;
                SubSettingRecyclerAdapter.onSubscriptionItemClick(adapter3, subscriptionItem, v);
                return;
            // Any type other than 0 to 5 falls through to the asset click.
            default:
                UserAssetActivity activity2 = (UserAssetActivity) target;
                AssetItem item = (AssetItem) data;
                UserAssetActivity.UserAssetAdapter.onAssetClick(activity2, item, v);
                return;
        }
    }
}
