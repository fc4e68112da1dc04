/*
 * Edits the subject and body templates of each mail configuration type, held as HTML in two
 * RichEditor views. selectedIndex chooses the MailConfigType: loadConfig reads its template
 * through MailConfigRepository, and saveConfig writes it as JSON to a file under the session's
 * print directory. hasUnsavedChanges compares the editors' HTML with the stored config, and back
 * navigation asks for confirmation when they differ. The formatting widgets get listeners built
 * with this activity, and enableEditing and disableEditing switch them together.
 */
package fr.fendato.android.nd2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import fr.fendato.android.objects.ObjectMailConfig$MailConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jp.wasabeef.richeditor.RichEditor;

import unnamed.ClickHandler;
import unnamed.MailAlignmentListener;
import unnamed.SpinnerSelectListener;
import unnamed.ConfigSpinnerListener;
import unnamed.DismissClickListener;
import unnamed.DiscardAction;
import unnamed.SessionManager;
import unnamed.MailPreviewTask;
import unnamed.TextColor;
import unnamed.ExportTask;
import unnamed.MailConfigType;
import unnamed.StringUtils2;
import unnamed.DiscardClickListener;
import unnamed.MultiDelegate;
import androidx.appcompat.app.ActionBar;
import unnamed.ProgressMode;
import unnamed.PositiveClickListener;
import unnamed.MailFormatListener;
import unnamed.FileUtils;
import androidx.appcompat.app.AlertDialog;
import unnamed.DismissDialogListener;
import unnamed.BaseActivity;
import unnamed.TextColorListener;
import unnamed.MailSettingsFocusListener;
import unnamed.MailSettingsFocusListener2;
import unnamed.SaveTextListener;
import unnamed.MailConfigRepository;

public class Act_MailSettings extends BaseActivity
{
    public Spinner configSpinner;
    public LinearLayout contentLayout;
    public LinearLayout buttonLayout;
    public RichEditor subjectEditor;
    public RichEditor messageEditor;
    /**
     * Starts as the subject editor.
     */
    public RichEditor focusedEditor;
    public Spinner formatSpinner;
    public Spinner sizeSpinner;
    /**
     * Index into MailConfigType.values(). loadConfig, saveConfig, hasUnsavedChanges and the test
     * mail action all read the template type from it.
     */
    public int selectedIndex = 0;
    public int textColor = Color.BLACK;
    public Act_MailSettings activity;
    public static final int defaultValue = 0;
    /**
     * The first 11 TextColor values, offered when the message editor lacks focus; allColors holds
     * every value.
     */
    public final ArrayList<TextColor> basicColors = new ArrayList<>(Arrays.asList(TextColor.values()).subList(0, 11));
    public final ArrayList<TextColor> allColors = new ArrayList<>(Arrays.asList(TextColor.values()));
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        SessionManager sessionManager = SessionManager.getInstance(this);
        this.setTheme(sessionManager.themeResId);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_mail_settings);
        activity = this;
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_mail_settings);
        }
        this.configSpinner = findViewById(R.id.sp_mail_config);
        this.contentLayout = findViewById(R.id.ll_mail_content);
        this.subjectEditor = findViewById(R.id.re_mail_config_object);
        this.messageEditor = findViewById(R.id.re_mail_config_message);
        this.formatSpinner = findViewById(R.id.sp_mail_font);
        this.sizeSpinner = findViewById(R.id.sp_mail_size);
        this.buttonLayout = findViewById(R.id.ll_mail_buttons);
        this.focusedEditor = this.subjectEditor;
        this.subjectEditor.setOnFocusChangeListener(new MailSettingsFocusListener(this));
        this.messageEditor.setOnFocusChangeListener(new MailSettingsFocusListener2(this));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.fonts_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.formatSpinner.setAdapter(adapter);
        // The font spinner starts on its first entry and the size spinner on position 2, its third
        // entry.
        this.formatSpinner.setSelection(defaultValue);
        this.formatSpinner.setOnItemSelectedListener(new MailAlignmentListener(this));
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity, R.array.font_sizes_array, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sizeSpinner.setAdapter(adapter2);
        this.sizeSpinner.setSelection(2);
        this.sizeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, defaultValue));
        // Each formatting button gets a listener built with this activity and an integer code, so
        // the codes tell apart the actions that share one listener class.
        findViewById(R.id.na_bold).setOnClickListener(new MailFormatListener(this, 0));
        findViewById(R.id.na_italic).setOnClickListener(new ClickHandler(this, defaultValue));
        findViewById(R.id.na_subscript).setOnClickListener(new MailFormatListener(this, 1));
        findViewById(R.id.na_superscript).setOnClickListener(new MailFormatListener(this, 2));
        findViewById(R.id.iv_mail_cancel).setOnClickListener(new DismissClickListener(this, 1));
        findViewById(R.id.iv_mail_ignore).setOnClickListener(new MailFormatListener(this, 3));
        ArrayAdapter<MailConfigType> mailConfigType = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, MailConfigType.values());
        mailConfigType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.configSpinner.setAdapter(mailConfigType);
        this.configSpinner.setSelection(this.selectedIndex);
        this.configSpinner.setOnItemSelectedListener(new ConfigSpinnerListener(this, defaultValue));
        // The tool row starts enabled only if the message editor already has focus; otherwise it
        // is disabled and the content hidden. loadConfig then fills both editors for
        // selectedIndex.
        if (this.messageEditor.isFocused())
        {
            this.enableEditing();
        }
        else
        {
            this.disableEditing();
        }
        this.loadConfig();
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_mail_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Every branch falls through to the superclass result, including home and validate.
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            this.onBackPressed();
        }
        else if (id == R.id.action_validate)
        {
            // On success an info message is shown and the screen finishes; on failure an error is
            // shown and the edits stay open.
            boolean result = this.saveConfig();
            if (result)
            {
                StringUtils2.showInfo(this.activity, this.getString(R.string.save_conf_message_success));
                this.finish();
            }
            else
            {
                StringUtils2.showError(this.activity, this.getString(R.string.save_conf_message_error));
            }
        }
        else if (id == R.id.action_color)
        {
            // The full palette is offered only while the message editor is focused; otherwise the
            // 11 basic colors are offered.
            ArrayList<TextColor> dialogueColors = this.messageEditor.isFocused() ? allColors : basicColors;
            ArrayList<CharSequence> list = new ArrayList<>();
            for (TextColor color : dialogueColors)
            {
                list.add(color.getLabel());
            }
            CharSequence[] listArray = list.toArray(new CharSequence[0]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.str_choose_color);
            builder.setItems(listArray, new TextColorListener(this, dialogueColors));
            builder.show();
        }
        else if (id == R.id.action_edit_message)
        {
            // A 20-line multi-line input; the save button hands it to SaveTextListener, and cancel
            // only dismisses the dialog.
            EditText input = new EditText(this.activity);
            
            input.setHint(R.string.str_tap_to_edit_message);
            input.setSingleLine(false);
            input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setLines(20);
            input.setWidth(650);
            input.setGravity(Gravity.TOP);
            input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.str_edit_message);
            alert.setView(input);
            alert.setNeutralButton(android.R.string.cancel, new DismissDialogListener());
            alert.setPositiveButton(R.string.action_save, new SaveTextListener(this, input));
            alert.show();
        }
        else if (id == R.id.action_test_mail)
        {
            // Builds a test mail for the config type at selectedIndex.
            new MailPreviewTask(this, this.activity, MailConfigType.values()[this.selectedIndex], ProgressMode.PROGRESS_ON).execute("");
        }
        else if (id == R.id.action_export)
        {
            new ExportTask(this, this.activity, ProgressMode.PROGRESS_ON).execute("");
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Also reached from the home item, so both exits ask before dropping edits.
     */
    @Override
    public final void onBackPressed()
    {
        if (this.hasUnsavedChanges())
        {
            this.confirmDiscard(new MultiDelegate(this));
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    public final void enableEditing()
    {
        this.contentLayout.setVisibility(View.VISIBLE);
        this.formatSpinner.setEnabled(true);
        this.sizeSpinner.setEnabled(true);
        findViewById(R.id.na_bold).setEnabled(true);
        findViewById(R.id.na_italic).setEnabled(true);
        findViewById(R.id.na_subscript).setEnabled(true);
        findViewById(R.id.na_superscript).setEnabled(true);
        findViewById(R.id.iv_mail_cancel).setEnabled(true);
        findViewById(R.id.iv_mail_ignore).setEnabled(true);
    }
    
    /**
     * The content is hidden with INVISIBLE, so it keeps its space in the layout, and enableEditing
     * makes it visible again.
     */
    public final void disableEditing()
    {
        this.formatSpinner.setEnabled(false);
        this.sizeSpinner.setEnabled(false);
        findViewById(R.id.na_bold).setEnabled(false);
        findViewById(R.id.na_italic).setEnabled(false);
        findViewById(R.id.na_subscript).setEnabled(false);
        findViewById(R.id.na_superscript).setEnabled(false);
        findViewById(R.id.iv_mail_cancel).setEnabled(false);
        findViewById(R.id.iv_mail_ignore).setEnabled(false);
        this.contentLayout.setVisibility(View.INVISIBLE);
    }
    
    /**
     * The dialog cannot be cancelled, so one of the two buttons must be chosen, and both get the
     * same action.
     */
    public final void confirmDiscard(DiscardAction action)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.str_no_saved_modifications);
        builder.setCancelable(false);
        builder.setTitle(R.string.str_no_saved_modifications_title);
        builder.setNegativeButton(R.string.str_continue_with_modification, new PositiveClickListener(action, 1));
        builder.setPositiveButton(R.string.str_quit_without_savings, new DiscardClickListener(1, this, action));
        builder.show();
    }
    
    /**
     * When no config is stored, the editors are compared with a new empty MailConfig, so fresh
     * editors holding no edits count as unchanged only if isEqual treats that default as equal to
     * them.
     */
    public final boolean hasUnsavedChanges()
    {
        ObjectMailConfig$MailConfig currentConfig = new ObjectMailConfig$MailConfig();
        currentConfig.myObject = this.subjectEditor.getHtml();
        currentConfig.myMessage = this.messageEditor.getHtml();
        ObjectMailConfig$MailConfig mailConfig = MailConfigRepository.load(getApplicationContext(), MailConfigType.values()[this.selectedIndex]);
        if (mailConfig == null)
        {
            mailConfig = new ObjectMailConfig$MailConfig();
        }
        return !currentConfig.isEqual(mailConfig);
    }
    
    /**
     * With no stored config, a new empty MailConfig fills both editors.
     */
    public final void loadConfig()
    {
        ObjectMailConfig$MailConfig config = MailConfigRepository.load(activity, MailConfigType.values()[this.selectedIndex]);
        if (config == null)
        {
            config = new ObjectMailConfig$MailConfig();
        }
        this.subjectEditor.setHtml(config.myObject);
        this.messageEditor.setHtml(config.myMessage);
    }
    
    /**
     * The target file is the print directory plus MailConfigType.fileName for the current type.
     * Any exception while building the path, serialising or writing is caught, and the method
     * returns false.
     */
    public final boolean saveConfig()
    {
        try
        {
            Context applicationContext = this.getApplicationContext();
            final ObjectMailConfig$MailConfig config = new ObjectMailConfig$MailConfig();
            config.myObject = this.subjectEditor.getHtml();
            config.myMessage = this.messageEditor.getHtml();
            final MailConfigType configType = MailConfigType.values()[this.selectedIndex];
            final File directory = new File(SessionManager.getInstance(applicationContext).getPrintDirectory(applicationContext));
            final File file = new File(directory, MailConfigType.fileName(configType));
            final String s = config.toJsonFormat();
            FileUtils.writeText(file, s);
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
}
