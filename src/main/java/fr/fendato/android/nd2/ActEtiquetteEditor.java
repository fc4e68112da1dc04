package fr.fendato.android.nd2;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.etiquette.EtiquetteBarCode;
import fr.fendato.android.etiquette.EtiquetteCondition;
import fr.fendato.android.etiquette.EtiquetteImage;
import fr.fendato.android.etiquette.EtiquetteModels;
import fr.fendato.android.etiquette.EtiquettePrinter;
import fr.fendato.android.etiquette.EtiquetteRow;
import fr.fendato.android.etiquette.EtiquetteStyledText;
import fr.fendato.android.etiquette.EtiquetteTable;
import fr.fendato.android.etiquette.enums.BarCodeType;
import fr.fendato.android.etiquette.enums.EtiquetteObject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BaseActivity;
import unnamed.ClickHandler5;
import unnamed.ColumnSpinnerListener;
import unnamed.DatabaseProvider;
import unnamed.DialogClickListener;
import unnamed.DialogClickListener2;
import unnamed.DialogClickListener5;
import unnamed.DialogClickListener6;
import unnamed.EtiquetteClickListener;
import unnamed.EtiquetteEditorClickListener;
import unnamed.EtiquetteTextWatcher;
import unnamed.FabClickListener;
import unnamed.LabelFormWatcher;
import unnamed.OnClickDispatcher;
import unnamed.PopupClickListener;
import unnamed.SaveClickListener;
import unnamed.SessionManager;
import unnamed.StringUtils3;
import unnamed.TextFormatListener;

/**
 * Label editor: edits one label template (its table of rows holding texts, barcodes and images) with
 * a preview of the label and an undo history. Its body was lost; written from the listeners that
 * drive it (zoom, add row, text/barcode/image dialogs, undo, save, export, delete, leave). The
 * template is the saved one whose id the intent carries under EXTRA_ID, else a new one.
 */
public class ActEtiquetteEditor extends BaseActivity {

	public static final String EXTRA_ID = "etiquetteId";
	/** Read by the listeners only to initialise the class. */
	public static int DEFAULT_INDEX = 0, currentMode = 0, editorState = 0, requestCode = 0, INIT_MARKER = 0;
	/** Text size of new texts and of an empty size field. */
	static final int DEFAULT_TEXT_SIZE = 12;

	public Etiquette etiquette;
	public EtiquetteTable table;
	/** The tables shown so far, the current one last (undo goes back one). */
	public final ArrayList<EtiquetteTable> history = new ArrayList<>();
	/** Text size (sp) of the template's JSON view. */
	public float zoom = DEFAULT_TEXT_SIZE;
	public TextView jsonField;
	/** A row of the template's query: the columns the texts and barcodes can show. */
	public Cursor cursor;
	public ImageView preview;

	@Override
	public void onCreate(Bundle b) {
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(b);
		etiquette = StringUtils3.loadEtiquetteModels(this).getEtiquetteById(getIntent().getLongExtra(EXTRA_ID, -1));
		if (etiquette == null) {
			etiquette = new Etiquette("", "", 50, 30);
		}
		table = etiquette.getTable() != null ? etiquette.getTable() : new EtiquetteTable(1);
		if (!StringUtils3.isBlank(etiquette.getSqlQuery())) {
			try {
				cursor = DatabaseProvider.getDatabase(this).rawQuery(etiquette.getSqlQuery(), null);
				cursor.moveToFirst();
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		addButton(bar, "+ Ligne", new FabClickListener(this, 0));
		addButton(bar, "Texte", new EtiquetteEditorClickListener(this, 1));
		addButton(bar, "Code-barres", new EtiquetteClickListener(1, this, null));
		addButton(bar, "Image", new PopupClickListener(0, this, null));
		addButton(bar, "Annuler", new OnClickDispatcher(this, 0));
		addButton(bar, "A-", new EtiquetteEditorClickListener(this, 0));
		addButton(bar, "A+", new ClickHandler5(this, 0));
		addButton(bar, "Enregistrer", new SaveClickListener(this, 1));
		addButton(bar, "Exporter", v -> confirm("Enregistrer le modèle avant de l'exporter ?", new DialogClickListener2(this, 0), new DialogClickListener(this, 0)));
		addButton(bar, "Supprimer", v -> confirm("Supprimer ce modèle ?", new DialogClickListener5(this, 0), null));
		root.addView(bar);
		preview = new ImageView(this);
		preview.setAdjustViewBounds(true);
		root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		jsonField = new TextView(this);
		jsonField.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoom);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(jsonField);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(etiquette.getName());
		}
		showPreview(true);
	}

	private void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		bar.addView(button);
	}

	private void confirm(String message, android.content.DialogInterface.OnClickListener yes, android.content.DialogInterface.OnClickListener no) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.yes, yes)
				.setNegativeButton(android.R.string.no, no).show();
	}

	/** Leaving asks first: changes not saved are lost. */
	@Override
	public void onBackPressed() {
		confirm("Quitter sans enregistrer ?", new DialogClickListener6(this, 0), null);
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	/**
	 * Shows the template: its JSON and the label drawn as a preview. With remember, the table is
	 * kept in the history as it stands (a copy), so that undo can come back to it.
	 */
	public void showPreview(boolean remember) {
		Gson gson = new Gson();
		String json = gson.toJson(table);
		if (remember) {
			history.add(gson.fromJson(json, EtiquetteTable.class));
		}
		jsonField.setText(json);
		etiquette.setTable(table);
		if (table.getEtiquetteRowList().isEmpty()) {
			preview.setImageDrawable(null);
			return;
		}
		try {
			showPdf(this, preview, new EtiquettePrinter(this, etiquette).buildPdfFile(true, null));
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/** Draws the first page of the PDF file into the view. */
	static void showPdf(ActEtiquetteEditor editor, ImageView view, File file) throws java.io.IOException {
		try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			 PdfRenderer renderer = new PdfRenderer(fd);
			 PdfRenderer.Page page = renderer.openPage(0)) {
			float scale = editor.getResources().getDisplayMetrics().density * 2;
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)), Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			view.setImageBitmap(bitmap);
		}
	}

	/** The barcode dialog's preview: a label of that size holding just the barcode of the column. */
	public static void printBarCode(ActEtiquetteEditor editor, ImageView preview, String column, BarCodeType type, int width, int height) {
		Etiquette sample = new Etiquette("", editor.etiquette.getSqlQuery(), width, height);
		EtiquetteTable sampleTable = new EtiquetteTable(1);
		EtiquetteRow row = new EtiquetteRow();
		row.addObject(barCode(column, type, width, height));
		sampleTable.addEtiquetteRowList(row);
		sample.setTable(sampleTable);
		try {
			showPdf(editor, preview, new EtiquettePrinter(editor, sample).buildPdfFile(true, "barcode"));
		} catch (Exception e) {
			preview.setImageDrawable(null);
		}
	}

	static EtiquetteBarCode barCode(String column, BarCodeType type, int width, int height) {
		EtiquetteBarCode barCode = new EtiquetteBarCode();
		barCode.setBarCodeField(column);
		barCode.setType(type);
		barCode.setWidth(width);
		barCode.setHeight(height);
		return barCode;
	}

	/**
	 * Puts a new text, barcode or image in the branch isTrue of the condition, or, without one, in
	 * the last row of the table; then shows the new state.
	 */
	void addObject(EtiquetteCondition condition, boolean isTrue, Object object, EtiquetteObject type) {
		if (condition != null) {
			condition.setTraitementObject(object, type, isTrue);
		} else if (table.getEtiquetteRowList().isEmpty()) {
			Toast.makeText(this, "Ajoutez d'abord une ligne", Toast.LENGTH_LONG).show();
			return;
		} else {
			table.addObject(object);
		}
		showPreview(true);
	}

	private String[] columnNames() {
		return cursor != null ? cursor.getColumnNames() : new String[0];
	}

	private static EditText numberField(Dialog dialog, LinearLayout form, String hint, int value) {
		EditText field = new EditText(dialog.getContext());
		field.setHint(hint);
		field.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		field.setText(String.valueOf(value));
		form.addView(field);
		return field;
	}

	private static int intOf(EditText field, int empty) {
		String text = field.getText().toString();
		return text.isEmpty() ? empty : Integer.parseInt(text);
	}

	private Dialog formDialog(LinearLayout form, View.OnClickListener ok) {
		Dialog dialog = new Dialog(this);
		Button okButton = new Button(this);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(v -> {
			ok.onClick(v);
			dialog.dismiss();
		});
		form.addView(okButton);
		dialog.setContentView(form);
		return dialog;
	}

	/** The text dialog: the text (columns of the query inserted from the spinner), bold, italic, size. */
	public void showTextDialog(EtiquetteCondition condition, boolean isTrue) {
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		EtiquetteStyledText styledText = new EtiquetteStyledText();
		EditText input = new EditText(this);
		CheckBox bold = new CheckBox(this);
		bold.setText("Gras");
		CheckBox italic = new CheckBox(this);
		italic.setText("Italique");
		Spinner columns = new Spinner(this);
		columns.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, columnNames()));
		form.addView(input);
		form.addView(columns);
		form.addView(bold);
		form.addView(italic);
		EditText[] size = new EditText[1];
		Dialog dialog = formDialog(form, v -> {
			styledText.setStyledText(input.getText().toString());
			styledText.setBold(bold.isChecked());
			styledText.setItalic(italic.isChecked());
			styledText.setSize(intOf(size[0], DEFAULT_TEXT_SIZE));
			addObject(condition, isTrue, styledText, EtiquetteObject.STYLED_TEXT);
		});
		size[0] = numberField(dialog, form, "Taille", DEFAULT_TEXT_SIZE);
		AtomicBoolean forceUpdate = new AtomicBoolean(false);
		input.addTextChangedListener(new EtiquetteTextWatcher(this, input, forceUpdate, styledText, italic, bold, size[0], DEFAULT_TEXT_SIZE));
		bold.setOnCheckedChangeListener(new TextFormatListener(this, forceUpdate, input));
		italic.setOnCheckedChangeListener(new TextFormatListener(this, forceUpdate, input));
		columns.setOnItemSelectedListener(new ColumnSpinnerListener(this, new int[]{0}, styledText, input));
		dialog.show();
	}

	/** The barcode dialog: the column holding the code, the barcode type, its size (mm), a preview. */
	public void showBarCodeDialog(EtiquetteCondition condition, boolean isTrue) {
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		Spinner columns = new Spinner(this);
		columns.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, columnNames()));
		Spinner types = new Spinner(this);
		types.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, BarCodeType.getBarCodeTypeValues()));
		ImageView sample = new ImageView(this);
		form.addView(columns);
		form.addView(types);
		form.addView(sample);
		int defaultSize = 20;
		EditText[] size = new EditText[2];
		Dialog dialog = formDialog(form, v -> {
			if (columns.getSelectedItem() != null) {
				addObject(condition, isTrue, barCode(columns.getSelectedItem().toString(),
						BarCodeType.getBarCodeType(types.getSelectedItem().toString()),
						intOf(size[0], defaultSize), intOf(size[1], defaultSize)), EtiquetteObject.BARCODE);
			}
		});
		size[0] = numberField(dialog, form, "Largeur (mm)", defaultSize);
		size[1] = numberField(dialog, form, "Hauteur (mm)", defaultSize);
		LabelFormWatcher watcher = new LabelFormWatcher(this, size[0], defaultSize, size[1], sample, columns, types);
		size[0].addTextChangedListener(watcher);
		size[1].addTextChangedListener(watcher);
		dialog.show();
	}

	/** The image dialog: the image file's path and its size (mm). */
	public void showImageDialog(EtiquetteCondition condition, boolean isTrue) {
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		EditText path = new EditText(this);
		path.setHint("Chemin de l'image");
		form.addView(path);
		int defaultSize = 20;
		EditText[] size = new EditText[2];
		Dialog dialog = formDialog(form, v -> {
			EtiquetteImage image = new EtiquetteImage();
			image.setPath(path.getText().toString());
			image.setWidth(intOf(size[0], defaultSize));
			image.setHeight(intOf(size[1], defaultSize));
			addObject(condition, isTrue, image, EtiquetteObject.IMAGE);
		});
		size[0] = numberField(dialog, form, "Largeur (mm)", defaultSize);
		size[1] = numberField(dialog, form, "Hauteur (mm)", defaultSize);
		dialog.show();
	}

	/** Saves the template among the saved models (replacing its earlier version). */
	public void save() {
		etiquette.setTable(table);
		etiquette.setLastModificationDate(System.currentTimeMillis());
		EtiquetteModels models = StringUtils3.loadEtiquetteModels(this);
		if (models.isContainsEtiquette(etiquette)) {
			models.updateEtiquette(etiquette);
		} else {
			models.addEtiquette(etiquette);
		}
		StringUtils3.saveEtiquetteModels(this, models);
	}

	/** The save button: saves, closes the dialog it came from if any, and leaves when asked. */
	public void saveLabel(Dialog dialog, boolean leave) {
		save();
		Toast.makeText(this, "Modèle enregistré", Toast.LENGTH_SHORT).show();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (leave) {
			finish();
		}
	}
}
