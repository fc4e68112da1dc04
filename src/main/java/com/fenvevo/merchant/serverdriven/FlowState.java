package com.fenvevo.merchant.serverdriven;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Network.json.JsonHelper;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.serverdriven.model.LastTransaction;
import com.fenvevo.merchant.serverdriven.model.Notification;
import com.fenvevo.merchant.serverdriven.model.Reader;
import com.fenvevo.merchant.serverdriven.model.RpcResult;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.serverdriven.model.StaticScreenEntry;
import com.fenvevo.merchant.ui.Activities.DashboardActivity;
import com.fenvevo.merchant.ui.Activities.PaymentSettingsActivity;
import com.fenvevo.merchant.ui.Fragments.CheckoutFragmentFactory;
import com.fenvevo.merchant.ui.Fragments.SignatureFragment;
import com.fenvevo.merchant.ui.Fragments.TerminalFragment;
import com.fenvevo.merchant.util.BackendMoneyFormatUtils;
import com.fenvevo.merchant.util.LocalMoneyFormatUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Data class which holds all screen related information.
 * Object of this class is supposed to be serialized and stored in a Bundle of an Activity.
 */
public class FlowState implements Serializable {

    private static final String TAG = FlowState.class.getSimpleName();

    // Static screens exist only as specific fragments or activities.
    private static Map<StaticScreen, StaticScreenEntry> mStaticScreens = new HashMap<>();
    private Map<String, Screen> mScreens;
    private String mOrderTotal;
    private List<Reader> mReaders;
    private Map<String, String> mTransactionMessages;

    private Notification mUnmatchedReaderNotification;
    private LastTransaction mLastTransaction;

    // Transient to make serialization work. JsonHelper is only a helper instance which does not hold any data.
    private transient JsonHelper mJsonHelper;

    // Ensure that all required static classes are registered.
    static {
        // The boolean flag is passed only for the two fragment-backed screens; the activity-backed
        // entries use the one-argument constructor.
        mStaticScreens.put(StaticScreen.CASH_PAYMENT_SCREEN, new StaticScreenEntry(TerminalFragment.class, true));
        mStaticScreens.put(StaticScreen.SIGNATURE_SCREEN, new StaticScreenEntry(SignatureFragment.class, true));
        mStaticScreens.put(StaticScreen.CHECKOUT_PREFERENCE_SCREEN, new StaticScreenEntry(PaymentSettingsActivity.class));
        mStaticScreens.put(StaticScreen.DASHBOARD, new StaticScreenEntry(DashboardActivity.class));
    }

    /**
     * The parser is transient, so this constructor and readObject are the only places that set it.
     */
    public FlowState() {
        mJsonHelper = JsonHelperFactory.getParser();
    }

    /**
     * Create a list of dynamic screens to be presented to the user.
     *
     * @param jsonString string holding the complete screen description.
     * @return name of first screen to be shown to user.
     * @throws JsonParsingException if the JSON is empty or cannot be parsed.
     */
    public String createScreens(String jsonString) throws JsonParsingException {
        // Empty input fails loudly here, while addScreens has no such check and passes the string
        // straight to the parser.
        if (TextUtils.isEmpty(jsonString)) {
            Log.w(TAG, "Not creating screens from empty/null JSON.");
            throw new JsonParsingException("Cannot create screens from empty json", null);
        }
        RpcResult rpcResult = mJsonHelper.parseResult(jsonString);

        // Create screen Map from List
        mScreens = rpcResult.getScreenMap();
        // Update other data which does not belong to screens listing.
        mOrderTotal = formatTotalAmount(rpcResult.getTotal());
        mReaders = rpcResult.getReaders();
        mUnmatchedReaderNotification = rpcResult.getNotificationUnmatchedReader();
        mTransactionMessages = rpcResult.getEmvErrors();
        mLastTransaction = rpcResult.getLastTransaction();

        String nextScreen = getShowScreenName(rpcResult);
        // This String.format result is discarded, so nothing is logged.
        String.format("Added screens: %s, next screen to show is: %s", mScreens.keySet(), nextScreen);

        return nextScreen;
    }

    /**
     * Retrieve an screen fragment for a given screen name.
     *
     * @param screenName name moniker of the screen to be show.
     * @return fragment representing the screen to be show, or null if a screen with this name does not exist.
     */
    public Fragment getScreen(String screenName) {
        // Returns null both for a null name and for a name with no registered screen, and throws
        // if createScreens has not run yet and mScreens is still null.
        if (screenName != null && mScreens.containsKey(screenName)) {
            Screen screen = mScreens.get(screenName);
            return CheckoutFragmentFactory.createScreenFragment(screen, this);
        }
        return null;
    }

    /**
     * Unlike getScreen, this has no null check on mScreens and returns null for an unknown name.
     */
    public Screen getScreenData(String screenName) {
        return mScreens.get(screenName);
    }

    /**
     * @param staticScreenName - Name of screen to be returned. See {@link StaticScreen} for available values.
     * @return a {@link StaticScreenEntry} holding the implementation of the screen identified by {@code staticScreenName}.
     */
    public static StaticScreenEntry getStaticScreenForRef(String staticScreenName) {
        if (staticScreenName != null) {
            try {
                // Names are upper-cased before lookup, so "dashboard" resolves the same as
                // "DASHBOARD", matching the lower-case form StaticScreen.toString produces.
                StaticScreen staticScreen = StaticScreen.valueOf(staticScreenName.toUpperCase(Locale.ROOT));
                // ACTIVATION_SCREEN is a valid enum value with no registered entry, so it also
                // yields null here.
                return mStaticScreens.get(staticScreen);
            } catch (IllegalArgumentException ex) {
                Log.w(TAG, String.format("Unknown static screen type: %s", staticScreenName));
            }
        }
        return null;
    }

    public String getOrderTotal() {
        return mOrderTotal;
    }

    public List<Reader> getReaders() {
        return mReaders;
    }

    public Map<String, String> getTransactionMessages() {
        return mTransactionMessages;
    }

    private String formatTotalAmount(Integer total) {
        return LocalMoneyFormatUtils.formatAmount(BackendMoneyFormatUtils.toDouble(total), OrderModel.Instance().getCurrency());
    }

    /**
     * Obtains a {@link Notification} to be shown at the dashboard in case that one
     * or more readers cannot be matched.
     *
     * @return {@link Notification}
     */
    public Notification getUnmatchedReaderNotification() {
        return mUnmatchedReaderNotification;
    }

    /**
     * Add more screens to the current state.
     *
     * @param jsonString which must resolve to an {@link RpcResult}.
     * @return name of screen to be shown next to the user.
     */
    public String addScreens(String jsonString) {
        // A parse failure returns null instead of throwing, so callers must handle a null
        // next-screen name.
        RpcResult rpcResult = null;
        try {
            rpcResult = mJsonHelper.parseResult(jsonString);
        } catch (JsonParsingException ex) {
            Log.e(TAG, "Unable to parse a screen sorry! :( ", ex);
            return null;
        }
        // Add all parsed screens.
        if (rpcResult.getScreens() != null) {
            for (Screen screen : rpcResult.getScreens()) {
                String.format("Registering new screen: %s", screen.getRef());
                mScreens.put(screen.getRef(), screen);
            }
        }
        // Return the name of the requested screen.
        String nextScreen = getShowScreenName(rpcResult);
        // This String.format result is discarded, so nothing is logged.
        String.format("Screen to show is: %s", nextScreen);

        return nextScreen;
    }

    /**
     * An explicit show-screen wins; otherwise the first listed screen is used, and null is
     * returned when there is neither.
     */
    private String getShowScreenName(RpcResult rpcResult) {
        String ret = rpcResult.getShowScreen();

        if (ret == null && rpcResult.getScreens() != null && !rpcResult.getScreens().isEmpty()) {
            ret = rpcResult.getScreens().get(0).getRef();
        }

        return ret;
    }

    public LastTransaction getLastTransaction() {
        return mLastTransaction;
    }

    /**
     * Static screens are defined by name.
     *
     * <pre>
     *   {@link StaticScreen#CASH_PAYMENT_SCREEN}
     *   {@link StaticScreen#ACTIVATION_SCREEN}
     *   {@link StaticScreen#SIGNATURE_SCREEN}
     *   {@link StaticScreen#CHECKOUT_PREFERENCE_SCREEN}
     * </pre>
     */
    public enum StaticScreen {
        CASH_PAYMENT_SCREEN,
        ACTIVATION_SCREEN,
        SIGNATURE_SCREEN,
        CHECKOUT_PREFERENCE_SCREEN,
        DASHBOARD;

        @Override
        public final String toString() {
            // Lower-case output lets toString values round-trip through getStaticScreenForRef,
            // which upper-cases before valueOf.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * defaultReadObject leaves the transient parser null, so it must be recreated here before any
     * parse call.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        // Initialize all non-serializable members.
        mJsonHelper = JsonHelperFactory.getParser();
    }
}
