/*
 * Binds rows of a ClientDataSet to RecyclerView items by matching each visible column name, and
 * each extra tag name, to a child view carrying that tag. Both onCreateViewHolder and
 * onBindViewHolder build views through createItemView. It inflates the layout chosen for the
 * record, caches the tagged children and attaches shared focus, click and checked listeners.
 * onBindViewHolder then writes field values into those children as check state, text, an image
 * loaded through Glide or a spinner selection, and calls bindField for subclass work. The binding
 * flag is true while either call runs.
 */
package unnamed;

import fr.ralrevex.android.fwk.utilitaires.CamUtils;
import fr.fendato.android.nd2.R;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import fr.ralrevex.android.fwk.adapters.ViewHolder;

/**
 * Адаптер для представления данных из {@link ClientDataSet} в
 * компоненте {@link androidx.recyclerview.widget.RecyclerView}; элементы разметки связываются с полями по тегу
 * <p>Полезные методы:
 * <br>{@link DataBindingAdapter#bindField(View, View, String, CursorRecord, int)} - вызывается после заполнения
 * значения данных в элемент контрола
 * <br>{@link DataBindingAdapter#hasCustomListener(View, View, String)} - если возвращает true, то для элемента
 * устанавливаются собственные слушатели изменений
 *
 * <br>{@link DataBindingAdapter#getLayoutIdFor(CursorRecord)}
 * <br>{@link DataBindingAdapter#onFieldBound(View, View, String)}
 * <br>{@link #onFieldChanged(String, String)}
 */
public abstract class DataBindingAdapter extends RecyclerView.Adapter implements DataSourceProvider {
    /**
     * Used for Glide requests, resource lookups and theme attributes during binding; finalize sets
     * it to null.
     */
    public Context context;
    public final ClientDataSet dataSource;
    public final int layoutId;
    /**
     * Extra tags that get listeners and bindField calls but no default value. The three-argument
     * constructor leaves this empty.
     */
    public final String[] tagNames;
    /**
     * Always true, so onBindViewHolder fills views whenever the record exists.
     */
    public final boolean bindEnabled = true;
    public final LayoutInflater inflater;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first need and shared by every EditText that hasCustomListener accepts.
     */
    public DispatchingTextWatcher textWatcher;
    /**
     * The last parent passed to onCreateViewHolder.
     */
    public ViewGroup parent;
    /**
     * Set to true at the start of onCreateViewHolder and onBindViewHolder and back to false at
     * their end.
     */
    public boolean binding;
    public View placeholderView;


    /**
     * Registers a DataSourceObserver built around this adapter on the data set. tagsName becomes
     * the list of extra tags bound after the columns.
     */
    public DataBindingAdapter(Context context, int listItemLayoutId, ClientDataSet sourceData, String[] tagsName) {
        dataSource = sourceData;
        layoutId = listItemLayoutId;
        inflater = LayoutInflater.from(context);
        tagNames = tagsName;
        sourceData.addObserver(new DataSourceObserver(this));
        this.context = context;
    }

    public DataBindingAdapter(Context context, int listItemLayoutId, ClientDataSet sourceData) {
        dataSource = sourceData;
        layoutId = listItemLayoutId;
        inflater = LayoutInflater.from(context);
        sourceData.addObserver(new DataSourceObserver(this));
        this.context = context;
        tagNames = new String[0];
    }

    /**
     * Empty by default; nothing in this class calls it.
     */
    public void onFieldChanged(String fieldName, String newValue) {

    }

    @Override
    public final ClientDataSet getDataSource() {
        return dataSource;
    }

    /**
     * Builds one item view from the record's layout, or from layoutId when the position has no
     * record. It stores that layout id as a tag on the root, so onBindViewHolder can tell when a
     * held view was inflated for a different layout.
     */
    public final View createItemView(ViewGroup parent, int position) {
        int layoutId = this.layoutId;
        ClientDataSet ds = dataSource;
        CursorRecord record = ds.getRecord(position);
        if (record != null) {
            layoutId = getLayoutIdFor(record);
        }
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // view itself.
        View view = inflater.inflate(layoutId, parent, false);
        // ключ тега с идентификатором разметки элемента
        view.setTag(33554433, layoutId);

        // One instance of each listener serves every child of this item view.
        final View.OnFocusChangeListener focusListener = new ItemFocusListener(this, view);
        final View.OnClickListener clickListener = new ItemRowClickListener(this, view);
        final CompoundButton.OnCheckedChangeListener checkListener = new ItemCheckedListener(this, view);

        // Only visible columns that have a tagged child are registered; other columns are skipped
        // silently.
        for (ColumnDef columnDef : ds.fields) {
            boolean visible = columnDef.visible;
            String fieldName = columnDef.name;
            if (visible) {
                View fieldView = view.findViewWithTag(fieldName);
                if (fieldView != null) {
                    // Caches the child under the field name, so onBindViewHolder finds it through
                    // ViewHolder.get without searching the tree again.
                    ViewHolder.setViewInHolder(view, fieldView, fieldName);
                    // Only the exact classes TextView and MaterialTextView (a TextView under the Material theme) are skipped; subclasses of TextView
                    // such as EditText still get the listeners.
                    if (!fieldView.getClass().equals(TextView.class) && !fieldView.getClass().equals(MaterialTextView.class)) {
                        // AdapterView children get no focus or click listener, because
                        // AdapterView.setOnClickListener throws a RuntimeException.
                        if (!(fieldView instanceof AdapterView)) {
                            fieldView.setOnFocusChangeListener(focusListener);
                            fieldView.setOnClickListener(clickListener);
                        }
                        if (fieldView instanceof CompoundButton) {
                            ((CompoundButton) fieldView).setOnCheckedChangeListener(checkListener);
                        }
                    }
                    // Runs after the shared listeners are attached, so a subclass can replace them
                    // here.
                    onFieldBound(fieldView, view, fieldName);
                    // When the subclass claims the field, a listener specific to that field
                    // replaces the shared one: focus for an EditText, item selection for an
                    // AdapterView, or checked state for a CompoundButton.
                    if (hasCustomListener(fieldView, view, fieldName)) {
                        if (fieldView instanceof EditText) {
                            EditText editTextView = (EditText) fieldView;
                            editTextView.setOnFocusChangeListener(new EditTextFocusListener(this, view, editTextView, fieldName));
                            if (textWatcher == null) {
                                textWatcher = new DispatchingTextWatcher(this, 2);
                            }

                            // ключ тега: слушатель текста уже добавлен
                            if (editTextView.getTag(33554432) == null) {
                                // addTextChangedListener adds to a list instead of replacing, so
                                // the marker tag keeps each EditText to one copy of the watcher.
                                editTextView.addTextChangedListener(textWatcher);
                                editTextView.setTag(33554432, Boolean.TRUE);
                            }
                        } else if (fieldView instanceof AdapterView) {
                            ((AdapterView) fieldView).setOnItemSelectedListener(new FieldSelectionListener(this, view, fieldName));
                        } else if (fieldView instanceof CompoundButton) {
                            ((CompoundButton) fieldView).setOnCheckedChangeListener(new FieldCheckedListener(this, view, fieldName));
                        }
                    }
                }
            }
        }

        // Extra tags get the same shared listeners and onFieldBound call, but no hasCustomListener
        // check.
        for (String tag : tagNames) {
            View fieldView = view.findViewWithTag(tag);
            if (fieldView != null) {
                ViewHolder.setViewInHolder(view, fieldView, tag);
                if (!fieldView.getClass().equals(TextView.class) && !fieldView.getClass().equals(MaterialTextView.class)) {
                    if (!(fieldView instanceof AdapterView)) {
                        fieldView.setOnFocusChangeListener(focusListener);
                        fieldView.setOnClickListener(clickListener);
                    }
                    if (fieldView instanceof CompoundButton) {
                        ((CompoundButton) fieldView).setOnCheckedChangeListener(checkListener);
                    }
                }
                onFieldBound(fieldView, view, tag);
            }
        }
        // Only when the root itself has a click listener, or a long-click listener on API 30 and
        // later, does it get the theme's selectable background as touch feedback.
        if (view.hasOnClickListeners() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && view.hasOnLongClickListeners())) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            view.setBackgroundResource(typedValue.resourceId);
        }
        return view;
    }

    public boolean hasCustomListener(View fieldView, View itemView, String fieldName) {
        return false;
    }

    public void onFieldBound(View fieldView, View itemView, String fieldName) {

    }

    /**
     * Called for each visible column that has a tagged child, after its default value is written,
     * and for each extra tag. parent is the item's content view.
     */
    public abstract void bindField(View view, View parent, final String field, CursorRecord record, int position);

    /**
     * Override to vary the layout per record. The result is compared with the root's layout tag on
     * every bind.
     */
    public int getLayoutIdFor(CursorRecord record) {
        return layoutId;
    }

    @Override
    public final void finalize() throws Throwable {
        context = null;
        super.finalize();
    }

    /**
     * Returns the data set itself moved to position, not a separate row object. It returns null
     * while loading or when moveTo fails. Any later cursor move changes what the returned object
     * reads.
     */
    public final Object getItem(int position) {
        ClientDataSet clientDataSet = dataSource;
        if (!clientDataSet.loading && clientDataSet.moveTo(position)) {
            return clientDataSet;
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        ClientDataSet clientDataSet = dataSource;
        int size = clientDataSet.records.size();
        // While the data set is loading the list reports zero items, so RecyclerView binds
        // nothing.
        if (clientDataSet.loading) {
            return 0;
        }
        return size;
    }

    @Override
    public final long getItemId(int position) {
        // -1 has the same value as RecyclerView.NO_ID.
        if (dataSource.loading) {
            return -1;
        }
        return position;
    }

    public boolean shouldBindField(View fieldView, String fieldName, String tagName, String value) {
        return true;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataBindingViewHolder dataBindingHolder = (DataBindingViewHolder) holder;
        View view = dataBindingHolder.contentView;
        ViewGroup viewGroup = dataBindingHolder.parent;
        binding = true;
        ClientDataSet dataSet = dataSource;
        CursorRecord cursorRecord = dataSet.getRecord(position);
        // Uses the same rule as createItemView: the record's layout, or layoutId when the position
        // has no record.
        int layoutId = cursorRecord != null ? getLayoutIdFor(cursorRecord) : this.layoutId;
        // The content is rebuilt when the holder has none or was inflated for another layout. For
        // example, a holder built with layout A, bound to a record that wants layout B, has tag A
        // ≠ B, so a new view replaces the old one inside the holder's itemView.
        if (view == null || !view.getTag(33554433).equals(layoutId)) {
            View createItemView = createItemView(viewGroup, position);
            ViewGroup vg = (ViewGroup) dataBindingHolder.itemView;
            vg.removeView(dataBindingHolder.contentView);
            // -1, -1 is MATCH_PARENT for both width and height.
            vg.addView(createItemView, -1, -1);
            dataBindingHolder.contentView = createItemView;
            view = createItemView;
        }
        // Set again on every bind because a recycled view moves to a different position.
        view.setTag(R.id.recycler_bind_item_position_key, position);
        if (bindEnabled && cursorRecord != null) {
            for (ColumnDef columnDef : dataSet.fields) {
                if (columnDef.visible) {
                    String fieldName = columnDef.name;
                    View taggedChildView = ViewHolder.get(view, fieldName);
                    if (taggedChildView != null) {
                        // CompoundButton is tested before TextView because CompoundButton is
                        // itself a TextView subclass.
                        if (taggedChildView instanceof CompoundButton) {
                                ((CompoundButton) taggedChildView).setChecked(cursorRecord.findField(fieldName).getAsBoolean());
                        } else if (taggedChildView instanceof TextView) {
                            String text = cursorRecord.findField(fieldName).getText();
                            // setText runs only when the text differs, which avoids firing text
                            // watchers or resetting an EditText's cursor on rebind.
                            if (!((TextView) taggedChildView).getText().toString().equals(text)) {
                                ((TextView) taggedChildView).setText(text);
                            }
                        } else if (taggedChildView instanceof ImageView) {
                            FieldValue fieldValue = cursorRecord.findField(fieldName);
                            ImageView imageView = (ImageView) taggedChildView;
                            // Integer columns are loaded as drawable resource ids.
                            if (fieldValue.column.columnType == ColumnType.dtfInteger) {
                                com.bumptech.glide.Glide.with(this.context).load(Integer.valueOf(fieldValue.getAsInteger())).into(imageView);
                            } else {
                                String value = fieldValue.getText();
                                // Empty text clears what Glide loaded into the view, so a recycled
                                // view does not keep the previous row's image.
                                if (value.isEmpty()) {
                                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this.context);
                                    requestManager.clear(imageView);
                                } else {
                                    try {
                                        // The text is tried first as a drawable name;
                                        // getIdentifier returns 0 when none exists, and the text
                                        // is then parsed as an id. For example, "123" with no
                                        // drawable of that name loads id 123. Text that is not
                                        // numeric throws NumberFormatException and is loaded as a
                                        // path or URL, with the photo orientation applied.
                                        int resourceId = context.getResources().getIdentifier(value, "drawable", this.context.getPackageName());
                                        if(resourceId == 0) {
                                            resourceId = Integer.parseInt(value);
                                        }
                                        com.bumptech.glide.Glide.with(this.context).load(Integer.valueOf(resourceId)).into(imageView);
                                    } catch (NumberFormatException e) {
                                        com.bumptech.glide.Glide.with(this.context).load(value).into(imageView);
                                        CamUtils.setCameraPhotoOrientation(this.context, value, imageView);
                                    }
                                }
                            }
                        }
                        // Runs before the spinner matching below, so an adapter attached in
                        // bindField is the one searched.
                        bindField(taggedChildView, view, columnDef.name, cursorRecord, position);
                        if (taggedChildView instanceof AdapterView) {
                            String value = cursorRecord.findField(fieldName).getText();
                            AdapterView tagSpinner = ((AdapterView) taggedChildView);
                            int index = -1;
                            android.widget.Adapter adapter = tagSpinner.getAdapter();
                            // An adapter backed by a data set is searched by the same field name.
                            // An ArrayAdapter is searched by each item's toString from last to
                            // first, so the highest matching index wins.
                            if (adapter instanceof DataSourceProvider) {
                                index = ((DataSourceProvider) adapter).getDataSource().findFirst(new String[]{fieldName}, new String[]{value});
                            } else if (adapter instanceof ArrayAdapter) {
                                int count = adapter.getCount();
                                while (count-- > 0) {
                                    if (adapter.getItem(count).toString().equals(value)) {
                                        index = count;
                                        break;
                                    }
                                }
                            }
                            // Leaves the spinner untouched when the match is already selected.
                            if (index != tagSpinner.getSelectedItemPosition()) {
                                tagSpinner.setSelection(index);
                            }
                        }
                    }
                }
            }
            // Extra tags only get bindField; no default value is written for them.
            for (String tag : tagNames) {
                View tagView = ViewHolder.get(view, tag);
                if (tagView != null) {
                    bindField(tagView, view, tag, cursorRecord, position);
                }
            }
        }
        binding = false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        binding = true;
        this.parent = parent;
        // RecyclerView passes the view type here, which is 0 unless getItemViewType is overridden,
        // so record 0 picks the first layout. onBindViewHolder re-inflates when the bound record
        // needs another layout.
        View view = createItemView(parent, position);
        view.setTag(R.id.recycler_bind_item_position_key, position);
        binding = false;
        // onBindViewHolder later reads contentView and parent back from this holder.
        return new DataBindingViewHolder(context, parent, view);
    }
}
