// Stand-in for the mobile ads SDK, which these machines can't reach: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
