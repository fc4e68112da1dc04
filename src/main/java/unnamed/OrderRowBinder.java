/*
 * List adapter for order rows. For each row it wires click, long-press and check-box listeners by
 * tag, and shows or hides each cell from the order's status, invoiced flag, type and the list's
 * display mode. It accepts a check only on orders with status 0, saves each check change and
 * notifies the list. From the current record it opens the order entry screen with the order's
 * identifiers.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.R;
import unnamed.OrderFilterFragment.FilterMode;

public final class OrderRowBinder extends BaseListAdapter
{
    public OrderActionDialog actionDialog;

    public ActionTask actionTask;

    /**
     * Used as the customer number when openOrderEntry opens an existing order.
     */
    public int orderId;

    /** Told after the user checked or unchecked a row (the orders list titles its select menu again). */
    public Runnable checkChangeListener;

    /** The orders list's count hand-back (OrderFilterFragment gives a CsvImporter of kind 4). */
    public CountListener buttonClickListener;

    public final FilterMode displayMode;

    public OrderRowBinder(FragmentActivity activity, ClientDataSet repository,
                         String[] visibleColumns, FilterMode mode)
    {
        super(activity, 2131624361, 0, repository, visibleColumns);
        this.displayMode = mode;
    }

    @Override
    public final boolean hasCustomListener(View field, View anchor, String name)
    {
        // True only for the CheckBoxOrder field; name must not be null.
        return name.equals("CheckBoxOrder");
    }

    @Override
    public final void initView(final View rowView)
    {
        // A tap uses ItemClickAction kind 0, while a long press asks for delete confirmation.
        rowView.setOnClickListener(new ItemClickAction(this, rowView, 0));

        rowView.setOnLongClickListener(new ConfirmDeleteClickHandler(this, rowView));
    }

    @Override
    public final void bindView(final View actionView, final View rowView, String tag)
    {
        // Each button tag gets its own handler kind; a tag not listed here gets no listener.
        switch (tag)
        {
        case "CheckBoxOrder":
            // The row's own check box: the default listener writes the flag, validate and
            // onFieldEdited below keep it to the orders still open and save it.
            ((CompoundButton) actionView).setOnCheckedChangeListener(new SwitchToggleListener(this, rowView, tag));
            break;

        case "TAG_BUTEDIT":
            actionView.setOnClickListener(new ItemClickAction(this, rowView, 1));
            break;

        case "TAG_BUTDELETE":
            // The delete button asks the same confirmation as the row's long press.
            actionView.setOnClickListener(new ConfirmDeleteClickHandler(this, rowView)::onLongClick);
            break;

        case "TAG_BUTMODEPAY":
            actionView.setOnClickListener(new ItemClickAction(this, rowView, 3));
            break;

        case "TAG_BUTCONSULTER":
            actionView.setOnClickListener(new ActionClickListener3(this, rowView, 4));
            break;

        case "BTN_ENVOYER_STOCK":
            actionView.setOnClickListener(new CellClickListener(this, rowView, 5));
            break;

        case "SYNCH_SHRED_OP":
            actionView.setOnClickListener(new ListItemClickAction(this, rowView, 5));
            break;
        }
    }

    @Override
    public final void bindView(View cell, View rowView, String fieldName, CursorRecord orderState, int position)
    {
        boolean disabled;
        switch (fieldName)
        {
        case "IMAGE_TYPE_ORDER":
            ImageView typeImage = (ImageView) cell;

            // A checked row shows the tick instead of its type icon.
            if (!orderState.findField("CheckBoxOrder").asBoolean())
            {
                String status = orderState.findField("ORDND2TYPE").asString();

                if (status.equals(context.getString(2132017849))
                    || status.equals(context.getString(2132017850)))
                {
                    typeImage.setImageResource(2131231130);
                }
                else if (status.equals(context.getString(2132017847))
                    || status.equals(context.getString(2132017848)))
                {
                    typeImage.setImageResource(2131231127);
                }
                else
                {
                    typeImage.setImageResource(2131231134);
                }
            }
            else
            {
                typeImage.setImageResource(R.drawable.ic_done);
            }
            break;

        case "LAB_EXPORTDATE":
            // The export date shows for every status except 0.
            disabled = orderState.findField("ORDSTATUS").asInt() == 0;
            cell.setVisibility(disabled ? View.GONE : View.VISIBLE);
            break;

        case "SYNCH_SHRED_OP":
            // INVISIBLE, not GONE, so the row keeps the button's space when it is hidden.
            if (ColumnRegistry.valueEqualsField(orderState, "ORDSHARETREATEDBY", ""))
            {
                cell.setVisibility(View.VISIBLE);
            }
            else
            {
                cell.setVisibility(View.INVISIBLE);
            }
            break;

        case "ORDSTATUS":
            TextView textCell = (TextView) cell;

            View arrowColor = rowView.findViewById(R.id.linearColorArrow);
            // Any status other than 1 counts as open. Example: status 0 in Normal mode shows the
            // open text and the arrow, while status 1 shows the closed text with no arrow.
            boolean open = orderState.findField("ORDSTATUS").asInt() != 1;

            textCell.setText(open ? 2132018867 : 2132018868);

            disabled = !open || displayMode != FilterMode.Normal;
            arrowColor.setVisibility(disabled ? View.GONE : View.VISIBLE);
            break;

        case "TAG_BUTEDIT":
            // Edit is hidden outside Normal mode, for status 1, for invoiced orders and for one
            // order type.
            disabled = displayMode != FilterMode.Normal
                || orderState.findField("ORDSTATUS").asInt() == 1
                || orderState.findField("ORDINVOICED").asInt() != 0
                || orderState.findField("ORDND2TYPE").asString().equals(context.getString(2132017848));
            cell.setVisibility(disabled ? View.GONE : View.VISIBLE);
            break;

        case "TAG_BUTDELETE":
            // Same test as the edit button, so edit and delete always show or hide together.
            disabled = displayMode != FilterMode.Normal
                || orderState.findField("ORDSTATUS").asInt() == 1
                || orderState.findField("ORDINVOICED").asInt() != 0
                || orderState.findField("ORDND2TYPE").asString().equals(context.getString(2132017848));
            cell.setVisibility(disabled ? View.GONE : View.VISIBLE);
            break;

        case "TAG_BUTCONSULTER":
            // Shown in normal mode for orders that can no longer be edited
            disabled = displayMode != FilterMode.Normal
                || orderState.findField("ORDSTATUS").asInt() == 1
                || orderState.findField("ORDINVOICED").asInt() != 0
                || orderState.findField("ORDND2TYPE").asString().equals(context.getString(2132017848));
            // In Normal mode exactly one of edit or consult is visible, since consult uses the
            // inverse test; in every other mode all three are gone.
            cell.setVisibility(displayMode == FilterMode.Normal && disabled ? View.VISIBLE : View.GONE);
            break;

        case "TAG_BUTMODEPAY":
            String payMode = orderState.findField("ORDTYPE").asString();
            // Shown only in FromStore or SALESHISTORY mode and only for one of three payment
            // types.
            boolean selected = displayMode == FilterMode.FromStore || displayMode == FilterMode.SALESHISTORY;
            boolean accessible =  payMode.equals(context.getString(2132017888))
                || payMode.equals(context.getString(2132017876))
                || payMode.equals(context.getString(2132018013));

            cell.setVisibility(!selected || !accessible ? View.GONE : View.VISIBLE);
            break;

        case "BTN_ENVOYER_STOCK":
            // Shown only when stock sending is enabled and the order is not status 1, is invoiced
            // and has not had its stock movement exported.
            disabled = !SessionManager.getInstance(context).settings.stockSendingEnabled
                || orderState.findField("ORDSTATUS").asInt() == 1
                || orderState.findField("ORDINVOICED").asInt() == 0
                || orderState.findField("ORDMVTSTOCKEXPORTED").asInt() != 0;
            cell.setVisibility(disabled ? View.GONE : View.VISIBLE);
            break;

        case "ll_SharedOperation":
            cell.setVisibility(orderState.findField("ORDND2TYPE").asString().equals(context.getString(2132017854))
                ? View.VISIBLE : View.GONE);
            break;
        }
    }

    /** Only an order not yet sent (ORDSTATUS 0) is checked, as the select-all menu item does. */
    @Override
    public final boolean validate(View view, String fieldName, String value, String oldValue)
    {
        // Fields other than CheckBoxOrder always pass. The status comes from the data set's
        // current record, not from the view argument.
        return !fieldName.equals("CheckBoxOrder") || dataSet.fieldByName("ORDSTATUS").asInt() == 0;
    }

    @Override
    public final void onFieldEdited(String fieldName, String value)
    {
        if (fieldName.equals("CheckBoxOrder"))
        {
            // The check is saved at once, before the listener runs, so the listener sees the
            // stored flag; a null listener is skipped.
            dataSet.save(true);
            if (checkChangeListener != null)
            {
                checkChangeListener.run();
            }
        }
    }

    /**
     * With existing true, orderTime must parse as an integer, or Integer.valueOf throws
     * NumberFormatException, and orderId supplies the customer. Otherwise both numbers come from
     * the current record and orderTime is ignored.
     */
    public final void openOrderEntry(String orderTime, boolean existing)
    {
        int customerNumber;
        int orderNumber;

        if (existing)
        {
            customerNumber = orderId;
            orderNumber = Integer.valueOf(orderTime);
        }
        else
        {
            customerNumber = dataSet.fieldByName("ORDNOCUSTOMER").asInt();
            orderNumber = dataSet.fieldByName("ORDNOORDER").asInt();
        }

        Resources r = context.getResources();
        // Locked when the order type matches either of two type strings.
        boolean locked = dataSet.fieldByName("ORDND2TYPE").asString().equals(context.getString(2132017847))
            || dataSet.fieldByName("ORDND2TYPE").asString().equals(context.getString(2132017850));

        ((Activity) context).startActivityForResult(new Intent(context, Act_OrderEntry.class)
                .putExtra(r.getString(2132017480), orderNumber)
                .putExtra(r.getString(2132017477), customerNumber)
                .putExtra(r.getString(2132017474), false)
                .putExtra(r.getString(2132017491), locked)
                .putExtra(r.getString(2132017463), existing),
            r.getInteger(2131493034));
    }
}
