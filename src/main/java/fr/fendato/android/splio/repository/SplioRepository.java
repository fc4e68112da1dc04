/*
 * Wraps a remote REST API through ApiClient for one contact: it builds JSON request headers, asks
 * for an access token, and loads the contact, its orders, campaigns, rewards and loyalty
 * memberships as RxJava Observables. It can also burn a reward card. It downloads a JSON list of
 * reward details through ArchiveReader into the app directory and parses it. The header map is
 * shared by every request. It starts without authorization, and init(token) replaces it with one
 * carrying a bearer token, so requests created before init go out unauthenticated. Orders are
 * loaded in two stages: one filtered page of orders, sorted, then a separate request per order
 * line.
 */
package fr.fendato.android.splio.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import fr.fendato.android.ND2.R;
import fr.fendato.android.splio.api.ApiClient;
import fr.fendato.android.splio.entities.Activities;
import fr.fendato.android.splio.entities.Contact;
import fr.fendato.android.splio.entities.Filter;
import fr.fendato.android.splio.entities.Loyalty;
import fr.fendato.android.splio.entities.MemberShip;
import fr.fendato.android.splio.entities.OrderItem;
import fr.fendato.android.splio.entities.Orders;
import fr.fendato.android.splio.entities.RewardDetailsFTP;
import fr.fendato.android.splio.entities.Rewards;
import fr.fendato.android.splio.entities.Token;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import unnamed.ExportHelper;
import unnamed.ExportSession;
import unnamed.FileUtils;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.ArchiveReader;
import unnamed.ZipUtils;

public class SplioRepository {

    /**
     * Used for ApiClient lookup, shared preferences, string resources and the error toast.
     */
    final Context myContext;
    private final String myIdContact;
    /**
     * Each request method reads this map when it is called, so only requests created after init
     * carry the authorization entry.
     */
    private HashMap<String, String> myHeaders;

    public SplioRepository(Context context, String idContact) {

        myContext = context;
        myIdContact = idContact;
        // Starts with just the two JSON headers so requests made before init still declare their
        // content type.
        myHeaders = headers(null);
    }

    /**
     * A null token argument throws here; a Token whose getToken() is null leaves the map without
     * authorization, as before init.
     */
    public void init(Token token) {
        myHeaders = headers(token.getToken());
    }

    /** The Splio contact the requests are for. */
    public String getIdContact() {
        return myIdContact;
    }



    public Observable<Token> getToken()
    {
        JsonObject jsonObject = new JsonObject();
        // The key is read from default shared preferences on every call, so a changed setting
        // applies to the next token request; this request takes no header map.
        jsonObject.addProperty("api_key", PreferenceManager.getDefaultSharedPreferences(myContext).getString(myContext.getString(R.string.pref_api_key), null));

        return ApiClient.getInstance(myContext).getToken(jsonObject.toString());
    }

    public Observable<Contact> getContact()
    {
        return ApiClient.getInstance(myContext).getContact(myHeaders, myIdContact);
    }

    public Observable<Orders> getContactOrdersAndOrderLines() {

        HashMap<String, String> params = new HashMap<>();
        // Only the first page, with at most 1000 entries, is requested.
        params.put("per_page", "1000");
        params.put("page_number", "1");
        // The fields parameter carries the JSON date filter built by filterSplioDataByDate,
        // limiting orders to the last three years.
        params.put("fields", filterSplioDataByDate());

        Observable<Orders> contactOrders = ApiClient.getInstance(myContext).getContactOrders(myHeaders, myIdContact, params);
        Observable<Orders> sortedOrders = contactOrders.map(SplioRepository::sortByDate);
        // After sorting, each order line is replaced by its own detail request through
        // loadOrderLines, and the same Orders object is emitted again.
        return sortedOrders.flatMap(orders -> loadOrderLines(this, orders));
    }

    public Observable<Activities> getContactCampagnes() {

        HashMap<String, String> params = new HashMap<>();
        params.put("per_page", "1000");
        params.put("page_number", "1");

        return ApiClient.getInstance(myContext).getContactCampagnes(myHeaders, myIdContact, params);
    }

    public Observable<Rewards> getContactRewards() {

        HashMap<String, String> params = new HashMap<>();
        params.put("per_page", "1000");
        params.put("page_number", "1");

        return ApiClient.getInstance(myContext).getContactRewards(myHeaders, myIdContact, params);
    }

    /**
     * Blocks until the download and parse finish and never returns null: any failure is shown as a
     * toast and yields an empty list.
     */
    public List<RewardDetailsFTP> getRewardDetailsFromFTP() {

        List<RewardDetailsFTP> rewardDetailsFTPS = null;

        try {

            ArchiveReader zipReader = new ArchiveReader(15);
            ExportSession export = ExportHelper.loadFtpSettings(myContext,true);

            try {
                // Each step wraps its failure with a localized prefix, so the toast tells which
                // step failed.
                zipReader.applySettings(export, myContext);
            } catch (Exception e) {
                throw new Exception(myContext.getString(R.string.error_prepare_login) + " : " + StringUtils2.getErrorMessage(e));
            }

            String defaultSplioAdkFileName = myContext.getString(R.string.splio_adk_file_name);
            String appDir = SessionManager.getInstance(myContext).getAppDirectory(myContext);
            // The remote work folder is the work-dir resource, the separator resource and the
            // terminal id joined, for example work + separator + terminal id.
            String destDir = myContext.getString(R.string.rep_work) +  myContext.getString(R.string.separator) + export.terminalId;
            String destPath = destDir + "/" + defaultSplioAdkFileName;

            try {
            try {
                zipReader.makeDirectory(destDir);
            } catch (Exception e) {
                throw new Exception(myContext.getString(R.string.error_mkdir) + " " + destDir + " : " + StringUtils2.getErrorMessage(e));
            }

            // A missing archive aborts before any download is attempted.
            if (!zipReader.directoryExists(defaultSplioAdkFileName, destDir)) {
                throw new Exception(defaultSplioAdkFileName + " " + myContext.getString(R.string.absent_archive));
            }

            try {
                zipReader.downloadFile(destPath, appDir, defaultSplioAdkFileName, null);
            } catch (Exception e) {
                throw new Exception(myContext.getString(R.string.error_unzip_to) + " : " + StringUtils2.getErrorMessage(e));
            }
            } catch (Exception e) {
                // On any failure in the block above, the connection is closed before rethrowing;
                // an error from disconnect itself is swallowed so the original message reaches the
                // toast.
                try {
                    zipReader.disconnect();
                } catch (Exception ignored) {
                }
                throw e;
            }

            try {
                // On the success path, a failing disconnect still aborts the whole method, so the
                // downloaded file is not read.
                zipReader.disconnect();
            } catch (Exception e) {
                throw new Exception(myContext.getString(R.string.error_exit) + " : " + StringUtils2.getErrorMessage(e));
            }

            File myFile = new File(appDir, defaultSplioAdkFileName);
            String json = ZipUtils.readFile(myFile);
            // The local copy is deleted right after reading so the next call downloads a fresh
            // one; if readFile throws, the file stays on disk.
            FileUtils.deleteFile(myFile.getAbsolutePath());

            //convert json string to object
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<RewardDetailsFTP>>(){}.getType();
            // Gson returns null for empty input, which the null check below turns into an empty
            // list.
            rewardDetailsFTPS = gson.fromJson(json, listType);

        } catch (Exception e) {
            // Toasts need the main looper, so posting the error lets this method run on a worker
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> notifyError(this, e));
        }

        if (rewardDetailsFTPS == null) {
            rewardDetailsFTPS = new ArrayList<>();
        }

        return rewardDetailsFTPS;
    }

    private String filterSplioDataByDate() {

        Filter filter;
        Filter[] filters = new Filter[1];

        // on remonte 3 ans dans le temps
        Calendar calendar = Calendar.getInstance();
        // 36 months back from the current time.
        calendar.add(Calendar.MONTH, -(3*12));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String filter_date = sdf.format(calendar.getTime());

        filter = new Filter("ordered_at", Filter.Operation.after, filter_date);
        filters[0] = filter;

        // Serialized as a JSON array holding one Filter that keeps orders whose ordered_at is
        // after that moment.
        return new Gson().toJson(filters);
    }

    public Observable<String> burnContactReward(String idContact, String cardCode)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("card_code", cardCode);

        // Uses the idContact argument, not myIdContact, with the current header map.
        return ApiClient.getInstance(myContext).burnContactRewards(myHeaders, idContact, jsonObject.toString());
    }

    /**
     * The list is emitted once, each card is fetched with no limit on concurrency, and the answers
     * are gathered in one list.
     */
    public Observable<List<MemberShip>> getContactLoyalty(List<Loyalty> cartes) {

        // each card is requested on its own, the answers are gathered in one list
        Callable callable = () -> provideLoyalties(cartes);
        // fromCallable defers reading the list until subscription.
        Observable<List<Loyalty>> callableSource = Observable.fromCallable(callable);
        Observable<Loyalty> loyalties = callableSource.flatMapIterable(SplioRepository::iterateLoyalties);
        io.reactivex.functions.Function<Loyalty, ObservableSource<MemberShip>> loyaltyMapper = loyalty -> requestMemberShip(this, loyalty);
        Observable<MemberShip> memberShips = loyalties.flatMap(loyaltyMapper);
        // toList emits only after every card request completes; a single failing request errors
        // the whole Observable.
        return memberShips.toList().toObservable();
    }

    private Observable<Orders> orders(Orders orders) {
        // each order line is requested on its own, then put back into the orders
        Callable callable = orders::getElements;
        // getElements is read lazily at subscription, so the sorted items are the ones fanned out.
        Observable<List<OrderItem>> callableSource = Observable.fromCallable(callable);
        Observable<OrderItem> orderItems = callableSource.flatMapIterable(SplioRepository::iterateOrderItems);
        io.reactivex.functions.Function<OrderItem, ObservableSource<OrderItem>> orderMapper = item -> requestOrder(this, item);
        Observable<OrderItem> orderLines = orderItems.flatMap(orderMapper);
        Observable<List<OrderItem>> orderLineList = orderLines.toList().toObservable();
        // The fetched items replace the original elements in the same Orders instance, which is
        // then emitted.
        return orderLineList.map(list -> withElements(orders, list));
    }

    // entry points used by the callback classes
    public static Iterable iterateOrderItems(List list) {
        return asIterable(list);
    }

    public static void notifyError(SplioRepository repository, Exception e) {
        repository.showError(e);
    }

    public static Orders sortByDate(Orders orders) {
        return sortOrders(orders);
    }

    public static Orders withElements(Orders orders, List list) {
        return setOrderElements(orders, list);
    }

    public static Observable<Orders> loadOrderLines(SplioRepository repository, Orders orders) {
        return repository.orders(orders);
    }

    public static int compareOrderItems(OrderItem item, OrderItem other) {
        return compareByOrderedAtDesc(item, other);
    }

    public static ObservableSource<OrderItem> requestOrder(SplioRepository repository, OrderItem item) {
        return repository.fetchOrder(item);
    }

    public static ObservableSource<MemberShip> requestMemberShip(SplioRepository repository, Loyalty loyalty) {
        return repository.fetchMemberShip(loyalty);
    }

    public static Iterable iterateLoyalties(List list) {
        return loyaltiesAsIterable(list);
    }

    private static List provideLoyalties(List list) {
        return list;
    }

    private static Iterable loyaltiesAsIterable(List list) {
        return list;
    }

    private ObservableSource<MemberShip> fetchMemberShip(Loyalty loyalty) {
        return ApiClient.getInstance(myContext).getContactLoyalty(myHeaders, loyalty.getCard_code());
    }

    // most recent first
    private static int compareByOrderedAtDesc(OrderItem item, OrderItem other) {
        // Arguments are reversed to sort descending, by case-insensitive text order of ordered_at;
        // a null ordered_at on either item throws.
        return other.getOrdered_at().compareToIgnoreCase(item.getOrdered_at());
    }

    private static Orders sortOrders(Orders orders) {
        // Sorts the element list in place and returns the same object.
        Collections.sort(orders.getElements(), SplioRepository::compareOrderItems);
        return orders;
    }

    private void showError(Exception e) {
        Toast.makeText(myContext.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

    private static Iterable<OrderItem> asIterable(List<OrderItem> orderItems) {
        return orderItems;
    }

    private ObservableSource<OrderItem> fetchOrder(OrderItem item) {
        // Each line is fetched by its external id, and the response replaces the item in the list.
        return ApiClient.getInstance(myContext).getOrder(myHeaders, item.getExternal_id());
    }

    private static Orders setOrderElements(Orders orders, List list) {
        orders.setElements(list);
        return orders;
    }


    /**
     * For example, headers("abc") gives Content-Type and Accept set to application/json plus
     * authorization "Bearer abc", and headers(null) gives only the first two.
     */
    public static HashMap<String, String> headers(String token) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        if (token!=null) {
            headers.put("authorization", "Bearer " + token);
        }

        return headers;
    }

}
