/*
 * Keeps the Application instance in a static field set in onCreate; both static helpers read it,
 * so calling either before onCreate runs throws a NullPointerException.
 */
package coders.hub.daily_status;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The Application: gives the screens the application context and the network check.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, reads as false.
        return info != null && info.isConnected();
    }
}
