package fr.fendato.android.nd2;

import static fr.fendato.android.StartRunner.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.SwitchPreference;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fr.fendato.android.StartRunner;
import unnamed.DatabaseProvider;

/**
 * From the program's start: the storage screen's authorizations open the users' rights; a right switched off there
 * refuses the home screen's orders, the rights screen's "authorize" and "reset" menus grant or reset a category or all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UserAccessFromStartTest {

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = StartRunner.freshProcess();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The orders button: refused, or (allowed) the message that the tablet has no order yet. */
    private static String ordersButton(ActWelcome welcome) {
        welcome.onClickCommandes(null);
        ShadowLooper.idleMainLooper();
        String message = dialogMessage();
        StartRunner.showingDialog().dismiss();
        return message;
    }

    /** Picks the rights menu's entry, then the button of its question (neutral: the category shown; positive: all). */
    private static void menu(Act_ManageUserAccess rights, int item, int button) throws InterruptedException {
        shadowOf(rights).clickMenuItem(item);
        AlertDialog question = (AlertDialog) StartRunner.showingDialog();
        assertNotNull(question);
        question.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().toString(), progress instanceof ProgressDialog);
        StartRunner.idleUntil(() -> !progress.isShowing(), 20000);
    }

    @Test
    public void rightsSwitchedGrantedAndResetGuardTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        ContentValues param = new ContentValues();
        param.put("ND2IDTAB", "TAB1");
        param.put("ND2LOGIN", "DUPONT");
        DatabaseProvider.getDatabase(app).insertOrThrow("ND2PARAM", null, param);
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        String noOrder = welcome.getString(2132020081);
        String refused = welcome.getString(R.string.AccessRefusedLogin, "DUPONT");
        assertEquals(noOrder, ordersButton(welcome));

        // Home menu -> storage space -> its authorizations button -> the rights screen, "Commandes" category.
        shadowOf(welcome).clickMenuItem(R.id.menu_manage_space);
        Intent next = shadowOf(app).getNextStartedActivity();
        Act_ManageSpace space = Robolectric.buildActivity(Act_ManageSpace.class, next).setup().get();
        space.findViewById(R.id.action_authorizations).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        ActivityController<Act_ManageUserAccess> controller = Robolectric.buildActivity(Act_ManageUserAccess.class, next).setup();
        Act_ManageUserAccess rights = controller.get();
        ShadowLooper.idleMainLooper();
        rights.getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        SwitchPreference orderList = (SwitchPreference) rights.prefsFragment.findPreference(app.getString(R.string.ua_Order_List));
        assertTrue(orderList.isChecked());
        ReflectionHelpers.callInstanceMethod(orderList, "onClick");
        assertEquals(refused, ordersButton(welcome));

        // "Autoriser" the category shown: the orders again, but not the settings (category "Général").
        menu(rights, R.id.action_authorize_access, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(((SwitchPreference) rights.prefsFragment.findPreference(app.getString(R.string.ua_Order_List))).isChecked());
        assertEquals(noOrder, ordersButton(welcome));
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        assertEquals(refused, dialogMessage());
        StartRunner.showingDialog().dismiss();

        // "Autoriser" all categories: the settings open.
        menu(rights, R.id.action_authorize_access, DialogInterface.BUTTON_POSITIVE);
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        assertNull(dialogMessage());
        assertEquals(Act_Preferences.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // "Réinitialiser" the category shown, then all: the orders' default (allowed) stays, the settings' (refused) is back.
        orderList = (SwitchPreference) rights.prefsFragment.findPreference(app.getString(R.string.ua_Order_List));
        assertTrue(orderList.isChecked());
        ReflectionHelpers.callInstanceMethod(orderList, "onClick");
        assertEquals(refused, ordersButton(welcome));
        menu(rights, R.id.action_default_access, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(noOrder, ordersButton(welcome));
        menu(rights, R.id.action_default_access, DialogInterface.BUTTON_POSITIVE);
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        assertEquals(refused, dialogMessage());

        // Leaving the rights screen reloads the user's rights from the database: they stay.
        controller.pause().stop().destroy();
        StartRunner.showingDialog().dismiss();
        shadowOf(welcome).clickMenuItem(R.id.menu_preferences);
        assertEquals(refused, dialogMessage());
        StartRunner.showingDialog().dismiss();
        assertEquals(noOrder, ordersButton(welcome));
    }
    /** Logged in, the home menu's storage space, its authorizations button: the rights screen. */
    private static Act_ManageUserAccess rightsScreen(Application app) throws Exception {
        StartRunner.deviceReady(app);
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        shadowOf(welcome).clickMenuItem(R.id.menu_manage_space);
        Act_ManageSpace space = Robolectric.buildActivity(Act_ManageSpace.class, shadowOf(app).getNextStartedActivity()).setup().get();
        space.findViewById(R.id.action_authorizations).performClick();
        Act_ManageUserAccess rights = Robolectric.buildActivity(Act_ManageUserAccess.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return rights;
    }

    /** Another profile picked in the rights screen's list: its rights are shown, none is written as if edited. */
    @Test
    public void anotherProfilePickedWritesNoRights() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        ContentValues other = new ContentValues();
        other.put("SOFNAME", "MARTIN");
        other.put("SOFLEVEL", 0);
        DatabaseProvider.getDatabase(app).insertOrThrow("SOFTUSER", null, other);
        Act_ManageUserAccess rights = rightsScreen(app);
        // "Général": the settings' rights, refused by default, shown checked for a default profile such as MARTIN.
        rights.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        rights.accountSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("MARTIN", String.valueOf(unnamed.SessionManager.getInstance(app).currentUser));
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(DatabaseProvider.getDatabase(app), "USERACCESS", "UAUSER = ?", new String[]{"MARTIN"}));
    }

    /** On a phone the rights screen opens on its list of categories, none shown yet, on the user's profile. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void onAPhoneTheRightsScreenOpensOnItsCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        Act_ManageUserAccess rights = rightsScreen(app);
        assertNull(rights.prefsFragment);
        assertEquals("DUPONT", String.valueOf(rights.accountSpinner.getSelectedItem()));
    }

    /**
     * Rights the back office turned off (USERACCESS) elsewhere than the home screen: the customer sheet hides its edit
     * button and refuses its tariffs, the synchronization screen refuses the database's send; other rights keep their default.
     */
    @Test
    public void rightsOffHideOrRefuseOnTheCustomerSheetAndTheSyncScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.addTabletUser(app, "TAB1", "DUPONT", "secret");
        StartRunner.deviceReady(app);
        ContentValues customer = new ContentValues();
        customer.put("CUSNOCUSTOMER", 101);
        customer.put("CUSTYPE", 0);
        customer.put("CUSNAME", "MARTIN");
        customer.put("CUSNOCUSTOMERLINKEDSUPPLIER", 0);
        DatabaseProvider.getDatabase(app).insertOrThrow("CUSTOMER", null, customer);
        int n = 0;
        for (unnamed.CustomerRight off : new unnamed.CustomerRight[]{unnamed.CustomerRight.Customer_EditCustomer,
                unnamed.CustomerRight.Customer_Tarifs, unnamed.CustomerRight.Sync_SendDatabase}) {
            ContentValues right = new ContentValues();
            right.put("UANOACCESS", ++n);
            right.put("UAUSER", "DUPONT");
            right.put("UAACCESS", off.key(app));
            right.put("UAALLOW", 0);
            DatabaseProvider.getDatabase(app).insertOrThrow("USERACCESS", null, right);
        }
        ActWelcome welcome = new StartRunner().startAndLogin("secret");
        assertTrue(dialogMessage(), welcome.connected);
        String refused = welcome.getString(R.string.AccessRefusedLogin, "DUPONT");

        welcome.onClickClient(null);
        StartRunner.idleUntil(() -> StartRunner.showingDialog() != null || (welcome.currentFragment() instanceof unnamed.SearchFragment
                && ((unnamed.SearchFragment) welcome.currentFragment()).loaded), 30000);
        unnamed.SearchFragment list = (unnamed.SearchFragment) welcome.currentFragment();
        list.adapter.getView(0, null, list.listView).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(dialogMessage(), next);
        Act_Customer sheet = Robolectric.buildActivity(Act_Customer.class, next).setup().get();
        StartRunner.idleUntil(() -> sheet.mapRefreshTask != null && sheet.mapRefreshTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 30000);
        assertNull(dialogMessage());
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.btnEditFront).getVisibility());
        shadowOf(sheet).clickMenuItem(R.id.mnuCustomerTarifs);
        assertEquals(refused, dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
        StartRunner.showingDialog().dismiss();

        welcome.navigator.onMenuItemSelected(welcome.navigator.items.get(welcome.navigator.items.size() - 1).id);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_Synchronize.class.getName(), next.getComponent().getClassName());
        Act_Synchronize sync = Robolectric.buildActivity(Act_Synchronize.class, next).setup().get();
        shadowOf(sync).clickMenuItem(R.id.menuSynchronize_Explorer);
        assertEquals(refused, dialogMessage());
        StartRunner.showingDialog().dismiss();
        // The logs' send keeps its default (allowed): no refusal.
        shadowOf(sync).clickMenuItem(R.id.menuSynchronize_SaisieMan);
        assertTrue(String.valueOf(dialogMessage()), !refused.equals(dialogMessage()));
    }
}
