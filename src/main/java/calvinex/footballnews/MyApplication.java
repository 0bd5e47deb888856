package calvinex.footballnews;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FacebookSdk.sdkInitialize(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
