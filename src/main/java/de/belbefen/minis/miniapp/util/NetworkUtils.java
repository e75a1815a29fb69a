/*
 * Checks whether the device reports an active, connected network. It uses the static context that
 * Injection holds, which must be set first.
 */
package de.belbefen.minis.miniapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.belbefen.minis.miniapp.base.Injection;

public class NetworkUtils {

    /**
     * Whether the system reports a connected network. Sends no request.
     */
    public static boolean checkEnabledInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Injection.APPLICATION_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
