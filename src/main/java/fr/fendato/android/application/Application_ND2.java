package fr.fendato.android.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.multidex.MultiDex;

import com.fenvevo.merchant.CoreState;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import fr.ralrevex.android.fwk.base.BaseApplication;
import fr.ralrevex.android.fwk.utilitaires.DatabaseUtils;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.injection.AppComponent;
import fr.fendato.android.utils.FontUtils;

import javax.inject.Inject;

public class Application_ND2 extends BaseApplication implements HasAndroidInjector {

    private static Context appContext;
    private Tracker tracker;
    // Clé de préférence pour stocker la version de l'APK
    private String versionKey;

    /**
     * Exposes the activity injector that Dagger fills in during onCreate; it is null until
     * inject(this) has run.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingActivityInjector;
    }

    @Inject
    DispatchingAndroidInjector<Object> dispatchingActivityInjector;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can load during the
        // rest of startup.
        MultiDex.install(this);
    }

    /**
     * Synchronized so concurrent callers share one lazily built Tracker instead of each creating
     * one.
     */
    synchronized public Tracker getTracker() {
        return (tracker == null) ? tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker) : tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs first so dispatchingActivityInjector is set before any activity asks for
        // it.
        AppComponent.builder().application(this).build().inject(this);
        Application_ND2.appContext = getApplicationContext();
        // The card-reader SDK's state (the payment terminal's SumUp protocol reaches it through SumUpAPI).
        CoreState.init(this);
        FontUtils.overrideFont(this, "DEFAULT", "fonts/Roboto-Regular.ttf");

        // S'il s'agit de la version de démonstration,
        if (!isTestMode && Boolean.parseBoolean(getString(R.string.isInModeDemo))) {

            // Récupérer la clé de préférence qui retient la version de l'application
            versionKey = getString(R.string.pref_APKVersion);

            // Regarder si la version du code  est différente de la version enregistrée dans les préférences de l'APK
            String codeVersion = DisplayUtils.getVersionName(this) + ":" + DisplayUtils.getVersionCode(this);

            // A missing preference reads as "", which never equals a "name:code" string, so a
            // first launch also resets the database.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getString(versionKey, "")
                    .equals(codeVersion)) {

                // Si c'est différent, réinitialiser la base de donnée
                DatabaseUtils.resetDatabase(this);

                // Enregistrer la version en cours
                storeAppVersion();
            }
        }
    }

    public static Context getAppContext() {
        return Application_ND2.appContext;
    }

    /**
     * Stores "versionName:versionCode", the same format onCreate compares, so the reset is skipped
     * until either part changes.
     */
    private void storeAppVersion() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        String codeVersion = DisplayUtils.getVersionName(this) + ":" + DisplayUtils.getVersionCode(this);
        editor.putString(versionKey, codeVersion);
        editor.apply();
    }

}
