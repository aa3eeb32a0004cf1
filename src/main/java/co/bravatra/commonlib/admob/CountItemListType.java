/*
 * Captures the generic type ArrayList<CountItem> for Gson, which erasure would otherwise lose
 * during deserialization.
 */
package co.bravatra.commonlib.admob;

import co.bravatra.commonlib.admob.models.CountItem;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class CountItemListType extends TypeToken<ArrayList<CountItem>> {
    public CountItemListType() {
    }
}
