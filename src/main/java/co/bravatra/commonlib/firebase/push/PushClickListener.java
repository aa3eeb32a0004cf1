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
 * One click handler shared by several screens, which picks the action by an integer code. The
 * constructor stores a target and a payload, and onClick casts both to the types that its code
 * expects and forwards them with the clicked view to a static handler. Callers must pair each code
 * with matching object types, or the casts fail at click time.
 */
public final class PushClickListener implements View.OnClickListener {

    /**
     * Action code: 0 to 5 select the fixed cases, and any other value falls to the asset-click
     * default.
     */
    public final int type;
    /**
     * Receiver of the action, such as an activity or adapter. For code 3 it holds a String
     * instead.
     */
    public final Object target;
    public final Object data;

    public PushClickListener(Object target, int type, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // Example: new PushClickListener(activity, 0, dialog) casts target to PushDialogActivity
        // and opens dialog.getUrl() in a view intent.
        switch (type) {
            case 0: {
                PushDialogActivity activity = (PushDialogActivity) target;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((Dialog) data).getUrl())));
                return;
            }
            case 1:
                MainActivity.onLinkClicked((MainActivity) target, (String) data, v);
                return;
            case 2:
                MainActivity.onSponsorClicked((MainActivity) target, (Sponsor) data, v);
                return;
            case 3:
                // In this case the roles are swapped: target is the String and data is the
                // adapter.
                MainRecyclerAdapter.onItemClick((String) target, (MainRecyclerAdapter) data, v);
                return;
            case 4:
                SubSettingRecyclerAdapter.onSubscriptionIdClick((SubSettingRecyclerAdapter) target, (String) data, v);
                return;
            case 5:
                SubSettingRecyclerAdapter.onSubscriptionItemClick((SubSettingRecyclerAdapter) target, (SubscriptionItem) data, v);
                return;
            default:
                // Every code other than 0 to 5 lands here, so a mistyped code is treated as an
                // asset click.
                UserAssetActivity.UserAssetAdapter.onAssetClick((UserAssetActivity) target, (AssetItem) data, v);
                return;
        }
    }
}
