/*
 * Stand-in for the phone's part at process start: Android creates the content providers that the
 * manifest declares before Application.onCreate runs. Robolectric does not, so this subclass of the
 * app's own Application creates them first (Firebase's and WorkManager's initialisers among them),
 * then hands on to the app. A phone's VM is Dalvik: libraries that ask (Retrofit answers on the
 * main thread there) behave as they do on the phone. Tests and the start name it through
 * @Config(application = ...).
 */
package phone;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

public class PhoneApplication extends com.allanix.main.app.Application {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers)
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
