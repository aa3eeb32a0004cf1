package co.bravatra.commonlib.admob;

import co.bravatra.commonlib.admob.models.CountItem;

import java.util.ArrayList;

import reflection.TypeCapture;

/**
 * The subclass keeps the full ArrayList<CountItem> type, which erasure would otherwise drop.
 */
class CountItemListType extends TypeCapture<ArrayList<CountItem>> {
    public CountItemListType() {
    }
}
