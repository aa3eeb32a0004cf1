package co.bravatra.commonlib.remoteConfig;

import co.bravatra.commonlib.admob.models.CountItem;

import java.util.ArrayList;

import typeref.GenericType;

/**
 * Supplies Gson with the ArrayList of CountItem type used for all four ad target lists.
 */
class CountItemListTypeToken extends GenericType<ArrayList<CountItem>> {
    public CountItemListTypeToken() {}
}
