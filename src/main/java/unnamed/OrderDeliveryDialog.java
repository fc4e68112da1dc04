/*
 * Builds and shows, from its constructor, a tabbed dialog over one order session: the order
 * header, its lines and its delivery rows, with layout and window height chosen by the
 * OrderDialogMode. UPDATE opens the delivery fields according to the Order_EditDeliveryInfo right
 * and uses 70 percent of the screen height, while CONSULT fills read-only header texts, locks
 * every field and uses 80 percent. The constructor also loads the session's selection with the
 * shown lines, puts listeners on the three data sets and wires each button to a listener holding
 * this dialog and an action number. Each attach to the window returns to the first tab and, when
 * there are lines, decides again which line and action buttons are visible; dismiss flags the
 * order entry screen's adapter for refresh.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_OrderEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import androidx.appcompat.app.AlertDialog;

public class OrderDeliveryDialog extends Dialog {

   /**
    * Set from outside; when non-null, dismiss casts its owner to Act_OrderEntry to reach that
    * screen's list adapter.
    */
   public DialogCallback orderEntry;
   public static final int INITIAL_STATE = 0;
   /**
    * Reset to 0 on each attach to the window, together with the tab host's current tab.
    */
   public int tabIndex;

   public final ClientDataSet deliveryRows;
   public BaseRowStyler loader;
   public final ImageButton saveButton;
   public final ClientDataSet orderHeader;
   public final ImageButton editButton;

   public final ClientDataSet orderLines;
   /**
    * onAttachedToWindow refreshes this presenter when it is set and falls back to
    * secondaryPresenter only when this one is null, so at most one of the two is refreshed per
    * attach.
    */
   public FieldHandler primaryPresenter;
   public TextInputLayout inputLayout;
   /**
    * Kept for onAttachedToWindow, which keeps the remove-line button hidden in CONSULT.
    */
   public final OrderDialogMode editMode;

   public final Context dialogContext;

   public final Button primaryButton;
   public final Button secondaryButton;
   public final Button addLineButton;
   public final Button removeLineButton;
   public final Resources resources;
   public final TabHost tabHost;
   public final LinearLayout container;
   public final SharedPreferences preferences;
   /**
    * True in UPDATE, false in CONSULT; together with canModify it lets onAttachedToWindow show the
    * validate and cancel buttons.
    */
   public boolean editable;
   /**
    * Percentage of the screen height given to the content view: 70 in UPDATE, 80 in CONSULT.
    */
   public int heightPercent;


   public boolean dirty = false;
   public boolean lineChanged;
   public final OrderLinesAdapter linesAdapter;

   public final OrderArticleSearch orderSession;
   /**
    * Read by dismiss: when true the order entry adapter is redrawn at once instead of only being
    * flagged.
    */
   public boolean refresh;
   public FieldHandler secondaryPresenter;

   public boolean hasHeader;
   public boolean hasNotes;
   public boolean hasTotals;
   public boolean hasFooter;
   /**
    * Written only in CONSULT, from the perm_validate_regulation preference, which counts as false
    * when missing.
    */
   public boolean canModify;

   /**
    * The session supplies the three data sets the dialog works on; the dialog is shown before this
    * constructor returns, so callers need no show() of their own.
    */
   public OrderDeliveryDialog(Context context, OrderArticleSearch session, OrderDialogMode mode) {
      super(context);
      // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before content is set, which
      // happens near the end of this constructor.
      this.requestWindowFeature(1);
      this.orderHeader = session.order;
      this.orderLines = session.orderLines;
      this.deliveryRows = session.closureTable;
      this.orderSession = session;
      this.dialogContext = context;
      this.resources = context.getResources();
      LayoutInflater inflater = LayoutInflater.from(context);
      // A fully transparent background (color 0) leaves only the inflated layout visible.
      this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      View rootView = inflater.inflate(R.layout.dialog_order_info, null);
      View packView = rootView.findViewById(R.id.packView);
      this.container = (LinearLayout) rootView.findViewById(R.id.packLayout);
      EditText noteEdit = (EditText) rootView.findViewById(R.id.edit_notes);
      TextView taxLabel = (TextView) rootView.findViewById(R.id.txt_total_tax);
      TextView montantHT = (TextView) rootView.findViewById(R.id.txt_financial_montantht);
      TextView montantTax = (TextView) rootView.findViewById(R.id.txt_financial_montantTax);
      TextView montantHT2 = (TextView) rootView.findViewById(R.id.montantHT);
      TextView htLabel = (TextView) rootView.findViewById(R.id.txt_total_ht);
      TextView taxLabel2 = (TextView) rootView.findViewById(R.id.txt_tax_total);
      TextView totalTTC = (TextView) rootView.findViewById(R.id.txt_total_ttc);
      View detailOrderPanel = rootView.findViewById(R.id.panel_detailOrder);
      View notesPanel = rootView.findViewById(R.id.panel_notes);
      this.tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
      this.saveButton = (ImageButton) rootView.findViewById(R.id.btn_save);
      this.editButton = (ImageButton) rootView.findViewById(R.id.btn_edit);
      View editView = this.editButton;
      TextView editLabel = (TextView) rootView.findViewById(R.id.title_edit);
      this.primaryButton = (Button) rootView.findViewById(R.id.validate);
      this.secondaryButton = (Button) rootView.findViewById(R.id.canceled);
      ImageButton addLineBtn = (ImageButton) rootView.findViewById(R.id.add);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      Button cancelBtn = this.secondaryButton;
      // The small add button stays only when the OrderLine_Packaging preference is true; a missing
      // key counts as false.
      if (!prefs.getBoolean(context.getString(R.string.OrderLine_Packaging), false)) {
         addLineBtn.setVisibility(View.GONE);
      }

      this.addLineButton = (Button) rootView.findViewById(R.id.btn_addlineatright);
      this.removeLineButton = (Button) rootView.findViewById(R.id.arlt);
      // Hidden here; only onAttachedToWindow can show it, and only when the order has lines.
      this.removeLineButton.setVisibility(View.GONE);
      ImageView infoIcon = (ImageView) rootView.findViewById(R.id.info_notes);
      Button removeLineBtn = this.removeLineButton;
      OrderDialogMode consultMode = OrderDialogMode.CONSULT;
      Button addLineButton = this.addLineButton;
      // INVISIBLE rather than GONE keeps the icon's space in the layout. Example: UPDATE with
      // noteDisplayMode 2 shows the icon, while CONSULT hides it whatever the display mode.
      int visibility = mode != consultMode && (SessionManager.getInstance(context).settings.noteDisplayMode == 1 || SessionManager.getInstance(context).settings.noteDisplayMode == 2) ? View.VISIBLE : View.INVISIBLE;
      infoIcon.setVisibility(visibility);
      infoIcon.setOnClickListener(new OrderDialogIconListener(this, 0));
      if (!SessionManager.getInstance(context).defSysFlags.showEditTitle) {
         editLabel.setVisibility(View.GONE);
      }

      // The save button is also the indicator disabled further down, so it starts both hidden and
      // disabled; setEditing is the shown code that enables it.
      this.saveButton.setVisibility(View.GONE);
      ImageButton closeBtn = (ImageButton) rootView.findViewById(R.id.dismiss);
      ListView orderListView = (ListView) rootView.findViewById(R.id.DetailOrderListView);
      ListView taxesListView = (ListView) rootView.findViewById(R.id.DetailTaxesListView);
      ListView financeListView = (ListView) rootView.findViewById(R.id.DetailFinanceListView);
      ListView deliveryListView = (ListView) rootView.findViewById(R.id.deliveryDetailListView);
      // setup() must run before addTab, because a TabHost found by id has to locate its tab widget
      // and content frame first.
      this.tabHost.setup();
      String tabTitle = this.resources.getString(R.string.attached);
      View indicator = this.saveButton;
      // The addTab order fixes the tab indices: 0 attached, 1 order detail, 2 VAT, 3 financial, 4
      // delivery conditions, 5 notes; the delivery tab is later hidden by index 4.
      this.addTab(context, R.id.tab_attached, tabTitle);
      this.addTab(context, R.id.panel_detailOrder, this.resources.getString(R.string.detail_order));
      this.addTab(context, R.id.panel_taxes, this.resources.getString(R.string.vat_detail));
      this.addTab(context, R.id.panel_financial, this.resources.getString(R.string.financial_detail));
      this.addTab(context, R.id.tab_delivery, this.resources.getString(R.string.delivery_conditions));
      this.addTab(context, R.id.panel_notes, this.resources.getString(R.string.notes));
      this.tabHost.setCurrentTab(0);
      // The pack view is filled now even though UPDATE hides it below.
      new ConfigPackView(context, this.orderHeader, packView).refresh();
      this.editMode = mode;
      this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
      ClientDataSet headerData = session.order;
      // These header values are read in every mode, but only CONSULT puts them on screen.
      String noteLabel = headerData.getField("NO_LABEL_COMMANDE").asString();
      String deliveryDate = session.order.getField("ORDDELIVERYDATE").asString();
      int noteNum = session.order.getField("ORDNOSOCAUX").asInt();
      LinkedHashMap societyNames = SessionManager.getInstance(context).societyNames;
      Integer societyKey = noteNum;
      // The society label is the number, a space, then its name from societyNames or nothing.
      // Example: ORDNOSOCAUX 3 with no entry gives "3 " with a trailing space.
      String societyLabel = noteNum + " " + (String) societyNames.getOrDefault(societyKey, "");
      String deliverFrom = session.order.getField("ORDTYPEFISCALISATION").asString();
      EditText siretEdit = (EditText) rootView.findViewById(R.id.edit_siretnumber);
      EditText externalNumberEdit = (EditText) rootView.findViewById(R.id.edit_orderexternalnumber);
      EditText addressEdit = (EditText) rootView.findViewById(R.id.edit_address);
      EditText vatCodeEdit = (EditText) rootView.findViewById(R.id.edit_codevat);
      EditText phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
      EditText emailEdit = (EditText) rootView.findViewById(R.id.edit_edittext_email);
      EditText address2Edit = (EditText) rootView.findViewById(R.id.edit_address_2);
      EditText cityEdit = (EditText) rootView.findViewById(R.id.edit_city);
      EditText returnReasonEdit = (EditText) rootView.findViewById(R.id.clientReturnReason);
      EditText returnDescriptionEdit = (EditText) rootView.findViewById(R.id.clientReturnDescription);
      EditText thisClientDestinationEdit = (EditText) rootView.findViewById(R.id.destination_order_this_client);
      EditText otherClientDestinationEdit = (EditText) rootView.findViewById(R.id.edit_destination_order_another_client);
      TextView orderNumberText = (TextView) rootView.findViewById(R.id.txt_no_order_customer_external);
      TextView orderDateText = (TextView) rootView.findViewById(R.id.txt_order_date);
      TextView clientReturnText = (TextView) rootView.findViewById(R.id.txt_client_return);
      TextView returnReasonTitle = (TextView) rootView.findViewById(R.id.title_client_return_reason);
      TextView returnDescriptionTitle = (TextView) rootView.findViewById(R.id.title_client_return_description);
      TextView societyText = (TextView) rootView.findViewById(R.id.txt_society);
      TextView fiscalCodeText = (TextView) rootView.findViewById(R.id.txt_fiscal_code);
      addLineBtn.setOnClickListener(new OrderDialogIconListener(this, 1));
      this.primaryButton.setOnClickListener(new ActionClickListener2(this, 1));
      cancelBtn.setOnClickListener(new ActionClickListener2(this, 0));
      addLineButton.setOnClickListener(new ClickActionListener2(this, 0));
      removeLineBtn.setOnClickListener(new ClickActionListener2(this, 1));
      // Read once here; in UPDATE it decides whether each delivery field can be edited.
      boolean hasEditDeliveryInfoRight = AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditDeliveryInfo);
      Button validateButton;
      // Only UPDATE and CONSULT configure the fields; any other mode only takes the primary button
      // as the validate button handed to the adapter.
      switch (mode) {
         case UPDATE:
            validateButton = this.primaryButton;
            this.editable = true;
            packView.setVisibility(View.GONE);
            this.heightPercent = 70;
            // Enabled and focusable follow the right together, so a locked field can neither take
            // input nor receive focus.
            siretEdit.setEnabled(hasEditDeliveryInfoRight);
            siretEdit.setFocusable(hasEditDeliveryInfoRight);
            externalNumberEdit.setEnabled(hasEditDeliveryInfoRight);
            externalNumberEdit.setFocusable(hasEditDeliveryInfoRight);
            addressEdit.setEnabled(hasEditDeliveryInfoRight);
            addressEdit.setFocusable(hasEditDeliveryInfoRight);
            vatCodeEdit.setEnabled(hasEditDeliveryInfoRight);
            vatCodeEdit.setFocusable(hasEditDeliveryInfoRight);
            phoneEdit.setEnabled(hasEditDeliveryInfoRight);
            phoneEdit.setFocusable(hasEditDeliveryInfoRight);
            emailEdit.setEnabled(hasEditDeliveryInfoRight);
            emailEdit.setFocusable(hasEditDeliveryInfoRight);
            address2Edit.setEnabled(hasEditDeliveryInfoRight);
            address2Edit.setFocusable(hasEditDeliveryInfoRight);
            cityEdit.setEnabled(hasEditDeliveryInfoRight);
            cityEdit.setFocusable(hasEditDeliveryInfoRight);
            returnReasonEdit.setEnabled(hasEditDeliveryInfoRight);
            returnReasonEdit.setFocusable(hasEditDeliveryInfoRight);
            returnDescriptionEdit.setEnabled(hasEditDeliveryInfoRight);
            returnDescriptionEdit.setFocusable(hasEditDeliveryInfoRight);
            // The two destination fields are editable in UPDATE whatever the user's right.
            thisClientDestinationEdit.setEnabled(true);
            thisClientDestinationEdit.setFocusable(true);
            otherClientDestinationEdit.setEnabled(true);
            otherClientDestinationEdit.setFocusable(true);
            // These texts are only filled in CONSULT, so UPDATE hides them.
            orderNumberText.setVisibility(View.GONE);
            orderDateText.setVisibility(View.GONE);
            clientReturnText.setVisibility(View.GONE);
            returnReasonTitle.setVisibility(View.GONE);
            returnDescriptionTitle.setVisibility(View.GONE);
            societyText.setVisibility(View.GONE);
            fiscalCodeText.setVisibility(View.GONE);
            noteEdit.setEnabled(true);
            break;
         case CONSULT:
            // The assignment inside the test also stores the preference in canModify, which
            // onAttachedToWindow reads again; without the permission validate and cancel are
            // hidden here.
            if (!(this.canModify = this.preferences.getBoolean(this.resources.getString(R.string.perm_validate_regulation), false))) {
               this.primaryButton.setVisibility(View.GONE);
               cancelBtn.setVisibility(View.GONE);
            } else {
               this.primaryButton.setVisibility(View.VISIBLE);
               cancelBtn.setVisibility(View.VISIBLE);
            }

            this.editable = false;
            // The pack view filled above appears only in CONSULT.
            packView.setVisibility(View.VISIBLE);
            this.heightPercent = 80;
            orderNumberText.setVisibility(View.VISIBLE);
            orderDateText.setVisibility(View.VISIBLE);
            clientReturnText.setVisibility(View.VISIBLE);
            returnReasonTitle.setVisibility(View.VISIBLE);
            returnDescriptionTitle.setVisibility(View.VISIBLE);
            societyText.setVisibility(View.VISIBLE);
            fiscalCodeText.setVisibility(View.VISIBLE);
            orderNumberText.setText(noteLabel);
            orderDateText.setText(deliveryDate);
            societyText.setText(societyLabel);
            fiscalCodeText.setText(deliverFrom);
            // Everything is locked, including the destination and note fields that UPDATE always
            // opens.
            siretEdit.setEnabled(false);
            siretEdit.setFocusable(false);
            externalNumberEdit.setEnabled(false);
            externalNumberEdit.setFocusable(false);
            addressEdit.setEnabled(false);
            addressEdit.setFocusable(false);
            vatCodeEdit.setEnabled(false);
            vatCodeEdit.setFocusable(false);
            phoneEdit.setEnabled(false);
            phoneEdit.setFocusable(false);
            emailEdit.setEnabled(false);
            emailEdit.setFocusable(false);
            address2Edit.setEnabled(false);
            address2Edit.setFocusable(false);
            cityEdit.setEnabled(false);
            cityEdit.setFocusable(false);
            returnReasonEdit.setEnabled(false);
            returnReasonEdit.setFocusable(false);
            returnDescriptionEdit.setEnabled(false);
            returnDescriptionEdit.setFocusable(false);
            thisClientDestinationEdit.setEnabled(false);
            thisClientDestinationEdit.setFocusable(false);
            otherClientDestinationEdit.setEnabled(false);
            otherClientDestinationEdit.setFocusable(false);
            noteEdit.setEnabled(false);
            // falls through
         default:
            // CONSULT falls through to here, so validateButton is assigned in every mode before
            // the adapter is built.
            validateButton = this.primaryButton;
            break;
      }

      // The listener receives the order panel, three lists and the notes panel, none of which is
      // kept in a field.
      this.tabHost.setOnTabChangedListener(new OrderTabChangeListener(this, detailOrderPanel, taxesListView, financeListView, deliveryListView, notesPanel));
      boolean amountByTaxRate = session.hasAmountByTaxRate();
      boolean showTax = StringUtils3.isTaxDisplayEnabled(context);
      // With taxes displayed, per-rate amounts replace the single tax and TTC totals; without
      // taxes both are hidden. Example: showTax true and amountByTaxRate true hide taxLabel and
      // totalTTC, and the lines below show htLabel and taxLabel2.
      if (showTax) {
         taxLabel.setVisibility(amountByTaxRate ? View.GONE : View.VISIBLE);
         totalTTC.setVisibility(amountByTaxRate ? View.GONE : View.VISIBLE);
      } else {
         taxLabel.setVisibility(View.GONE);
         totalTTC.setVisibility(View.GONE);
      }

      // Second read of the same OrderLine_Packaging preference that decides the add button, again
      // false when unset.
      if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.OrderLine_Packaging), false)) {
         montantHT.setVisibility(View.VISIBLE);
         montantTax.setVisibility(View.VISIBLE);
      } else {
         montantHT.setVisibility(View.GONE);
         montantTax.setVisibility(View.GONE);
      }

      // These two depend only on amountByTaxRate, not on showTax.
      htLabel.setVisibility(amountByTaxRate ? View.VISIBLE : View.GONE);
      taxLabel2.setVisibility(amountByTaxRate ? View.VISIBLE : View.GONE);
      String[] tags = new String[]{"BtnDelete", "TAG_TypeFiscal", "Tag_BtnShowComment"};
      // The adapter gets the mode, the tags, the buttons built above and the session, so it works
      // on the same lines the selection receives next.
      this.linesAdapter = new OrderLinesAdapter(context, this.orderLines, tags, mode, addLineBtn, validateButton, addLineButton, cancelBtn, removeLineBtn, amountByTaxRate, session);
      orderListView.setAdapter(this.linesAdapter);
      // The lines the dialog shows are the ones its validate (the send) and cancel act on: the session's
      // selection, which they need not empty.
      session.selection.items.clear();
      session.selection.items.addAll(this.orderLines.records);
      orderListView.setScrollbarFadingEnabled(false);
      // Header and delivery rows each get their own PanelStateHandler, and the lines get a
      // ResetFlagAdapter; each assignment replaces whatever listener that data set held before.
      this.deliveryRows.listener = new PanelStateHandler(this, session, context);
      this.orderHeader.listener = new PanelStateHandler(this, session, context);
      this.orderLines.listener = new ResetFlagAdapter(this, session, context);
      // The indicator is the save button, so this keeps save disabled at start.
      indicator.setEnabled(false);
      indicator.setOnClickListener(new FabClickListener(this, 5));
      editView.setOnClickListener(new OnClickDispatcher(this, 6));
      closeBtn.setOnClickListener(new ClickHandler5(this, 5));
      WindowManager.LayoutParams params = this.getWindow().getAttributes();
      Display display = this.getWindow().getWindowManager().getDefaultDisplay();
      Point deviceSize = new Point();
      display.getSize(deviceSize);
      int screenWidth = deviceSize.x;
      int screenHeight = deviceSize.y;
      // Content is 90 percent of the screen width by heightPercent of its height, with integer
      // division truncating. Example: a 1080x1920 display in UPDATE gives 972x1344 pixels.
      this.setContentView(rootView, new ViewGroup.LayoutParams(screenWidth * 90 / 100, screenHeight * this.heightPercent / 100));
      // The dialog becomes visible here; params was fetched before show and is written back
      // afterwards with the new dim amount.
      this.show();
      // Dims what lies behind the dialog at 0.4 on the 0 to 1 scale.
      params.dimAmount = 0.4F;
      this.getWindow().setAttributes(params);
      // Touching outside cancels the dialog, which runs CancelListener; a Dialog's cancel also
      // leads to dismiss, so the order entry refresh logic still runs.
      this.setCanceledOnTouchOutside(true);
      this.setOnCancelListener(new CancelListener(this));
      if (!SessionManager.getInstance(context).settings.deliveryConditionsTabEnabled) {
         // Index 4 is the delivery conditions tab only because of the addTab order above;
         // reordering the tabs would hide a different one.
         this.tabHost.getTabWidget().getChildTabViewAt(4).setVisibility(View.GONE);
      }

      if (!showTax) {
         // montantHT2 follows the tax display setting, not the packaging preference.
         montantHT2.setVisibility(View.GONE);
      }

   }

   // Save is enabled only while editing; the other actions only when not editing.
   public static void setEditing(OrderDeliveryDialog dialog, boolean editing) {
      // Example: editing true enables save and disables add-at-right, validate, cancel and remove;
      // editing false does the reverse.
      dialog.saveButton.setEnabled(editing);
      View addButton = dialog.addLineButton;
      boolean notEditing = !editing;
      addButton.setEnabled(notEditing);
      dialog.primaryButton.setEnabled(notEditing);
      dialog.secondaryButton.setEnabled(notEditing);
      dialog.removeLineButton.setEnabled(notEditing);
   }

   /**
    * Inverse of setEditing: enabling the controls turns editing off, so save is disabled and the
    * four action buttons are enabled.
    */
   public static void setControlsEnabled(OrderDeliveryDialog dialog, boolean enabled) {
      setEditing(dialog, !enabled);
   }

   /**
    * Expects a tab indicator inflated from tab_item, as addTab builds; a view without a tab_text
    * child yields null and the color call throws. It disables the tab and greys its title with
    * flat_grey.
    */
   public final void markReadOnly(View view) {
      view.setEnabled(false);
      ((TextView)view.findViewById(R.id.tab_text)).setTextColor(this.dialogContext.getResources().getColor(R.color.flat_grey));
   }

   /**
    * tabIndex -1 leaves the current tab as it is, while any other value switches to that tab
    * first. The message is always quest_modif_edit; msgRes is not displayed but passed to both
    * button listeners, and since the alert can't be cancelled the user must pick yes or no.
    */
   public final void showConfirmDialog(int msgRes, int tabIndex) {
      if (tabIndex != -1) {
         this.tabHost.setCurrentTab(tabIndex);
      }

      AlertDialog.Builder b = new AlertDialog.Builder(this.dialogContext);
      b.setTitle(R.string.edit_data);
      b.setMessage(R.string.quest_modif_edit);
      b.setPositiveButton(R.string.yes, new ConfirmYesListener(this, msgRes));
      b.setNegativeButton(R.string.no, new TabSwitchClickListener(this, msgRes));
      b.setCancelable(false);
      b.show();
   }

   public final ArrayList collectLines() {
      ArrayList line = new ArrayList<>();

      for(int i = 0; i < this.orderLines.records.size(); ++i) {
         int orddlNoOrderLine = ColumnRegistry.intAt(this.orderLines, i, "ODLNOORDERLINE");
         int orddlNbLabel = ColumnRegistry.intAt(this.orderLines, i, "ODLNBLABEL");
         line.add(Pair.create(Integer.valueOf(orddlNoOrderLine), Integer.valueOf(orddlNbLabel)));
      }

      return line;
   }

   @Override
   public final void dismiss() {
      // Without an orderEntry callback only the dialog itself closes.
      DialogCallback callback = this.orderEntry;
      if (callback != null) {
         boolean refresh = this.refresh;
         // The callback's owner must be an Act_OrderEntry, or the cast throws before the dialog
         // closes.
         OrderLineAdapter orderEntryAdapter = ((Act_OrderEntry)callback.owner).centerMenu.adapter;
         // The flag is set on every dismiss that has a callback; the immediate redraw happens only
         // when refresh is true.
         orderEntryAdapter.pendingRefresh = true;
         if (refresh) {
            orderEntryAdapter.notifyDataSetChanged();
         }
      }
      super.dismiss();
   }

   /**
    * Runs the action at once unless the session needs payment; in that case a SignatureDialog is
    * shown and the action waits for its handler, so callers can't assume it has run when this
    * returns.
    */
   public final void runAfterCheck(Runnable runnable) {
      if (this.orderSession.needsPayment()) {
         SignatureDialog signatureDialog = new SignatureDialog(this.orderSession);
         // Once signed, the dialog's handler runs the pending action.
         signatureDialog.documentHandler = runnable::run;
         signatureDialog.show();
         return;
      }
      runnable.run();
   }

   /**
    * True only when neither the delivery rows nor the order header is in EDIT or INSERT; the state
    * of the order lines is not checked.
    */
   public final boolean isNotEditing() {
      boolean idle = true;
      boolean result;
      if (this.deliveryRows.state != EditMode.EDIT && this.deliveryRows.state != EditMode.INSERT && this.orderHeader.state != EditMode.EDIT && this.orderHeader.state != EditMode.INSERT) {
         result = idle;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Opens a printer choice for this order, with a list holding only the order number as text.
    * Example: order 1542 gives ["1542"].
    */
   public final void showOrderNumber() {
      int ordnoorder = this.orderSession.order.getField("ORDNOORDER").asInt();
      ArrayList<String> dialogImpression = new ArrayList<>();
      dialogImpression.add(String.valueOf(ordnoorder));
      Context context = this.dialogContext;
      SessionManager.getInstance(context);
      AlertDialog2 printDialog = new OrderMenuView(this, context, dialogImpression);
      printDialog.setTitle(R.string.select_printer);
      printDialog.setIcon(2131231078);
      // Both button labels are resource ids assigned to fields directly.
      printDialog.positiveButtonText = R.string.print;
      printDialog.negativeButtonText = R.string.cancel;
      printDialog.showOnce(261);
   }

   /**
    * Each tab's indicator is a new tab_item view showing val, which also serves as the tab's tag;
    * tabContent must be the id of a view inside the tab host's content.
    */
   public final void addTab(Context context, int tabContent, String val) {
      View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
      ((TextView)view.findViewById(R.id.tab_text)).setText(val);
      this.tabHost.addTab(this.tabHost.newTabSpec(val).setIndicator(view).setContent(tabContent));
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Every attach starts again on the first tab, whatever tab was open before.
      this.tabIndex = 0;
      this.tabHost.setCurrentTab(0);
      FieldHandler handler = this.primaryPresenter;
      if (handler != null) {
         handler.refresh();
      } else {
         FieldHandler presenter = this.secondaryPresenter;
         if (presenter != null) {
            presenter.refresh();
         }
      }

      // With no order lines the whole block is skipped, so the buttons keep the visibility the
      // constructor gave them and the remove button stays hidden.
      if (this.orderLines.records.size() > 0) {
         Context context = this.dialogContext;
         SessionManager session = SessionManager.getInstance(context);
         // The add-at-right button follows the addLineAtRightEnabled setting alone.
         boolean addLineAtRightEnabled = session.settings.addLineAtRightEnabled;
         View addView = this.addLineButton;
         if (!addLineAtRightEnabled) {
            addView.setVisibility(View.GONE);
         } else {
            addView.setVisibility(View.VISIBLE);
         }

         // The till module (PARAMMOBILSTORE) with its invoice number range: both ends are -1 when
         // no range is set.
         boolean packagingDisabled = !session.moduleAccess.storeParams.enabled;
         View removeView = this.removeLineButton;
         PermissionStatus packagingLabel;
         // This button requires the till module with both ends of its invoice number range set,
         // and the dialog must not be in CONSULT mode.
         if (!packagingDisabled && (packagingLabel = SessionManager.getInstance(context).moduleAccess.storeParams).startInvoiceNumber != -1 && packagingLabel.endInvoiceNumber != -1 && this.editMode != OrderDialogMode.CONSULT) {
            removeView.setVisibility(View.VISIBLE);
         } else {
            removeView.setVisibility(View.GONE);
         }

         // This can only show validate and cancel, never hide them, so CONSULT without the
         // permission keeps them hidden from the constructor.
         if (this.canModify || this.editable) {
            this.primaryButton.setVisibility(View.VISIBLE);
            this.secondaryButton.setVisibility(View.VISIBLE);
         }

      }
   }
}
