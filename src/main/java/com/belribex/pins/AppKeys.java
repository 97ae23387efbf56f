package com.belribex.pins;

/**
 * Build switches and keys. Callers also name this class AppConfig2, ReleaseBuild and BuildSettings.
 * The secret is hidden in the shipped build and is not supplied here.
 */
public class AppKeys {
    /**
     * Base URL of every host the client calls (ApiClient's, HttpRequests' and the ad tracker's),
     * ending in "/". A run points it at a stand-in with -Dpintu.backend=http://127.0.0.1:port/.
     */
    public static String baseUrl = System.getProperty("pintu.backend", "https://backend.example/");

    public static final boolean enabled = false;
    public static final String appId = "pintu";
    public static final String appSecret = "";
    /** The store flavour (payment screen, store updates); false: the account flavour. */
    public static boolean isPayEnabled = false;
    /** In-app billing (BillingHelper) instead of the order-based platforms. */
    public static boolean BILLING_ENABLED = false;
    public static final boolean bypassPayment = false;
    public static final boolean hideRecoverPurchase = false;

    /** How often the pro page opens by itself: set from the server's config. */
    public static int appLaunchLimit;
    public static int clickSaveLimit;
}
