package fr.fendato.android.splio.api;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import unnamed.CallAdapterFactory;
import unnamed.DurationUtils;
import unnamed.HttpClient;
import unnamed.HttpClientBuilder;
import unnamed.JsonConverterFactory;
import unnamed.LogLevel;
import unnamed.PrimitiveAdapterFactory;
import unnamed.RequestLogger;
import unnamed.ServiceBuilder;

/**
 * Builds and caches the single Splio API proxy.
 */
public class ApiClient {
    private static final String BASE_URL = "https://api.splio.com/";
    private static SplioApi splioApi;

    private static SplioApi buildApiClient(){

        RequestLogger interceptor = new RequestLogger();
        // Request logging is switched off; raising the level would log traffic, including token
        // headers.
        interceptor.level = LogLevel.NONE;

        HttpClientBuilder builder = new HttpClientBuilder();

        builder.interceptors.add(interceptor);

        builder.connectTimeout(60L, TimeUnit.SECONDS);
        // Read timeout is kept in milliseconds, so 60 s becomes 60000.
        builder.readTimeout = DurationUtils.toMillis(60L, TimeUnit.SECONDS);

        HttpClient baseClient = new HttpClient(builder);

        ServiceBuilder lb = new ServiceBuilder();
        lb.baseUrl(BASE_URL);
        lb.client = baseClient;
        lb.callAdapterFactories.add(new CallAdapterFactory());
        // Primitive converter comes before JSON so String bodies and results such as getToken's
        // are not run through Gson.
        lb.converterFactories.add(new PrimitiveAdapterFactory());
        lb.converterFactories.add(new JsonConverterFactory(new Gson()));

        splioApi = lb.build().create(SplioApi.class);
        return splioApi;
    }

    public static SplioApi getInstance(){
        // Lazy, unsynchronized init: two threads racing here may each build a client, and the
        // later one wins.
        if (splioApi == null) splioApi = ApiClient.buildApiClient();
        return splioApi;
    }
}
