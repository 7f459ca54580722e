package zalravik.crushants;

/**
 * App-wide configuration and the play-field statics that the game sets and the formations read.
 */
public class Constants {

    /**
     * The one app configuration: product ids, analytics id and the screen-name suffix. It is
     * reached as Constants.AppConfig and as Constants.currentApp.
     */
    public static class AppConfig {
        /**
         * Product ids. The no-ads id is also exposed as noAdsPackage.
         */
        public static final String noAdsSku = "no_ads";
        public static final String kidsPackSku = "kids_pack";
        public static final String footballModeSku = "football_mode";
        public static final String fairyModeSku = "fairy_mode";
        public static final String fullPackSku = "full_pack";
        public static final String trackingId = "YOUR_TRACKING_ID";
        public static final String screenSuffix = "CrushAnts";
    }

    /**
     * All AppConfig fields are static, so this instance is only a second way to reach the same
     * values.
     */
    public static final AppConfig currentApp = new AppConfig();
    /**
     * The same value as AppConfig.noAdsSku.
     */
    public static final String noAdsPackage = AppConfig.noAdsSku;
    // The licence key of the billing service; no key is shipped.
    public static final String encodedKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static final String eventTrackingCategory = "GameTracking";
    public static final String playAgainEvent = "PlayAgain";
    public static int multiplier = 1;

    // Play-field size in px, which the game sets and the formations read.
    public static int screenWidth;
    public static int screenHeight;
    // Extra fall speed in px per frame, raised level by level.
    public static int combo;
}
