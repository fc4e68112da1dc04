/*
 * Edits one order line in a modal dialog. Quantity, free quantity, unit price, two discounts,
 * label price and a reason code are all typed on one keypad that writes into the qtyText display,
 * and reformInput copies that display into the field of whichever mode radio is checked. The
 * constructor builds, wires and shows the dialog. loadArticle fills it from the current record of
 * order.orderLines and from database lookups. readInput validates the fields and hands the values
 * to the NumberEntryCallback; saving also dismisses. unitMode, lineMode, packageCoef, locked and
 * lotQty are shared by these steps, and detaching resets the fields and cancels any pending edit
 * on the order lines.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_OrderEntry;

import java.io.File;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.text.StringsKt;

public class OrderLineDialog extends Dialog {
    /**
     * Units per package for the current article. changePackageCoef uses it to convert between the
     * unit and package quantity fields, for example 2 packages with a coefficient of 12 give 24
     * units. setStock uses it to show stock in packages. A value of 0 turns off every conversion
     * that divides by it.
     */
    public double packageCoef;
    // The line's package prices (HT, TTC) and the unit price the package/unit switch derives from
    // them (ModeClickListener kind 0: unit price = package price / coefficient).
    public double basePrice;
    public double baseTtcPrice;
    public double unitPrice;
    /**
     * Article designation shown in articleField by refreshHeader; loadArticle sets it before the
     * header is refreshed.
     */
    public String articleName;
    /**
     * Label of the article's packaging, set by loadPackageInfo and shown on the second line of the
     * level radio by updateLevelLabels.
     */
    public String packagingLabel;
    /**
     * Stock value shown by the unit button. In package mode it is the raw stock divided by
     * packageCoef and rounded to 2 decimals; otherwise it equals stock. setStock picks the button
     * icon from whether it is at or below zero.
     */
    public double displayedStock;
    public double stock;
    public double potentialStock;
    /**
     * Whether the unit price can be edited; computed in loadArticle. When true updatePriceDisplay
     * shows the editable price row and readInput takes the price from priceField; when false only
     * a read-only price hint is shown.
     */
    public boolean ventePrix;
    /**
     * Preference-driven flag that shows the label price row in loadArticle and makes readInput
     * write labelPriceField into ODLLABELPRICE.
     */
    public boolean labelAchat;
    /**
     * True unless the dialog was loaded in UPDATE mode. It hides the abandon button, lets
     * setPackageCoefficient prefill default quantities, and lets reformInput switch the line
     * between Free and All from the price entered.
     */
    public boolean isNewLine;
    /**
     * Chooses which access right controls the gift row in loadArticle, and whether the stock popup
     * gets an item callback.
     */
    public boolean editingFreeLine;
    /**
     * Candidate image files for the article, from order.getImagePaths. loadArticle shows the first
     * path that exists on disk, and showHistory opens all of them in a gallery outside the order
     * entry activity.
     */
    public ArrayList imagePaths;
    /**
     * Receives the entered values in readInput. When it is null, saving simply dismisses the
     * dialog.
     */
    public NumberEntryCallback listener;
    /**
     * When set, onDetachedFromWindow opens the history once the dialog is gone.
     */
    public boolean pendingHistory;
    /**
     * Set in loadArticle when the order has a FIG_ tax and fidelity is active. While false,
     * updateFidelity does nothing.
     */
    public boolean fidelityEnabled;
    public boolean changed;
    /**
     * Kind of line being entered. setQuantities uses it to pick the quantity or free quantity
     * fields, applyFieldState uses its ordinal to enable radios, and reformInput moves a new line
     * between Free and All as the price becomes zero or non-zero.
     */
    public ArticleKind lineMode;
    /**
     * True when the article's sales unit type is LOG. updateDecimalButton then treats the quantity
     * as having no decimals.
     */
    public boolean UnitLooked;
    /**
     * The warning shown when the keypad text is too long. It is kept so onKeyDown does not open a
     * second one while the first is still showing.
     */
    public ErrorDialog tooLongDialog;
    /**
     * onAttachedToWindow sets the lock switch only while this is false; onDetachedFromWindow
     * resets it.
     */
    public boolean wasShown;
    public int articleNo = 0;
    /**
     * suppQte, suppComm and suppTxRem hold the unit quantity, package quantity and discount texts
     * that reformInput clears when a zero price turns a new line into a free line. They are
     * restored if a non-zero price is entered again; loadArticle resets them.
     */
    public String suppQte = "0.0";
    public String suppComm = "0.0";
    public String suppTxRem = "0.0";
    /**
     * Available quantity of the selected lot, in the article's units, computed by setLot. Null
     * means no lot is selected, and checkLotQuantity then always passes.
     */
    public Double lotQty = null;
    /**
     * When set before the window attaches, onAttachedToWindow dismisses the dialog straight away;
     * detaching clears it.
     */
    public boolean dismissPending = false;
    /**
     * When true, setQuantityMode forces the lock switch per mode, and the discount radios are not
     * re-enabled by applyFieldState or reformInput.
     */
    public boolean locked = false;
    /**
     * Set by updateFidelity when computing the fidelity consumption throws. Under some settings
     * readInput then refuses to save a free quantity.
     */
    public boolean fidelityError = false;

    // Blinks the lot chip when the entered quantity exceeds the lot stock
    public final ValueAnimator colorAnim = ValueAnimator.ofObject(
            new ArgbEvaluator(),
            Color.LTGRAY,
            Color.RED
    );

    public final Activity context;
    /**
     * Editor whose orderLines current record is the line being edited. Its fields are read and
     * written by column name throughout the dialog.
     */
    public final OrderLineEditor order;
    /**
     * True when the stored preference parses to the integer 1 (the default is "1"). readInput then
     * drives SessionManager.isCompact from the lock switch. A stored value that is not an integer
     * makes Integer.parseInt throw in the constructor.
     */
    public final boolean modeSel;
    /**
     * Session packaging flag. When false, the packaging row and all unit/package controls stay
     * hidden and quantities are entered in units only.
     */
    public final boolean composeEnabled;
    public final View abandonButton;
    /**
     * Keypad display shared by every mode. reformInput parses it with Double.parseDouble, so the
     * keypad handlers keep it numeric: the clear key falls back to "0" rather than an empty
     * string.
     */
    public final TextView qtyText;
    public final TextView articleNumberText;
    public final EditText articleField;
    public final View packagingRow;
    /**
     * Despite its name this field holds the line's reason code. It is upper-cased and limited to
     * 20 characters by the constructor's filters, and written to order.codeColumn by readInput.
     */
    public final EditText commentField;
    public final TextInputLayout codeInputLayout;
    public final TextView unitCoefLabel;
    public final TextView packageCoefLabel;
    public final TextView price_warning;
    public final TextView fidelite_text;
    public final View numberPad;
    public final LinearLayout packageBox;
    public final LinearLayout unitBox;
    public final LinearLayout unitPriceRow;
    public final LinearLayout labelPriceRow;
    public final LinearLayout discountRow;
    public final LinearLayout extraDiscountRow;
    public final LinearLayout ecoRow;
    public final LinearLayout contentLayout;
    public final TextInputLayout commentInputLayout;
    public final ImageView imageView;
    public final Spinner giftSpinner;
    public final RadioButton r_qty;
    public final RadioButton r_freeQty;
    public final RadioButton r_tt;
    public final RadioButton levelModeRadio;
    public final RadioButton r_price;
    public final RadioButton r_discount;
    public final RadioButton r_discount_tx;
    public final RadioButton r_labelPrice;
    public final CheckBox lock_comp;
    /**
     * The four quantity fields, like the price and discount fields below, are parsed with
     * Double.parseDouble in readInput and changePackageCoef. They are always written with numeric
     * text, and the detach handler resets them to "0.0".
     */
    public final EditText qtyUnit;
    public final EditText qtyPackage;
    public final EditText freeQtyUnit;
    public final EditText freeQtyPackage;
    public final EditText priceField;
    public final EditText discountEdit;
    public final EditText extraDiscountEdit;
    public final EditText labelPriceField;
    public final LinearLayout unitTypeRow;
    public final LinearLayout unitTypeGroup;
    public final LinearLayout codeRow;
    public final LinearLayout giftRow;
    public final View commentPanel;
    public final ImageView infoButton;
    public final ImageView detailButton;
    public final LinearLayout keypadLayout;
    /**
     * Set through setUnitType, or forced to 0 where the packaging controls are hidden (in the
     * constructor and in loadArticle for assortments).
     */
    public int unitMode;
    public final View validateButton;
    public final Button unitButton;
    public final ImageButton uvPopUpButton;
    public final Chip lotChip;
    public final Button clearButton;
    /**
     * Its checked state sets SessionManager.isCompact in readInput and chooses the keypad tint in
     * updateValidateButton.
     */
    public final SwitchMaterial lockSwitch;
    public final Button zero;
    public final Button one;
    public final Button two;
    public final Button three;
    public final Button four;
    public final Button five;
    public final Button six;
    public final Button seven;
    public final Button eight;
    public final Button nine;
    public final Button decimal;

    public OrderLineDialog(Activity context, OrderLineEditor order) {
        super(context);
        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout is drawn.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;
        this.order = order;

        // Read once at construction. Changing the preference later does not affect a dialog that
        // already exists.
        modeSel = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132021255), "1")) == 1;

        View popupView = LayoutInflater.from(context).inflate(2131624085, null);
        boolean isComposeEnabled = SessionManager.getInstance(context).defSysFlags.hasPackaging;
        composeEnabled = isComposeEnabled;

        abandonButton = popupView.findViewById(2131428024);
        // Abandon closes without reading any input. The detach handler then cancels the pending
        // edit on the order lines.
        abandonButton.setOnClickListener(v -> dismiss());
        qtyText = (TextView) popupView.findViewById(2131428228);
        articleNumberText = (TextView) popupView.findViewById(2131428225);
        // Tapping the article number asks for the history. Inside the order entry activity that
        // also dismisses this dialog.
        articleNumberText.setOnClickListener(v -> showHistory(true));
        articleField = (EditText) popupView.findViewById(2131428224);
        View eraseButton = popupView.findViewById(2131427626);
        packagingRow = popupView.findViewById(2131429205);
        commentField = (EditText) popupView.findViewById(2131428922);
        codeInputLayout = (TextInputLayout) popupView.findViewById(2131430323);
        // Done on the code field only hides the keyboard. Returning true consumes the action, so
        // no default editor action runs.
        commentField.setOnEditorActionListener((v, actionId, event) -> {
            ViewUtils2.hideKeyboard(v);
            return true;
        });
        unitCoefLabel = (TextView) popupView.findViewById(2131428229);
        packageCoefLabel = (TextView) popupView.findViewById(2131428230);
        price_warning = (TextView) popupView.findViewById(2131428309);
        fidelite_text = (TextView) popupView.findViewById(2131430499);
        numberPad = popupView.findViewById(2131429384);
        packageBox = (LinearLayout) popupView.findViewById(2131428045);
        unitBox = (LinearLayout) popupView.findViewById(2131428046);
        unitPriceRow = (LinearLayout) popupView.findViewById(2131429318);
        labelPriceRow = (LinearLayout) popupView.findViewById(2131429306);
        discountRow = (LinearLayout) popupView.findViewById(2131429284);
        extraDiscountRow = (LinearLayout) popupView.findViewById(2131429285);
        ecoRow = (LinearLayout) popupView.findViewById(2131429305);
        contentLayout = (LinearLayout) popupView.findViewById(2131429335);
        commentInputLayout = (TextInputLayout) popupView.findViewById(2131429303);
        imageView = (ImageView) popupView.findViewById(2131428015);
        imageView.setOnClickListener(v -> showHistory(false));
        giftSpinner = (Spinner) popupView.findViewById(2131429630);
        r_qty = (RadioButton) popupView.findViewById(2131429792);
        r_freeQty = (RadioButton) popupView.findViewById(2131429791);
        r_tt = (RadioButton) popupView.findViewById(2131429795);
        levelModeRadio = (RadioButton) popupView.findViewById(2131429789);
        r_price = (RadioButton) popupView.findViewById(2131429796);
        r_discount = (RadioButton) popupView.findViewById(2131429785);
        r_discount_tx = (RadioButton) popupView.findViewById(2131429786);
        r_labelPrice = (RadioButton) popupView.findViewById(2131429790);
        lock_comp = (CheckBox) popupView.findViewById(2131428733);
        // Toggling writes 1 or 0 straight into ODLLOCKEDPRICE of the current line. The listener
        // only fires on a real state change, so loadArticle setting the box to the stored value
        // does not rewrite it.
        lock_comp.setOnCheckedChangeListener((compoundButton, b) ->
                order.orderLines.getField("ODLLOCKEDPRICE").setInt(b ? 1 : 0));
        qtyUnit = (EditText) popupView.findViewById(2131428234);
        qtyPackage = (EditText) popupView.findViewById(2131428232);
        freeQtyUnit = (EditText) popupView.findViewById(2131428233);
        freeQtyPackage = (EditText) popupView.findViewById(2131428231);
        priceField = (EditText) popupView.findViewById(2131427865);
        discountEdit = (EditText) popupView.findViewById(2131427862);
        extraDiscountEdit = (EditText) popupView.findViewById(2131427863);
        labelPriceField = (EditText) popupView.findViewById(2131427864);
        unitTypeRow = (LinearLayout) popupView.findViewById(2131428068);
        unitTypeGroup = (LinearLayout) popupView.findViewById(2131429308);
        codeRow = (LinearLayout) popupView.findViewById(2131429302);
        giftRow = (LinearLayout) popupView.findViewById(2131429307);
        ((TextInputLayout) popupView.findViewById(2131430255)).setSuffixText(SessionManager.getInstance(context).currencySymbol);
        ((TextInputLayout) popupView.findViewById(2131430253)).setSuffixText(SessionManager.getInstance(context).currencySymbol);

        // Users without the right to edit the unit type get the unit radio and its rows disabled,
        // though they stay visible.
        boolean canEditUnitType = AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditUnitType);
        unitTypeRow.setEnabled(canEditUnitType);
        unitTypeGroup.setEnabled(canEditUnitType);
        r_tt.setEnabled(canEditUnitType);

        // Upper-cases whatever is typed. The LengthFilter after it then caps the code at 20
        // characters.
        InputFilter codeFilter = (source, start, end, dest, dstart, dend) -> source.toString().toUpperCase();
        commentField.setFilters(new InputFilter[]{codeFilter, new InputFilter.LengthFilter(20)});

        OrderLineItem line = order.article;
        String lineType = line != null ? line.assortmentType.value : "";
        String assortmentType = order.orderLines.getField("ODLTYPEASSORTMENT").asString();
        // An assortment is detected only when packaging mode is 1 and either the article or the
        // line is typed "A". Such lines, like all lines when packaging is off, hide the packaging
        // row.
        boolean isAssortment = SessionManager.getInstance(context).settings.packagingMode == 1
                && ("A".equals(lineType) || "A".equals(assortmentType));
        if (!isComposeEnabled || isAssortment) {
            packagingRow.setVisibility(View.GONE);
        }
        eraseButton.setOnClickListener(v -> articleField.setText(""));

        commentPanel = popupView.findViewById(2131429369);
        infoButton = (ImageView) popupView.findViewById(2131428666);
        detailButton = (ImageView) popupView.findViewById(2131428594);
        keypadLayout = (LinearLayout) popupView.findViewById(2131429396);

        // The two quantity watchers get checkLotQuantity as a callback so the lot chip can react
        // to typing; the discount watcher gets none.
        Runnable quantityChanged = this::checkLotQuantity;
        EditText unitField = qtyUnit;
        unitField.addTextChangedListener(new QuantityTextWatcher(unitField, order, quantityChanged));
        EditText packageField = qtyPackage;
        packageField.addTextChangedListener(new QuantityTextWatcher(packageField, order, quantityChanged));
        EditText discountField = discountEdit;
        discountField.addTextChangedListener(new QuantityTextWatcher(discountField, order, null));

        OrderLineItem currentLine = order.article;
        String currentLineType = currentLine != null ? currentLine.assortmentType.value : "";
        String currentAssortmentType = order.orderLines.getField("ODLTYPEASSORTMENT").asString();
        // Same assortment test as above. When package entry applies, the starting unit type is
        // units if printing is disabled and packages otherwise; when it does not apply, unit mode
        // is forced to 0 and every package control is hidden.
        boolean isCurrentAssortment = SessionManager.getInstance(context).settings.packagingMode == 1
                && ("A".equals(currentLineType) || "A".equals(currentAssortmentType));
        if (isComposeEnabled && !isCurrentAssortment) {
            setUnitType(SessionManager.getInstance(context).isPrintingDisabled ? UnitMode.UNIT : UnitMode.PACKAGE);
        } else {
            unitMode = 0;
            unitTypeGroup.setVisibility(View.GONE);
            unitTypeRow.setVisibility(View.GONE);
            packageBox.setVisibility(View.GONE);
            unitBox.setVisibility(View.GONE);
        }

        // Switching the unit type re-runs changePackageCoef with the current coefficient, so the
        // field for the other unit is recomputed from the one now in use.
        r_tt.setOnClickListener(v -> {
            setUnitType(UnitMode.UNIT);
            changePackageCoef(packageCoef);
        });
        levelModeRadio.setOnClickListener(v -> {
            setUnitType(UnitMode.PACKAGE);
            changePackageCoef(packageCoef);
        });
        // The indices 0 to 5 passed here match the cases of setQuantityMode.
        r_freeQty.setOnClickListener(v -> setQuantityMode(0));
        r_qty.setOnClickListener(v -> setQuantityMode(1));
        r_price.setOnClickListener(v -> setQuantityMode(2));
        r_discount.setOnClickListener(v -> setQuantityMode(3));
        r_discount_tx.setOnClickListener(v -> setQuantityMode(4));
        r_labelPrice.setOnClickListener(v -> setQuantityMode(5));

        validateButton = popupView.findViewById(2131427414);
        // Validate reads with save set to true, which checks the input and dismisses on success.
        // The uvPopUpButton below reads with save set to false, which pushes the values to the
        // listener and keeps the dialog open.
        validateButton.setOnClickListener(v -> readInput(true));

        unitButton = (Button) popupView.findViewById(2131427402);
        // The stored price point text is appended to the stock button's label; it is empty when
        // the preference is unset.
        String pricepointsetting = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132020753), "");
        unitButton.setText(context.getString(2132019628) + " " + pricepointsetting);
        unitButton.setOnClickListener(v -> showStockPopup());

        // Starts each dialog with no pending lines (the editor's line values, cleared, never replaced).
        order.lineValues.clear();

        uvPopUpButton = (ImageButton) popupView.findViewById(2131427404);
        uvPopUpButton.setOnClickListener(v -> readInput(false));

        lotChip = (Chip) popupView.findViewById(2131428762);
        // Tapping the lot chip clears the lot selection through setLot(null), which hides the
        // chip.
        lotChip.setOnClickListener(v -> setLot(null));

        ((Button) popupView.findViewById(2131427385)).setOnClickListener(v -> dismiss());

        View motifButton = (ImageButton) popupView.findViewById(2131427395);
        // Only shown with the right to edit the line reason. Toggling it shows or hides the code
        // row, and readInput requires a non-empty code whenever that row is visible on save.
        motifButton.setVisibility(AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditMotifLine)
                ? View.VISIBLE : View.GONE);
        motifButton.setOnClickListener(v ->
                codeRow.setVisibility(codeRow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        clearButton = (Button) popupView.findViewById(2131427383);
        // Backspace removes the last character but never empties the display, for example "12.5"
        // becomes "12.", then "12", "1" and "0". reformInput then reparses it; Java accepts a
        // trailing point such as "12.".
        clearButton.setOnClickListener(v -> {
            String text = qtyText.getText().toString();
            text = text.length() > 1 ? text.substring(0, text.length() - 1) : "0";
            qtyText.setText(text);
            reformInput(true);
        });

        lockSwitch = (SwitchMaterial) popupView.findViewById(2131430166);
        lockSwitch.setOnCheckedChangeListener((compoundButton, b) -> updateValidateButton());

        zero = (Button) popupView.findViewById(2131427370);
        one = (Button) popupView.findViewById(2131427371);
        two = (Button) popupView.findViewById(2131427372);
        three = (Button) popupView.findViewById(2131427373);
        four = (Button) popupView.findViewById(2131427374);
        five = (Button) popupView.findViewById(2131427375);
        six = (Button) popupView.findViewById(2131427376);
        seven = (Button) popupView.findViewById(2131427377);
        eight = (Button) popupView.findViewById(2131427378);
        nine = (Button) popupView.findViewById(2131427379);

        // A digit replaces a lone "0" and is appended otherwise, so "0" then 5 gives "5" while
        // "0." then 5 gives "0.5". Each press copies the new value into the active field through
        // reformInput.
        View.OnClickListener commonClickListener = v -> {
            String digit = ((Button) v).getText().toString();
            String currentText = qtyText.getText().toString();
            qtyText.setText("0".equals(currentText) ? digit : currentText + digit);
            reformInput(true);
        };
        zero.setOnClickListener(commonClickListener);
        one.setOnClickListener(commonClickListener);
        two.setOnClickListener(commonClickListener);
        three.setOnClickListener(commonClickListener);
        four.setOnClickListener(commonClickListener);
        five.setOnClickListener(commonClickListener);
        six.setOnClickListener(commonClickListener);
        seven.setOnClickListener(commonClickListener);
        eight.setOnClickListener(commonClickListener);
        nine.setOnClickListener(commonClickListener);

        decimal = (Button) popupView.findViewById(2131427401);
        // The point is added at most once and reformInput is not called, so the field is updated
        // on the next digit.
        decimal.setOnClickListener(v -> {
            String currentText = qtyText.getText().toString();
            if (!currentText.contains(".")) {
                qtyText.setText(currentText + ".");
            }
        });

        // Editing the article designation needs its own right. Returning false from the action
        // listener leaves editor actions to the default handling.
        articleField.setEnabled(AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditArtDes));
        articleField.setOnEditorActionListener((textView, i, keyEvent) -> false);

        // The dialog is shown from the constructor, before loadArticle has filled it. Back and
        // outside touches cannot close it, so only its own buttons do.
        setContentView(popupView);
        show();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The tag "textManually" is set when the value came from the keypad and cleared otherwise. It
     * is set before setText, so text watchers fired by setText already see it.
     */
    public static void setFieldText(EditText editText, String newValue, boolean isModifiedManually) {
        editText.setTag(isModifiedManually ? "textManually" : null);
        editText.setText(newValue);
    }

    /**
     * Checks the radio button matching the mode (0 free quantity, 1 quantity, 2 price,
     * 3 discount, 4 second discount, 5 label price) and shows its value.
     */
    public final void setQuantityMode(int modeSelect) {
        // For the two quantity modes the value shown depends on the unit type: the unit field in
        // unit mode, the package field in package mode. Any other index shows "0.0".
        String resu;
        switch (modeSelect) {
            case 0:
                r_freeQty.setChecked(true);
                r_qty.setChecked(false);
                r_price.setChecked(false);
                r_discount.setChecked(false);
                r_discount_tx.setChecked(false);
                r_labelPrice.setChecked(false);
                if (unitMode == 0) {
                    resu = freeQtyUnit.getText().toString();
                } else {
                    resu = freeQtyPackage.getText().toString();
                }
                break;
            case 1:
                r_qty.setChecked(true);
                r_freeQty.setChecked(false);
                r_price.setChecked(false);
                r_discount.setChecked(false);
                r_discount_tx.setChecked(false);
                r_labelPrice.setChecked(false);
                if (unitMode == 0) {
                    resu = qtyUnit.getText().toString();
                } else {
                    resu = qtyPackage.getText().toString();
                }
                break;
            case 2:
                unitPriceRow.setVisibility(View.VISIBLE);
                r_price.setChecked(true);
                r_qty.setChecked(false);
                r_labelPrice.setChecked(false);
                r_freeQty.setChecked(false);
                r_discount.setChecked(false);
                r_discount_tx.setChecked(false);
                resu = priceField.getText().toString();
                break;
            case 3:
                r_discount.setChecked(true);
                r_discount_tx.setChecked(false);
                r_qty.setChecked(false);
                r_labelPrice.setChecked(false);
                r_freeQty.setChecked(false);
                r_price.setChecked(false);
                resu = discountEdit.getText().toString();
                break;
            case 4:
                r_discount_tx.setChecked(true);
                r_discount.setChecked(false);
                r_qty.setChecked(false);
                r_labelPrice.setChecked(false);
                r_freeQty.setChecked(false);
                r_price.setChecked(false);
                resu = extraDiscountEdit.getText().toString();
                break;
            case 5:
                r_labelPrice.setChecked(true);
                r_discount.setChecked(false);
                r_discount_tx.setChecked(false);
                r_qty.setChecked(false);
                r_freeQty.setChecked(false);
                r_price.setChecked(false);
                resu = labelPriceField.getText().toString();
                break;
            default:
                resu = "0.0";
                break;
        }

        // Strip trailing zeros and a trailing decimal point
        int index = resu.indexOf(".");
        // For example "12.50" becomes "12.5", and "3.0" becomes "3." and then "3". The loop stops
        // at the point's index, so digits before the point are never removed, and text without a
        // point such as "100" is left as is.
        if (index != -1) {
            while (resu.length() > index) {
                char last = resu.charAt(resu.length() - 1);
                if (last != '0' && last != '.') {
                    break;
                }
                resu = StringsKt.dropLast(resu, 1);
            }
        }
        updateDecimalButton();
        qtyText.setText(resu);
        // While the line is locked, the quantity modes switch the lock off and disable it, and the
        // price, discount and label modes switch it on and enable it.
        if (locked) {
            SwitchMaterial lockSwitch = this.lockSwitch;
            if (modeSelect == 0 || modeSelect == 1) {
                lockSwitch.setChecked(false);
                lockSwitch.setEnabled(false);
            } else if (modeSelect == 2 || modeSelect == 3 || modeSelect == 4 || modeSelect == 5) {
                lockSwitch.setChecked(true);
                lockSwitch.setEnabled(true);
            }
        }
    }

    /**
     * With state 1 the stock button is shown and the values are stored. In package mode the
     * displayed stock is divided by the coefficient, for example 25 units with a coefficient of 12
     * shows 2.08. Any other state hides the button.
     */
    public final void setStock(int state, double stockValue, double potentialValue) {
        Button button = unitButton;
        if (state == 1) {
            button.setVisibility(View.VISIBLE);
            displayedStock = stockValue;
            stock = stockValue;
            potentialStock = potentialValue;
            if (unitMode == 1) {
                double coef = packageCoef;
                if (coef != 0.0) {
                    displayedStock = NumberFormatter.round(stockValue / coef, 2, RoundingMode.HALF_UP);
                    NumberFormatter.round(potentialStock / packageCoef, 2);
                }
            }
            // One icon is used for zero or negative displayed stock and another for positive
            // stock.
            if (displayedStock <= 0.0) {
                button.setCompoundDrawablesWithIntrinsicBounds(2131231203, 0, 0, 0);
                return;
            }
            button.setCompoundDrawablesWithIntrinsicBounds(2131230985, 0, 0, 0);
            return;
        }
        button.setVisibility(View.GONE);
    }

    /**
     * Only runs when fidelity is enabled and the currently selected free reason impacts fidelity.
     * It writes the quantity into ODLQUANTITYORDER just for the computation and restores the
     * previous value afterwards, so the line itself is not changed.
     */
    public final void updateFidelity(double quantity) {
        if (fidelityEnabled) {
            OrderLineEditor order = this.order;
            if (order.freeReasons.getField("PARIMPACTFIDELITY").asInt() == 1) {
                double previousQty = order.orderLines.getField("ODLQUANTITYORDER").asDouble();
                order.orderLines.getField("ODLQUANTITYORDER").setDouble(quantity);
                double consumption = 0.0;
                // A failing computation leaves consumption at 0.0 and records fidelityError; the
                // label then shows "0.0".
                try {
                    order.loadTaxRecord(17, "FIG_");
                    consumption = order.computeFidelityConsumption(17, false);
                    fidelityError = false;
                } catch (Exception e) {
                    fidelityError = true;
                }
                order.orderLines.getField("ODLQUANTITYORDER").setDouble(previousQty);
                String text = "" + NumberFormatter.round(consumption, 2, RoundingMode.HALF_UP);
                fidelite_text.setText(text);
            }
        }
    }

    /**
     * Fills the dialog for one article, and order matters: the sales unit type is read before the
     * decimal key is set, the discount before the price, and the lot is cleared last. The mode
     * decides whether this is a new line or an update.
     */
    public final void loadArticle(int articleId, String name, NumberEntryMode mode) {
        articleNo = articleId;
        fidelityError = false;
        articleName = name;
        refreshHeader();
        int id = articleNo;
        OrderLineEditor order = this.order;
        HashMap discountOverrides = order.extraValues;
        String sql = SqlBuilder.build(id,
                "SELECT UNVCODE_TYPEUV FROM UNITEVENTE  INNER JOIN ARTICLE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE  WHERE ARTNOARTICLE = ");
        Context dbContext = order.context;
        boolean logUnit;
        // The try-with-resources closes the cursor. A missing row or any unit type other than LOG
        // leaves the quantity decimals enabled.
        try (Cursor cursor = DatabaseProvider.getDatabase(dbContext).rawQuery(sql, null)) {
            logUnit = cursor.moveToFirst()
                    && "LOG".equals(cursor.getString(cursor.getColumnIndex("UNVCODE_TYPEUV")));
        }
        UnitLooked = logUnit;
        updateDecimalButton();

        isNewLine = mode != NumberEntryMode.UPDATE;
        abandonButton.setVisibility(isNewLine ? View.GONE : View.VISIBLE);
        suppQte = "0.0";
        suppComm = "0.0";
        suppTxRem = "0.0";
        Context context = this.context;

        // A discount entered earlier for this article (and line, when it differs from the customer's) wins
        Double discountOverride = null;
        if (SessionManager.getInstance(context).hasSpecialPrinting) {
            double customerCoef = order.customerTable.getField("CUSDISCOUNTCOEF").asDouble();
            double lineDiscount = order.orderLines.getField("ODLDISCOUNT").asDouble();
            String key;
            if (customerCoef != lineDiscount) {
                key = String.valueOf(articleNo).concat("/").concat(String.valueOf(order.orderLines.currentIndex));
            } else {
                key = String.valueOf(articleNo);
            }
            if (discountOverrides.containsKey(key)) {
                String stored = (String) discountOverrides.get(key);
                try {
                    discountOverride = Double.parseDouble(stored);
                } catch (NumberFormatException | NullPointerException e) {
                    discountOverride = null;
                }
            }
        }
        double discount;
        if (discountOverride != null) {
            discount = discountOverride;
        } else {
            discount = order.orderLines.getField("ODLDISCOUNT").asDouble();
        }
        setFieldText(discountEdit, String.valueOf(discount), false);
        setFieldText(extraDiscountEdit, "0.0", false);
        // suppTxRem starts as the loaded discount, so a later zero-price switch and its reversal
        // restore this value.
        suppTxRem = String.valueOf(discount);

        boolean canEditPrice = AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditVentePrice);
        // The price is editable only when three conditions all hold: the line is a free article or
        // the user may edit sale prices; compose prices are not locked for a compose article; and
        // the article is not an assortment unless assortment editing is allowed.
        ventePrix = (lineMode == ArticleKind.FreeArticle || canEditPrice)
                && (!order.isCompose(articleNo) || !SessionManager.getInstance(context).settings.lockComposePrice)
                && (!"A".equals(order.article.assortmentType.value) || SessionManager.getInstance(context).settings.allowAssortmentEdit);
        updatePriceDisplay();

        labelAchat = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132020553), false);
        double labelPrice = order.orderLines.getField("ODLLABELPRICE").asDouble();
        setFieldText(labelPriceField, String.valueOf(labelPrice), false);
        if (labelAchat) {
            labelPriceRow.setVisibility(View.VISIBLE);
        } else {
            labelPriceRow.setVisibility(View.GONE);
        }

        String codeMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2132020757), context.getString(2132022181));
        // The code row is off when the preference equals its default string. It only appears for
        // an OrderEditor that allows a price for this article, and its hint follows the chosen
        // mode.
        boolean codeDisabled = codeMode.equals(context.getString(2132022181));
        if (order instanceof OrderEditor && !codeDisabled && ((OrderEditor) order).isPriceAllowed(articleNo)) {
            codeRow.setVisibility(View.VISIBLE);
            setFieldText(commentField, order.orderLines.getField(order.codeColumn).asString(), false);
            if (codeMode.equals(context.getString(2132022182))) {
                codeInputLayout.setHint(context.getString(2132018941));
            } else if (codeMode.equals(context.getString(2132022183))) {
                codeInputLayout.setHint(context.getString(2132018942));
            } else {
                codeInputLayout.setHint(context.getString(2132018943));
            }
        } else {
            codeRow.setVisibility(View.GONE);
            setFieldText(commentField, "", false);
        }

        boolean canDiscount = AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditDiscount)
                && (!"A".equals(order.article.assortmentType.value) || SessionManager.getInstance(context).settings.allowAssortmentEdit);
        boolean discountable;
        // Compose articles with locked compose prices are never discountable. Otherwise the
        // article flag decides, and an article with no row in ARTICLE counts as discountable.
        if (!order.isCompose(articleNo) || !SessionManager.getInstance(context).settings.lockComposePrice) {
            String discountSql = SqlBuilder.build(articleNo, "SELECT ARTISDISCOUNTABLE FROM ARTICLE WHERE ARTNOARTICLE = ");
            try (Cursor cursor = DatabaseProvider.getDatabase(dbContext).rawQuery(discountSql, null)) {
                discountable = !cursor.moveToFirst()
                        || cursor.getInt(cursor.getColumnIndex("ARTISDISCOUNTABLE")) == 1;
            }
        } else {
            discountable = false;
        }
        discountRow.setVisibility(canDiscount && discountable ? View.VISIBLE : View.GONE);

        // On tablets the eco row keeps the visibility it had in the layout.
        if (!StringUtils.isTablet(context)) {
            ecoRow.setVisibility(View.GONE);
        }
        boolean showExtraDiscount = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(2132020797), false);
        if (showExtraDiscount) {
            extraDiscountRow.setVisibility(View.VISIBLE);
        } else {
            extraDiscountRow.setVisibility(View.GONE);
        }
        lock_comp.setChecked(order.orderLines.getField("ODLLOCKEDPRICE").asInt() == 1);

        // Free lines and store lines are checked against different rights for the gift row.
        if (editingFreeLine) {
            if (AccessManager.getInstance(context).hasAccess(CustomerRight.Order_OrderSaisieDeGratuite)) {
                giftRow.setVisibility(View.VISIBLE);
            } else {
                giftRow.setVisibility(View.GONE);
            }
        } else if (AccessManager.getInstance(context).hasAccess(CustomerRight.Store_General_StoreSaisieDeGratuite)) {
            giftRow.setVisibility(View.VISIBLE);
        } else {
            giftRow.setVisibility(View.GONE);
        }

        Spinner spinner = giftSpinner;
        // The free reasons are only queried when the gift row is visible. Picking a reason
        // recomputes the fidelity consumption from the free unit quantity.
        if (giftRow.getVisibility() == View.VISIBLE) {
            order.freeReasons.open("SELECT PARDESIGNATION,PARCODEPARAM,PARTAXESFACTUREES, PARIMPACTFIDELITY FROM WHYFREE");
            spinner.setAdapter(new SpinnerAdapter2(this.context, 2131624375, 2131624381, order.freeReasons, null));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                    updateFidelity(Double.parseDouble(freeQtyUnit.getText().toString()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        fidelityEnabled = order.taxExists("FIG_") && order.isFidelityActive();

        // An existing line first looks for its stored ODLWHYFREE reason. Failing that, and always
        // for a new line, the reason is chosen in this order: the article's free reason, the
        // user's default, then the settings default. If none of these is in the list, the first
        // entry is selected.
        if (!isNewLine) {
            if (order.freeReasons.locate(new String[]{"PARCODEPARAM"},
                    new String[]{order.orderLines.getField("ODLWHYFREE").asString()})) {
                spinner.setSelection(order.freeReasons.currentIndex);
            } else {
                String reason = order.getFreeReason(articleNo);
                if (reason == null || reason.isEmpty()) {
                    ReferencingOptions user = SessionManager.getInstance(context).userParams;
                    String fallback = SessionManager.getInstance(context).settings.defaultWhyFree;
                    reason = user.defaultWhyFree;
                    if (StringUtils.isEmpty(reason)) {
                        reason = fallback;
                    }
                }
                if (order.freeReasons.locate(new String[]{"PARCODEPARAM"}, new String[]{reason})) {
                    spinner.setSelection(order.freeReasons.currentIndex);
                } else {
                    spinner.setSelection(0);
                }
            }
        } else {
            String reason = order.getFreeReason(articleNo);
            if (StringUtils.isEmpty(reason)) {
                ReferencingOptions user = SessionManager.getInstance(context).userParams;
                String fallback = SessionManager.getInstance(context).settings.defaultWhyFree;
                reason = user.defaultWhyFree;
                if (StringUtils.isEmpty(reason)) {
                    reason = fallback;
                }
            }
            if (order.freeReasons.locate(new String[]{"PARCODEPARAM"}, new String[]{reason})) {
                spinner.setSelection(order.freeReasons.currentIndex);
            } else {
                spinner.setSelection(0);
            }
        }

        OrderLineItem line = order.article;
        String lineType = line != null ? line.assortmentType.value : "";
        String assortmentType = order.orderLines.getField("ODLTYPEASSORTMENT").asString();
        // Repeats the constructor's assortment test for the newly loaded article, hiding every
        // package control and forcing unit entry when it applies.
        boolean isAssortment = SessionManager.getInstance(context).settings.packagingMode == 1
                && ("A".equals(lineType) || "A".equals(assortmentType));
        if (!composeEnabled || isAssortment) {
            packagingRow.setVisibility(View.GONE);
            unitMode = 0;
            unitTypeGroup.setVisibility(View.GONE);
            unitTypeRow.setVisibility(View.GONE);
            packageBox.setVisibility(View.GONE);
            unitBox.setVisibility(View.GONE);
        }

        ErpSystem erpType = SessionManager.getInstance(context).erpType;
        // For this ERP, a dialog on an order with more than one line hides the keypad but keeps
        // its space, and compact mode is set when the summed ordered quantity is zero or less.
        if (erpType == ErpSystem.IdERP && order.orderLines.records.size() > 1) {
            keypadLayout.setVisibility(View.INVISIBLE);
            double totalQty = order.orderLines.sumColumn("ODLQUANTITYORDER");
            SessionManager.getInstance(context).isCompact = totalQty <= 0;
        } else {
            keypadLayout.setVisibility(View.VISIBLE);
        }

        imagePaths = order.getImagePaths(articleNo);
        ImageView imageView = this.imageView;
        // Only the first candidate path that exists on disk is loaded. The view is hidden when no
        // candidate exists or the list is empty.
        if (!imagePaths.isEmpty()) {
            String path = null;
            for (Object candidate : imagePaths) {
                if (new File((String) candidate).exists()) {
                    path = (String) candidate;
                    break;
                }
            }
            if (path != null) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext()).load(path)
                        .placeholder(2131231207)
                        .error(2131231069)
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The article notepad comment comes from the database. Its layout becomes invisible but
        // keeps its space when the comment is empty, and the info button is shown only if there is
        // an image or a comment to open.
        commentPanel.setVisibility(View.GONE);
        TextView commentText = commentInputLayout.getEditText();
        String noteSql = SqlBuilder.build(articleNo,
                "SELECT NPACOMMENT FROM NOTEPADA  LEFT JOIN ARTICLE ON ARTNONOTEPADA = NPANONOTEPADA  WHERE ARTNOARTICLE = ");
        Cursor noteCursor = DatabaseProvider.getDatabase(dbContext).rawQuery(noteSql, null);
        String comment = noteCursor.moveToFirst() ? noteCursor.getString(0) : null;
        noteCursor.close();
        commentText.setText(comment);
        if (StringUtils.isEmpty(commentInputLayout.getEditText().getText().toString())) {
            commentInputLayout.setVisibility(View.INVISIBLE);
        } else {
            commentInputLayout.setVisibility(View.VISIBLE);
        }
        if (imageView.getVisibility() != View.VISIBLE && commentInputLayout.getVisibility() != View.VISIBLE) {
            infoButton.setVisibility(View.GONE);
        } else {
            infoButton.setVisibility(View.VISIBLE);
        }
        commentPanel.setOnClickListener(v -> commentPanel.setVisibility(View.GONE));
        infoButton.setOnClickListener(v -> commentPanel.setVisibility(View.VISIBLE));
        detailButton.setOnClickListener(v -> commentPanel.setVisibility(View.GONE));
        // Clears any lot left from the previous article, which also resets lotQty and
        // ODLNOLOTSTOCK.
        setLot(null);
    }

    /**
     * In discount mode it checks the discount radio, shows ODLDISCOUNT (a zero discount shown as
     * "0") and returns at once, before any focus or mode handling. Otherwise it moves focus to the
     * designation or hides the keyboard, then sets the radios from the line kind.
     */
    public final void applyFieldState(boolean priceMode, boolean labelMode, boolean discountMode, boolean focusArticle) {
        OrderLineEditor order = this.order;
        if (discountMode) {
            r_discount.setChecked(true);
            double discount = order.orderLines.getField("ODLDISCOUNT").asDouble();
            String text = String.valueOf(discount);
            qtyText.setText(discount == 0.0 ? "0" : text);
            r_labelPrice.setChecked(false);
            r_price.setChecked(false);
            r_qty.setChecked(false);
            r_freeQty.setChecked(false);
            return;
        }
        if (focusArticle) {
            articleField.setFocusableInTouchMode(true);
            articleField.requestFocus();
        } else {
            ViewUtils2.hideKeyboard(contentLayout);
        }
        // Branches on the ordinal of ArticleKind, so the order of the enum constants matters.
        switch (lineMode.ordinal()) {
            case 0:
                if (!locked) {
                    r_discount.setEnabled(true);
                    r_discount_tx.setEnabled(true);
                }
                levelModeRadio.setEnabled(true);
                selectDefaultMode(priceMode, labelMode, false);
                return;
            case 1: {
                Activity context = this.context;
                // Quantity entry is enabled with the sale price right, or when the price list
                // gives a non-zero unit price for the article. Discounts are turned off and free
                // quantity becomes the default mode.
                r_qty.setEnabled(AccessManager.getInstance(context).hasAccess(CustomerRight.Order_EditVentePrice)
                        || order.hasPriceList() && order.computeUnitPrice(order.orderLines.getField("ODLNOARTICLE").asInt(),
                        false, true, SessionManager.getInstance(context).hasSpecialPrinting) != 0.0);
                r_freeQty.setEnabled(true);
                giftSpinner.setEnabled(true);
                r_discount.setEnabled(false);
                r_discount_tx.setEnabled(false);
                selectDefaultMode(priceMode, labelMode, true);
                levelModeRadio.setEnabled(true);
                return;
            }
            case 2:
                if (!locked) {
                    r_discount.setEnabled(true);
                    r_discount_tx.setEnabled(true);
                }
                selectDefaultMode(priceMode, labelMode, false);
                levelModeRadio.setEnabled(true);
                return;
            // This kind uses the normal default mode but cannot switch to package entry.
            case 3:
                selectDefaultMode(priceMode, labelMode, false);
                levelModeRadio.setEnabled(false);
                return;
            default:
                return;
        }
    }

    /** Returns false and blinks the lot chip when the ordered quantity exceeds the lot stock. */
    public final boolean checkLotQuantity() {
        // Without a lot every quantity passes. Otherwise quantity plus free quantity, each rounded
        // to 5 decimals, is compared with the lot stock: 8 ordered plus 2 free against a lot of 9
        // gives 10, so the chip blinks and false is returned.
        if (lotQty == null) {
            return true;
        }
        double freeQty = NumberFormatter.round(Double.parseDouble(freeQtyUnit.getText().toString()), 5, RoundingMode.HALF_UP);
        double total = NumberFormatter.round(Double.parseDouble(qtyUnit.getText().toString()), 5, RoundingMode.HALF_UP) + freeQty;
        double available = lotQty;
        ValueAnimator colorAnim = this.colorAnim;
        if (total > available) {
            colorAnim.setDuration(500L);
            colorAnim.setRepeatCount(ValueAnimator.INFINITE);
            colorAnim.setRepeatMode(ValueAnimator.REVERSE);
            colorAnim.addUpdateListener(animation ->
                    lotChip.setChipBackgroundColor(ColorStateList.valueOf((int) animation.getAnimatedValue())));
            colorAnim.start();
            return false;
        }
        // At or under the lot stock the blinking stops and the chip goes back to grey with black
        // text.
        colorAnim.cancel();
        lotChip.setChipBackgroundColor(ColorStateList.valueOf(Color.LTGRAY));
        lotChip.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * The decimal key is only turned off in quantity mode with unit entry, when the article has no
     * quantity decimals: either the configured count is 0 or the unit is LOG. The display is then
     * reformatted with 0 decimals. In every other case the key shows "." and is enabled.
     */
    public final void updateDecimalButton() {
        if (r_qty.isChecked() && r_tt.isChecked()) {
            int decimals = StringUtils3.getQuantityDecimals(context);
            if ((UnitLooked ? 0 : decimals) <= 0) {
                qtyText.setText(NumberFormatter.format(Double.parseDouble(qtyText.getText().toString()), 0));
                decimal.setText("");
                decimal.setEnabled(false);
                return;
            }
        }
        decimal.setText(".");
        decimal.setEnabled(true);
    }

    /**
     * The price shown is the TTC unit price for detail category orders and the HT price otherwise,
     * rounded to 4 decimals. When it is not editable it appears only in parentheses with the
     * currency symbol; for a Free line with a price list, a non-zero list price replaces it.
     */
    public final void updatePriceDisplay() {
        OrderLineEditor order = this.order;
        double price = NumberFormatter.round(order.orderLines.getField(order.isDetailCategory() ? "ODLTTCCURUPRICE" : "ODLHTCURUPRICE")
                .asDouble(), 4, RoundingMode.HALF_UP);
        if (ventePrix) {
            unitPriceRow.setVisibility(View.VISIBLE);
            price_warning.setVisibility(View.GONE);
            price_warning.setText("");
            setFieldText(priceField, String.valueOf(price), false);
        } else {
            unitPriceRow.setVisibility(View.GONE);
            if (lineMode == ArticleKind.Free && order.hasPriceList()) {
                double listPrice = order.computeUnitPrice(order.orderLines.getField("ODLNOARTICLE").asInt(), false, true,
                        SessionManager.getInstance(context).hasSpecialPrinting);
                if (listPrice != 0.0) {
                    price = listPrice;
                }
            }
            price_warning.setVisibility(View.VISIBLE);
            price_warning.setText("(" + price + " " + SessionManager.getInstance(context).currencySymbol + ")");
        }
        // The price radio's label also follows the detail category.
        if (order.isDetailCategory()) {
            r_price.setText(2132018730);
            return;
        }
        r_price.setText(2132018729);
    }

    /**
     * With save set to true it validates, passes the values to the listener and dismisses once the
     * listener accepts them. With save set to false it only pushes the values while the dialog is
     * showing and keeps it open. Several checks return early with a message and leave the dialog
     * open.
     */
    public final void readInput(boolean save) {
        if (save || isShowing()) {
            Context context = this.context;
            // For any article other than the tax article, and only when the preference mode is on,
            // compact mode is the inverse of the lock switch; otherwise it is off.
            if (articleNo != SessionManager.getInstance(context).taxArticleId && modeSel) {
                SessionManager.getInstance(context).isCompact = !lockSwitch.isChecked();
            } else {
                SessionManager.getInstance(context).isCompact = false;
            }
            double freeQty = NumberFormatter.round(Double.parseDouble(freeQtyUnit.getText().toString()), 5, RoundingMode.HALF_UP);
            double qty = NumberFormatter.round(Double.parseDouble(qtyUnit.getText().toString()), 5, RoundingMode.HALF_UP);
            OrderLineEditor order = this.order;
            // A free quantity on an order with active fidelity and a fidelity-impacting reason is
            // refused when the last fidelity computation failed, unless the settings accept free
            // items with no consumption.
            if (freeQty != 0.0 && order.taxExists("FIG_") && order.isFidelityActive()
                    && order.freeReasons.getField("PARIMPACTFIDELITY").asInt() == 1
                    && !SessionManager.getInstance(context).settings.fidelityAcceptFreeIfNoConsumption && fidelityError) {
                DialogUtils.showMessage(context, 2132018258, 2132018259);
                return;
            }
            String designation = articleField.getText().toString();
            ClientDataSet lines = order.orderLines;
            String codeLabelColumn = order.codeLabelColumn;
            String codeColumn = order.codeColumn;
            // The line type is "EMB" only when packaging is enabled and entry is in packages.
            lines.getField("ODLLINETYPE").setString(
                    SessionManager.getInstance(context).defSysFlags.hasPackaging && unitMode == 1 ? "EMB" : "UNIT");
            // Saving a zero quantity with no free quantity is refused, except for the order type
            // named by that resource.
            if (!order.order.getField("ORDTYPE").asString().equals(context.getString(2132017876))
                    && qty == 0.0 && freeQty == 0.0 && save) {
                DialogUtils.showMessage(context, 2132019945, 2132020046);
                return;
            }
            // Exceeding the lot stock only shows a toast and does not stop the save.
            if (!checkLotQuantity() && save) {
                Toast.makeText(context, context.getString(2132020153), Toast.LENGTH_SHORT).show();
            }
            double currentPrice = order.orderLines.getField(order.isDetailCategory() ? "ODLTTCCURUPRICE" : "ODLHTCURUPRICE").asDouble();
            // A visible code row makes the code mandatory on save. The code is trimmed, cut to 20
            // characters, and the code label column is cleared so it no longer describes an older
            // code.
            if (codeRow.getVisibility() == View.VISIBLE && save) {
                String code = commentField.getText().toString().trim();
                if (code.isEmpty()) {
                    DialogUtils.showMessage(context, 2132019945, 2132020007);
                    return;
                }
                ClientDataSet codeLines = order.orderLines;
                if (code.length() > 20) {
                    codeLines.getField(codeColumn).setString(code.subSequence(0, 20).toString());
                    order.orderLines.getField(codeLabelColumn).setString("");
                } else {
                    codeLines.getField(codeColumn).setString(code);
                    order.orderLines.getField(codeLabelColumn).setString("");
                }
            }

            Double price = null;
            // An editable price is sent, and the line locked, when the line was already locked or
            // the price was changed. An unchanged price on an unlocked line is sent only when a
            // scanned barcode carries a price; otherwise price stays null and the listener gets no
            // price.
            if (ventePrix) {
                double enteredPrice = Double.parseDouble(priceField.getText().toString());
                Double enteredValue = enteredPrice;
                if (order.orderLines.getField("ODLLOCK").asInt() != 1 && enteredPrice == currentPrice) {
                    DataRequest barcode = order.barcode;
                    if (barcode != null && barcode.price != null) {
                        order.orderLines.getField("ODLLOCK").setInt(1);
                        price = enteredValue;
                    }
                } else {
                    order.orderLines.getField("ODLLOCK").setInt(1);
                    price = enteredValue;
                }
            } else {
                // A non-editable price is taken from the scanned barcode: the line is locked when
                // the barcode's article matches this line, and otherwise the barcode price is
                // passed without locking.
                DataRequest barcode = order.barcode;
                if (barcode != null && barcode.count != null && barcode.price != null
                        && order.orderLines.getField("ODLNOARTICLE").asInt() == order.barcode.count.intValue()) {
                    order.orderLines.getField("ODLLOCK").setInt(1);
                    price = order.barcode.price;
                } else {
                    DataRequest scanned = order.barcode;
                    if (scanned != null) {
                        Double scannedPrice = scanned.price;
                        if (scannedPrice != null) {
                            price = scannedPrice;
                        }
                    }
                }
            }

            // When the label price text differs from the field's previous text, ODLPRICELABELCOEF
            // is reset to 0.
            if (labelAchat) {
                order.orderLines.getField("ODLLABELPRICE").setDouble(Double.valueOf(labelPriceField.getText().toString()));
                String labelText = order.orderLines.getField("ODLLABELPRICE").getText();
                if (!labelText.equals("") && !labelText.equals(order.orderLines.getField("ODLLABELPRICE").getOldText())) {
                    order.orderLines.getField("ODLPRICELABELCOEF").setDouble(0.0);
                }
            }
            // A negative quantity is refused only together with a negative price; a negative
            // quantity with no price or a positive price passes.
            if ((qty < 0.0 || freeQty < 0.0) && price != null && price < 0.0) {
                DialogUtils.showMessage(context, 2132019945, 2132020028);
                return;
            }

            EditText discountField = discountEdit;
            double discount = Double.parseDouble(discountField.getText().toString());
            double extraDiscount = Double.parseDouble(extraDiscountEdit.getText().toString());
            // Chains the second discount onto the first and expresses the result as a single rate
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132020797), false)
                    && extraDiscount > 0.0) {
                // The two discounts become one rate. For example, base 100 with 10% then 5% gives
                // 90, then 85.5, and (100 - 85.5) * 100 / 100 = 14.5%. With a base price of 0 the
                // two rates are simply added.
                double basePrice;
                if (price != null) {
                    basePrice = price;
                } else {
                    basePrice = order.computeUnitPrice(order.orderLines.getField("ODLNOARTICLE").asInt(), false, false,
                            SessionManager.getInstance(context).hasSpecialPrinting);
                }
                double afterFirst = basePrice - basePrice * discount / 100.0;
                discount = basePrice != 0.0
                        ? (basePrice - (afterFirst - afterFirst * extraDiscount / 100.0)) * 100.0 / basePrice
                        : discount + extraDiscount;
            }
            // Free article lines are always locked before being handed over.
            if (lineMode == ArticleKind.FreeArticle) {
                order.orderLines.getField("ODLLOCK").setInt(1);
            }
            NumberEntryCallback callback = listener;
            boolean done;
            // When saving, finish is called first and matches then decides whether the dialog
            // closes. Without saving, the quantity is written into the line only while setValues
            // runs and is then restored, and the discount field and price hint are refreshed from
            // the line.
            if (callback != null) {
                if (save) {
                    callback.finish();
                    done = listener.matches(qty, freeQty, price, discount, lineMode, designation);
                } else {
                    double previousQty = order.orderLines.getField("ODLQUANTITYORDER").asDouble();
                    order.orderLines.getField("ODLQUANTITYORDER").setDouble(qty);
                    listener.setValues(articleNo, previousQty, qty, price, discount);
                    order.orderLines.getField("ODLQUANTITYORDER").setDouble(previousQty);
                    setFieldText(discountField, Double.toString(order.orderLines.getField("ODLDISCOUNT").asDouble()), false);
                    updatePriceDisplay();
                    done = true;
                }
            } else {
                done = true;
            }
            if (done && save) {
                dismiss();
            }
        }
    }

    /**
     * Stores the coefficient and recomputes the field for the unit not in use, without rounding.
     * In package mode 2 packages with a coefficient of 12 give units "24.0". In unit mode 30 units
     * give packages "2.5", and nothing changes when the coefficient is 0.
     */
    public final void changePackageCoef(double coef) {
        packageCoef = coef;
        updateLevelLabels();
        int mode = unitMode;
        if (mode != 0) {
            if (mode == 1) {
                String units = String.valueOf(Double.valueOf(qtyPackage.getText().toString()).doubleValue() * packageCoef);
                setFieldText(qtyUnit, units, false);
                String freeUnits = String.valueOf(Double.valueOf(freeQtyPackage.getText().toString()).doubleValue() * packageCoef);
                setFieldText(freeQtyUnit, freeUnits, false);
                return;
            }
        } else if (packageCoef != 0.0) {
            String packages = String.valueOf(Double.valueOf(qtyUnit.getText().toString()).doubleValue() / packageCoef);
            setFieldText(qtyPackage, packages, false);
            String freePackages = String.valueOf(Double.valueOf(freeQtyUnit.getText().toString()).doubleValue() / packageCoef);
            setFieldText(freeQtyPackage, freePackages, false);
        }
    }

    public final void updateLevelLabels() {
        OrderLineEditor order = this.order;
        PackagingItem packaging = order.article.packaging;
        // The level radio is only relabelled when the packaging has a code. Top-level packaging
        // uses a resource string; other levels show "Niveau" with the level number.
        if (packaging != null && packaging.code != null) {
            if (!packaging.isTopLevel) {
                levelModeRadio.setText("Niveau " + order.article.packaging.level + "  \n" + packagingLabel);
            } else {
                levelModeRadio.setText(context.getResources().getString(2132019405) + "  \n" + packagingLabel);
            }
        }
        // The coefficient labels show the packaging's own quantity rather than packageCoef, or 0.0
        // when the article has no packaging.
        PackagingItem current = order.article.packaging;
        double coef;
        if (current != null) {
            coef = current.quantity;
        } else {
            coef = 0.0;
        }
        unitCoefLabel.setText(coef + " =");
        packageCoefLabel.setText(coef + " =");
    }

    /**
     * Shows "42 - " for article 42, refreshes the level labels and puts the designation in the
     * article field. The soft input mode then depends on whether that field has focus.
     */
    public final void refreshHeader() {
        articleNumberText.setText(articleNo + " - ");
        updateLevelLabels();
        EditText articleField = this.articleField;
        setFieldText(articleField, articleName, false);
        if (articleField.hasFocus()) {
            articleField.selectAll();
            // SOFT_INPUT_STATE_VISIBLE keeps the soft keyboard visible while the article name is selected; otherwise SOFT_INPUT_STATE_HIDDEN
            // hides it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ViewUtils2.showKeyboard(context, articleField);
    }

    /**
     * Quantity-type lines fill the ordered quantity fields and Free lines the free ones; other
     * kinds write nothing. The display is only updated when the matching radio is checked, using
     * the value for the current unit type.
     */
    public final void setQuantities(double packageQty, double unitQty) {
        switch (lineMode) {
            case Paying:
            case All:
            case FreeArticle:
                setFieldText(qtyPackage, String.valueOf(packageQty), false);
                setFieldText(qtyUnit, String.valueOf(unitQty), false);
                if (r_qty.isChecked()) {
                    if (unitMode == 0) {
                        qtyText.setText(String.valueOf(unitQty));
                        break;
                    }
                    qtyText.setText(String.valueOf(packageQty));
                }
                break;
            case Free:
                setFieldText(freeQtyPackage, String.valueOf(packageQty), false);
                setFieldText(freeQtyUnit, String.valueOf(unitQty), false);
                // Free quantities also refresh the fidelity consumption, using the unit quantity.
                updateFidelity(unitQty);
                if (r_freeQty.isChecked()) {
                    if (unitMode == 0) {
                        qtyText.setText(String.valueOf(unitQty));
                        break;
                    }
                    qtyText.setText(String.valueOf(packageQty));
                }
                break;
            default:
                break;
        }
        changed = true;
    }

    public final void setValueText(String code) {
        setFieldText(commentField, code, false);
    }

    /**
     * Prefills quantities only for new lines: one unit, or none for Free lines. With printing
     * disabled, entry is in units, so a coefficient of 12 gives 1 unit and 0.08333 packages.
     * Otherwise it is one package, giving 1 package and 12 units. Both values are rounded to 5
     * decimals.
     */
    public final void setPackageCoefficient(double coef) {
        packageCoef = coef;
        if (isNewLine) {
            boolean unitMode = SessionManager.getInstance(context).isPrintingDisabled;
            ArticleKind kind = lineMode;
            double unitQty = 1.0;
            double packageQty = 0.0;
            if (unitMode) {
                if (kind == ArticleKind.Free) {
                    unitQty = 0.0;
                }
                double currentCoef = packageCoef;
                if (currentCoef != 0.0) {
                    packageQty = unitQty / currentCoef;
                }
            } else {
                if (kind == ArticleKind.Free) {
                    unitQty = 0.0;
                }
                double totalUnits = packageCoef * unitQty;
                packageQty = unitQty;
                unitQty = totalUnits;
            }
            setQuantities(NumberFormatter.round(packageQty, 5, RoundingMode.HALF_UP),
                    NumberFormatter.round(unitQty, 5, RoundingMode.HALF_UP));
        }
    }

    /**
     * On first attach, and only while not locked, the lock switch is set to the opposite of
     * (compact mode or tax article). The keypad tint follows it, price fields turn red for priced
     * barcodes, and a pending dismissal is carried out.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!wasShown && !locked) {
            Activity context = this.context;
            boolean shouldCheck = SessionManager.getInstance(context).isCompact
                    || articleNo == SessionManager.getInstance(context).taxArticleId;
            SwitchMaterial lockSwitch = this.lockSwitch;
            boolean unchecked = !shouldCheck;
            // Forces a real state change so the checked listener always runs
            if (lockSwitch.isChecked() == unchecked) {
                lockSwitch.setChecked(shouldCheck);
            }
            lockSwitch.setChecked(unchecked);
        }

        updateValidateButton();

        OrderLineEditor order = this.order;
        // An EAN-128 barcode with a price, or ODLSTFLAG 128, marks the price in red: the editable
        // field when the price can be edited, the hint otherwise.
        if (order.isEan128Barcode() && order.barcode.price != null
                || order.orderLines.getField("ODLSTFLAG").asInt() == 128) {
            if (ventePrix) {
                priceField.setTextColor(Color.RED);
            } else {
                price_warning.setTextColor(Color.RED);
            }
        } else {
            priceField.setTextColor(Color.BLACK);
        }

        if (order.isEan128Barcode() && order.barcode.price != null && labelAchat) {
            labelPriceField.setTextColor(Color.RED);
        }

        if (dismissPending) {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The dialog object is reused between lines, so detaching resets its flags and fields.
        // Each quantity and price field goes back to "0.0", the coefficient to 0, and the unit
        // type to the session default.
        super.onDetachedFromWindow();
        wasShown = false;
        dismissPending = false;
        // The order entry opens the line dialog again once this one is gone (showFooterDialog).
        if (context instanceof Act_OrderEntry) {
            ((Act_OrderEntry) context).orderLineDialogShown = false;
        }
        OrderLineEditor order = this.order;
        if (order != null) {
            Activity context = this.context;
            // Nothing is reset once the activity is destroyed. Otherwise an order line record
            // still in EDIT or INSERT state is cancelled.
            if (!context.isDestroyed()) {
                qtyText.setText("0");
                setFieldText(qtyUnit, "0.0", false);
                setFieldText(qtyPackage, "0.0", false);
                setFieldText(freeQtyUnit, "0.0", false);
                setFieldText(freeQtyPackage, "0.0", false);
                setFieldText(priceField, "0.0", false);
                packageCoef = 0.0;
                r_freeQty.setEnabled(true);
                r_qty.setEnabled(true);
                if (composeEnabled) {
                    if (SessionManager.getInstance(context).isPrintingDisabled) {
                        setUnitType(UnitMode.UNIT);
                    } else {
                        setUnitType(UnitMode.PACKAGE);
                    }
                }
                ClientDataSet lines = order.orderLines;
                EditMode state = lines.state;
                if (state == EditMode.EDIT || state == EditMode.INSERT) {
                    lines.cancelEdit();
                }
            }
        }
        articleField.clearFocus();
        if (pendingHistory) {
            showHistory(true);
        }
        // The scanned barcode is dropped, so its price cannot carry over to the next line.
        if (order != null && order.barcode != null) {
            order.barcode = null;
        }
    }

    /**
     * Below 11 characters, hardware keys are mapped to the on-screen keypad buttons. Every other
     * key returns true as well, so no key reaches the default dialog handling. At 11 characters or
     * more, any key, delete included, only opens the warning.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (qtyText.getText().length() < 11) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PERIOD:
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    decimal.performClick();
                    return true;
                case KeyEvent.KEYCODE_FORWARD_DEL:
                case KeyEvent.KEYCODE_DEL:
                    clearButton.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                    lockSwitch.setChecked(!lockSwitch.isChecked());
                    lockSwitch.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    validateButton.performClick();
                    return true;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_NUMPAD_0:
                    zero.performClick();
                    return true;
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_NUMPAD_1:
                    one.performClick();
                    return true;
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_NUMPAD_2:
                    two.performClick();
                    return true;
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_NUMPAD_3:
                    three.performClick();
                    return true;
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_NUMPAD_4:
                    four.performClick();
                    return true;
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_NUMPAD_5:
                    five.performClick();
                    return true;
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_NUMPAD_6:
                    six.performClick();
                    return true;
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_NUMPAD_7:
                    seven.performClick();
                    return true;
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_NUMPAD_8:
                    eight.performClick();
                    return true;
                case KeyEvent.KEYCODE_9:
                case KeyEvent.KEYCODE_NUMPAD_9:
                    nine.performClick();
                    return true;
                default:
                    return true;
            }
        }
        // Too many characters: warn once
        Dialog dialog = tooLongDialog;
        // A new warning is built only when none exists or the previous one has been closed, so
        // holding a key does not stack dialogs. Its OK button gets a key listener of its own.
        if (dialog == null || !dialog.isShowing()) {
            Context context = this.context;
            String titre = context.getString(2132020045);
            String msg = context.getString(2132020187);
            ErrorDialog alertDialog = new ErrorDialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(2131624038);
            Button okButton = (Button) alertDialog.findViewById(2131427790);
            TextView dialogTitle = (TextView) alertDialog.findViewById(2131428350);
            TextView dialogMessage = (TextView) alertDialog.findViewById(2131428354);
            okButton.setOnKeyListener(new ConsumeKeyListener());
            okButton.setOnClickListener(arg0 -> alertDialog.dismiss());
            dialogTitle.setText(titre);
            dialogMessage.setText(msg);
            alertDialog.setCancelable(false);
            alertDialog.show();
            tooLongDialog = alertDialog;
            return true;
        }
        return true;
    }

    /**
     * Requires the article to have packaging, because the packaging code is read directly. Setting
     * the coefficient from ODLQTEPACKAGEARTICLE also prefills default quantities for a new line.
     */
    public final void loadPackageInfo() {
        OrderLineEditor order = this.order;
        packagingLabel = order.getPackagingLabel(order.article.packaging.code);
        setPackageCoefficient(order.orderLines.getField("ODLQTEPACKAGEARTICLE").asDouble());
        String packLevel = order.article.packaging.code;
    }

    /**
     * Only sets the two radios and the mode. Callers that switch modes call changePackageCoef
     * afterwards to recompute the other field.
     */
    public final void setUnitType(UnitMode mode) {
        boolean unit = mode == UnitMode.UNIT;
        r_tt.setChecked(unit);
        levelModeRadio.setChecked(!unit);
        // unitMode is 0 for units and 1 for packages. Conversions elsewhere rely on these two
        // values.
        unitMode = unit ? 0 : 1;
    }

    /**
     * Priority is price mode, then label price, then free quantity, and ordered quantity as the
     * fallback.
     */
    public final void selectDefaultMode(boolean priceMode, boolean labelMode, boolean freeMode) {
        if (priceMode) {
            setQuantityMode(2);
            return;
        }
        if (labelMode) {
            setQuantityMode(5);
            return;
        }
        if (freeMode) {
            setQuantityMode(0);
            return;
        }
        setQuantityMode(1);
    }

    /**
     * In the order entry activity it opens the history for this article when asked and always
     * dismisses this dialog. This requires the editor to be an OrderArticleSearch. Elsewhere it
     * opens the article images in a gallery starting at the first, and only if there are any.
     */
    public final void showHistory(boolean show) {
        Context context = this.context;
        if (context instanceof Act_OrderEntry) {
            if (show) {
                Bundle args = new Bundle();
                args.putInt(context.getString(2132017426), articleNo);
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) order;
                HistoryDialog historyDialog = (HistoryDialog) BaseDialogFragment.newInstance(context, HistoryDialog.class, args);
                historyDialog.orderSearch = orderArticleSearch;
                historyDialog.orderLines = orderArticleSearch.orderLineTable2;
                historyDialog.open(context);
            }
            dismiss();
            return;
        }
        ArrayList paths = imagePaths;
        if (paths != null && !paths.isEmpty()) {
            ImagePreviewDialog gallery = new ImagePreviewDialog(context, 60, 70);
            ArrayList images = imagePaths;
            gallery.imagePaths = images;
            if (images != null) {
                gallery.imageCount = images.size();
            }
            gallery.currentIndex = 0;
            gallery.show();
        }
    }

    public final void showStockPopup() {
        int articleId = articleNo;
        OrderLineEditor order = this.order;
        // The popup is not shown for the editor's initial article. The depot header appears only
        // for the four depot cumulation modes, with titles that differ by environment.
        if (articleId != order.initialArticle) {
            Activity context = this.context;
            CumulMode cumulMode = SessionManager.getInstance(context).settings.cumulMode;
            boolean byDepot = cumulMode == CumulMode.Cumul_depot || cumulMode == CumulMode.Cumul_totalisateur_depot
                    || cumulMode == CumulMode.Cumul_type_depot || cumulMode == CumulMode.Cumul_totalisateur_type_depot;
            ClientDataSet stockTable = order.stockTable;
            String[] stockTypes = {"typeStock", "typeStockPotentiel", "typeStockPhysique"};
            StockRowAdapter adapter = new StockRowAdapter(this, context, stockTable, stockTypes, byDepot, cumulMode);
            ListStyleHost popup = new ListStyleHost(context, adapter, 2131624418);
            // Only free-line editing gives the popup an item callback.
            if (editingFreeLine) {
                popup.itemCallback = new CallbackAdapter(this);
            }
            popup.setMode(PopupAction.ACTION);
            popup.positionRelativeTo(unitButton, AnchorPosition.LEFT_BOTTOM);
            popup.show();
            TextView header = (TextView) popup.findViewById(2131430486);
            header.setVisibility(!byDepot ? View.GONE : View.VISIBLE);
            switch (SessionManager.getInstance(context).settings.cumulMode) {
                case Cumul_depot:
                case Cumul_totalisateur_depot:
                    if (SessionManager.getInstance(context).environment == GardenType.viti) {
                        header.setText(2132019632);
                        return;
                    }
                    header.setText(2132019636);
                    return;
                case Cumul_type_depot:
                case Cumul_totalisateur_type_depot:
                    if (SessionManager.getInstance(context).environment == GardenType.viti) {
                        header.setText(2132019637);
                        return;
                    }
                    header.setText(2132019638);
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * With the lock switch off the keypad digits, point and clear keys get the first tint; with it
     * on they get the second. Both branches cover the same twelve buttons.
     */
    public final void updateValidateButton() {
        if (!lockSwitch.isChecked()) {
            ColorStateList list = ColorStateList.valueOf(Color.parseColor("#FD7C7C"));
            zero.setBackgroundTintList(list);
            one.setBackgroundTintList(list);
            two.setBackgroundTintList(list);
            three.setBackgroundTintList(list);
            four.setBackgroundTintList(list);
            five.setBackgroundTintList(list);
            six.setBackgroundTintList(list);
            seven.setBackgroundTintList(list);
            eight.setBackgroundTintList(list);
            nine.setBackgroundTintList(list);
            decimal.setBackgroundTintList(list);
            clearButton.setBackgroundTintList(list);
            return;
        }
        ColorStateList list = ColorStateList.valueOf(Color.parseColor("#FFFFFF"));
        zero.setBackgroundTintList(list);
        one.setBackgroundTintList(list);
        two.setBackgroundTintList(list);
        three.setBackgroundTintList(list);
        four.setBackgroundTintList(list);
        five.setBackgroundTintList(list);
        six.setBackgroundTintList(list);
        seven.setBackgroundTintList(list);
        eight.setBackgroundTintList(list);
        nine.setBackgroundTintList(list);
        decimal.setBackgroundTintList(list);
        clearButton.setBackgroundTintList(list);
    }

    /**
     * Selecting a lot stores it on the line and reads its quantity in the article's units. A lot
     * of the article itself counts as is. A lot of the destock source article is divided by its
     * positive coefficient, for example 24 with a coefficient of 12 gives 2. Any other lot is
     * counted raw.
     */
    public final void setLot(Integer lotId) {
        OrderLineEditor order = this.order;
        Chip chip = lotChip;
        if (lotId != null) {
            chip.setVisibility(View.VISIBLE);
            order.orderLines.getField("ODLNOLOTSTOCK").setInt(lotId);
            chip.setText("Lot: " + lotId);
            int articleId = articleNo;
            int lot = lotId;
            Activity context = this.context;
            String qtyExpression = OrderLineEditor.getStockQuantityExpression(SessionManager.getInstance(context));
            StringBuilder builder = new StringBuilder("SELECT   CASE     /* Case 1: The lot belongs to the article we selected (136 == 136) */     WHEN STONOARTICLE = ");
            builder.append(articleId);
            builder.append(" THEN ");
            builder.append(qtyExpression);
            builder.append("    /* Case 2: The lot belongs to the 'Source' (137) of our selection (136) */     WHEN STONOARTICLE = ARTNOARTDESTOCK AND ARTCOEFDESTOCK > 0          THEN ");
            ColumnRegistry.append4(builder, qtyExpression, " / ARTCOEFDESTOCK     /* Default fallback: return raw quantity */     ELSE ", qtyExpression,
                    "  END AS QtyToUse  FROM LOTSTOCK  LEFT JOIN ARTICLE ON ARTNOARTICLE = ");
            String sql = builder.append(articleId).append(" WHERE STOIDLOTSTOCK = ").append(lot).toString();
            Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
            // A lot with no row gives 0, so any positive quantity then makes the chip blink.
            double available = cursor.moveToFirst() ? cursor.getDouble(cursor.getColumnIndex("QtyToUse")) : 0.0;
            cursor.close();
            lotQty = available;
            checkLotQuantity();
            return;
        }
        // Passing null hides the chip and clears both the line's lot number and lotQty.
        chip.setVisibility(View.GONE);
        order.orderLines.getField("ODLNOLOTSTOCK").value = null;
        lotQty = null;
    }

    /** Copies the keypad value into the field of the checked mode, converting units and packages. */
    public final void reformInput(boolean isDial) {
        String text = qtyText.getText().toString();
        double value = Double.parseDouble(text);
        // On a new line, a zero price makes a non-free line free. It saves and zeroes the
        // quantities and discount, disables their radios and returns before the labels refresh. A
        // non-zero price on a new Free line makes it All, restoring saved values only for radios
        // that had been disabled.
        if (r_price.isChecked()) {
            setFieldText(priceField, text, isDial);
            if (isNewLine) {
                if (value == 0.0) {
                    ArticleKind free = ArticleKind.Free;
                    if (lineMode != free) {
                        if (r_qty.isEnabled()) {
                            r_qty.setEnabled(false);
                        }
                        if (r_discount.isEnabled()) {
                            r_discount.setEnabled(false);
                        }
                        if (r_discount_tx.isEnabled()) {
                            r_discount_tx.setEnabled(false);
                        }
                        suppQte = qtyUnit.getText().toString();
                        suppComm = qtyPackage.getText().toString();
                        suppTxRem = discountEdit.getText().toString();
                        setFieldText(qtyPackage, "0.0", false);
                        setFieldText(qtyUnit, "0.0", false);
                        setFieldText(discountEdit, "0.0", false);
                        setFieldText(extraDiscountEdit, "0.0", false);
                        fidelite_text.setText("0");
                        lineMode = free;
                        updateLevelLabels();
                        return;
                    }
                }
                if (value != 0.0 && lineMode == ArticleKind.Free) {
                    if (!r_qty.isEnabled()) {
                        r_qty.setEnabled(true);
                        setFieldText(qtyPackage, suppComm, false);
                        setFieldText(qtyUnit, suppQte, false);
                    }
                    if (!r_discount.isEnabled() && !locked) {
                        r_discount.setEnabled(true);
                        setFieldText(discountEdit, suppTxRem, false);
                    }
                    if (!r_discount_tx.isEnabled() && !locked) {
                        r_discount_tx.setEnabled(true);
                        setFieldText(extraDiscountEdit, "0.0", false);
                    }
                    lineMode = ArticleKind.All;
                }
            }
        } else if (r_discount.isChecked()) {
            setFieldText(discountEdit, text, isDial);
        } else if (r_discount_tx.isChecked()) {
            setFieldText(extraDiscountEdit, text, isDial);
        } else if (r_labelPrice.isChecked()) {
            setFieldText(labelPriceField, text, isDial);
        } else {
            // Quantity entry writes the typed field and derives the other unit through the
            // editor's toUnits or toPackages, rounded to 5 decimals. The fidelity consumption is
            // always refreshed from the unit quantity.
            int mode = unitMode;
            OrderLineEditor editor = order;
            if (mode != 0) {
                if (mode == 1) {
                    double units = NumberFormatter.round(editor.toUnits(value), 5, RoundingMode.HALF_UP);
                    if (r_qty.isChecked()) {
                        setFieldText(qtyUnit, String.valueOf(units), false);
                    } else if (r_freeQty.isChecked()) {
                        setFieldText(freeQtyUnit, String.valueOf(units), false);
                    }
                    if (r_qty.isChecked()) {
                        setFieldText(qtyPackage, text, isDial);
                    } else if (r_freeQty.isChecked()) {
                        setFieldText(freeQtyPackage, text, isDial);
                        updateFidelity(units);
                    }
                }
            } else {
                if (r_qty.isChecked()) {
                    setFieldText(qtyUnit, text, isDial);
                } else if (r_freeQty.isChecked()) {
                    setFieldText(freeQtyUnit, text, isDial);
                    updateFidelity(value);
                }
                double packages = NumberFormatter.round(editor.toPackages(value), 5, RoundingMode.HALF_UP);
                if (r_qty.isChecked()) {
                    setFieldText(qtyPackage, String.valueOf(packages), false);
                } else if (r_freeQty.isChecked()) {
                    setFieldText(freeQtyPackage, String.valueOf(packages), false);
                }
            }
        }
        updateLevelLabels();
    }
}
