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

import unnamed.ApiCall;
import unnamed.BodyParam;
import unnamed.Encoded2;
import unnamed.GetRequest;
import unnamed.HeaderParams;
import unnamed.PathParam;
import unnamed.PostRequest;
import unnamed.StaticHeaders;

/**
 * Splio REST endpoints, relative to ApiClient's base URL. Except for authentication, every call
 * takes its headers as a map from the caller.
 */
public interface SplioApi {
    /**
     * The raw JSON credentials string is the body; the returned token is used in later header
     * maps.
     */
    @PostRequest("authenticate")
    @StaticHeaders({"Accept:application/json", "Content-Type:application/json"})
    ApiCall<Token> getToken(@BodyParam String param);

    /**
     * Burns a reward attribution; the body is just the campaign id string.
     */
    @PostRequest("loyalty/reward-attributions/{id}/burn")
    ApiCall<String> burnContactRewards(@HeaderParams Map<String, String> headers,
                                       @PathParam("id") String id,@BodyParam String campaignId);

    @GetRequest("data/v1/products/{id}")
    ApiCall<Product> getProduct(@HeaderParams Map<String, String> headers, @PathParam("id") String id);

    /**
     * Query map entries are sent as already encoded, so callers must encode values themselves.
     */
    @GetRequest("data/v1/products")
    ApiCall<Products> getProducts(@HeaderParams Map<String, String> headers, @Encoded2 Map<String,String> query);

    @GetRequest("data/contacts/{id}")
    ApiCall<Contact> getContact(@HeaderParams Map<String, String> headers, @PathParam("id") String id);

    @GetRequest("loyalty/members/{id}")
    ApiCall<MemberShip> getContactLoyalty(@HeaderParams Map<String, String> headers, @PathParam("id") String id);

    @GetRequest("data/contacts/{id}/orders")
    ApiCall<Orders> getContactOrders(@HeaderParams Map<String, String> headers, @PathParam("id") String id,
                                     @Encoded2 Map<String,String> query);

    @GetRequest("loyalty/v1/contacts/{id}/rewards")
    ApiCall<Rewards> getContactRewards(@HeaderParams Map<String, String> headers, @PathParam("id") String id,
                                       @Encoded2 Map<String,String> query);

    /**
     * Returns the contact's activity events, mapped to Campagne entries.
     */
    @GetRequest("data/contacts/{id}/activities")
    ApiCall<Activities> getContactCampagnes(@HeaderParams Map<String, String> headers, @PathParam("id") String id,
                                            @Encoded2 Map<String,String> query);

    @GetRequest("data/v1/orders/{id}")
    ApiCall<OrderItem> getOrder(@HeaderParams Map<String, String> headers, @PathParam("id") String id);

    @GetRequest("data/v1/orders")
    ApiCall<Orders> getOrders(@HeaderParams Map<String, String> headers,@Encoded2 Map<String,String> query);
}
