package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import fr.fendato.android.gestcomapi.entities.BaseListResponse;
import fr.fendato.android.gestcomapi.entities.MvtStockMobil;
import fr.fendato.android.gestcomapi.entities.MvtStockMobilResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Client of the GestCom stock API's mobile stock movements (MvtStockMobil), built like the Splio
 * ApiClient: the base URL is the preference gestcom_api_url; with the token flag on, the stored
 * gestcom_api_token is sent as a bearer header.
 */
public final class StockApiClient {

    public interface StockService {
        /** The movements matching an OData filter, e.g. "Msmnoordermobil eq 12". */
        @GET("MvtStockMobil")
        Call<BaseListResponse<MvtStockMobil>> findMovements(@Query("$filter") String filter);

        /** Deletes the movements of these ids. */
        @HTTP(method = "DELETE", path = "MvtStockMobil", hasBody = true)
        Call<Void> deleteMovements(@Body List<Integer> ids);

        /** Posts new movements; the answer splits them into accepted and rejected. */
        @POST("MvtStockMobil")
        Call<MvtStockMobilResponse> postMovements(@Body List<Map<String, Object>> movements);
    }

    public final StockService service;

    public StockApiClient(Context context, boolean withToken) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String url = prefs.getString("gestcom_api_url", "http://127.0.0.1/");
        String token = prefs.getString("gestcom_api_token", "");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        if (withToken) {
            builder.addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("Authorization", "Bearer " + token).build()));
        }
        service = new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(StockService.class);
    }
}
