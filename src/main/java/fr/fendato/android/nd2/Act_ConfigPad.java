/*
 * Lets the user edit a pad layout, a grid of buttons whose position, size, colours, icon, action
 * type and linked filter are set from a side panel and then saved to a file. onCreate loads the
 * current file through ConfigPickerDialog into the GridPad's configuration. Choosing a button in
 * the config spinner calls showConfig, which fills the controls from that button's config and only
 * then re-attaches the listeners, so onItemSelected and onColorPicked write user changes back into
 * the selected button. Choosing the child-pad action pushes a nested configuration onto the
 * GridPad, and menu and colour edits apply to whichever configuration is active. savePad refuses
 * layouts with overlapping buttons, and the back key offers to save when padConfig reports
 * changes.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.dialogs.DialogSpinner;
import fr.ralrevex.android.fwk.graphique.NumberPicker;
import fr.ralrevex.android.fwk.graphique.gridpad.GridPad;
import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerButton;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivateConfigListener;
import androidx.appcompat.app.AlertDialog;
import unnamed.ArchiveRequest;
import unnamed.BaseActivity;
import unnamed.BaseRowStyler;
import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import unnamed.ButtonPosition;
import unnamed.ButtonType;
import unnamed.CustomerDataListener;
import unnamed.CustomerSplioDataListener;
import unnamed.DatabaseHelper;
import unnamed.DialogUtils;
import unnamed.ErpSystem;
import unnamed.ConfigPadShowListener;
import unnamed.GridPad2;
import unnamed.GridPadButton;
import unnamed.DataChangedListener;
import unnamed.OperationAction;
import unnamed.IconGravity;
import com.bumptech.glide.RequestManager;
import androidx.collection.ArrayMap;
import unnamed.ColorPickListener;
import unnamed.OnValueChangedListener;
import unnamed.PadButtonAdapter;
import unnamed.ConfigController;
import unnamed.ConfigPickerDialog;
import unnamed.PadFileDialog;
import unnamed.PadIconAdapter;
import unnamed.PadTypeAdapter;
import unnamed.SearchFilters;
import unnamed.SessionManager;
import unnamed.FileLocation;
import unnamed.StringUtils2;
import unnamed.ZipUtils;

public class Act_ConfigPad extends BaseActivity implements ColorPickListener, OnValueChangedListener, AdapterView.OnItemSelectedListener, ActionMode.Callback {
	public static final int ZERO_INDEX = 0;
	/**
	 * Alias of this, passed as the listener object from inside lambdas and posted runnables.
	 */
	public final Act_ConfigPad activity = this;
	/**
	 * Session singleton supplying the theme, the ERP system type and the temporary directory.
	 */
	public final SessionManager appContext = SessionManager.getInstance(this);
	public GridPad gridPad;
	/**
	 * Configuration taken from getConfig once in onCreate; it is the one loaded, saved and checked
	 * on back, while menu and colour edits use getActiveConfig, which can be a pushed child pad.
	 */
	public GridPad2 padConfig;
	public NumberPicker spacingPicker;
	public NumberPicker marginPicker;
	public NumberPicker paddingPicker;
	public ColorPickerButton textColorButton;
	public ColorPickerButton backgroundColorButton;
	public Spinner configSpinner;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public boolean isReady;

	public RelativeLayout overlayLayout;
	public View configPanel;

	/**
	 * Filters table with FILID, FILTYPE, FILNAME and FILCRITERE columns; it backs the file
	 * spinner, is reloaded for each action type and is released in onDestroy.
	 */
	public SearchFilters dataSource;

	public View modeViewA;
	public View modeViewB;
	public View filterPanel;
	public View normalTypePanel;

	public NumberPicker xPicker;
	public NumberPicker yPicker;
	public NumberPicker widthPicker;
	public NumberPicker heightPicker;
	public ColorPickerButton fillColorButton;
	public ColorPickerButton borderColorButton;
	public EditText titleEdit;
	public EditText descriptionEdit;
	public NumberPicker stackPicker;
	public View extraPanel;

	public Spinner typeSpinner;
	public View childPadPanel;
	public Spinner imageNameSpinner;
	public Spinner scaleSpinner;
	public DialogSpinner fileSpinner;
	public NumberPicker columnsPicker;
	public NumberPicker rowsPicker;
	/**
	 * Button view whose settings the panel shows, or null when none is selected; the spinner and
	 * picker listeners dereference it, so showConfig detaches them while it changes.
	 */
	public ConfigController selectedGridItem;
	public Spinner alignSpinner;
	public ImageButton imagePreviewButton;
	public View subPanel;
	public Spinner modeSpinner;

	/**
	 * Pad file being edited, with its location, directory, folder and file name; savePad can
	 * rename and move it before writing.
	 */
	public ArchiveRequest currentFile;

	/**
	 * Picks the target by the picker's view id: the divider and background pickers change the
	 * active configuration, and the fill and stroke pickers change the selected button and reapply
	 * it. The grid is refreshed in every case.
	 */
	@Override
	public final void onColorPicked(ColorPickerButton colorPickerButton, int colorInt) {
		GridPad2 padConfig = gridPad.getActiveConfig();
		int viewId = colorPickerButton.getId();
		if(viewId == R.id.divider_color) {
			// The flag is OR-ed, so it only ever goes from false to true here; switching to red
			// and then back to the first colour still leaves it set.
			padConfig.changed |= padConfig.dividerColor != colorInt;
			padConfig.dividerColor = colorInt;
		}
		else if(viewId == R.id.background_color) {
			padConfig.changed |= padConfig.backgroundColor != colorInt;
			padConfig.backgroundColor = colorInt;
		}
		else if(viewId == R.id.fillcolor) {
			// These two pickers only have this activity as listener after showConfig has run for a
			// non-null item, which is what makes selectedGridItem usable here.
			selectedGridItem.getConfig().setColor(colorInt);
			selectedGridItem.applyConfig();
		}
		else if(viewId == R.id.strokecolor) {
			selectedGridItem.getConfig().setStrokeColor(colorInt);
			selectedGridItem.applyConfig();
		}
		gridPad.refresh();
	}

	/**
	 * Temporary directory from the session; personal copies of pads are saved here and image paths
	 * are built from it.
	 */
	public String baseDir;
	public ActionMode actionMode;
	public PadIconAdapter imageNameAdapter;
	public PadButtonAdapter configAdapter;
	public boolean modified;
	// Read by the text size picker: while set, a new size is stored without asking to apply it to every button.
	public boolean suppressApplyDialog;
	/**
	 * Action types sorted by label for typeSpinner; spinner positions index straight into it.
	 */
	public PadTypeAdapter gridTypeAdapter;

	/**
	 * Inflates layoutId, draws the button's stroke around it, hides its progress bar and installs
	 * it as the button's second child. The layout must contain a view with id progress_bar,
	 * otherwise findViewById gives null and the call on it throws.
	 */
	public final void setButtonContent(ConfigController button, int layoutId) {
		View view = View.inflate(activity, layoutId, null);
		GridPadButton config = button.getConfig();
		// The button's border in its stroke colour and width (the content's own shape when it has one).
		Drawable background = view.getBackground();
		GradientDrawable border = background instanceof GradientDrawable
				? (GradientDrawable) background.mutate() : new GradientDrawable();
		border.setStroke(config.strokeWidth, config.strokeColor);
		view.setBackground(border);
		((ProgressBar) view.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
		// Child 0 is kept and any earlier content at index 1 is removed first, so repeated calls
		// replace the content instead of stacking views.
		if(button.getChildCount() > 1) {
			button.removeViewAt(1);
		}
		button.addView(view);
	}

	/**
	 * With unsaved changes, Yes saves and leaves only when savePad succeeds, so an overlap warning
	 * or a write error keeps the user on this screen; No leaves without saving, and Cancel just
	 * closes the dialog.
	 */
	@Override
	public final void onBackPressed() {
		if(padConfig.hasChanges()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.confirmation_donnee_changees);
			builder.setMessage(R.string.question_confirm_donnee_changees);
			builder.setIcon(R.drawable.ic_save);
			builder.setPositiveButton(R.string.reponse_oui, (dialog, which) -> {
				if(savePad(currentFile.folderName)) {
					super.onBackPressed();
				}
			});
			builder.setNegativeButton(R.string.reponse_non, (dialog, which) -> super.onBackPressed());
			builder.setNeutralButton(android.R.string.cancel, null);
			builder.show();
			// Returning here keeps super.onBackPressed from closing the screen while the dialog is
			// up.
			return;
		}
		super.onBackPressed();
	}

	public final boolean savePad(String name) {
		ArrayMap buttons = padConfig.buttons;
		int count = buttons.size();
		// Each pair of buttons is tested once as a rectangle from (column, row) to (column +
		// columnSpan, row + rowSpan). Buttons that only share an edge pass: column 0 span 2 gives
		// right edge 2, and a button starting at column 2 does not intersect it, but one starting
		// at column 1 does.
		String[] padConfigErrors = null;

		// Look for two buttons whose areas overlap
		search:
		for(int first = 0; first < count - 1; first++) {
			ButtonPosition firstPosition = (ButtonPosition) buttons.valueAt(first);
			Rect firstArea = new Rect(firstPosition.column, firstPosition.row,
					firstPosition.columnSpan + firstPosition.column, firstPosition.rowSpan + firstPosition.row);
			// Rect.intersect shrinks firstArea to the overlap when it returns true; this has no
			// effect because the labelled break ends the whole search, so only the first
			// conflicting pair is reported, as "index - text".
			for(int second = first + 1; second < count; second++) {
				ButtonPosition secondPosition = (ButtonPosition) buttons.valueAt(second);
				if(firstArea.intersect(new Rect(secondPosition.column, secondPosition.row,
						secondPosition.columnSpan + secondPosition.column, secondPosition.rowSpan + secondPosition.row))) {
					padConfigErrors = new String[]{
							first + " - " + ((GridPadButton) buttons.keyAt(first)).text,
							second + " - " + ((GridPadButton) buttons.keyAt(second)).text};
					break search;
				}
			}
		}

		// Save path is the temporary directory followed by the folder name passed in.
		String path = SessionManager.getDefaultInstance().getTempDirectory(this) + name;
		if(padConfigErrors != null) {
			String error = getResources().getString(R.string.confirmation_config_pad_conflits, padConfigErrors[0], padConfigErrors[1]);
			DialogUtils.showWarning(this, getString(R.string.avertissement_titre), error);
			return false;
		}
		else {
			FileLocation location = currentFile.location;
			// A pad read from the assets is saved as a new internal file with "_Perso" before the
			// extension, so "main.xml" becomes "main_Perso.xml" in baseDir. The name needs a dot,
			// otherwise lastIndexOf gives -1 and substring throws.
			if(location == FileLocation.ASSET) {
				int extensionIndex = currentFile.fileName.lastIndexOf('.');
				currentFile.setName(currentFile.fileName.substring(0, extensionIndex) + "_Perso" + currentFile.fileName.substring(extensionIndex));
				currentFile.setDirectory(baseDir);
				currentFile.location = FileLocation.INTERNAL;
			}
			else if(location == FileLocation.INTERNAL && !currentFile.directory.startsWith(SessionManager.getDefaultInstance().getTempDirectory(this))) {
				currentFile.setDirectory(baseDir);
			}
			// The file choice is recorded before the pad itself is written.
			ConfigPickerDialog.saveConfig(this, currentFile);
			// Image base path follows the folder the file now lives in.
			GridPad2.defaultName = SessionManager.getDefaultInstance().getTempDirectory(this) + currentFile.folderName + "/";

			setTitle(getString(R.string.title_activity_config_pad) + " (" + currentFile.fileName + ")");

			// The filters are reloaded before refreshFileLinks looks them up, then loaded again
			// for the type shown in typeSpinner so the file spinner keeps listing that type's
			// filters.
			dataSource.reloadFilter();
			refreshFileLinks(padConfig);
			int currentPosition = typeSpinner.getSelectedItemPosition();
			OperationAction type = gridTypeAdapter.getItem(currentPosition);
			dataSource.loadFilterByType(type);

			// Its result picks between the toast and the error dialog and is what onBackPressed
			// checks before leaving.
			boolean success = padConfig.save(Act_ConfigPad.this, currentFile, path);

			if(success) {
				Toast.makeText(getApplicationContext(), R.string.confirmation_save_file, Toast.LENGTH_SHORT).show();
			}
			else {
				DialogUtils.showError(Act_ConfigPad.this, R.string.erreur_creation_titre, R.string.erreur_sauvegarde_pad);
			}
			return success;
		}
	}

	/**
	 * The theme is set before super.onCreate and setContentView so that the inflated layout uses
	 * it.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setTheme(appContext.themeResId);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_config_grid_pad);
		gridPad = (GridPad) findViewById(R.id.pad);
		gridPad.setImageViewSize(200);
		// Data-change listeners are keyed by action type; the map is handed to the pad before its
		// two entries are put in.
		HashMap<OperationAction, DataChangedListener> listeners = new HashMap<>();
		gridPad.setGridPadOnDataChangedEvent(listeners);
		listeners.put(OperationAction.INFORMATION_CUSTOMER_AND_SPLIO, new CustomerSplioDataListener(this));
		listeners.put(OperationAction.INFORMATION_CUSTOMER, new CustomerDataListener(this));
		gridPad.setOnActivateConfigListener(new ActivateConfigListener(this));

		// Captured once; later loads fill this same object, so the field needs no update.
		padConfig = gridPad.getConfig();
		dataSource = new SearchFilters(this);

		spacingPicker = findViewById(R.id.spacing);
		marginPicker = findViewById(R.id.margin);
		paddingPicker = findViewById(R.id.padding);
		textColorButton = findViewById(R.id.divider_color);
		backgroundColorButton = findViewById(R.id.background_color);
		configSpinner = findViewById(R.id.config_buttons);
		prevButton = findViewById(R.id.prev_image);
		nextButton = findViewById(R.id.next_image);

		isReady = false;

		overlayLayout = findViewById(R.id.busy);
		configPanel = findViewById(R.id.panel_config);
		modeViewA = findViewById(R.id.mode_view_a);
		modeViewB = findViewById(R.id.mode_view_b);
		filterPanel = findViewById(R.id.filter_panel);
		normalTypePanel = findViewById(R.id.type_common);
		extraPanel = findViewById(R.id.panel_extra);

		titleEdit = findViewById(R.id.edit_title);
		descriptionEdit = findViewById(R.id.description);
		xPicker = findViewById(R.id.x_origin);
		yPicker = findViewById(R.id.y_origin);
		widthPicker = findViewById(R.id.width);
		heightPicker = findViewById(R.id.height);
		fillColorButton = findViewById(R.id.fillcolor);
		borderColorButton = findViewById(R.id.strokecolor);
		stackPicker = findViewById(R.id.stack);
		columnsPicker = findViewById(R.id.column);
		rowsPicker = findViewById(R.id.row);

		gridTypeAdapter = new PadTypeAdapter(this);
		// Arrays.asList gives a fixed-size list that can still be sorted in place; ordering by the
		// localized label lists the types alphabetically in the user's language.
		List<OperationAction> typeList = Arrays.asList(OperationAction.values());
		Collections.sort(typeList, (o1, o2) -> {
			String name1 = getString(o1.labelResId);
			String name2 = getString(o2.labelResId);
			return name1.compareTo(name2);
		});
		gridTypeAdapter.addAll(typeList);
		// For this ERP system four actions are removed from the choices.
		if(appContext.erpType.equals(ErpSystem.Amphora)) {
			gridTypeAdapter.remove(OperationAction.OFFRE);
			gridTypeAdapter.remove(OperationAction.LINE_COMMENT);
			gridTypeAdapter.remove(OperationAction.SUB_TOTAL);
			gridTypeAdapter.remove(OperationAction.ARTICLE_FIDELITE);
		}
		typeSpinner = findViewById(R.id.image_type);
		typeSpinner.setAdapter(gridTypeAdapter);
		modeSpinner = findViewById(R.id.mode_buttons);
		imageNameSpinner = findViewById(R.id.image_name);
		alignSpinner = findViewById(R.id.image_align);
		childPadPanel = findViewById(R.id.type_ext_pad);
		subPanel = findViewById(R.id.subpanel);
		scaleSpinner = findViewById(R.id.image_scale);
		imagePreviewButton = findViewById(R.id.preview);
		// Rows of the file spinner come from dataSource.filterTable, so spinner positions are
		// table row positions.
		BaseRowStyler adapter = new BaseRowStyler(this, R.layout.item_simple_list, dataSource.filterTable);
		fileSpinner = findViewById(R.id.file);
		fileSpinner.setAdapter(adapter);
		fileSpinner.setTitle(R.string.title_activity_action_dialog);
		// Both menu items lead to the same action, because the listener below does not look at
		// which item was chosen.
		fileSpinner.addMenuItem(1, R.string.menu_select_file);
		fileSpinner.addMenuItem(2, R.string.menu_edit_file);

		fileSpinner.setOnShowDialogListener(new ConfigPadShowListener(this));
		fileSpinner.setOnSelectMenuItemListener((menuItem) -> {
          GridPadButton config = this.selectedGridItem.getConfig();
          // The linked filter opens in the filters screen, which edits payment and search filters
          // alike (its form follows FILTYPE). config.filter is assumed to be non-null here.
          Intent intent = new Intent(this, Act_Filters.class);
          // The selected button's filter id tells the filters screen which filter to open; request
          // code 1.
          intent.putExtra("ID_FILTRE", config.filter.id);
          this.activity.startActivityForResult(intent, 1);
        });

		imageNameAdapter = new PadIconAdapter(this);
		imageNameSpinner.setAdapter(imageNameAdapter);

		configAdapter = new PadButtonAdapter(this);
		configSpinner.setAdapter(configAdapter);
		configSpinner.setOnItemSelectedListener(this);

		// baseDir must be set before the image base path below is built from it.
		baseDir = appContext.getTempDirectory(this);
		currentFile = ConfigPickerDialog.loadConfig(this);
		// Base directory of the pad's images
		GridPad2.defaultName = baseDir + currentFile.folderName + "/";
		// load fills padConfig from the file, and rebuild then recreates the button views from it.
		padConfig.load(this, currentFile);

		gridPad.rebuild();
	}

	/**
	 * Dispatches by the id of the spinner that changed. Every spinner except configSpinner gets
	 * this listener only from showConfig, which attaches it only for a non-null item, so
	 * selectedGridItem is set in those branches.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int viewId = parent.getId();
		if(viewId == R.id.config_buttons) {
			showConfig(configAdapter.getItem(position));
			return;
		}
		if(viewId == R.id.image_type) {
			OperationAction type = gridTypeAdapter.getItem(position);

			GridPadButton selectedButton = selectedGridItem.getConfig();
			int key = type.key();
			// changed is OR-ed so reselecting the current type leaves the flag as it was.
			selectedButton.changed |= selectedButton.actionId != key;
			selectedButton.actionId = key;

			filterPanel.setVisibility(View.GONE);

			// The filter panel is hidden first and shown again only for the three types that take
			// a filter.
			switch(type) {
				case REGLEMENT:
				case SEARCH_ARTICLE:
				case CLIENT:
					filterPanel.setVisibility(View.VISIBLE);
					break;

				// Each selection creates a new child pad for the button, replacing any it had,
				// then enters it and clears the selection; returning here skips the rename
				// question below.
				case CHILD_PAD: {
					GridPadButton backButton = new GridPadButton();
					backButton.setText("Retour");
					backButton.setIcon("ic_action_back.png");
					backButton.setType(ButtonType.BACK);

					// The back button goes in the last cell; in a pad of 4 rows and 5 columns that
					// is row 3, column 4.
					GridPad2 childPadConfig = new GridPad2(gridPad.getActiveConfig());
					childPadConfig.setPosition(backButton, childPadConfig.rows - 1, childPadConfig.columns - 1);
					selectedButton.gridPad = childPadConfig;

					gridPad.pushConfig(childPadConfig);
					showConfig(null);
					return;
				}
				default:
					break;
			}

			// Any other type drops the button's child pad link.
			selectedButton.gridPad = null;

			childPadPanel.setVisibility(View.GONE);

			// Filters for the new type are loaded so the file spinner lists them, then the user is
			// asked whether the button text should become the type's label.
			dataSource.loadFilterByType(type);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_action);
			String message = getString(R.string.question_change_icon) + " : " + getString(type.labelResId);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.reponse_oui, (dialog, which) -> {
				GridPadButton config = selectedGridItem.getConfig();
				config.text = getString(type.labelResId);
				config.changed = true;
				selectedGridItem.applyConfig();
			});
			builder.setNegativeButton(android.R.string.no, null);
			builder.show();
			return;
		}
		if(viewId == R.id.file) {
			GridPadButton config = selectedGridItem.getConfig();
			// Position 0 means no filter: it clears the link, and when the removed filter was a
			// payment one the title field is reset to the default payment label; the button text
			// itself is not changed.
			if(position == 0) {
				Filter filter = config.filter;
				if(filter != null && filter.type == OperationAction.REGLEMENT.key()) {
					titleEdit.setText(R.string.libelle_reglement);
				}
				config.setFilter(null);
				return;
			}
			// Moves the table cursor to the chosen row so the fields below are read from it.
			dataSource.filterTable.moveToRow(position);
			Filter filterInfo = new Filter();
			filterInfo.id = dataSource.filterTable.getField("FILID").asInt();
			filterInfo.type = dataSource.filterTable.getField("FILTYPE").asInt();
			filterInfo.name = dataSource.filterTable.getField("FILNAME").asString();
			filterInfo.value = dataSource.filterTable.getField("FILCRITERE").asString();

			config.setFilter(filterInfo);
			// The rename question is asked only when the filter name differs from the button text.
			if(!filterInfo.name.equals(config.text)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.dialog_action);
				String message = getString(R.string.question_change_icon) + " : " + filterInfo.name;
				builder.setMessage(message);
				builder.setPositiveButton(R.string.reponse_oui, (dialog, which) -> {
	              GridPadButton c = this.selectedGridItem.getConfig();
	              c.text = filterInfo.name;
	              c.changed = true;
	              this.selectedGridItem.applyConfig();
	            });
				builder.setNegativeButton(android.R.string.no, null);
				builder.show();
			}
			return;
		}
		if(viewId == R.id.mode_buttons) {
			GridPadButton config = selectedGridItem.getConfig();

			// Style 0 shows the first view, clears the image and marks any child pad dirty; style
			// 1 shows the second view; other positions only store the style.
			config.setStyle(position);

			switch(position)
			{
				case 0:
					modeViewA.setVisibility(View.VISIBLE);
					modeViewB.setVisibility(View.GONE);

					config.setImage(null);
					config.changed = true;
					if(config.gridPad != null) {
						config.gridPad.setDirty(true);
					}
					break;
				case 1:
					modeViewA.setVisibility(View.GONE);
					modeViewB.setVisibility(View.VISIBLE);
					break;
			}
			selectedGridItem.applyConfig();
			return;
		}
		if(viewId == R.id.image_name) {
			// Spinner position indexes iconNames directly.
			selectedGridItem.getConfig().setIcon((String) imageNameAdapter.iconNames.get(position));
			selectedGridItem.applyConfig();
			return;
		}
		if(viewId == R.id.image_align) {
			// Spinner positions follow the enum declaration order, for example position 2 gives
			// values()[2]; showConfig uses ordinal() for the reverse mapping.
			selectedGridItem.getConfig().setIconGravity(IconGravity.values()[position]);
			selectedGridItem.applyConfig();
			return;
		}
		if(viewId == R.id.image_scale) {
			selectedGridItem.getConfig().setScaleType(ImageView.ScaleType.values()[position]);
			selectedGridItem.applyConfig();
		}
	}

	/**
	 * Shows the panel for item, or hides it for null. When the item actually changes, it detaches
	 * every listener, loads all controls from the button's config, loads a preview image, and
	 * re-attaches the listeners.
	 */
	public final void showConfig(final ConfigController item)
	{
		final Act_ConfigPad activity = this.activity;
		// Panel visibility is updated on every call, even when the item is unchanged.
		configPanel.setVisibility(item != null ? View.VISIBLE : View.GONE);

		// Reselecting the same item does nothing more, so the controls keep any edits the user
		// made.
		if(selectedGridItem != item) {
			selectedGridItem = item;
			// Without these detaches, the setValue and setSelection calls below would write back
			// into the config or fire dialogs such as the child-pad push.
			xPicker.setOnValueChangedListener(null);
			yPicker.setOnValueChangedListener(null);
			widthPicker.setOnValueChangedListener(null);
			heightPicker.setOnValueChangedListener(null);
			stackPicker.setOnValueChangedListener(null);

			fillColorButton.setOnColorChangedListener(null);
			borderColorButton.setOnColorChangedListener(null);
			typeSpinner.setOnItemSelectedListener(null);
			fileSpinner.setOnItemSelectedListener(null);
			modeSpinner.setOnItemSelectedListener(null);
			imageNameSpinner.setOnItemSelectedListener(null);
			alignSpinner.setOnItemSelectedListener(null);
			scaleSpinner.setOnItemSelectedListener(null);

			if(item != null) {
				// Cleared first so that onDestroyActionMode, if it runs for an earlier mode, does
				// not reset configSpinner to the first entry; onCreateActionMode then stores the
				// new mode.
				actionMode = null;
				startActionMode(this);

				GridPadButton config = item.getConfig();

				ButtonPosition params = (ButtonPosition) item.getLayoutParams();
				titleEdit.setText(config.text);
				descriptionEdit.setText(config.description);

				// xPicker shows the row and widthPicker the row span, yPicker the column and
				// heightPicker the column span, each capped by the row or column count.
				xPicker.setValue(params.row);
				xPicker.setMaxValue(padConfig.rows);
				yPicker.setValue(params.column);
				yPicker.setMaxValue(gridPad.getActiveConfig().columns);

				widthPicker.setValue(params.rowSpan);
				widthPicker.setMaxValue(gridPad.getActiveConfig().rows);
				heightPicker.setValue(params.columnSpan);
				heightPicker.setMaxValue(gridPad.getActiveConfig().columns);

				fillColorButton.setColor(config.color);
				borderColorButton.setColor(config.strokeColor);

				stackPicker.setValue(config.strokeWidth);

				// The stored action key is mapped back to its type to find its position in
				// typeSpinner.
				OperationAction buttonType = OperationAction.fromKey(config.actionId);

				int typePosition = gridTypeAdapter.getPosition(buttonType);
				typeSpinner.setSelection(typePosition, true);

				childPadPanel.setVisibility(buttonType == OperationAction.CHILD_PAD ? View.VISIBLE : View.GONE);
				switch(buttonType) {
					case REGLEMENT:
					case SEARCH_ARTICLE:
					case CLIENT:
						filterPanel.setVisibility(View.VISIBLE);
						break;
					default:
						filterPanel.setVisibility(View.GONE);
				}

				normalTypePanel.setVisibility(config.type == ButtonType.NORMAL ? View.VISIBLE : View.GONE);

				dataSource.loadFilterByType(buttonType);

				// Index 0 is the no-filter row. Payment filters are found by their criterion value
				// and other filters by their id.
				int fileIndex = 0;
				Filter fileData = config.filter;
				if(fileData != null)
				{
					if(fileData.type == OperationAction.REGLEMENT.key()) {
						fileIndex = dataSource.filterTable.findRow(new String[]{"FILCRITERE"}, new String[]{fileData.value});
					}
					else {
						fileIndex = dataSource.filterTable.findRow(new String[]{"FILID"}, new String[] {Integer.toString(fileData.id)});
					}
				}
				fileSpinner.setSelection(fileIndex, true);

				modeSpinner.setSelection(config.style, true);
				switch(config.style) {
					case 0:
						modeViewA.setVisibility(View.VISIBLE);
						modeViewB.setVisibility(View.GONE);
						break;
					case 1:
						modeViewA.setVisibility(View.GONE);
						modeViewB.setVisibility(View.VISIBLE);
						break;
				}
				// The child-pad panel is enabled only when the button has a child pad; clicking it
				// enters that pad and clears the selection.
				childPadPanel.setEnabled(config.hasGridPad());

				childPadPanel.setOnClickListener(v -> {
						gridPad.pushConfig(config.gridPad);
						showConfig(null);
 				});

				// An icon not in the list falls back to the first entry.
				int found = imageNameAdapter.iconNames.indexOf(config.icon);
				if(found < 0) {
					found = 0;
				}
				imageNameSpinner.setSelection(found, true);
				alignSpinner.setSelection(config.iconGravity.ordinal(), true);
				scaleSpinner.setSelection(config.scaleType.ordinal(), true);

				// The image is read from the pad's image folder; an exception is logged, and
				// either a failure or a null bitmap falls back to the product icon resource. Glide
				// then loads the drawable or the resource id into the preview.
				Object image = null;
				try {
					android.graphics.drawable.BitmapDrawable drawable = StringUtils2.loadBitmapDrawable(activity, GridPad2.defaultName + config.image);
					image = drawable.getBitmap() != null ? drawable : null;
				}
				catch(Exception e) {
					Log.e("ACT_ConfigPad", "onSelectButton: ", e);
				}
				if(image == null) {
					image = R.drawable.ic_action_product;
				}
				RequestManager timing = com.bumptech.glide.Glide.with(activity);
				timing.as(Drawable.class).load(image).into(imagePreviewButton);
				// Pickers and colour buttons are re-attached at once; only the spinners are
				// deferred below.
				xPicker.setOnValueChangedListener(activity);
				yPicker.setOnValueChangedListener(activity);

				widthPicker.setOnValueChangedListener(activity);
				heightPicker.setOnValueChangedListener(activity);

				stackPicker.setOnValueChangedListener(activity);

				fillColorButton.setOnColorChangedListener(activity);
				borderColorButton.setOnColorChangedListener(activity);

				// Listeners are attached after the selections above have been applied
				typeSpinner.post(() -> typeSpinner.setOnItemSelectedListener(activity));
				fileSpinner.post(() -> fileSpinner.setOnItemSelectedListener(activity));
				modeSpinner.post(() -> modeSpinner.setOnItemSelectedListener(activity));
				imageNameSpinner.post(() -> imageNameSpinner.setOnItemSelectedListener(activity));
				alignSpinner.post(() -> alignSpinner.setOnItemSelectedListener(activity));
				scaleSpinner.post(() -> scaleSpinner.setOnItemSelectedListener(activity));
			}
			else {
				// Finishing the mode calls onDestroyActionMode, which resets configSpinner to its
				// first entry.
				if(actionMode != null) {
					actionMode.finish();
				}
			}
		}
	}

	/**
	 * Puts each field back to its default when its spinner loses its selection; an empty config
	 * spinner closes the panel.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		int viewId = parent.getId();
		if(viewId == R.id.config_buttons) {
			showConfig(null);
		}
		else if(viewId == R.id.image_type) {
			GridPadButton config = selectedGridItem.getConfig();
			// Type cleared to NONE, the child pad dropped and the panel closed.
			int key = OperationAction.NONE.key();
			config.changed |= config.actionId != key;
			config.actionId = key;
			config.gridPad = null;
			showConfig(null);
			filterPanel.setVisibility(View.GONE);
		}
		else if(viewId == R.id.file) {
			selectedGridItem.getConfig().setFilter(null);
		}
		else if(viewId == R.id.mode_buttons) {
			selectedGridItem.getConfig().setStyle(0);
			modeViewA.setVisibility(View.VISIBLE);
			modeViewB.setVisibility(View.GONE);
			selectedGridItem.applyConfig();
		}
		else if(viewId == R.id.image_name) {
			selectedGridItem.getConfig().setIcon(null);
			selectedGridItem.applyConfig();
		}
		else if(viewId == R.id.image_align) {
			selectedGridItem.getConfig().setIconGravity(IconGravity.left);
			selectedGridItem.applyConfig();
		}
		else if(viewId == R.id.image_scale) {
			selectedGridItem.getConfig().setScaleType(ImageView.ScaleType.MATRIX);
			selectedGridItem.applyConfig();
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_config_pad, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Edits target the active configuration, so adding or clearing buttons inside a pushed child
	 * pad changes that child.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		GridPad2 padConfig = gridPad.getActiveConfig();
		final int id = item.getItemId();

		if(id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		else if(id == R.id.action_add_item) {
			// The new button goes at cell 0,0 with default text and icon; if that cell is already
			// taken, the overlap is only caught by savePad. Selecting it in the spinner opens its
			// settings through onItemSelected.
			GridPadButton buttonToAdd = new GridPadButton();
			buttonToAdd.setText("bouton");
			buttonToAdd.setIcon("ic_action_panier.png");
			padConfig.setPosition(buttonToAdd, 0, 0);

			gridPad.refresh();
			configAdapter.notifyDataSetChanged();
			configSpinner.setSelection(configAdapter.indexOf(buttonToAdd), true);
			return true;
		}
		else if(id == R.id.action_save_file) {
			savePad(currentFile.folderName);
			return true;
		}
		else if(id == R.id.action_load_file) {
			new PadFileDialog(this, this).show();
			return true;
		}
		else if(id == R.id.action_rename_file) {
			// Only the in-memory name changes; the file is written under it on the next save.
			final TextView editText = new EditText(this);
			editText.setText(currentFile.fileName);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_create_black_24px);
			builder.setTitle(R.string.title_activity_rename);
			builder.setMessage(R.string.message_activity_rename);
			builder.setView(editText);
			builder.setPositiveButton(android.R.string.ok, (dialog, which) -> currentFile.setName(editText.getText().toString()));
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			return true;
		}
		else if(id == R.id.action_sync_wih_original) {
			AlertDialog.Builder fileDialogBuilder = new AlertDialog.Builder(this);
			fileDialogBuilder.setMessage(R.string.confirmation_sync);
			fileDialogBuilder.setPositiveButton(R.string.reponse_oui, (dialog, which) -> {
				// this.padConfig is the field loaded in onCreate, while the local padConfig in
				// this method is the active one.
				currentFile = ConfigPickerDialog.loadConfig(this);
				this.padConfig.load(this, currentFile);
				gridPad.rebuild();
			});
			fileDialogBuilder.setNegativeButton(android.R.string.cancel, null);
			fileDialogBuilder.show();
			return true;
		}
		else if(id == R.id.action_clear_select) {
			AlertDialog.Builder fileDialogBuilder = new AlertDialog.Builder(this);
			fileDialogBuilder.setMessage(R.string.confirmation_clearselect);
			fileDialogBuilder.setPositiveButton(R.string.reponse_oui, (dialog, which) -> {
				padConfig.changed = true;
				// Buttons are removed from the end so the lower indexes still point at the
				// remaining entries.
				for(int idx = padConfig.buttons.size() - 1; idx >= 0; idx--) {
					padConfig.buttons.remove(padConfig.getButton(idx));
				}
				gridPad.refresh();
				configAdapter.notifyDataSetChanged();
				configSpinner.setSelection(0, true);
			});
			fileDialogBuilder.setNegativeButton(android.R.string.cancel, null);
			fileDialogBuilder.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Walks every button of padConfig and, through recursion, of its child pads. When a linked
	 * filter is found in the table, its type, name and criterion are copied from that row so saved
	 * pads carry the current values; filters not found are left as they are.
	 */
	public final void refreshFileLinks(GridPad2 padConfig)
	{
		for(int idx = padConfig.buttons.size() - 1; idx >= 0; idx--) {
			GridPadButton config = padConfig.getButton(idx);
			Filter filter = config.filter;
			boolean linksAreOutdated = false;
			if(filter != null) {
				// locate moves the table cursor to the match, which the getField calls below read;
				// payment filters are matched by criterion, others by id.
				if(filter.type == OperationAction.REGLEMENT.key()) {
					linksAreOutdated = dataSource.filterTable.locate(new String[]{"FILCRITERE"}, new String[]{filter.value});
				}
				else {
					linksAreOutdated = dataSource.filterTable.locate(new String[]{"FILID"}, new String[]{Integer.toString(filter.id)});
				}
				if(linksAreOutdated) {
					filter.type = dataSource.filterTable.getField("FILTYPE").asInt();
					filter.name = dataSource.filterTable.getField("FILNAME").asString();
					filter.value = dataSource.filterTable.getField("FILCRITERE").asString();
				}
			}

			if(config.hasGridPad()) {
				refreshFileLinks(config.gridPad);
			}
		}
	}

	/**
	 * Runs only from showConfig with a selected item. The title shows the button's text, and back
	 * buttons get no delete item, so the back button placed in a child pad cannot be removed here.
	 */
	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		actionMode = mode;
		mode.setTitle(getString(R.string.callback_bubble) + " (" + selectedGridItem.getConfig().text + ")");
		if(selectedGridItem.getConfig().type != ButtonType.BACK) {
			// The item id reuses the string resource id, which onActionItemClicked matches.
			MenuItem deleteButton = menu.add(Menu.NONE, R.string.action_delete_button, Menu.NONE, R.string.action_delete_button);
			deleteButton.setIcon(R.drawable.ic_delete_black_24px);
			deleteButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}

		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		GridPad2 padConfig = gridPad.getActiveConfig();
		final int id = item.getItemId();
		// Deletes the selected button from the active configuration, marks it changed and returns
		// the spinner to its first entry.
		if(id == R.string.action_delete_button) {
			GridPadButton config = selectedGridItem.getConfig();
			padConfig.changed = true;
			padConfig.buttons.remove(config);
			gridPad.refresh();
			configAdapter.notifyDataSetChanged();
			configSpinner.setSelection(0, true);

			return true;
		}
		return false;
	}

	/**
	 * The first entry is reselected only when actionMode is still set, meaning the mode was closed
	 * by the user rather than after showConfig cleared the field.
	 */
	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		if(actionMode != null) {
			actionMode = null;
			configSpinner.setSelection(0, true);
		}
	}

	/**
	 * The filters data source is released before the activity is torn down.
	 */
	@Override
	public final void onDestroy() {
		DatabaseHelper.release(dataSource);
		super.onDestroy();
	}
}
