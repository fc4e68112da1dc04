/*
 * An abstract maintenance screen that keeps its action panel hidden behind a login form. The panel
 * appears once the login equals a string resource and the password equals a value computed from
 * today's date. onCreate builds the panel in code, adds it to the container from the layout, and
 * keeps it invisible until onClickConnect shows it in place of the authentication frame. The
 * panel's buttons delete the local SQLite database or export logs or the database. Exports first
 * check FTP settings, FTP reachability and external media, then call the abstract showExportLogs
 * or showExportDataBase that subclasses supply. Subclasses can add their own buttons to a second
 * column through addButton.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.singleton.ContextLGI;

import java.io.File;
import java.util.Calendar;

public abstract class Act_ManageData extends FragmentActivity
{
    /**
     * Created in onCreate. On newer platforms its writable database gives the path of the file to
     * delete, and it is closed before the activity finishes after a delete attempt.
     */
    private DataBaseHelper _myDataBaseHelper;
    
    private EditText _myEdTxtLogin;
    private EditText _myEdTxtPwd;

    /**
     * Root view from the layout that receives the panel built in code; protected so subclasses can
     * reach it.
     */
    protected RelativeLayout _mylayout_Container;
    private LinearLayout _mylayout_Buttons;
    protected FrameLayout _mylayout_Authentication;
    /**
     * Horizontal panel with two vertical columns: the built-in buttons on the left, subclass
     * buttons on the right. It stays invisible until authentication succeeds.
     */
    private LinearLayout _mylayout_Principal;
    private LinearLayout _mylayout_PrincipalButtons;
    /**
     * Shared parameters for every button in either column: 400 px wide, centered, weight 1, with
     * 20 px margins above and below.
     */
    private LinearLayout.LayoutParams _myButtonParams;

    private Button _myBtn_DeleteDb;
    private Button _myBtn_SendLogs;
    private Button _myBtn_SendDB;

   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Utils.setOrientationConfig(this);

        // The theme comes from the shared ContextLGI singleton and is applied before
        // setContentView, so the layout inflates with it.
        setTheme(ContextLGI.getInstance().myAppTheme);

        // getActionBar returns null under themes without an action bar, so the up arrow is enabled
        // only when a bar exists.
        ActionBar lActionBar = getActionBar();
        if (lActionBar != null) {
            lActionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.act_managedata);

        // Must run before configureButtons, which adds the panel to the container found here.
        identifyWidgets();

        configureButtons();

        // INVISIBLE keeps the panel's space in the layout; onClickConnect later makes it visible.
        _mylayout_Principal.setVisibility(View.INVISIBLE);

        _myDataBaseHelper = new DataBaseHelper(this);

        // Pressing Enter or the keyboard action on the password field runs the same check as the
        // login button.
        _myEdTxtPwd.setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView pView, int pActionId, KeyEvent pEvent)
            {
                // Keyboard actions such as Done arrive with a null event, while a hardware Enter
                // sends ACTION_DOWN and then ACTION_UP. Accepting only null or the down event runs
                // the check once per press. Returning false lets the default handling continue.
                if (((pEvent != null) && (pEvent.getAction() == KeyEvent.ACTION_DOWN)
                        && (pEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (pEvent == null))
                {
                    onClicAuthentication();
                }

                return false;
            }
        });
    }

    private void configureButtons()
    {
        _mylayout_Principal = new LinearLayout(this);
        _mylayout_Principal.setOrientation(LinearLayout.HORIZONTAL);

        _mylayout_PrincipalButtons = new LinearLayout(this);
        _mylayout_PrincipalButtons.setOrientation(LinearLayout.VERTICAL);
        _mylayout_Principal.addView(_mylayout_PrincipalButtons);

        _mylayout_Buttons = new LinearLayout(this);
        _mylayout_Buttons.setOrientation(LinearLayout.VERTICAL);
        _mylayout_Principal.addView(_mylayout_Buttons);

        _mylayout_Container.addView(_mylayout_Principal);

        manageBtnDeleteDb();
        manageSendLogs();
        manageSendDB();

        // These params are built after the three buttons exist. addView with them replaces the
        // params that manageSendLogs and manageSendDB set.
        _myButtonParams = new LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);
        _myButtonParams.gravity = Gravity.CENTER;
        _myButtonParams.weight = 1.0f;
        _myButtonParams.setMargins(0, 20, 0, 20);

        // Top-to-bottom order in the left column: delete, send logs, send database.
        addPrincipalButton(_myBtn_DeleteDb);
        addPrincipalButton(_myBtn_SendLogs);
        addPrincipalButton(_myBtn_SendDB);
    }

    private void identifyWidgets()
    {
        _myEdTxtLogin = (EditText)findViewById(R.id.edLogin);
        _myEdTxtPwd = (EditText)findViewById(R.id.edPwd);
        _mylayout_Authentication = (FrameLayout)findViewById(R.id.layout_authentication);
        _mylayout_Container = (RelativeLayout)findViewById(R.id.layout_container);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onClicAuthentication()
    {
        boolean lIsAthOK = false;
        String lPwdEditText;
        String lErrorText;

        // The login must equal the resource string exactly, case included; otherwise the password
        // is never compared.
        if (_myEdTxtLogin.getText().toString().equals(getString(R.string.Auth_Login_ManageData)))
        {
            lPwdEditText = _myEdTxtPwd.getText().toString();

            // Expected password depends on the current date: "admin" + (day of month + month)
            String lPwdDev = null;
            Calendar lCalendar = Calendar.getInstance();
            int lDay = lCalendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from zero, hence the +1. For 5 March, day 5 plus month 3 gives
            // the expected value "admin8"; the sum always lies between 2 and 43.
            int lMoth = lCalendar.get(Calendar.MONTH) + 1;

            lPwdDev = "admin" + (lDay + lMoth);

            if (!lPwdEditText.equals("") && lPwdEditText.equals(lPwdDev))
            {
                lIsAthOK = true;
            }
        }

        if (lIsAthOK)
        {
            // null is passed because onClickConnect does not use its view.
            onClickConnect(null);
        }
        else
        {
            // On any failure a short toast is shown and both fields are cleared.
            lErrorText = getString(R.string.msg_auth_erreur);

            Toast lToast;

            lToast = Toast.makeText(this, lErrorText, Toast.LENGTH_SHORT);
            lToast.show();
            _myEdTxtPwd.setText("");
            _myEdTxtLogin.setText("");
        }
    }

    /**
     * Called only after the FTP settings, the FTP connection and the external media check all
     * pass.
     */
    public abstract void showExportLogs(Context pContext);

    public abstract void showExportDataBase(Context pContext);

    /**
     * Asks for confirmation before deleting. After a successful delete, it appends an entry to the
     * database log file in the export folder, labelled with the login string. A result dialog then
     * ends the activity.
     */
    protected void deleteDataBase()
    {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.lab_title_Information))
                .setMessage(getString(R.string.msg_Db_confirm_Delete))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        boolean lTestDeleteDB;
                        // SQLiteDatabase.deleteDatabase exists only from API 16, so older versions
                        // delete by fixed name through the Context. The newer path opens the
                        // helper's database to learn its file. That call also removes the journal
                        // and WAL companion files.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            lTestDeleteDB = getApplicationContext().deleteDatabase("SqliteDataBase");
                        }else {
                            SQLiteDatabase lDB = _myDataBaseHelper.getWritableDatabase();
                            lTestDeleteDB = SQLiteDatabase.deleteDatabase(new File(lDB.getPath()));
                        }

                        if (lTestDeleteDB)
                        {                   	        
                            // The log entry is written only when the delete reported success.
                            String lExportPath = ContextLGI.getInstance().getLocalPath_Export(Act_ManageData.this);
                            String lDBLogFile = getString(R.string.LogsDb_FileName);
                            File lFile = LogLGI.getDBLogFile(lDBLogFile, lExportPath);
                            LogLGI.addToDbLogFile(getString(R.string.LogsDb_DeleteDb), lFile, getString(R.string.Auth_Login_ManageData));
                            new AlertDialog.Builder(Act_ManageData.this)
                                    .setTitle(getString(R.string.lab_title_Information))
                                    .setMessage(getString(R.string.msg_Db_Deleted_Ok))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            _myDataBaseHelper.close();
                                            Act_ManageData.this.finish();
                                            // After a successful delete, the whole process is
                                            // killed, so the next launch starts in a fresh
                                            // process.
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }).show();
                        }
                        else
                        {
                            new AlertDialog.Builder(Act_ManageData.this)
                                    .setTitle(getString(R.string.lab_title_Information))
                                    .setMessage(getString(R.string.msg_Db_Deleted_Fail))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            _myDataBaseHelper.close();
                                            // On failure the activity only finishes; the process
                                            // keeps running.
                                            Act_ManageData.this.finish();
                                        }
                                    }).show();
                        }
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Runs the log export only when all three checks pass. Missing FTP settings, whether a null
     * result or an exception, stop silently after the stack trace is printed. A failed media check
     * also shows nothing here. When the FTP connection fails, the shared flag
     * Utils.my_IsNetworkError, read right after the check, chooses between the network message and
     * the FTP message.
     */
    protected void sendLogs()
    {
        FtpParamConnection lFtpParamConnection = null;

        try
        {
            lFtpParamConnection = Utils.IsConnexionInfoValid(this, false);
        }
        catch (Exception ex)
        {
            Utils.printStackTrace(ex);
        }

        if (lFtpParamConnection != null)
        {
            if (Utils.isFTPConnexionOK(this))
            {
                if (Utils.checkExternalMedia())
                {
                    showExportLogs(this);
                }
            }
            else
            {
                if (Utils.my_IsNetworkError)
                {
                    Utils.ShowMessage(this, R.string.msg_Title_Error_NetworkConnexion,
                            R.string.msg_Error_NetworkConnexion);
                }
                else
                {
                    Utils.ShowMessage(this, R.string.msg_error_network_title,
                            R.string.pref_NetWork_FTP_False);
                }
            }
        }
    }
    
    /**
     * Has the View signature of an XML onClick handler. GONE removes the login frame from the
     * layout entirely.
     */
    public void onClickConnect(View pView) {
        _mylayout_Authentication.setVisibility(View.GONE);
        _mylayout_Principal.setVisibility(View.VISIBLE);
    }
    
    public void onClickClearAuth(View v) {
        _myEdTxtPwd.setText("");
        _myEdTxtLogin.setText("");
    }

    /**
     * Same checks and messages as sendLogs, ending with showExportDataBase.
     */
    protected void sendDataBase()
    {
        FtpParamConnection lFtpParamConnection = null;

        try
        {
            lFtpParamConnection = Utils.IsConnexionInfoValid(this, false);
        }
        catch (Exception ex)
        {
            Utils.printStackTrace(ex);
        }

        if (lFtpParamConnection != null)
        {
            if (Utils.isFTPConnexionOK(this))
            {
                if (Utils.checkExternalMedia())
                {
                    showExportDataBase(this);
                }
            }
            else
            {
                if (Utils.my_IsNetworkError)
                {
                    Utils.ShowMessage(this, R.string.msg_Title_Error_NetworkConnexion,
                            R.string.msg_Error_NetworkConnexion);
                }
                else
                {
                    Utils.ShowMessage(this, R.string.msg_error_network_title,
                            R.string.pref_NetWork_FTP_False);
                }
            }
        }
    }

    /**
     * No layout params are set here because addPrincipalButton supplies the shared ones.
     */
    private void manageBtnDeleteDb()
    {
        _myBtn_DeleteDb = new Button(this);
        _myBtn_DeleteDb.setText(getString(R.string.title_Act_ManageData_DeleteDB));
        _myBtn_DeleteDb.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View pV)
            {
                deleteDataBase();
            }
        });
        _myBtn_DeleteDb.setTextSize(26);
        _myBtn_DeleteDb.setGravity(Gravity.CENTER);
    }

    private void manageSendLogs()
    {
        _myBtn_SendLogs = new Button(this);
        _myBtn_SendLogs.setText(getString(R.string.title_Act_ManageData_SendLogs));
        _myBtn_SendLogs.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View pV)
            {
                sendLogs();
            }
        });
        _myBtn_SendLogs.setTextSize(26);

        LayoutParams lParams = new LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);

        _myBtn_SendLogs.setLayoutParams(lParams);
    }

    private void manageSendDB()
    {
        _myBtn_SendDB = new Button(this);
        _myBtn_SendDB.setText(getString(R.string.title_Act_ManageData_SendDB));
        _myBtn_SendDB.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View pV)
            {
                sendDataBase();
            }
        });
        _myBtn_SendDB.setTextSize(26);

        LayoutParams lParams = new LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);

        _myBtn_SendDB.setLayoutParams(lParams);
    }

    /**
     * For subclasses: adds a button to the right column with the shared params. It works only
     * after this class's onCreate has run, since the column and params are created there.
     */
    protected void addButton(Button pButton)
    {
        _mylayout_Buttons.addView(pButton, _myButtonParams);
    }

    private void addPrincipalButton(Button pButton)
    {
        _mylayout_PrincipalButtons.addView(pButton, _myButtonParams);
    }
}
