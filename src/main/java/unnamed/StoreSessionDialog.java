/*
 * Asks for a user's access code before running a store action, then runs the action chosen by the
 * action field. The activity constructor keeps the activity as context and reads the session and
 * resources from it. action must be set before the view is made, since both onViewCreated and
 * onConfirm read it. onViewCreated wires the user picker, the code field and the buttons.
 * onConfirm checks the code against the picked user's stored value, switches the session user if
 * needed, dismisses, and dispatches. Opening a store first offers any due closures through
 * confirmClosures, then writes a STORESTATE row and a history entry and moves on to validation.
 */
package unnamed;

import fr.ralrevex.android.fwk.utilitaires.Utils;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_Delivery_TrunckUnloading;
import fr.fendato.android.nd2.Act_Filters;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Act_StoreValidate;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import androidx.appcompat.app.AlertDialog;

public final class StoreSessionDialog extends DialogFragment {

    /**
     * View references, filled in onViewCreated; they are null until then.
     */
    public Button confirmButton;
    public Button cancelButton;
    public EditText codeInput;
    public AutoCompleteTextView societyInput;
    /**
     * User whose code is checked on confirm. It starts as the session's current user and is
     * replaced when another entry is picked in the list.
     */
    public NamedFlag storeInfo;
    /**
     * When non-null, it is told on detach that the window went away.
     */
    public WindowHelper windowHelper;
    public final Context context;
    public final StoreContext storeContext;
    public final Resources resources;
    public final SessionManager session;
    /**
     * Chooses what onConfirm runs after a good code, and hides the confirm button when it is
     * LOCK_STORE.
     */
    public StoreAction action;
    /**
     * Registered on the session in onViewCreated, with this fragment as owner.
     */
    public final ViewRefreshListener sessionObserver = new ViewRefreshListener(this, 1);

   /**
    * The activity is kept as context and is later cast to FragmentActivity in showChangeUserDialog
    * and to Activity for payment validation, so it must be both.
    */
   public StoreSessionDialog(FragmentActivity activity, StoreContext storeContext) {
        this.context = activity;
        this.session = SessionManager.getInstance(activity);
        this.resources = activity.getResources();
        this.storeContext = storeContext;
    }

    /**
     * The framework's, when it recreates the dialog (rotation, restored process): the activity
     * and action it was shown with are gone, so it closes as its view is made.
     */
    public StoreSessionDialog() {
        this.context = null;
        this.session = null;
        this.resources = null;
        this.storeContext = null;
    }

    /**
     * Same launch as the final branch of launchStoreValidation, without the open-store preference
     * check; the dialog's action travels as an extra under the Extra_StoreAction key.
     */
    public static void startStoreValidate(StoreSessionDialog dialog) {
        Context context = dialog.context;
        Intent intent = new Intent(context, Act_StoreValidate.class);
        intent.putExtra(dialog.resources.getString(R.string.Extra_StoreAction), dialog.action);
        context.startActivity(intent);
        StringUtils2.animateTransition(context);
    }

    // region closures

    public final boolean confirmClosures(ClosureType type) {
        // Gathers every distinct society number and asks a ClosureRepository for each whether the
        // given closure kind is due. If any society is due, it shows a confirm dialog carrying
        // those societies and returns true; otherwise it shows nothing and returns false.
        ArrayList<Integer> list = new ArrayList<>();

        Context context = this.context;
        SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT DISTINCT SOCNOSOCIETY FROM SOCIETY ", null);

            while (cursor.moveToNext()) {
                int i = cursor.getInt(cursor.getColumnIndex("SOCNOSOCIETY"));
                list.add(i);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ArrayList<Integer> dueList = new ArrayList<>();
        Iterator<Integer> it = list.iterator();

        while (it.hasNext()) {
            Integer society = it.next();
            int societyNumber = society;
            // One repository per society, released after its check whether or not a closure was
            // due.
            ClosureRepository closuresHelper = new ClosureRepository(context, societyNumber);

            ClosureType dailyClosure = ClosureType.DAILY_CLOSURE;
            // Only the branch matching type calls isClosureDue, so each society is checked once.
            // For MONTHLY_CLOSURE the daily test fails on type alone and the monthly one decides.
            if (type == dailyClosure && closuresHelper.isClosureDue(dailyClosure)) {
                dueList.add(society);
            } else {
                ClosureType monthlyClosure = ClosureType.MONTHLY_CLOSURE;
                if (type == monthlyClosure && closuresHelper.isClosureDue(monthlyClosure)) {
                    dueList.add(society);
                } else {
                    ClosureType annuallyClosure = ClosureType.ANNUALLY_CLOSURE;
                    if (type == annuallyClosure && closuresHelper.isClosureDue(annuallyClosure)) {
                        dueList.add(society);
                    }
                }
            }

            DatabaseHelper.release(closuresHelper);
        }

        if (!dueList.isEmpty()) {
            String title;
            String message;
            // Ordinals 0, 1 and 2 are read as daily, monthly and annual. Any other constant goes
            // to ExceptionUtils.unexpectedValue and, if that returns, the method returns false
            // without a dialog.
            switch (type.ordinal()) {
                case 0:
                    title = this.resources.getString(R.string.confirm_title_daily_closure);
                    message = resources.getString(R.string.request_manual_daily_closure);
                    break;
                case 1:
                    title = this.resources.getString(R.string.confirm_title_monthly_closure);
                    message = resources.getString(R.string.request_manual_monthly_closure);
                    break;
                case 2:
                    title = this.resources.getString(R.string.confirm_title_annually_closure);
                    message = resources.getString(R.string.request_manual_annually_closure);
                    break;
                default:
                    ExceptionUtils.unexpectedValue(type, "Unexpected value: ");
                    return false;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Both buttons get the due societies and the closure type, so either choice acts on
            // the same list.
            builder.setPositiveButton(R.string.confirm_ok,
                    new ConfirmClickListener3(this, dueList, type));
            builder.setNegativeButton(R.string.confirm_cancel,
                    new ClosureDialogListener(this, dueList, type, 0));
            // Back and outside taps are ignored, so one of the two buttons must be chosen.
            builder.setCancelable(false);
            builder.show();
            // true tells onConfirm that a closure dialog took over, which stops the store from
            // opening.
            return true;
        }
        return false;
    }

    public final void checkSocAux(Action success, Callback2 failure) {
        // Compares the session's SocAux with the society of the current store state. A null SocAux
        // compares unequal. When the two match, success runs at once and failure is never called.
        Context context = this.context;
        int societyNumber = ExportHelper.getSocietyNumber(context, ExportHelper.getCurrentStoreStateId(context));
        if (!Objects.equals(SessionManager.getInstance(context).getSocAux(), societyNumber)) {
            // Shown as number, dash, then name. Store society 5 against SocAux 3 gives "5- "
            // followed by the session's name for society 5.
            Object[] messageArgs = {societyNumber + "- " + this.session.societyNames.get(societyNumber)};

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.title_request_confirm);
            builder.setMessage(String.format(getString(R.string.call_request_socauxid_exists), messageArgs));
            // A null listener leaves the button to just close the dialog.
            builder.setPositiveButton(R.string.response_yes,
                    success == null ? null : new DialogClickListener2(success, 1));
            builder.setNegativeButton(R.string.response_no,
                    failure == null ? null : new DialogClickListener10(failure, 0));
            builder.show();
        } else if (success != null) {
            success.run();
        }
    }

    public final void runClosure(ArrayList list, ClosureType type, ClosureCallback callback) {
        // Picks the progress message for the closure kind and hands the list and callback to a
        // ClosureTask. A constant not listed throws IncompatibleClassChangeError.
        int messageResId;
        switch (type) {
            case DAILY_CLOSURE:
                messageResId = R.string.request_daily_closure;
                break;
            case MONTHLY_CLOSURE:
                messageResId = R.string.request_monthly_closure;
                break;
            case ANNUALLY_CLOSURE:
                messageResId = R.string.request_annually_closure;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        new ClosureTask(this.context, ProgressMode.PROGRESS_ON, messageResId, list, type, callback).execute();
    }

    // endregion

    public final void closeStore() {
        // Without the Store_General_CloseStore right, nothing happens.
        Context context = this.context;
        if (!AccessManager.getInstance(context).requireAccess(CustomerRight.Store_General_CloseStore)) {
            return;
        }

        // Finds orders tied through a store-validation history row, joined to their order lines.
        // Because AND binds before OR, a row matches when it is an entry order of the current
        // state, or an exit order whose ORDINVOICED is null or 0.
        StringBuilder builder = new StringBuilder("SELECT ORDND2TYPE, ORDNOORDER, SSTSTATE, SHIIDOPERATION FROM STORESTATE JOIN STOREHISTO ON STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE AND SHIOPERATION = '");
        StoreContext store = this.storeContext;
        Resources resources = store.resources;
        // The text before ends with a quote and the suffix starts with one, so the
        // action_store_validation string becomes the quoted SHIOPERATION value.
        ColumnHelper.appendString(resources, R.string.action_store_validation, builder,
                "' JOIN ORDERS ON ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION JOIN ORDERLINE ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER WHERE SSTIDSTATE = ");
        Context context2 = store.context;
        builder.append(ExportHelper.getCurrentStoreStateId(context2));
        builder.append(" AND ORDND2TYPE = '");
        builder.append(resources.getString(R.string.type_store_entry));
        builder.append("' OR (ORDND2TYPE = '");
        builder.append(resources.getString(R.string.type_store_exit));
        builder.append("' AND (ORDINVOICED IS NULL OR ORDINVOICED == 0))");

        // Only the row count is used, so the cursor is closed as soon as it is read.
        Cursor cursor = DatabaseHelper.getDatabase(context2).rawQuery(builder.toString(), null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();

        // Any match makes the user confirm before the store is closed; with none, CloseStoreTask
        // runs straight away.
        if (exists) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
            builder2.setTitle(R.string.title_request_confirm);
            builder2.setMessage(R.string.call_request_close_store);
            builder2.setPositiveButton(R.string.response_yes, (dialog, which) -> new CloseStoreTask(this, context).execute());
            builder2.setNegativeButton(R.string.response_no, null);
            builder2.show();
        } else {
            new CloseStoreTask(this, context).execute();
        }
    }

    // region DialogFragment

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment adds the view itself.
        return inflater.inflate(R.layout.store_session_box, container, false);
    }

    @Override
    public final void onDetach() {
        WindowHelper helper = this.windowHelper;
        if (helper != null) {
            helper.onDetachedFromWindow();
        }

        super.onDetach();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing else runs, so fields filled below stay null for this instance.
        if (this.context == null) {
            // Recreated by the framework without its activity and action: nothing to check a code for.
            dismiss();
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null && getDialog().getWindow() != null) {
            // With a transparent window, only the inflated layout's own drawing shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        this.confirmButton = view.findViewById(R.id.dialog_button_validate);
        this.cancelButton = view.findViewById(R.id.dialog_button_cancel);
        this.codeInput = view.findViewById(R.id.dialog_edit_box);
        this.societyInput = view.findViewById(R.id.society_auto_complete);
        SessionManager user = this.session;
        NamedFlag info = user.currentUser;
        // Same object as the session's current user until another entry is picked.
        this.storeInfo = info;

        SocietyAdapter societyAdapter = new SocietyAdapter(this.context);
        this.societyInput.setAdapter(societyAdapter);
        // The user picked in the list is the one whose code is checked on confirm.
        this.societyInput.setOnItemClickListener((parent, v, position, id) -> this.storeInfo = (NamedFlag) parent.getItemAtPosition(position));
        // false turns off filtering, so setting the initial name does not open the drop-down.
        this.societyInput.setText(info.name, false);

        this.codeInput.setOnEditorActionListener(new EditorActionHandler2(this));

        this.confirmButton.setOnClickListener(v -> onConfirm());
        this.cancelButton.setOnClickListener(new SwitchingRunnable(this, 0));
        // For LOCK_STORE the confirm button is hidden, so confirming has
        // to come from the code field's editor action.
        this.confirmButton.setVisibility(this.action == StoreAction.LOCK_STORE ? View.GONE : View.VISIBLE);

        user.observe(this, this.sessionObserver);
    }

    // endregion

    // region actions

    public final void onConfirm() {
        // Each failed check shows wrong_access_code, clears the field and returns, leaving the
        // dialog open for another try.
        Context context = this.context;
        String enteredText = this.codeInput.getText().toString();

        // When StringUtils2.skipsCodeCheck accepts the text, every check below is bypassed and the
        // text is still stored on the user.
        if (!StringUtils2.skipsCodeCheck(enteredText)) {
            String name = this.storeInfo.name;
            // A picked user with a null or empty name counts as a wrong code.
            if (name == null || name.isEmpty() == true) {
                Toast.makeText(context.getApplicationContext(), R.string.wrong_access_code, Toast.LENGTH_SHORT).show();
                this.codeInput.setText("");
                return;
            }

            // Amphora users are checked by the MD5 of the text. Other ERPs compare
            // Utils.transformPwd of the text, and also reject empty text or a user without a
            // stored value.
            if (SessionManager.getInstance(context).erpType == ErpSystem.Amphora) {
                // If the password is not correct ->
                if (!Utils.md5(enteredText).equals(this.storeInfo.value)) {
                    Toast.makeText(context.getApplicationContext(), R.string.wrong_access_code, Toast.LENGTH_SHORT).show();
                    this.codeInput.setText("");
                    return;
                }
            } else if (enteredText.isEmpty() == true || this.storeInfo.value == null || !Utils.transformPwd(enteredText).equals(this.storeInfo.value) == true) {
                Toast.makeText(context.getApplicationContext(), R.string.wrong_access_code, Toast.LENGTH_SHORT).show();
                this.codeInput.setText("");
                return;
            }
        }

        this.storeInfo.cachedLabel = enteredText;

        SessionManager user = this.session;
        // The session user changes only when the picked user differs by equals.
        if (!user.currentUser.equals(this.storeInfo)) {
            user.setCurrentUser(context, this.storeInfo);
        }

        // Dismissed before the action runs, so the dialogs and screens the actions open appear on
        // their own; the context field is still used afterwards.
        dismiss();

        StoreContext store = this.storeContext;
        // Switching on a null action throws NullPointerException.
        switch (this.action) {
            case OPEN_STORE:
                if (!AccessManager.getInstance(context).requireAccess(CustomerRight.Store_General_OpenStore)) {
                    break;
                }

                // Kinds are tried in order and stop at the first due one. If no daily closure is
                // due but a monthly one is, the monthly dialog shows, the annual check is skipped
                // and no store is opened.
                if (confirmClosures(ClosureType.DAILY_CLOSURE) || confirmClosures(ClosureType.MONTHLY_CLOSURE) || confirmClosures(ClosureType.ANNUALLY_CLOSURE)) {
                    break;
                }

                Resources resources = store.resources;
                Context ctx = store.context;

                Integer socAux = SessionManager.getInstance(ctx).getSocAux();
                // Without a SocAux, ThrowHelper is called and no state row is written.
                if (socAux == null) {
                    ThrowHelper.throwIllegalArgument("Le SocAux pour la session de caisse n'est pas d\u00e9fini.");
                } else {
                    ContentValues item = new ContentValues();
                    String currentUserName = SessionManager.getInstance(ctx).currentUser.name;
                    // A new state id for the current user; it is reused below for the event log
                    // and as both ids of the history row.
                    int stateId = store.nextSecureId("STORESTATE", "SSTIDSTATE", currentUserName);
                    item.put("SSTIDSTATE", stateId);
                    item.put("SSTSTATE", resources.getString(R.string.state_opened));
                    item.put("SSTNOSOCAUX", socAux);
                    item.put("SSTSOCNOSIRET", EventLogger2.getSiret(ctx, socAux.intValue()));
                    item.put("SSTDATEOPEN", DateUtils.nowIso());
                    item.put("SSTEXECUTIONDATE", DateUtils.nowIso());
                    // Closing time is preset to today at 23:59:59.
                    item.put("SSTDATECLOSE", DateUtils.format(LocalDate.now().atTime(23, 59, 59), "yyyy-MM-dd'T'HH:mm:ss"));
                    item.put("SSTUSER", currentUserName);
                    // 0 marks the row as not exported yet.
                    item.put("SSTISEXPORTED", 0);
                    item.put("SSTSTORENAME", StringUtils3.getTabletId(ctx));
                    item.put("SSTTYPE", resources.getString(R.string.state_type_entry));
                    // insertOrThrow throws on failure, so logging, history and validation run only
                    // after a successful insert.
                    DatabaseHelper.getDatabase(ctx).insertOrThrow("STORESTATE", null, item);

                    EventLogger2.log(ctx, "STORESTATE", "" + stateId, resources.getString(R.string.event_open_store), SessionManager.getInstance(ctx).currentUser);

                    int orderNo = store.nextSecureId("STOREHISTO", "SHIIDHISTO", currentUserName);
                    ExportHelper.insertStoreHisto(ctx, orderNo, resources.getString(R.string.action_store_opening), stateId, stateId);
                    launchStoreValidation();
                }
                break;

            case VALIDATE_STORE:
                if (!AccessManager.getInstance(context).requireAccess(CustomerRight.Store_General_OpenStore)) {
                    break;
                }

                launchStoreValidation();
                break;

            case DELIVERY_UNLOAD_TRUCK:
                if (!AccessManager.getInstance(context).requireAccess(CustomerRight.Delivery_TrunckUnloading)) {
                    break;
                }
                context.startActivity(new Intent(context, Act_Delivery_TrunckUnloading.class));
                StringUtils2.animateTransition(context);
                break;

            // A matching SocAux runs the Action at once. On a mismatch, yes runs it and no just
            // closes.
            case UPDATE_STORE:
                checkSocAux(new Action(this, 3), null);
                break;

            case CLOSE_STORE:
                closeStore();
                break;

            case OPEN_STORE_PAYMENT_VALIDATION:
                if (!AccessManager.getInstance(context).requireAccess(CustomerRight.Store_General_UpdateStore)) {
                    break;
                }

                Intent intent = new Intent(context, Act_StoreOrder.class);
                // Needs context to be an Activity for the cast below; the result comes back under
                // request code 1099.
                intent.putExtra(this.resources.getString(R.string.Extra_StoreAction), this.action);
                ((Activity) context).startActivityForResult(intent, 1099);

                StringUtils2.animateTransition(context);
                break;

            case LOCK_STORE:
                // No success action: a matching SocAux or a yes does nothing more, and only no
                // runs the callback.
                checkSocAux(null, new Callback2(this, 5));
                break;

            case CONFIG_PAD:
                if (!AccessManager.getInstance(context).requireAccess(CustomerRight.Store_General_EditGridPad)) {
                    break;
                }
                context.startActivity(new Intent(context, Act_ConfigPad.class));
                StringUtils2.animateTransition(context);
                break;

            case CONFIG_FILTERS:
                if (!AccessManager.getInstance(context).requireAccess(CustomerRight.Store_General_ConfigFilter)) {
                    break;
                }
                context.startActivity(new Intent(context, Act_Filters.class));
                StringUtils2.animateTransition(context);
                break;
        }
    }

    public final void launchStoreValidation() {
        Context context = this.context;
        // The preference defaults to true when it was never set.
        boolean validateStoreOnOpen = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.store_should_validate_on_open_info), true);

        // Only an open with the preference on runs StoreOpenTask. Every other action, or the
        // preference off, opens Act_StoreValidate with the action.
        if (this.action == StoreAction.OPEN_STORE && validateStoreOnOpen) {
            new StoreOpenTask(this, context, ProgressMode.PROGRESS_ON).execute("");
            return;
        }

        Intent intent = new Intent(context, Act_StoreValidate.class);
        intent.putExtra(this.resources.getString(R.string.Extra_StoreAction), this.action);
        context.startActivity(intent);
        StringUtils2.animateTransition(context);
    }

    // endregion

    public final void showChangeUserDialog() {
        // show commits a transaction, which throws once the activity has saved its state. The
        // fallback adds the dialog under the same tag with commitAllowingStateLoss, so the dialog
        // may be lost if the activity is restored.
        Context context = this.context;
        try {
            show(((FragmentActivity) context).getSupportFragmentManager(), "ChangeUser Dialog");
        } catch (Exception ex) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            fm.beginTransaction().add(this, "ChangeUser Dialog").commitAllowingStateLoss();
        }
    }
}
