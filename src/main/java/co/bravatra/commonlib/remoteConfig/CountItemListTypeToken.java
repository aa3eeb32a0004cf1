/*
 * Gson type token for parsing a JSON array into an ArrayList of CountItem objects.
 */
package co.bravatra.commonlib.remoteConfig;

import co.bravatra.commonlib.admob.models.CountItem;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class CountItemListTypeToken extends TypeToken<ArrayList<CountItem>> {
    public CountItemListTypeToken() {}
}
