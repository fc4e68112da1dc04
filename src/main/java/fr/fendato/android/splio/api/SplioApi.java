/*
 * Declares the remote REST endpoints that ApiClient turns into a Retrofit proxy. Each method
 * returns a cold Observable, so the HTTP request is made only when it is subscribed to. getToken
 * sends fixed JSON headers. Every other call takes caller-supplied headers, binds ids into the
 * path and, for list calls, adds the query map entries as URL parameters.
 */
package fr.fendato.android.splio.api;

import fr.fendato.android.splio.entities.Activities;
import fr.fendato.android.splio.entities.Contact;
import fr.fendato.android.splio.entities.MemberShip;
import fr.fendato.android.splio.entities.OrderItem;
import fr.fendato.android.splio.entities.Orders;
import fr.fendato.android.splio.entities.Product;
import fr.fendato.android.splio.entities.Products;
import fr.fendato.android.splio.entities.Rewards;
import fr.fendato.android.splio.entities.Token;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SplioApi {
    /**
     * Paths have no leading slash, so they are appended to the path of the configured base URL
     * rather than replacing it.
     */
    @POST("authenticate")
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Observable<Token> getToken(@Body String param);

    @POST("loyalty/reward-attributions/{id}/burn")
    Observable<String> burnContactRewards(@HeaderMap Map<String, String> headers,
                                       @Path("id") String id,@Body String campaignId);

    @GET("data/v1/products/{id}")
    Observable<Product> getProduct(@HeaderMap Map<String, String> headers, @Path("id") String id);

    /**
     * Query map entries are URL-encoded by Retrofit, so callers pass plain values.
     */
    @GET("data/v1/products")
    Observable<Products> getProducts(@HeaderMap Map<String, String> headers, @QueryMap Map<String,String> query);

    @GET("data/contacts/{id}")
    Observable<Contact> getContact(@HeaderMap Map<String, String> headers, @Path("id") String id);

    @GET("loyalty/members/{id}")
    Observable<MemberShip> getContactLoyalty(@HeaderMap Map<String, String> headers, @Path("id") String id);

    /**
     * List replies are page wrappers carrying per_page, current_page and count_element next to the
     * elements of that page.
     */
    @GET("data/contacts/{id}/orders")
    Observable<Orders> getContactOrders(@HeaderMap Map<String, String> headers, @Path("id") String id,
                                     @QueryMap Map<String,String> query);

    @GET("loyalty/v1/contacts/{id}/rewards")
    Observable<Rewards> getContactRewards(@HeaderMap Map<String, String> headers, @Path("id") String id,
                                       @QueryMap Map<String,String> query);

    @GET("data/contacts/{id}/activities")
    Observable<Activities> getContactCampagnes(@HeaderMap Map<String, String> headers, @Path("id") String id,
                                            @QueryMap Map<String,String> query);

    @GET("data/v1/orders/{id}")
    Observable<OrderItem> getOrder(@HeaderMap Map<String, String> headers, @Path("id") String id);

    @GET("data/v1/orders")
    Observable<Orders> getOrders(@HeaderMap Map<String, String> headers,@QueryMap Map<String,String> query);
}
