// Stand-in for Chartboost's purchase tracking: no server is reached; each purchase is logged under
// the tag "Chartboost".
package com.chartboost.sdk.Tracking;

import android.util.Log;

public class CBAnalytics {
    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productID, String purchaseData, String purchaseSignature) {
        Log.i("Chartboost", "trackInAppGooglePlayPurchaseEvent " + productID + " " + title + " "
                + description + " " + price + " " + currency + " " + purchaseData + " " + purchaseSignature);
    }
}
