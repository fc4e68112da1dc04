/*
 * Process-wide singleton for the order being built and paid. It keeps the order lines (product,
 * price index, quantity), the tip, the card and customer data, and the client, server and gateway
 * transaction ids. Edits to the lines or the tip call sendOrderUpdateEvent, which notifies both
 * the legacy listeners and the app bus. calculateAmounts derives gross, net and tax by grouping
 * lines per VAT id, using rates from UserModel. isDoubleTransaction compares that total and the
 * card with the server's last transaction. clearOrderPad and resetTransactionDetails start a new
 * transaction with a fresh client id.
 */
package com.fenvevo.merchant.Models;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.events.OrderUpdatedEvent;
import com.fenvevo.merchant.jsonRpcUtilities.jsonUtil;
import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.serverdriven.model.LastTransaction;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.merchant.util.BackendMoneyFormatUtils;
import com.fenvevo.merchant.util.LocalMoneyFormatUtils;
import com.fenvevo.merchant.util.MoneyUtils;
import com.fenvevo.readerlib.Devices.CardReaderDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderModel extends EventDispatcher<kcModelEvent> {

    /**
     * VAT id that marks a product with no VAT. A single line with this id counts as a
     * terminal-mode order, and custom items with it send no vat_id.
     */
    public static final int NO_VAT_ID = -1;

    /**
     * Time window in which an identical successful transaction counts as a double transaction.
     */
    public static final int DOUBLE_TRANSACTION_THRESHOLD_MS = 300000;

    private static final String TAG = "OrderModel";

    private static OrderModel sInstance;

    private final UserModel mUserModel;

    /**
     * One entry per product id and price index pair. addOrderItem merges quantities into an
     * existing entry instead of adding a duplicate.
     */
    private ArrayList<ProductOrderItem> mOrderPad;

    private Transaction mTransaction;

    private String mTransactionUniqueId;
    private String mServerTransactionId;

    @Deprecated
    private String mTransactionCode;
    private String mClientUniqueTransactionId;
    private String mCustomerPhone;

    private CardReaderDevice.CardInfo mCardInfo;
    private JSONObject mSignature;
    /**
     * Counts down from 0, so custom items get ids -1, -2, ... and cannot collide with positive
     * catalogue ids. clearOrderPad resets it to 0.
     */
    private int mCustomItemId;
    private double mTipAmount;
    /**
     * -1 means no payment type is chosen yet. The constructor and both reset paths restore it.
     */
    private int mPaymentType;
    private boolean mSkipSuccessScreen;
    private String mMerchantCode;
    private String mTxGatewayTransactionId;
    private Params mPassThroughParams;

    private OrderModel() {
        mOrderPad = new ArrayList<>();

        mTransactionUniqueId = "";

        // UserModel must already be registered in CoreState before the first Instance() call. This
        // instance keeps that reference until reset().
        mUserModel = CoreState.Instance().get(UserModel.class);

        // Generate a new client transaction ID so that
        // we immediately have one for the first transaction.
        resetClientUniqueTransactionId();

        mPaymentType = -1;
    }

    public static OrderModel Instance() {
        if (sInstance == null) {
            sInstance = new OrderModel();
        }
        return sInstance;
    }

    /**
     * Every check must pass for a true result: the server's last transaction has last-four digits
     * and a successful status, its amount equals the local rounded gross exactly, and the current
     * card number ends with those digits. The transaction must also be no older than the
     * threshold. getCardInfo() must be non-null once the first three checks pass.
     */
    public boolean isDoubleTransaction(LastTransaction lastTransaction) {
        if (lastTransaction == null || lastTransaction.getLast4Digits() == null) {
            return false;
        }

        final boolean isSuccessfulOnServer = lastTransaction.getStatus() == TransactionStatus.SUCCESSFUL.getCode();
        if (!isSuccessfulOnServer) {
            return false;
        }

        final double localAmount = calculateAmounts().grossAmount();
        // Exact double comparison. The local gross is already rounded to the local decimal places
        // by kcAmountDetails.
        final boolean isAmountIdentical = localAmount == lastTransaction.getAmount();
        if (!isAmountIdentical) {
            return false;
        }

        final boolean isCardIdentical = getCardInfo().getCard().endsWith(lastTransaction.getLast4Digits());
        if (!isCardIdentical) {
            return false;
        }

        final Calendar c = Calendar.getInstance();
        c.add(Calendar.MILLISECOND, -DOUBLE_TRANSACTION_THRESHOLD_MS);
        final boolean isTransactionOlderThanThreshold = lastTransaction.getTimeStamp().before(c.getTime());
        // Example: a last transaction at 12:00:00 checked at 12:04:59 gives a cutoff of 11:59:59.
        // The transaction is not before the cutoff, so it counts as a double. Checked at 12:05:01
        // it would not.
        return !isTransactionOlderThanThreshold;
    }

    /**
     * Drops the singleton, so the next Instance() starts with an empty pad and re-reads UserModel
     * from CoreState.
     */
    public static void reset() {
        sInstance = null;
    }

    public String getTxGatewayTransactionId() {
        return mTxGatewayTransactionId;
    }

    public void setTxGatewayTransactionId(String merchantTxId) {
        mTxGatewayTransactionId = merchantTxId;
    }

    public int getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(int paymentType) {
        mPaymentType = paymentType;
    }

    /**
     * @return The client transaction id, unchanged for the whole transaction.
     */
    public String getClientUniqueTransactionId() {
        return mClientUniqueTransactionId;
    }

    public String getTransactionId() {
        return mTransactionUniqueId;
    }

    public void setTransactionId(String id) {
        mTransactionUniqueId = id;
    }

    /**
     * @return The server transaction id.
     */
    public String getServerTransactionId() {
        return mServerTransactionId;
    }

    /**
     * @param serverTransactionId The server transaction id.
     */
    public void setServerTransactionId(String serverTransactionId) {
        mServerTransactionId = serverTransactionId;
    }

    /**
     * @return The transaction code.
     */
    @Deprecated
    public String getTransactionCode() {
        return mTransactionCode;
    }

    /**
     * @param code The transaction code.
     */
    @Deprecated
    public void setTransactionCode(String code) {
        mTransactionCode = code;
    }

    public Transaction getTransaction() {
        return mTransaction;
    }

    public boolean skipSuccessScreen() {
        return mSkipSuccessScreen;
    }

    public void setSkipSuccessScreen(boolean skipSuccessScreen) {
        mSkipSuccessScreen = skipSuccessScreen;
    }

    public void setTransaction(Transaction t) {
        mTransaction = t;
    }

    public String getMerchantCode() {
        return mMerchantCode;
    }

    public void setMerchantCode(String mMerchantCode) {
        this.mMerchantCode = mMerchantCode;
    }

    public String getCustomerPhone() {
        return mCustomerPhone;
    }

    public void setCustomerPhone(String phone) {
        mCustomerPhone = phone;
    }

    public void setSignature(JSONObject json) {
        mSignature = json;
    }

    public JSONObject getSignature() {
        return mSignature;
    }

    public int getCount() {
        return mOrderPad.size();
    }

    /**
     * Sums quantities across lines. Two lines of the same product at different price indexes count
     * separately, e.g. 2 + 3 = 5.
     */
    public int getTotalItemCount() {
        int count = 0;
        for (ProductOrderItem item : mOrderPad) {
            count += item.getQuantity();
        }
        return count;
    }

    /**
     * Adds up every price index of the given product, matched by id.
     */
    public int getCount(kcProduct product) {
        int count = 0;
        for (ProductOrderItem item : mOrderPad) {
            if (product.getId() == item.getProduct().getId()) {
                count += item.getQuantity();
            }
        }
        return count;
    }

    public String formatAmount(double amount) {
        return LocalMoneyFormatUtils.formatAmount(amount, getCurrency());
    }

    public String getCurrency() {
        return mUserModel.getServerCurrencyCode();
    }

    /**
     * Fires the update event only when the value changes, so setting the same tip twice sends one
     * event.
     */
    public void setTipAmount(double tipAmount) {
        if (mTipAmount != tipAmount) {
            mTipAmount = tipAmount;
            sendOrderUpdateEvent();
        }
    }

    /**
     * True only for exactly one line whose product has NO_VAT_ID. An empty pad or two lines gives
     * false.
     */
    public boolean isOrderFromTerminalMode() {
        return mOrderPad.size() == 1 && mOrderPad.get(0).getProduct().getVatId() == NO_VAT_ID;
    }

    public double getGrossAmount() {
        return calculateAmounts().grossAmount();
    }

    public String getGross() {
        return LocalMoneyFormatUtils.formatAmount(calculateAmounts().grossAmount(), getCurrency());
    }

    /**
     * Groups lines by VAT id, and for each group sums net and gross, where gross stays equal to
     * net when no VAT rate is found. The group's tax is its gross sum minus its rounded net sum.
     * Total net is total gross minus total tax, which equals the sum of each group's rounded net.
     * Example without a rate: net 10.004 gives gross 10.004 and tax 10.004 - 10.00 = 0.004, and
     * kcAmountDetails then rounds gross to 10.00 and tax to 0.00.
     */
    public kcAmountDetails calculateAmounts() {
        Map<Integer, List<ProductOrderItem>> separatedOrderItems = new HashMap<>();
        for (ProductOrderItem item : mOrderPad) {
            int vatId = item.getProduct().getVatId();
            List<ProductOrderItem> orderItems = separatedOrderItems.get(vatId);
            if (orderItems == null) {
                orderItems = new ArrayList<>();
                separatedOrderItems.put(vatId, orderItems);
            }
            orderItems.add(item);
        }

        double sumGross = 0;
        double sumTax = 0;

        for (Map.Entry<Integer, List<ProductOrderItem>> separatedOrderItemsEntry : separatedOrderItems.entrySet()) {
            int vatId = separatedOrderItemsEntry.getKey();
            VatRate vat = mUserModel.getVatRate(vatId);

            double vatGrossSum = 0;
            double vatNetSum = 0;

            List<ProductOrderItem> orderItems = separatedOrderItemsEntry.getValue();

            for (ProductOrderItem orderItem : orderItems) {
                double item_net = orderItem.getNetBalance();
                double item_gross = item_net;

                if (vat != null) {
                    item_gross = MoneyUtils.calculateGrossPrice(item_net, vat.getRateValue());
                }
                vatNetSum += item_net;
                vatGrossSum += item_gross;
            }

            sumTax += vatGrossSum - LocalMoneyFormatUtils.roundAmount(vatNetSum);
            sumGross += vatGrossSum;
        }

        double sumNet = sumGross - sumTax;
        // The tip is passed separately and is not part of gross. totalAmount() adds it.
        return new kcAmountDetails(sumGross, sumNet, sumTax, mTipAmount);
    }

    public void setCardInfo(CardReaderDevice.CardInfo cardInfo) {
        mCardInfo = cardInfo;
    }

    public CardReaderDevice.CardInfo getCardInfo() {
        return mCardInfo;
    }

    /**
     * Clears only per-payment data. Order lines and ids stay.
     */
    public void clearCardAndCustomerData() {
        setCardInfo(null);
        setSignature(null);
        setCustomerPhone(null);
    }

    private void resetClientUniqueTransactionId() {
        mClientUniqueTransactionId = UUID.randomUUID().toString();
    }

    /**
     * Starts a fresh order: it empties the lines, then resets the tip, card data, custom id
     * counter, payment type, client id and pass-through params. setTipAmount(0) sends an event
     * only if a tip was set, and the final sendOrderUpdateEvent always fires after every field is
     * reset.
     */
    public void clearOrderPad() {
        mOrderPad.clear();

        setTipAmount(0);
        clearCardAndCustomerData();
        mCustomItemId = 0;
        mPaymentType = -1;
        resetClientUniqueTransactionId();
        resetPassThroughParams();
        sendOrderUpdateEvent();
    }

    /**
     * Resets all fields that are set for the current transaction.
     */
    public void resetTransactionDetails() {
        // Keeps the order lines and tip so the same order can be paid again with a new client id.
        // It sends no update event.
        mPaymentType = -1;
        clearCardAndCustomerData();
        resetClientUniqueTransactionId();
        resetPassThroughParams();
    }

    /**
     * Leaves mTransactionUniqueId null rather than the empty string the constructor sets, so
     * callers of getTransactionId may see either value.
     */
    public void resetServerTransactionDetails() {
        mServerTransactionId = null;
        mTransactionCode = null;
        mTransaction = null;
        mTransactionUniqueId = null;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getCount()-1.
     */
    public ProductOrderItem getOrderItem(int index) {
        return mOrderPad.get(index);
    }

    private ProductOrderItem getOrderItem(kcProduct product, int priceIndex) {
        if (product == null) {
            return null;
        }

        for (ProductOrderItem item : mOrderPad) {
            if (item.equals(product, priceIndex)) {
                return item;
            }
        }

        return null;
    }

    public void addOrderItem(kcProduct product, int priceIndex) {
        addOrderItem(product, priceIndex, 1);
    }

    /**
     * @return True if item is completely removed, false else.
     */
    public boolean addOrderItem(kcProduct product, int priceIndex, int quantityDiff) {
        if (product.isCustomItem()) {
            // Rewrites the id of the product object passed in before the lookup, so the lookup and
            // the new line use the new negative id.
            int customId = --mCustomItemId;
            product.setId(customId);
        }

        ProductOrderItem item = getOrderItem(product, priceIndex);
        boolean completelyRemoved = false;

        if (quantityDiff < 0) { // Remove item
            if (item != null) {
                int newQuantity = item.getQuantity() + quantityDiff;
                // Clamps at 0. Example: quantity 2 with diff -5 drops the line instead of going
                // negative.
                newQuantity = Math.max(0, newQuantity);
                if (newQuantity == 0) {
                    // Scans from the end and stops at the first match, removing at most one line.
                    int index = mOrderPad.size();
                    while (!completelyRemoved && --index >= 0) {
                        if (mOrderPad.get(index).equals(product, priceIndex)) {
                            mOrderPad.remove(index);
                            completelyRemoved = true;
                        }
                    }
                } else {
                    item.addQuantity(quantityDiff);
                }
            }
        } else { // Add item
            if (item == null) {
                item = new ProductOrderItem(product, priceIndex);
                mOrderPad.add(item);
            }
            // A new line starts at quantity 0, so this sets it to quantityDiff. With quantityDiff
            // 0 a line of quantity 0 stays on the pad, and the JSON builders skip it.
            item.addQuantity(quantityDiff);
        }

        sendOrderUpdateEvent();

        return completelyRemoved;
    }

    /**
     * Builds a JSONArray of {id: price id, quantity} for catalogue lines with a positive quantity.
     * Returns null instead of an empty array when no line qualifies.
     */
    public Object getJsonPriceIds() {
        JSONArray jsonPriceIds = null;
        for (ProductOrderItem item : mOrderPad) {
            int quantity = item.getQuantity();
            if (quantity <= 0) {
                continue;
            }

            kcProduct product = item.getProduct();

            if (product.isCustomItem()) {
                continue;
            }

            JSONObject jsonItem = new JSONObject();
            jsonUtil.setInt(jsonItem, "id", item.getPriceId());
            jsonUtil.setInt(jsonItem, "quantity", quantity);

            if (jsonPriceIds == null) {
                jsonPriceIds = new JSONArray();
            }
            jsonPriceIds.put(jsonItem);

        }

        return jsonPriceIds;
    }

    /**
     * Builds a JSONArray of {title, amount, vat_id?, quantity} for custom lines with a positive
     * quantity. Returns null when there are none.
     */
    public Object getJsonCustomItems() {

        JSONArray jsonCustomIds = null;
        for (ProductOrderItem item : mOrderPad) {

            int quantity = item.getQuantity();
            if (quantity <= 0) {
                continue;
            }

            kcProduct product = item.getProduct();

            if (!product.isCustomItem()) {
                continue;
            }

            JSONObject jsonItem = new JSONObject();

            jsonUtil.setString(jsonItem, "title", product.getTitle());
            // Uses the net price at price index 0, formatted by the backend 5-digit number format,
            // regardless of the line's own price index.
            jsonUtil.setString(jsonItem, "amount", BackendMoneyFormatUtils.getStandard5DigitNF().format(product.getNetBalance(0)));

            // vat_id is sent only for a real VAT id. Both 0 and NO_VAT_ID leave it out.
            if (product.getVatId() != 0 && product.getVatId() != NO_VAT_ID) {
                jsonUtil.setInt(jsonItem, "vat_id", product.getVatId());
            }

            jsonUtil.setInt(jsonItem, "quantity", quantity);

            if (jsonCustomIds == null) {
                jsonCustomIds = new JSONArray();
            }
            jsonCustomIds.put(jsonItem);
        }

        return jsonCustomIds;
    }

    /**
     * Notifies two channels: legacy kcModelEvent listeners through sendEvent, and subscribers on
     * the CoreState bus.
     */
    private void sendOrderUpdateEvent() {
        sendEvent(new kcEventUpdate());
        CoreState.getBus().post(new OrderUpdatedEvent());
    }

    public void addPassThroughParams(Map<String, Object> extraParams) {
        getPassThroughParams().put(extraParams);
    }

    /**
     * Created lazily, so callers always get a non-null Params until the next reset sets it back to
     * null.
     */
    public Params getPassThroughParams() {
        if (mPassThroughParams == null) {
            mPassThroughParams = new Params();
        }
        return mPassThroughParams;
    }

    private void setPassThroughParams(Params passThroughParams) {
        mPassThroughParams = passThroughParams;
    }

    public void resetPassThroughParams() {
        setPassThroughParams(null);
    }

    /**
     * Immutable amount set. The public constructor rounds every value to
     * LocalMoneyFormatUtils.getDecimalPlaces() once, at creation.
     */
    public static class kcAmountDetails {
        private final double mGrossAmount;
        private final double mSubTotalAmount;
        private final double mTaxAmount;
        private final double mTipAmount;

        public kcAmountDetails(double grossAmount, double subTotalAmount, double taxAmount, double tipAmount) {
            this(grossAmount, subTotalAmount, taxAmount, tipAmount, LocalMoneyFormatUtils.getDecimalPlaces());
        }

        private kcAmountDetails(double grossAmount, double subTotalAmount, double taxAmount, double tipAmount, int decimalPlaces) {
            mGrossAmount = LocalMoneyFormatUtils.roundAmount(grossAmount, decimalPlaces);
            mSubTotalAmount = LocalMoneyFormatUtils.roundAmount(subTotalAmount, decimalPlaces);
            mTaxAmount = LocalMoneyFormatUtils.roundAmount(taxAmount, decimalPlaces);
            mTipAmount = LocalMoneyFormatUtils.roundAmount(tipAmount, decimalPlaces);
        }

        public double grossAmount() {
            return mGrossAmount;
        }

        public double subTotalAmount() {
            return mSubTotalAmount;
        }

        public double taxAmount() {
            return mTaxAmount;
        }

        public double tipAmount() {
            return mTipAmount;
        }

        /**
         * Gross plus tip, both already rounded. Example: 10.00 + 1.50 = 11.50.
         */
        public double totalAmount() {
            return grossAmount() + tipAmount();
        }
    }

    public static class kcEventUpdate extends kcModelEvent {
        public kcEventUpdate() {
            super(null);
        }
    }

    public static class ProductOrderItem {
        private final kcProduct mProduct;
        private final int mPriceIndex;

        /**
         * Starts at 0. addQuantity does not clamp, so addOrderItem handles clamping.
         */
        private int mQuantity;

        public ProductOrderItem(kcProduct product, int priceIndex) {
            mProduct = product;
            mPriceIndex = priceIndex;
        }

        /**
         * Net price at this line's price index times the quantity, e.g. 2.50 × 3 = 7.50.
         */
        double getNetBalance() {
            return mProduct.getNetBalance(mPriceIndex) * mQuantity;
        }

        public String getLabel() {
            return mProduct.getPriceLabelOnly(mPriceIndex);
        }

        public int getPriceId() {
            return mProduct.getPriceIdFrom(mPriceIndex);
        }

        public kcProduct getProduct() {
            return mProduct;
        }

        public int getPriceIndex() {
            return mPriceIndex;
        }

        public int getQuantity() {
            return mQuantity;
        }

        public void addQuantity(int value) {
            mQuantity += value;
        }

        /**
         * Matches on product id and price index, not on the product object. This is an overload,
         * not Object.equals, so collections do not use it.
         */
        public boolean equals(kcProduct product, int priceIndex) {
            return priceIndex == mPriceIndex && product.getId() == getProduct().getId();
        }
    }

}
