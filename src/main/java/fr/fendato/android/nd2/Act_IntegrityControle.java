package fr.fendato.android.nd2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseActivity;
import unnamed.ClosureCallback;
import unnamed.DatabaseProvider;
import unnamed.DateUtils;
import unnamed.DialogClickListener6;
import unnamed.DismissClickListener;
import unnamed.IntegrityCheckTask;
import unnamed.IntegrityDateListener;
import unnamed.IntegrityModel;
import unnamed.KeyPairStore;
import unnamed.Progress;
import unnamed.ResultRowStyler;
import unnamed.SessionManager;
import unnamed.SignedRecordStore;

/**
 * Integrity check of the till's signed tables: from a chosen date, each signed row's signature is
 * checked against the text it signs (chained to the signature stored before it) with the app's key
 * pair, step by step (IntegrityCheckTask), the failures listed, and a report written.
 */
public class Act_IntegrityControle extends BaseActivity {
	public static final int UNSET = 0;

	/** The text a row of a signed table signs, given the signature stored before it. */
	public interface RowPayload {
		String build(SignedRecordStore store, int id, String previousSignature);
	}

	public final Act_IntegrityControle activity = this;
	public IntegrityCheckTask checkTask;
	public LocalDate startDate = LocalDate.now();
	public IntegrityModel integrityModel;
	public TextView titleView, statusView, summaryView;
	public ProgressBar progressBar;
	public Drawable progressDrawable;
	public Button actionButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integrity_controle);
		integrityModel = new IntegrityModel(this);
		titleView = findViewById(R.id.integrity_date);
		statusView = findViewById(R.id.integrity_percent);
		summaryView = findViewById(R.id.integrity_summary);
		progressBar = findViewById(R.id.integrity_progress);
		progressDrawable = progressBar.getProgressDrawable();
		actionButton = findViewById(R.id.integrity_start);
		titleView.setText(DateUtils.formatDate(startDate, "dd/MM/yyyy"));
		titleView.setOnClickListener(v -> new DatePickerDialog(this, new IntegrityDateListener(this),
				startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth()).show());
		actionButton.setOnClickListener(new DismissClickListener(this, 0));
		((ListView) findViewById(R.id.integrity_steps)).setAdapter(new ResultRowStyler(this, R.layout.row_integrity_step, 0,
				integrityModel.dataSet, new String[]{"TITLE", "TextContent"}));
	}

	/** Leaving while a check runs asks first; the check is then cancelled. */
	@Override
	public void onBackPressed() {
		if (checkTask != null && checkTask.getStatus() == AsyncTask.Status.RUNNING) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.command_confirm)
					.setPositiveButton(android.R.string.ok, new DialogClickListener6(this, 1))
					.setNegativeButton(android.R.string.cancel, null)
					.show();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Checks the rows of a signed table dated from the given day on, in id order: the stored
	 * signature must be the signature of the row's text chained to the previous row's signature, and
	 * the row's report flag must say whether a previous signature existed. Each row's result is
	 * reported to the step's task (the callback's source) and returned by id.
	 */
	public static HashMap checkSignatures(Act_IntegrityControle activity, LocalDate from, String table, String idColumn,
										  String signatureColumn, String reportColumn, String dateColumn, RowPayload source,
										  ClosureCallback callback)
			throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		IntegrityCheckTask task = (IntegrityCheckTask) callback.source;
		String step = (String) callback.type;
		SignedRecordStore store = new SignedRecordStore(activity, 1);
		ArrayList<Object[]> rows = new ArrayList<>();
		Cursor cursor = DatabaseProvider.getDatabase(activity).rawQuery("SELECT " + idColumn + ", " + signatureColumn + ", "
				+ reportColumn + ", " + dateColumn + " FROM " + table + " ORDER BY " + idColumn, null);
		while (cursor.moveToNext()) {
			LocalDate date = DateUtils.parseDate(cursor.getString(3));
			if (date == null || !date.isBefore(from)) {
				rows.add(new Object[]{cursor.getInt(0), cursor.getString(1), cursor.getInt(2)});
			}
		}
		cursor.close();
		HashMap results = new HashMap();
		for (int i = 0; i < rows.size(); i++) {
			if (task.isCancelled()) throw new InterruptedException();
			int id = (Integer) rows.get(i)[0];
			String signature = (String) rows.get(i)[1];
			boolean chained = (Integer) rows.get(i)[2] == 1;
			String previous = store.queryLastValue(table, idColumn, id, signatureColumn, null);
			boolean ok = signature != null && !signature.isEmpty() && chained == !previous.isEmpty()
					&& verify(activity, store, source.build(store, id, previous), signature);
			results.put(id, ok);
			Progress progress = new Progress();
			progress.itemId = id;
			progress.index = i;
			progress.total = rows.size();
			progress.ok = ok;
			IntegrityCheckTask.reportProgress(task, step, progress);
		}
		return results;
	}

	/** Checks a signature (URL-safe Base64, as PrinterBase.signData writes it) with the app's public key. */
	public static boolean verify(Context context, SignedRecordStore store, String text, String signature)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		KeyPair keyPair = KeyPairStore.loadKeyPair(context, store.getSupportInfo());
		Signature verifier = Signature.getInstance(store.getAlgorithm());
		verifier.initVerify(keyPair.getPublic());
		verifier.update(text.getBytes());
		try {
			return verifier.verify(Base64.decode(signature, Base64.URL_SAFE | Base64.NO_WRAP));
		} catch (IllegalArgumentException badBase64) {
			return false;
		}
	}
}
