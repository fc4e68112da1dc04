/*
 * Runs one of four jobs in the background, picked by the constructor: mode 0 prepares the welcome
 * activity's controllers and then builds its login screen, mode 1 checks a remote server for newer
 * keyboard archives, mode 2 loads a delivery fragment's deposit lines, and mode 3 saves a
 * signature dialog. doInBackground returns a message string that onPostExecute reads with the same
 * mode to decide what to show. An empty string means success in modes 0 to 2, null means success
 * in mode 3, and mode 1 returns "UPDATE_READY" when it downloaded an archive.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.ralrevex.android.fwk.graphique.HorizontalListView;
import fr.fendato.android.nd2.ActWelcome;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import androidx.appcompat.app.AlertDialog;

public final class StoreOpenTask extends BackgroundTask
{
    /**
     * Holds the object that created the task; doInBackground and onPostExecute cast it back to
     * the type the mode implies, so mode and owner must always be set together.
     */
    public final View.OnCreateContextMenuListener owner;
    /**
     * Selects the branch in doInBackground and onPostExecute; the values 0 to 3 are fixed by the
     * constructors, and 3 falls into the default branches.
     */
    public final int mode;

    /**
     * Each constructor fixes the mode that matches the owner type it takes; this one, for a
     * SignatureDialog, gives mode 3, which both methods handle in their default branch.
     */
    public StoreOpenTask(SignatureDialog dialog, Context context, ProgressMode progressMode)
    {
        super(context, progressMode, 2132019216);
        this.mode = 3;
        this.owner = dialog;
    }

    /**
     * Mode 1, the keyboard archive check, is owned by a StoreSessionDialog whose resources supply
     * every error prefix and remote path.
     */
    public StoreOpenTask(StoreSessionDialog dialog, Context context, ProgressMode progressMode)
    {
        super(context, progressMode, 2132019195);
        this.mode = 1;
        this.owner = dialog;
    }

    /**
     * Mode 0 takes the welcome activity twice, as owner and as the context given to
     * BackgroundTask, and uses the two-argument super constructor.
     */
    public StoreOpenTask(ActWelcome welcome, ActWelcome activity, ProgressMode progressMode)
    {
        super(activity, progressMode);
        this.mode = 0;
        this.owner = welcome;
    }

    /**
     * Mode 2 always shows progress, since ProgressMode.PROGRESS_ON is fixed here rather than
     * passed in.
     */
    public StoreOpenTask(DeliveryFragment2 fragment, androidx.fragment.app.FragmentActivity activity)
    {
        super(activity, ProgressMode.PROGRESS_ON, 2132019213);
        this.mode = 2;
        this.owner = fragment;
    }

    /**
     * Gives code outside the class the context the task was built with.
     */
    public static Context contextOf(StoreOpenTask task)
    {
        return task._myContext;
    }

    @Override
    public final String doInBackground(Object... objects) {
        Context context;
        ActWelcome welcome;
        com.bumptech.glide.Glide glideInstance;
        // Starts empty so that modes 0 and 2 report success unless a step stores an exception
        // message.
        String errorMessage = "";
        try {
            switch (mode) {
                case 0:
                    welcome = (ActWelcome) owner;
                    context = _myContext;
                    glideInstance = com.bumptech.glide.Glide.get(context);
                    glideInstance.getClass();
                    // Glide's clearDiskCache must run off the main thread, so the cache is cleared
                    // only when the current looper is not the main one; on the main thread the
                    // controller setup below is skipped as well.
                    boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
                    if (!mainThread) {
                        glideInstance.clearDiskCache();
                        try {
                            // The controllers are created only when missing, so a repeated run
                            // keeps existing ones; any exception here becomes the returned
                            // message.
                            if (welcome.taskQuery == null) {
                                welcome.taskQuery = new TaskListController(welcome, 0);
                            }
                            if (welcome.networkState == null) {
                                welcome.networkState = new ConnectionChecker(welcome);
                            }
                        } catch (Exception ex) {
                            errorMessage = StringUtils2.getMessage(ex);
                        }
                    } else {
                        ThrowHelper.throwIllegalArgument("You must call this method on a background thread");
                        // A null result in mode 0 reaches onPostExecute, where result.isEmpty() is
                        // called on it.
                        errorMessage = null;
                    }
                    return errorMessage;
                case 1:
                    // Mode 1 talks to the server in a fixed order: connect, enter the terminal's
                    // folder, stop if either of two marker files is present, upload an empty file,
                    // then download updates. Each step's failure is rethrown with its own
                    // resource-string prefix and lands in the catch at the end of this case, which
                    // turns it into the returned message.
                    StoreSessionDialog storeDialog = (StoreSessionDialog) owner;
                    Resources resources = storeDialog.resources;
                    context = _myContext;
                    SessionManager session = SessionManager.getInstance(context);
                    // Logs the start under the ThreadAutoUpdateGridPad tag, the same tag used for
                    // the success and error entries.
                    EventLogger2.log(context, "ThreadAutoUpdateGridPad", "", "Début de la MAJ du clavier de caisse", session.currentUser);
                    ArchiveReader archiveReader = new ArchiveReader(15);
                    try {
                        ExportSession exportSession = ExportHelper.loadFtpSettings(context, true);
                        try {
                            archiveReader.connect(exportSession, context);
                        } catch (Exception ex) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(resources.getString(2132019948));
                            sb.append(" : ");
                            sb.append(StringUtils2.getMessage(ex));
                            throw new Exception(sb.toString());
                        }
                        // The folder is two resource strings followed by the terminal id from the
                        // loaded export settings, so terminals with different ids work in
                        // different folders.
                        String remoteDir = resources.getString(2132017568) + resources.getString(2132017567) + exportSession.terminalId;
                        try {
                            archiveReader.changeDirectory(remoteDir);
                        } catch (Exception ex) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(resources.getString(2132019947));
                            sb.append(" ");
                            sb.append(remoteDir);
                            sb.append(" : ");
                            sb.append(StringUtils2.getMessage(ex));
                            throw new Exception(sb.toString());
                        }
                        String pendingKey = resources.getString(2132022049);
                        boolean isPending;
                        try {
                            isPending = archiveReader.fileExists(pendingKey, remoteDir);
                        } catch (Exception ex) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(resources.getString(2132018521));
                            sb.append(" : ");
                            sb.append(StringUtils2.getMessage(ex));
                            throw new Exception(sb.toString());
                        }
                        // If the first marker file exists the run stops with an error, but first
                        // the boolean preference named by a resource string is set to true when it
                        // was not already; apply writes it asynchronously.
                        if (isPending) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            try {
                                if (!prefs.getBoolean(resources.getString(2132020840), false)) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean(resources.getString(2132020840), true);
                                    editor.apply();
                                }
                                throw new Exception(resources.getString(2132018521));
                            } catch (Exception inner) {
                                throw inner;
                            }
                        }
                        String errorKey;
                        try {
                            errorKey = resources.getString(2132018525);
                        } catch (Exception inner) {
                            throw inner;
                        }
                        boolean hasError;
                        try {
                            hasError = archiveReader.fileExists(errorKey, remoteDir);
                        } catch (Exception ex) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(resources.getString(2132018087));
                            sb.append(" : ");
                            sb.append(StringUtils2.getMessage(ex));
                            throw new Exception(sb.toString());
                        }
                        // A second marker file also stops the run, with the same message used when
                        // checking for it fails.
                        if (hasError) {
                            throw new Exception(resources.getString(2132018087));
                        }
                        String tempArchiveName;
                        String tempBase;
                        // An empty file with a resource-defined name is created in the session's
                        // temp directory and uploaded to the terminal's folder; downloadUpdates
                        // deletes that remote copy whether it finishes or fails.
                        try {
                            tempArchiveName = resources.getString(2132018577);
                            tempBase = session.getTempDirectory(context);
                            FileUtils.createEmptyFileIn(tempBase, tempArchiveName);
                        } catch (Exception inner) {
                            throw inner;
                        }
                        try {
                            // The local path is tempBase joined to the file name with no separator
                            // added, so getTempDirectory's result has to end with one.
                            archiveReader.upload(tempBase.concat(tempArchiveName), tempArchiveName, remoteDir, null);
                        } catch (Exception ex) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(resources.getString(2132017414));
                            sb.append(" : ");
                            sb.append(StringUtils2.getMessage(ex));
                            throw new Exception(sb.toString());
                        }
                        // On success the message is downloadUpdates' result: "" when nothing was
                        // newer, or "UPDATE_READY" when at least one archive was downloaded.
                        return downloadUpdates(resources, archiveReader, context, session, tempArchiveName, remoteDir);
                    } catch (Exception ex) {
                        // Disconnect errors are swallowed so the returned message is the one from
                        // the original failure.
                        if (archiveReader.isConnected()) {
                            try {
                                archiveReader.disconnect();
                            } catch (Exception ignored) {
                            }
                        }
                        // The failure text gets another resource-string prefix and is returned
                        // rather than thrown, so onPostExecute shows it in a toast; the full
                        // details go to the event log.
                        StringBuilder sb = new StringBuilder();
                        sb.append(resources.getString(2132018071));
                        sb.append(" ");
                        sb.append(StringUtils2.getMessage(ex));
                        String result = sb.toString();
                        EventLogger2.log(context, "ThreadAutoUpdateGridPad", "ERROR", StringUtils2.getDetails(ex), session.currentUser);
                        return result;
                    }
                case 2:
                    DeliveryFragment2 deliveryFragment2 = (DeliveryFragment2) owner;
                    try {
                        // The OrderDeposit is built once, from the fragment's page count and
                        // number, and reused on later runs.
                        if (deliveryFragment2.messageHolder == null) {
                            context = _myContext;
                            int pageCount = deliveryFragment2.pageCount;
                            int pageNumber = deliveryFragment2.pageNumber;
                            deliveryFragment2.messageHolder = new OrderDeposit(context, pageCount, pageNumber);
                        }
                        // Change notifications stay off while the lines load and are filtered
                        // here; onPostExecute turns them back on and refreshes the adapter once on
                        // success.
                        deliveryFragment2.messageHolder.depositLines.notifyEnabled = false;
                        deliveryFragment2.messageHolder.loadDepositLines();
                        // Any exception from loading or filtering becomes the returned message,
                        // which onPostExecute shows in a dialog.
                        deliveryFragment2.messageHolder.filterPackaging(null);
                    } catch (Exception ex) {
                        errorMessage = StringUtils2.getMessage(ex);
                    }
                    return errorMessage;
                default:
                    SignatureDialog signatureDialog = (SignatureDialog) owner;
                    // null tells onPostExecute that saving succeeded
                    errorMessage = null;
                    try {
                        // An exception's message replaces null, and onPostExecute then shows it
                        // instead of dismissing the dialog.
                        SignatureDialog.save(signatureDialog);
                    } catch (Exception ex) {
                        errorMessage = StringUtils2.getMessage(ex);
                    }
                    return errorMessage;
            }
        } catch (Exception inner) {
            throw inner;
        }
    }

    // Downloads the newer keyboard archives, then always removes the uploaded lock file
    private String downloadUpdates(Resources resources, ArchiveReader reader, Context context, SessionManager session, String tempArchiveName, String remoteArchivePath) throws Exception {
        String errorMessage;
        try {
            // The local archive's name and folder come from the saved configuration; the name is
            // matched as a substring of remote entry names.
            ArchiveRequest archiveRequest = ConfigPickerDialog.loadConfig(context);
            String archiveName = archiveRequest.fileName;
            String targetDir = session.getTempDirectory(context);
            // Archives are listed in a folder built from three resource strings ending with '/',
            // not the terminal's folder, so entry names are appended directly when downloading.
            String remoteDir = resources.getString(2132017568) + resources.getString(2132017567) + resources.getString(2132017316) + "/";
            Iterable archiveEntries = reader.listFiles(remoteDir, "");
            errorMessage = "";
            Iterator iterator = archiveEntries.iterator();
            while (iterator.hasNext()) {
                ArchiveEntry entry = (ArchiveEntry) iterator.next();
                // Entries whose names do not contain the configured archive name are skipped, so
                // with no match the method returns the empty string.
                if (!entry.name.contains(archiveName)) {
                    continue;
                }
                Date entryDate = entry.date;
                File archiveFile = new File(archiveRequest.directory + '/' + archiveRequest.fileName);
                // An entry is downloaded when the local file is missing or older: with the file
                // last modified at time t, an entry dated t plus one minute triggers a download,
                // while one dated exactly t does not, because after is strict. Once any entry
                // triggers, the result stays "UPDATE_READY" for the rest of the loop.
                if (!archiveFile.exists() || entryDate.after(new Date(archiveFile.lastModified()))) {
                    errorMessage = "UPDATE_READY";
                    // The task name is the archive name after the "_MAJ__GRIDPAD_" prefix and also
                    // appears in the error if the download fails; files go to the session's temp
                    // directory, not to the folder whose file was compared.
                    String taskName = "_MAJ__GRIDPAD_" + archiveName;
                    try {
                        // The keyboard archives' download reports no progress.
                        reader.download(remoteDir + entry.name, targetDir, taskName, (percent, value, unused) -> { });
                    } catch (Exception inner) {
                        throw new Exception(resources.getString(2132019951) + " " + taskName + " : " + StringUtils2.getMessage(inner));
                    }
                }
            }
        } finally {
            // The uploaded empty file is removed from the terminal's folder whether the listing
            // and downloads succeed or throw.
            ExportHelper.deleteRemoteFile(context, reader, tempArchiveName, remoteArchivePath);
        }
        // Logout happens only after a full pass; if anything above threw, the catch in
        // doInBackground disconnects instead.
        try {
            reader.logout();
        } catch (Exception ex) {
            throw new Exception(resources.getString(2132019946) + " : " + StringUtils2.getMessage(ex));
        }
        // Logs success under the same tag as the start entry before returning "" or
        // "UPDATE_READY".
        EventLogger2.log(context, "ThreadAutoUpdateGridPad", "", "Fin de la vérification pour MAJ du clavier de caisse avec succès", session.currentUser);
        return errorMessage;
    }

    @Override
    public final void onPostExecute(String result)
    {
        // Stays empty when no user is found, which leaves the user field blank.
        String queryString = "";
        switch (this.mode) {
            case 0:
                final ActWelcome welcome = (ActWelcome) owner;
                final Context context = _myContext;

                com.bumptech.glide.Glide glideManager = com.bumptech.glide.Glide.get(context);
                glideManager.getClass();

                // Glide's clearMemory must run on the main thread, which the assertion checks
                // first; it pairs with the disk cache cleared in doInBackground.
                EventLogger2.assertMainThread();
                glideManager.clearMemory();

                // A destroyed or finishing activity gets no view setup, and the base class's
                // onPostExecute is not called on this path.
                if (welcome.isDestroyed() || welcome.isFinishing()) {
                    return;
                }

                // A non-empty result is an exception message: it is shown in an Error dialog and
                // none of the views below are bound.
                if (!result.isEmpty()) {
                    DialogUtils.showMessage(context, "Error", result);
                    super.onPostExecute(result);
                    return;
                } else {
                    int screenWidth = ActWelcome.FLAG_NONE;
                    welcome.tasksButton = (MaterialButton) welcome.findViewById(R.id.material_button_tasks);
                    welcome.clientsButton = (MaterialButton) welcome.findViewById(R.id.material_button_clients);
                    welcome.ordersButton = (MaterialButton) welcome.findViewById(R.id.material_button_orders);
                    welcome.articlesButton = (MaterialButton) welcome.findViewById(R.id.material_button_articles);
                    welcome.statsButton = (MaterialButton) welcome.findViewById(R.id.material_button_stats);
                    welcome.storeButton = (MaterialButton) welcome.findViewById(R.id.material_button_store);
                    welcome.deliveriesButton = (MaterialButton) welcome.findViewById(R.id.material_button_deliveries);
                    welcome.offlineView = (LinearLayout) welcome.findViewById(R.id.view_welcome_offline);
                    welcome.articleList = (HorizontalListView) welcome.findViewById(R.id.horizontal_list);
                    welcome.onlineView = (LinearLayout) welcome.findViewById(R.id.include_login_container);
                    welcome.headerText = (TextView) welcome.findViewById(R.id.text_view_header);
                    welcome.autoCompleteField = (AutoCompleteTextView) welcome.findViewById(R.id.auto_complete_text_view);
                    SocietyAdapter adapter = new SocietyAdapter(welcome);
                    welcome.autoCompleteField.setAdapter(adapter);

                    // The user comes from the session when one is logged in; otherwise it is
                    // looked up by the tab id saved in the default preferences.
                    NamedFlag currentUser = SessionManager.getInstance(welcome).currentUser;
                    if (currentUser != null) {
                        queryString = currentUser.name;
                    } else {

                        DatabaseHelper networkState = welcome.networkState;
                        Context appContext = welcome.getApplicationContext();
                        networkState.getClass();

                        // The tab id falls back to the default_tab string when the preference is
                        // unset.
                        String prefs = PreferenceManager.getDefaultSharedPreferences(appContext)
                                .getString(appContext.getString(R.string.id_tab), appContext.getString(R.string.default_tab));

                        String query = "SELECT SOFNAME,SOFPASSWORD,MCUCRITERIA  as Criteria, SOFLEVEL FROM PARAMMOBILCUSTOMER "
                                + "JOIN SOFTUSER on PARAMMOBILCUSTOMER.MCULOGIN =SOFTUSER.SOFNAME "
                                + "WHERE MCUIDTAB  LIKE ? LIMIT 1";

                        Cursor cursor = DatabaseProvider.getDatabase(networkState.context).rawQuery(query, new String[]{String.valueOf(prefs)});
                        // When the first table has no row for the tab, the same lookup runs
                        // against ND2PARAM; the id is matched with LIKE, so any % or _ in it acts
                        // as a wildcard.
                        if (cursor.getCount() <= 0) {
                            query = "SELECT SOFNAME,SOFPASSWORD,ND2CRITERIA as Criteria, SOFLEVEL FROM ND2PARAM "
                                    + "JOIN SOFTUSER on ND2PARAM.ND2LOGIN=SOFTUSER.SOFNAME "
                                    + "WHERE ND2IDTAB LIKE ? LIMIT 1";
                            cursor = DatabaseProvider.getDatabase(networkState.context).rawQuery(query, new String[]{String.valueOf(prefs)});
                        }

                        // Only the first row is read, as both queries are limited to one; with no
                        // row, currentUser stays null and the field stays blank.
                        if (cursor.moveToFirst()) {
                            String login = cursor.getString(cursor.getColumnIndex("SOFNAME"));
                            String password = cursor.getString(cursor.getColumnIndex("SOFPASSWORD"));
                            int level = cursor.getInt(cursor.getColumnIndex("SOFLEVEL"));
                            currentUser = new NamedFlag(login, password, level);
                        }
                        cursor.close();
                        if (currentUser != null) {
                            queryString = currentUser.name;
                        }
                    }
                    // credentials is set even when null; the list click below replaces it with the
                    // picked user.
                    welcome.credentials = currentUser;

                    // Passing false fills the field without filtering, so the suggestion list does
                    // not open.
                    welcome.autoCompleteField.setText(queryString, false);
                    // The user picked in the list is the one whose password connect() checks.
                    welcome.autoCompleteField.setOnItemClickListener((parent, v, position, id) -> welcome.credentials = (NamedFlag) parent.getItemAtPosition(position));
                    welcome.authField = (EditText) welcome.findViewById(R.id.edit_text);
                    final EditText authFieldView = welcome.authField;
                    // Enter (on key down) or the keyboard's Done connects, as the session dialog's code field confirms.
                    authFieldView.setOnEditorActionListener((v, actionId, event) -> {
                        if (event != null ? event.getAction() == android.view.KeyEvent.ACTION_DOWN && event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER
                                : actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                            welcome.connect();
                        }
                        return false;
                    });
                    welcome.logoView = (ImageView) welcome.findViewById(R.id.image_store_logo);
                    welcome.loadDefaultLogo();

                    // Each module button is shown only when its module is enabled in the session's
                    // module access, and is removed from the layout with GONE otherwise.
                    if (SessionManager.getInstance(welcome).moduleAccess.customerParams.enabled) {
                        welcome.clientsButton.setVisibility(View.VISIBLE);
                    } else {
                        welcome.clientsButton.setVisibility(View.GONE);
                    }

                    if (SessionManager.getInstance(welcome).moduleAccess.ndParams.enabled) {
                        welcome.ordersButton.setVisibility(View.VISIBLE);
                    } else {
                        welcome.ordersButton.setVisibility(View.GONE);
                    }

                    if (SessionManager.getInstance(welcome).moduleAccess.settingsFlags.enabled) {
                        welcome.articlesButton.setVisibility(View.VISIBLE);
                    } else {
                        welcome.articlesButton.setVisibility(View.GONE);
                    }

                    if (SessionManager.getInstance(welcome).moduleAccess.statParams.enabled) {
                        welcome.statsButton.setVisibility(View.VISIBLE);
                    } else {
                        welcome.statsButton.setVisibility(View.GONE);
                    }

                    if (SessionManager.getInstance(welcome).moduleAccess.storeParams.enabled) {
                        welcome.storeButton.setVisibility(View.VISIBLE);
                    } else {
                        welcome.storeButton.setVisibility(View.GONE);
                    }

                    if (SessionManager.getInstance(welcome).moduleAccess.deliveryParams.enabled) {
                        welcome.deliveriesButton.setVisibility(View.VISIBLE);
                    } else {
                        welcome.deliveriesButton.setVisibility(View.GONE);
                    }

                    if (SessionManager.getInstance(welcome).moduleAccess.taskParams.enabled) {
                        welcome.tasksButton.setVisibility(View.VISIBLE);
                    } else {
                        welcome.tasksButton.setVisibility(View.GONE);
                    }

                    welcome.titleText = (TextView) welcome.findViewById(2131428235);
                    welcome.itemLayout = welcome.getResources().getDimensionPixelSize(R.dimen.map_location_top_margin);
                    boolean isLoaded = SessionManager.getInstance(welcome).isLoaded;
                    // The connected layout follows the session's isLoaded flag.
                    welcome.setConnectedState(isLoaded);
                    welcome.loadLogo();

                    // The title reads "v", the version name, two spaces, then the owner_legend_AI
                    // string.
                    String title = "v" + StringUtils2.getVersionName(welcome) + "  " + welcome.getString(R.string.owner_legend_AI);
                    welcome.titleText.setText(title);

                    welcome.autoCompleteField.clearFocus();
                    welcome.authField.clearFocus();
                    welcome.appState.observe(welcome, welcome.backCallback);

                    super.onPostExecute(result);
                    return;
                }
            case 1:
                // A result containing "UPDATE_READY" opens a non-cancelable dialog whose two
                // buttons decide what happens next; any other non-empty text is an error, shown as
                // a long toast before store validation goes on anyway.
                if (!result.equals("")) {
                    if (result.contains("UPDATE_READY")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(_myContext);
                        builder.setTitle(2132019198);
                        builder.setMessage(2132019200);
                        builder.setPositiveButton(2132017194, new DialogClickListener(this, 2));
                        builder.setNegativeButton(2132017183, new DialogClickListener3(this, 3));
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        String tempString = "GridPad Update Error \n";
                        Toast.makeText(_myContext.getApplicationContext(), tempString.concat(result), Toast.LENGTH_LONG).show();
                        StoreSessionDialog.startStoreValidate((StoreSessionDialog) owner);
                    }
                } else {
                    Toast.makeText(_myContext.getApplicationContext(), 2132019201, Toast.LENGTH_LONG).show();
                    StoreSessionDialog.startStoreValidate((StoreSessionDialog) owner);
                }
                super.onPostExecute(result);
                break;
            case 2:
                String errorTitle = "Error";
                DeliveryFragment2 deliveryFragment = (DeliveryFragment2) owner;
                // On success the list is built only on the first run, guarded by loaded; later
                // runs only re-enable notifications on the same lines and refresh.
                if (result.equals("")) {
                    if (!deliveryFragment.loaded) {
                        deliveryFragment.listView = (ListView) deliveryFragment.rootView.findViewById(2131429458);
                        deliveryFragment.listView.setDivider(null);
                        ((FloatingActionButton) deliveryFragment.rootView.findViewById(2131427422)).setOnClickListener(new ClickListener(deliveryFragment, 8));

                        String[] buttonIds = {"TAG_BTN_EDIT", "TAG_BTN_DELETE", "ROW_LAYOUT", "ROW_CLICK"};
                        // The adapter gets the same depositLines object loaded in doInBackground,
                        // so later refreshes show new lines without rebuilding the adapter.
                        deliveryFragment.adapter = new StoreRowAdapter(deliveryFragment, deliveryFragment.activity, deliveryFragment.messageHolder.depositLines, buttonIds);
                        deliveryFragment.listView.setAdapter(deliveryFragment.adapter);
                        deliveryFragment.loaded = true;
                    }
                    deliveryFragment.messageHolder.depositLines.notifyEnabled = true;
                    deliveryFragment.adapter.notifyDataSetChanged();
                } else {
                    // On error notifyEnabled is left false on the deposit lines, since it is set
                    // back to true only in the success branch.
                    DialogUtils.showMessage(_myContext, errorTitle, result);
                }
                super.onPostExecute(result);
                break;
            default:
                // Here the base class's onPostExecute runs before the dialog is handled, unlike in
                // the other modes.
                super.onPostExecute(result);
                SignatureDialog dialog = (SignatureDialog) owner;
                // null means the save succeeded: the document handler, if set, refreshes before
                // the dialog closes; otherwise the dialog stays open with the error shown.
                if (result == null) {
                    ScreenRefreshListener listener = dialog.documentHandler;
                    if (listener != null) {
                        listener.refresh();
                    }
                    dialog.dismiss();
                } else {
                    StringUtils2.showError(dialog.context, result);
                }
                break;
        }
    }
}
