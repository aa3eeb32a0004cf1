package co.bravatra.commonlib.admob.models;

/**
 * One ad target as stored in the "admobTargets_" lists: the ad unit id and how many ads it may
 * serve (0 turns the unit off).
 */
public class CountItem {
    public String id;
    public int count;
}
