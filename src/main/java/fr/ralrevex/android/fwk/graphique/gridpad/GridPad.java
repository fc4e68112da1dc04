/*
 * A LinearLayout that draws a grid pad from a stack of GridPad2 configs whose top is the active
 * one. drawButtons lays the active config out inside a PadContentView as a rows by columns matrix
 * of GridPadCell backgrounds plus one ConfigController view per button. The constructors read
 * styled attributes into rootConfig and reset the stack to it, which runs refresh for the first
 * time. pushConfig, popConfig and resetConfigStack change the stack and then call refresh. refresh
 * rebuilds the content with a slide animation and, when an activate-config listener is set, loads
 * the active config into the owning Act_ConfigPad's pickers, color buttons and text fields.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.R;

import java.util.Map;
import java.util.Stack;

import unnamed.CellClickListener2;
import unnamed.AccessMode;
import unnamed.ShowEditTextDialogListener;
import unnamed.SpinnerClickListener;
import unnamed.DataChangedListener;
import unnamed.OperationAction;
import unnamed.DispatchingTextWatcher;
import unnamed.ValueTextWatcher;
import unnamed.ClickAction2;
import unnamed.ButtonLongClickListener;
import unnamed.ActivateConfigListener;
import unnamed.GridPad2;
import unnamed.PadContentView;
import unnamed.ButtonPosition;
import unnamed.OnActivateConfigListener;
import unnamed.AlarmChangeCallback;
import unnamed.ButtonClickListener2;
import unnamed.Preconditions;
import androidx.collection.ArrayMap;
import unnamed.GridPadButton;
import unnamed.ConfigController;
import unnamed.ContextListener2;

public class GridPad extends LinearLayout {

	public final Context context;
	public OnButtonEditListener buttonEditListener;
	public int imageViewSize;
	public Map dataChangedEvents;
	public Map gridPadEvents;

	public static final int NONE = 0x00;

	/**
	 * This is the bottom of the config stack: resetConfigStack always pushes it first, and
	 * popConfig never pops the last entry.
	 */
	public final GridPad2 rootConfig = new GridPad2(NONE);

	/**
	 * The top of this stack is the config shown, as returned by getActiveConfig.
	 */
	public final Stack configStack = new Stack();

	public OnActivateConfigListener activateConfigListener;

	public PadContentView buttonsLayout;

	/**
	 * This is true only while refresh runs rebuild, which then replaces the whole content view
	 * with animation; otherwise rebuild redraws in place.
	 */
	public boolean updating;
	/**
	 * EDIT makes the grid cells clickable, while the default VIEW leaves them inert;
	 * readAttributes sets it from the gridModeAccess attribute.
	 */
	public AccessMode mode = AccessMode.VIEW;

	private DispatchingTextWatcher titleWatcher;
	private ValueTextWatcher descriptionWatcher;

	/**
	 * @param context
	 *            the current context for the view.
	 * @param attrs
	 *            interface to a collection of attributes.
	 */
	public GridPad(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		readAttributes(context, attrs);

	}

	/**
	 * @param context
	 *            the current context for the view.
	 * @param attrs
	 *            interface to a collection of attributes.
	 * @param defStyle
	 *            default style to apply to this view.
	 */
	public GridPad(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		this.context = context;

		readAttributes(context, attrs);

	}

	/**
	 * @param context
	 *            the current context for the view.
	 */
	public GridPad(Context context) {

		super(context);

		this.context = context;

		readAttributes(context, null);
	}

	public final void refresh() {

		// updating is set around rebuild so that this call takes the path that recreates
		// buttonsLayout with animation.
		updating = true;

		rebuild();

		updating = false;

		if (activateConfigListener != null) {
			// The listener must be an ActivateConfigListener (its owner an Act_ConfigPad); any
			// other type fails the cast.
			final Act_ConfigPad dataCollector = ((ActivateConfigListener) activateConfigListener).owner;

			final GridPad2 active = dataCollector.gridPad.getActiveConfig();

			dataCollector.setTitle(dataCollector.getString(R.string.title_edit) + " (" + dataCollector.currentFile.fileName + ")");

			// updating is false again here, so this rebuild takes the in-place drawButtons path.
			dataCollector.gridPad.rebuild();
			dataCollector.gridPad.setOnButtonEditListener(new AlarmChangeCallback(dataCollector, 0));

			// Each picker gets its value before its listener, so that on a picker with no listener
			// yet NumberPicker.setValue writes nothing back into the config.
			dataCollector.spacingPicker.setValue(active.rows);
			dataCollector.spacingPicker.setOnValueChangedListener(dataCollector);

			dataCollector.marginPicker.setValue(active.columns);
			dataCollector.marginPicker.setOnValueChangedListener(dataCollector);

			dataCollector.paddingPicker.setValue(active.dividerWidth);
			dataCollector.paddingPicker.setOnValueChangedListener(dataCollector);

			dataCollector.columnsPicker.setValue(active.policeSize);
			dataCollector.columnsPicker.setOnValueChangedListener(dataCollector);

			dataCollector.rowsPicker.setValue(active.buttonsRadius);
			dataCollector.rowsPicker.setOnValueChangedListener(dataCollector);

			dataCollector.textColorButton.setColor(active.dividerColor);
			dataCollector.textColorButton.setOnColorChangedListener(dataCollector);

			dataCollector.backgroundColorButton.setColor(active.backgroundColor);
			dataCollector.backgroundColorButton.setOnColorChangedListener(dataCollector);

			dataCollector.extraPanel.setVisibility(active != dataCollector.padConfig ? View.VISIBLE : View.GONE);

			// The previous watchers are removed before new ones are added, so repeated refreshes
			// do not stack several watchers on the same field.
			if (titleWatcher != null) {
				dataCollector.titleEdit.removeTextChangedListener(titleWatcher);
			}
			titleWatcher = new DispatchingTextWatcher(dataCollector, 0);
			dataCollector.titleEdit.addTextChangedListener(titleWatcher);

			if (descriptionWatcher != null) {
				dataCollector.descriptionEdit.removeTextChangedListener(descriptionWatcher);
			}
			descriptionWatcher = new ValueTextWatcher(dataCollector);
			dataCollector.descriptionEdit.addTextChangedListener(descriptionWatcher);

			dataCollector.titleEdit.setOnClickListener(
					new ShowEditTextDialogListener(dataCollector, dataCollector.titleEdit, R.string.title_section));

			dataCollector.descriptionEdit.setOnClickListener(
					new ShowEditTextDialogListener(dataCollector, dataCollector.descriptionEdit, R.string.action_set_description));

			dataCollector.imagePreviewButton.setOnClickListener(new ClickAction2(dataCollector, 0));

			// The config spinner goes back to its first entry at every refresh.
			dataCollector.configSpinner.setSelection(0, true);
			dataCollector.subPanel.setOnClickListener(new SpinnerClickListener(dataCollector, 2));

			// The active config is the root pad (the only fixed one), whose tree holds the filters
			if (active.fixed) {
				dataCollector.dataSource.reloadFilter();

				// The pad file is saved only when a filter of the tree was saved.
				if (dataCollector.dataSource.saveFilterTree(active)) {
					dataCollector.savePad(dataCollector.currentFile.fileName);
				}

				// The item at typeSpinner's selected position must be an OperationAction; the
				// filter for it is loaded after the tree is saved.
				int pos = dataCollector.typeSpinner.getSelectedItemPosition();

				final OperationAction operationAction = (OperationAction) dataCollector.gridTypeAdapter.getItem(pos);
				dataCollector.dataSource.loadFilterByType(operationAction);
			}
		}
	}

	public final void resetConfigStack() {

		// Clearing the stack and then pushing rootConfig leaves exactly one entry, so popConfig
		// cannot go below the root.
		this.configStack.clear();

		this.configStack.push(this.rootConfig);

		this.refresh();
	}

	/**
	 * @param config
	 *            GridPadButton to find
	 * @return ConfigController that manage the GridPadButton
	 */
	public final ConfigController findButton(GridPadButton config) {

		// The search runs from the last child down and compares configs by identity. It returns
		// the first ConfigController holding the same object, or null, and it skips GridPadCell
		// children.
		for (int i = this.getButtonCount() - 1; i >= 0; --i) {

			final View child = this.buttonsLayout.getChildAt(i);

			if (child instanceof ConfigController) {

				final ConfigController current = (ConfigController) child;

				if (config == current.getConfig()) {

					return current;
				}
			}
		}

		return null;
	}

	/**
	 * @param context
	 *            the current context for the view.
	 * @param attrs
	 *            interface to a collection of attributes.
	 */
	public final void readAttributes(Context context, AttributeSet attrs) {

		final GridPad2 config = this.rootConfig;

		final Resources.Theme theme = context.getTheme();

		// If we are able to get the theme,
		if (theme == null) {
			Preconditions.logError("Theme is Null");
			return;
		}

		// Indexes are positions in R.styleable.GridPad. If attributes are absent, the
		// defaults are a 3 by 3 grid, a divider of 2, a white divider and a gray background.
		final TypedArray args = theme.obtainStyledAttributes(attrs,
				R.styleable.GridPad, 0, 0);

		if (args == null) {
			Preconditions.logError("TypedArray is Null");
			return;
		}

		try {

			int rows = args.getInteger(R.styleable.GridPad_gridRows, 3);
			int columns = args.getInteger(R.styleable.GridPad_gridColumns, 3);

			// changed is OR-ed, so it records whether any attribute differs from the config's
			// previous values, and nothing here clears it.
			config.changed |= config.rows != rows
					|| config.columns != columns;
			config.rows = rows;
			config.columns = columns;

			// getDimension returns pixels as a float, and the int cast drops the fraction; for
			// example, 2.6 gives 2.
			int dividerWidth = (int) args.getDimension(R.styleable.GridPad_gridDividerWidth, 2);
			config.changed |= config.dividerWidth != dividerWidth;
			config.dividerWidth = dividerWidth;

			int dividerColor = args.getColor(R.styleable.GridPad_gridDividerColor,
					Color.WHITE);
			config.changed |= config.dividerColor != dividerColor;
			config.dividerColor = dividerColor;

			int backgroundColor = args.getColor(
					R.styleable.GridPad_gridBackgroundColor, Color.GRAY);
			config.changed |= config.backgroundColor != backgroundColor;
			config.backgroundColor = backgroundColor;

			int policeSize = args.getColor(R.styleable.GridPad_gridPoliceSize, 24);
			config.changed |= config.policeSize != policeSize;
			config.policeSize = policeSize;

			int modeAccess = args.getInt(R.styleable.GridPad_gridModeAccess, 0);
			mode = AccessMode.from(modeAccess);
		} finally {
			args.recycle();
		}

		// Resetting the stack runs refresh, which creates buttonsLayout. After either early return
		// above, neither happens, so the stack stays empty and buttonsLayout stays null.
		this.resetConfigStack();
	}

	public final void drawButtons() {

		// drawButtons works on the active (top) config and needs buttonsLayout to exist already.
		final GridPad2 config = (GridPad2) this.configStack.peek();

		final int dividerColor = config.dividerColor;
		final ArrayMap buttons = config.buttons;

		this.setBackgroundColor(dividerColor);

		// The divider width is split into padding on every side; for example, a width of 5 gives
		// 2.
		final int margin = config.dividerWidth / 2;

		this.setPadding(margin, margin, margin, margin);

		Context ctx = this.context;

		// Remove old config PadButton and Divider
		for (int i = getButtonCount() - 1; i >= 0; --i) {

			// Walking from the last child down lets removeViewAt(i) run without shifting the
			// children still to be visited. Button views whose config is still in the map are
			// kept, and every GridPadCell is removed.
			final View child = this.buttonsLayout.getChildAt(i);

			if (child instanceof ConfigController) {

				final ConfigController current = (ConfigController) child;

				if (!buttons.containsKey(current.getConfig())) {

					this.buttonsLayout.removeViewAt(i);
				}
			} else if (child instanceof GridPadCell) {
				this.buttonsLayout.removeViewAt(i);
			}
		}

		// Add new config Divider and PadButton

		// Matrice
		for (int i = 0; i < config.rows; ++i) {
			for (int j = 0; j < config.columns; ++j) {

				// One cell is made per grid slot; for example, a 3 by 3 grid gives nine cells,
				// each with a ButtonPosition holding its row and column.
				View cell = new GridPadCell(ctx);

				cell.setClickable(false);
				cell.setFocusable(false);

				final StateListDrawable background = new StateListDrawable();

				// This changes colors onPressed
				background.addState(new int[]{android.R.attr.state_pressed},
						new ColorDrawable(0xaa00ddff));
				background.addState(StateSet.WILD_CARD, null);

				cell.setBackground(background);
				cell.setBackgroundColor(config.backgroundColor);

				final ButtonPosition position = new ButtonPosition();
				position.row = i;
				position.column = j;

				// Cells are inserted at index 0, so they come before the button views in child
				// order.
				this.buttonsLayout.addView(cell, 0, position);
				// Cells take clicks only in EDIT mode, and CellClickListener2 receives this pad
				// and the config.
				if (mode == AccessMode.EDIT) {

					cell.setClickable(true);
					cell.setFocusable(true);

					cell.setOnClickListener(new CellClickListener2(2, this, config));

				}

			}
		}
		// Gestion des boutons
		for (int i = 0, count = buttons.size(); i < count; ++i) {
			// A button view is created only if no existing ConfigController holds an equal config;
			// this check uses equals, not identity as in findButton.
			boolean exist = false;
			final GridPadButton button = config.getButton(i);

			for (int k = getButtonCount() - 1; k >= 0; --k) {

				final View child = this.buttonsLayout.getChildAt(k);

				if (child instanceof ConfigController) {

					final ConfigController current = (ConfigController) child;

					if (button.equals(current.getConfig())) {
						exist = true;
						// Modifier ? c'est pas nécessaire puisque seul le layout du bouton est impacté

						break;
					}
				}
			}
			if (!exist) {

				// The ButtonPosition stored at the same index of the buttons map becomes the new
				// view's layout params.
				final ButtonPosition position_ = (ButtonPosition) buttons.valueAt(i);

				final ConfigController currentButton =
						new ConfigController(ctx, button, this.imageViewSize);

				this.buttonsLayout.addView(currentButton,
						LinearLayout.LayoutParams.MATCH_PARENT, position_);

				currentButton.setOnClickListener(new ButtonClickListener2(
						this, button));
				currentButton.setOnLongClickListener(new ButtonLongClickListener(this, button));
			}
			// Every button, whether new or kept, triggers notifyDataChanged for its action id on
			// each draw.
			this.notifyDataChanged(button.actionId);
		}
	}

	public final void rebuild() {

		// Outside refresh, the existing layout is redrawn in place with no animation and no new
		// PadContentView.
		if (!updating) {
			drawButtons();
			return;
		}

		Context ctx = this.context;

		if (this.buttonsLayout != null) {

			// The old layout gets a 200 ms slide-out, and the new one gets a 200 ms slide-in
			// below.
			final Animation out = AnimationUtils.loadAnimation(ctx,
					android.R.anim.slide_out_right);

			if (out != null) {
				out.setDuration(200);
				this.buttonsLayout.startAnimation(out);
			}

			this.removeView(this.buttonsLayout);
		}

		// A fresh PadContentView starts empty, so drawButtons creates every cell and button view
		// again.
		this.buttonsLayout = new PadContentView(this, ctx);

		this.addView(this.buttonsLayout);

		this.drawButtons();

		final Animation in = AnimationUtils.loadAnimation(ctx,
				android.R.anim.slide_in_left);

		if (in != null) {
			in.setDuration(200);
			this.buttonsLayout.startAnimation(in);
		}

	}

	/**
	 * @param dataID id of the GridPadButton data that has changed
	 */
	public final void notifyDataChanged(int dataID) {

		ConfigController target = null;

		// The loop runs downward, so it picks the last ConfigController with this action id. The
		// first listener whose OperationAction key matches is then called. Nothing happens if no
		// view matches or no listener map is set.
		for (int i = this.getButtonCount() - 1; i >= 0; --i) {

			final View child = this.buttonsLayout.getChildAt(i);

			if (child instanceof ConfigController) {

				final ConfigController current = (ConfigController) child;

				if (dataID == current.getConfig().actionId) {

					target = current;

					break;
				}
			}
		}

		if (target != null && this.dataChangedEvents != null) {

			for (Object o : this.dataChangedEvents.entrySet()) {

				Map.Entry entry = (Map.Entry) o;

				OperationAction action = (OperationAction) entry.getKey();

				DataChangedListener listener = (DataChangedListener) entry.getValue();

				if (dataID == action.key()) {
					listener.onDataChanged(target);
					break;
				}
			}
		}
	}

	/**
	 * @return The GridPad2 who is currently visible
	 */
	public GridPad2 getActiveConfig() {

		// Stack.peek throws EmptyStackException when the stack is empty.
		return (GridPad2) this.configStack.peek();
	}

	/**
	 * @return The number of buttons
	 */
	public int getButtonCount() {

		// This counts every child of buttonsLayout, grid cells included, not only the button
		// views.
		return this.buttonsLayout.getChildCount();
	}

	/**
	 * @return The root config of this GridPad
	 */
	public GridPad2 getConfig() {

		return this.rootConfig;
	}

	/**
	 * This method remove the current visible config and show the
	 * previous
	 */
	public final void popConfig() {

		final Stack stack = this.configStack;

		// The last entry is never popped, so with only the root on the stack the call does
		// nothing.
		if (stack.size() > 1) {
			stack.pop();
			final GridPad2 previousConfig = (GridPad2) stack.peek();

			this.refresh();
		}
	}

	/**
	 * Add a config to the config stack, this config will be visible
	 *
	 * @param config GridPad2 that will be visible
	 */
	public final void pushConfig(GridPad2 config) {

		// A null config, or the config already on top, is ignored, so pushing the same config
		// twice in a row adds one entry and refreshes once.
		if (config != null && config != this.configStack.peek()) {

			this.configStack.push(config);

			this.refresh();
		}
	}

	public void setGridPadEvents(Map<OperationAction, ContextListener2> gridPadEvents) {

		this.gridPadEvents = gridPadEvents;
	}

	/**
	 * @param listener listeners notified when the data of a button has changed.
	 */
	public void setGridPadOnDataChangedEvent(
			Map<OperationAction, DataChangedListener> listener) {

		this.dataChangedEvents = listener;
	}

	/**
	 * @param imageViewSize size of the ImageView of the buttons
	 */
	public void setImageViewSize(int imageViewSize) {

		this.imageViewSize = imageViewSize;
	}

	public void setOnActivateConfigListener(OnActivateConfigListener listener) {

		this.activateConfigListener = listener;
	}

	public void setOnButtonEditListener(OnButtonEditListener listener) {

		this.buttonEditListener = listener;
	}

}
