/*
 * Implements six callback interfaces around one Object field, and each callback casts that field
 * to the object it works on: an integrity check task, a refresh task, a country picker, a click
 * action whose target is the pad configuration screen, the space management screen, or a search
 * dialog. An instance therefore answers only the callback that matches the object it was built
 * with; the others throw ClassCastException.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;



import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_ManageSpace;

import androidx.appcompat.app.AlertDialog;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;
import com.bumptech.glide.RequestBuilder;

public final class TitleFetcher implements Fetcher, ImageSelectionHandler, PairCallback, ScreenRefreshListener, SettingsListener, ListViewProgressLoad.OnStopScrollingListener {
    public final Object field;

    public TitleFetcher(Object obj) {
        this.field = obj;
    }

    @Override
    public final HashMap collect(LocalDate localDate, ClosureCallback closureCallback) throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // Passes the date, the fixed field names and a new ReportSource over the same screen to
        // checkSignatures and returns its map. Its checked exceptions pass through.
        Act_IntegrityControle act_IntegrityControle = ((IntegrityCheckTask) this.field).controller;
        return Act_IntegrityControle.checkSignatures(act_IntegrityControle, localDate, "STOREHUGETOTAL", "HTTID", "HTTSIGNATURE", "HTTREPORTSIGNATURE", "HTTCREATIONDATE", new ReportSource(act_IntegrityControle), closureCallback);
    }

    @Override
    public final void refresh() {
        RefreshTask refreshTask = (RefreshTask) this.field;
        // forced is set before execute so that this run sees it.
        refreshTask.forced = true;
        refreshTask.execute();
    }

    @Override
    public final void applyParams(HashMap hashMap) {
        CountryPickerDialog countryPickerDialog = (CountryPickerDialog) this.field;
        ClientDataSet clientDataSet = countryPickerDialog.table;
        // The table enters edit mode before CORCOUNTRY is set from PARCODEPARAM, and
        // PARDESIGNATION is then shown in the country view.
        clientDataSet.edit();
        clientDataSet.getField("CORCOUNTRY").setField((String) hashMap.get("PARCODEPARAM"));
        countryPickerDialog.countryView.setText((CharSequence) hashMap.get("PARDESIGNATION"));
    }

    @Override
    public final void onImageSelected(AlertDialog validationAlertDialog, File file) {
        Act_ConfigPad act_ConfigPad = (Act_ConfigPad) ((ClickAction2) this.field).target;
        ConfigController configController = act_ConfigPad.selectedGridItem;
        BaseActivity baseActivity = act_ConfigPad.activity;
        // With no grid item selected, the dialog is only dismissed.
        if (configController == null) {
            validationAlertDialog.dismiss();
            return;
        }
        File copiedFile = null;
        // The picked file is copied under a path built from GridPad2.defaultName, the images path
        // resource and the file's name. A failed copy is ignored here and shows up as a missing
        // copiedFile below.
        if (file != null && file.exists()) {
            String path = SqlBuilder.concatWith(GridPad2.defaultName, baseActivity.getResources().getString(R.string.generic_pathImages) + file.getName(), new StringBuilder());
            copiedFile = new File(path);
            try {
                FileUtils.copyFile(file, copiedFile);
            } catch (Exception unused) {
            }
        }
        GridPadButton config = act_ConfigPad.selectedGridItem.getConfig();
        // If the copy exists, its name is stored and the preview loads it with a placeholder;
        // otherwise the image is cleared from both the config and the preview.
        if (copiedFile != null && copiedFile.exists()) {
            config.setImage(copiedFile.getName());
            ((RequestBuilder) com.bumptech.glide.Glide.with(baseActivity).as(Drawable.class).load(copiedFile).placeholder(R.drawable.ic_no_icon)).into(act_ConfigPad.imagePreviewButton);
        } else {
            config.setImage(null);
            com.bumptech.glide.Glide.with(baseActivity).clear(act_ConfigPad.imagePreviewButton);
        }
        // applyConfig runs after the image change and before the dialog closes.
        act_ConfigPad.selectedGridItem.applyConfig();
        validationAlertDialog.dismiss();
    }

    @Override
    public final void onResult(String str, String str2) {
        Act_ManageSpace act_ManageSpace = (Act_ManageSpace) this.field;
        // Both strings are ignored; the result only triggers a refresh of the activity.
        ZipUtils.refreshActivity(act_ManageSpace.activity);
    }

    // The file search's list (SearchDialog2) is redrawn when its scrolling stops, as the
    // framework's Dialog_SearchOperation does.
    @Override
    public final void onStopScrolling() {
        ((SearchDialog2) this.field).resultAdapter.notifyDataSetChanged();
    }
}
