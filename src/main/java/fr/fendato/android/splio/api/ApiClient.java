/*
 * Creates the Retrofit proxy for SplioApi once and hands the same instance to every later caller.
 * The proxy uses an OkHttp client with 60-second connect and read timeouts, and RxJava2 call
 * adapters so each method returns an Observable. Responses go through a scalars converter, then a
 * Gson converter.
 */
package fr.fendato.android.splio.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import fr.fendato.android.ND2.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds and caches the single Splio API proxy. The base URL is the preference pref_splio_url,
 * BASE_URL when it is unset.
 */
public class ApiClient {
    private static final String BASE_URL = "https://api.splio.com/";
    /**
     * The cached proxy is never reset, so a changed URL preference only takes effect in a new
     * process.
     */
    private static SplioApi splioApi;

    private static SplioApi buildApiClient(Context context){

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing; raise the level to see
        // requests.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(interceptor);

        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);

        OkHttpClient baseClient = builder.build();

        Retrofit.Builder lb = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in "/", so a stored value must keep
        // the trailing slash.
        lb.baseUrl(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_splio_url), BASE_URL));
        lb.client(baseClient);
        lb.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Order matters here. Retrofit uses the first factory that accepts a type, so String
        // bodies and replies pass as plain text, and all other types go through Gson.
        lb.addConverterFactory(ScalarsConverterFactory.create());
        lb.addConverterFactory(GsonConverterFactory.create(new Gson()));

        splioApi = lb.build().create(SplioApi.class);
        return splioApi;
    }

    public static SplioApi getInstance(Context context){
        // Only the first caller's context is used; once the proxy exists, later contexts are
        // ignored.
        if (splioApi == null) splioApi = ApiClient.buildApiClient(context);
        return splioApi;
    }
}
