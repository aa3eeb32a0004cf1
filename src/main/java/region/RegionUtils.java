package region;

import android.app.Activity;

import java.util.Locale;

public final class RegionUtils {
    /** EEA countries plus the UK and Switzerland, where ad consent is asked. */
    private static final String EUROPE = "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO GB CH";

    /**
     * True when the activity's current locale names a European country.
     */
    public static boolean isInEurope(Activity activity) {
        Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry().toUpperCase(Locale.ROOT);
        return country.length() == 2 && EUROPE.contains(country);
    }
}
