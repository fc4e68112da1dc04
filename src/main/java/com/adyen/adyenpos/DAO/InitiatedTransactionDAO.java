/*
 * Persists InitiatedTransaction records as rows of the payment table through DbAdapter and reads
 * them back as Payment objects. insert flattens a record into ContentValues, formats its dates as
 * UTC text and issues a replace on the WRITE adapter. Each finder builds a selection with a
 * private query method, runs it on the READ adapter with the shared projection, maps every row
 * through toPayment and closes the cursor through the WRITE adapter. toPayment also loads refunds
 * through RefundDAO for goods-and-services rows. The two static date formats are shared by all
 * calls and have UTC set as their time zone before use.
 */
package com.adyen.adyenpos.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.ColumnNames;
import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.adyenpos.DAO.util.TableNames;
import com.adyen.library.Payment;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.posregister.CreateTenderRequest;
import com.adyen.services.common.Amount;
import com.adyen.util.Text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class InitiatedTransactionDAO {
    private static final String logTag = "adyen-lib-" + InitiatedTransactionDAO.class.getSimpleName();

    /**
     * The Z in the pattern is literal text, not a zone, so output is UTC only because insert and
     * toPayment set this format's time zone to UTC first; a moment at 14:05:09 UTC ends in
     * T14:05:09Z.
     */
    private static final SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    /**
     * For backward compability with older data, in cases local timestamp are parsed.
     */
    private static final SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Columns fetched by every query here. toPayment finds columns by name through getColumnIndex,
     * so the order does not matter, but any column it reads must appear in this list or the lookup
     * returns -1.
     */
    private static final String[] projection = new String[] {
            ColumnNames.KEY_PID.getColumnName(),
            ColumnNames.KEY_TERMINAL_ID.getColumnName(),
            ColumnNames.KEY_MERCHANT_REFERENCE.getColumnName(),
            ColumnNames.KEY_SHOPPER_REFERENCE.getColumnName(),
            ColumnNames.KEY_TENDER_REFERENCE.getColumnName(),
            ColumnNames.KEY_REQUEST_REFERENCE.getColumnName(),
            ColumnNames.KEY_PSP_REFERENCE.getColumnName(),
            ColumnNames.KEY_CURRENCY.getColumnName(),
            ColumnNames.KEY_GRATUITY_CURRENCY.getColumnName(),
            ColumnNames.KEY_ADJUSTED_CURRENCY.getColumnName(),
            ColumnNames.KEY_AUTHORISED_CURRENCY.getColumnName(),
            ColumnNames.KEY_AMOUNT.getColumnName(),
            ColumnNames.KEY_GRATUITY_AMOUNT.getColumnName(),
            ColumnNames.KEY_ADJUSTED_AMOUNT.getColumnName(),
            ColumnNames.KEY_AUTHORISED_AMOUNT.getColumnName(),
            ColumnNames.KEY_CARD_NUMBER.getColumnName(),
            ColumnNames.KEY_CARD_HOLDER_NAME.getColumnName(),
            ColumnNames.KEY_CARD_EXPIRY_MONTH.getColumnName(),
            ColumnNames.KEY_CARD_EXPIRY_YEAR.getColumnName(),
            ColumnNames.KEY_CARD_SCHEME.getColumnName(),
            ColumnNames.KEY_PSP_STATUS.getColumnName(),
            ColumnNames.KEY_PSP_AUTH_CODE.getColumnName(),
            ColumnNames.KEY_DATE_SUBMITTED.getColumnName(),
            ColumnNames.KEY_DATE_STARTED.getColumnName(),
            ColumnNames.KEY_LONGITUDE.getColumnName(),
            ColumnNames.KEY_LATITUDE.getColumnName(),
            ColumnNames.KEY_SWIPE_KSN.getColumnName(),
            ColumnNames.KEY_SWIPE_TRACK_1.getColumnName(),
            ColumnNames.KEY_SWIPE_TRACK_2.getColumnName(),
            ColumnNames.KEY_STATE.getColumnName(),
            ColumnNames.KEY_TAX_PERCENTAGE.getColumnName(),
            ColumnNames.KEY_ERRORS.getColumnName(),
            ColumnNames.KEY_SIGNATURE.getColumnName(),

            ColumnNames.KEY_CREATED.getColumnName(),
            ColumnNames.KEY_TID.getColumnName(),
            ColumnNames.KEY_TRANSACTION_TYPE.getColumnName(),
            ColumnNames.KEY_CARD_TYPE.getColumnName(),
            ColumnNames.KEY_PROCESSING_STATE.getColumnName()

    };

    /**
     * Singleton object
     */
    private static InitiatedTransactionDAO instance;

    /**
     * Protected constructor to prevent instantiation of the class.
     */
    protected InitiatedTransactionDAO() {
        // Exists only to defeat instantiation.
    }

    /**
     * Get instance method for the singleton.
     *
     * @return instance of the singleton
     */
    public static synchronized InitiatedTransactionDAO getInstance() {
        // The method is synchronized, so two threads on the first call cannot each create an
        // instance.
        if (InitiatedTransactionDAO.instance == null) {
            InitiatedTransactionDAO.instance = new InitiatedTransactionDAO();
        }

        return InitiatedTransactionDAO.instance;
    }

    /**
     * Writes the tender's row, replacing the one of its state before (the tender reference is
     * unique). Null amounts leave both their currency and value columns unset, and an
     * SQLException is logged, not thrown, so callers get no failure signal.
     */
    public void insert(final InitiatedTransaction element) {

        // Only the columns put into values are written. Because SQLite's replace removes the
        // conflicting row before inserting, a column left out ends up NULL or at its default
        // instead of keeping the earlier value.
        final ContentValues values = new ContentValues();

        values.put(ColumnNames.KEY_TERMINAL_ID.getColumnName(), element.getTerminalId());
        values.put(ColumnNames.KEY_TID.getColumnName(), element.getTid());
        values.put(ColumnNames.KEY_TRANSACTION_TYPE.getColumnName(), element.getTransactionType());

        values.put(ColumnNames.KEY_MERCHANT_REFERENCE.getColumnName(), element.getMerchantReference());
        values.put(ColumnNames.KEY_SHOPPER_REFERENCE.getColumnName(), element.getShopperReference());
        values.put(ColumnNames.KEY_TENDER_REFERENCE.getColumnName(), element.getTenderReference());
        values.put(ColumnNames.KEY_REQUEST_REFERENCE.getColumnName(), element.getRequestReference());
        values.put(ColumnNames.KEY_PSP_REFERENCE.getColumnName(), element.getPspReference());

        if (element.getAmount() != null) {
            values.put(ColumnNames.KEY_CURRENCY.getColumnName(), element.getAmount().getCurrency());
            values.put(ColumnNames.KEY_AMOUNT.getColumnName(), element.getAmount().getValue());
        }
        if (element.getAuthorisedAmount() != null) {
            values.put(ColumnNames.KEY_AUTHORISED_CURRENCY.getColumnName(), element.getAuthorisedAmount().getCurrency());
            values.put(ColumnNames.KEY_AUTHORISED_AMOUNT.getColumnName(), element.getAuthorisedAmount().getValue());
        }
        if (element.getGratuityAmount() != null) {
            values.put(ColumnNames.KEY_GRATUITY_CURRENCY.getColumnName(), element.getGratuityAmount().getCurrency());
            values.put(ColumnNames.KEY_GRATUITY_AMOUNT.getColumnName(), element.getGratuityAmount().getValue());
        }
        if (element.getAdjustedAmount() != null) {
            values.put(ColumnNames.KEY_ADJUSTED_CURRENCY.getColumnName(), element.getAdjustedAmount().getCurrency());
            values.put(ColumnNames.KEY_ADJUSTED_AMOUNT.getColumnName(), element.getAdjustedAmount().getValue());
        }

        values.put(ColumnNames.KEY_CARD_NUMBER.getColumnName(), element.getCardNumber());
        values.put(ColumnNames.KEY_CARD_HOLDER_NAME.getColumnName(), element.getCardHolderName());
        values.put(ColumnNames.KEY_CARD_EXPIRY_MONTH.getColumnName(), element.getCardExpiryMonth());
        values.put(ColumnNames.KEY_CARD_EXPIRY_YEAR.getColumnName(), element.getCardExpiryYear());
        // The scheme is stored by constant name, for example VISA_VISA; a null scheme leaves the
        // column out.
        if (element.getCardScheme() != null)
            values.put(ColumnNames.KEY_CARD_SCHEME.getColumnName(), element.getCardScheme().name());

        values.put(ColumnNames.KEY_CARD_TYPE.getColumnName(), element.getCardType());
        values.put(ColumnNames.KEY_PSP_STATUS.getColumnName(), element.getPspStatus());
        values.put(ColumnNames.KEY_PSP_AUTH_CODE.getColumnName(), element.getPspAuthCode());

        values.put(ColumnNames.KEY_LONGITUDE.getColumnName(), element.getLongitude());
        values.put(ColumnNames.KEY_LATITUDE.getColumnName(), element.getLatitude());
        values.put(ColumnNames.KEY_SWIPE_KSN.getColumnName(), element.getSwipeKsn());
        values.put(ColumnNames.KEY_SWIPE_TRACK_1.getColumnName(), element.getSwipeTrack1());
        values.put(ColumnNames.KEY_SWIPE_TRACK_2.getColumnName(), element.getSwipeTrack2());

        values.put(ColumnNames.KEY_STATE.getColumnName(), element.getState());
        values.put(ColumnNames.KEY_PROCESSING_STATE.getColumnName(), element.getProcessingState());
        // The int always puts a number here, 0 if it was never set.
        values.put(ColumnNames.KEY_TAX_PERCENTAGE.getColumnName(), element.getTaxPercentage());
        values.put(ColumnNames.KEY_ERRORS.getColumnName(), element.getErrors());
        values.put(ColumnNames.KEY_SIGNATURE.getColumnName(), element.getSignature());

        // This must run before the format calls below because the pattern's Z is literal; the zone
        // then stays set on the shared format.
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {

            // A null start date is replaced by the current time, so the column is filled even for
            // records built without one, such as those from createFromPayment.
            if (element.getDateStarted() != null) {
                Date dateStarted = element.getDateStarted();
                String utcDate = utcDateFormat.format(dateStarted);
                values.put(ColumnNames.KEY_DATE_STARTED.getColumnName(), utcDate);
            } else
                    values.put(ColumnNames.KEY_DATE_STARTED.getColumnName(), utcDateFormat.format(new Date()));

        } catch (Exception e) {
            // A formatting failure is only logged, and the column is left out of the row.
            Log.w(logTag, "", e);
        }
        try {
            // Unlike the start date, a null submitted date leaves its column unset.
            if (element.getDateSubmitted() != null) {
                Date dateSubmitted = element.getDateSubmitted();
                String utcDate = utcDateFormat.format(dateSubmitted);
                values.put(ColumnNames.KEY_DATE_SUBMITTED.getColumnName(), utcDate);
            }
        } catch (Exception e) {
            Log.w(logTag, "", e);
        }

        try {
            // The replace and close both go through WRITE adapter instances. A failure in the
            // replace skips the close.
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).replace(TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName(), null, values);
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
            Log.i(logTag, "initiated transaction inserted into the database");
        } catch (final SQLException exe) {
            LogDiagnose.logException(InitiatedTransactionDAO.logTag, "store initiated transaction failed: ", exe, false);
        }
    }

    /**
     * Finds all payments whose processing state is null
     * or one of the ProcessingState names.
     */
    public List<Payment> findAll() {
        // Passing true adds an is-null clause, so rows without a processing state match as well as
        // rows with any listed name.
        final boolean includeEmptyStatus = true;
        // This array must hold at least one name, or placeholders throws a RuntimeException before
        // the query runs.
        final String[] processingStateNames = Util.getProcessingStateNames();
        return findByProcessingStates(processingStateNames, includeEmptyStatus);
    }

    /**
     * states must be non-empty or placeholders throws, and a null array fails when its length is
     * read; emptyStatus only widens the match to null values.
     */
    public List<Payment> findByProcessingStates(String[] states, boolean emptyStatus) {
        List<Payment> transactions = new ArrayList<>();

        Cursor cursor = queryByProcessingStates(999, states, emptyStatus);
        // On an empty result isAfterLast is already true after moveToFirst, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final Payment element = toPayment(cursor);
            transactions.add(element);
            cursor.moveToNext();
        }
        // Closing waits until after the loop because toPayment reads from the open cursor; the
        // close goes through the WRITE adapter, although the query used the READ one.
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

        return transactions;
    }

    /**
     * Without the flag, rows whose state is null are excluded.
     */
    public List<Payment> findByStates(String[] states) {
        return findByStates(states, false);
    }
    /**
     * Same flow as findByProcessingStates but filtered on the state column, which create fills
     * from the final tender state or INITIAL.
     */
    public List<Payment> findByStates(String[] states, boolean emptyStatus) {
        List<Payment> transactions = new ArrayList<>();

        Cursor cursor = queryByStates(999, states, emptyStatus);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final Payment element = toPayment(cursor);
            transactions.add(element);
            cursor.moveToNext();
        }
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

        return transactions;
    }

    /**
     * Returns null when no row matches. With several matches the loop overwrites element each
     * time, and because rows arrive in descending PID order, the one kept has the lowest PID;
     * every row still runs through toPayment, refund lookup included.
     */
    public Payment findByTenderReference(String tenderReference) {
        Cursor cursor = queryByTenderReference(tenderReference);
        cursor.moveToFirst();
        Payment element = null;
        while (!cursor.isAfterLast()) {
            element = toPayment(cursor);
            cursor.moveToNext();
        }
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

        return element;
    }

    /**
     * Uses the same single-result rule as findByTenderReference, keyed on the PSP reference
     * column.
     */
    public Payment findByPspReference(String pspReference) {
        Cursor cursor = queryByPspReference(pspReference);
        cursor.moveToFirst();
        Payment element = null;
        while (!cursor.isAfterLast()) {
            element = toPayment(cursor);
            cursor.moveToNext();
        }
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

        return element;
    }

    /**
     * Builds a Payment from the row the cursor currently points at; the caller positions and
     * closes the cursor. Columns go into Payment properties under other names, which
     * createFromPayment reads back the same way: terminal id to approval code, tid to POS id,
     * transaction type to STAN, tender reference to auth code, state to payment method and
     * processing state to card holder.
     */
    private Payment toPayment(final Cursor cursor) {
        final Payment payment = new Payment();

        payment.setApprovalCode(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_TERMINAL_ID.getColumnName())));
        payment.setPosId(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_TID.getColumnName())));
        payment.setStan(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_TRANSACTION_TYPE.getColumnName())));
        payment.setReference(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_MERCHANT_REFERENCE.getColumnName())));
        payment.setAuthCode(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_TENDER_REFERENCE.getColumnName())));
        payment.setPspReference(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_PSP_REFERENCE.getColumnName())));

        String currency = cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_CURRENCY.getColumnName()));
        // The three values are added into one amount in the base currency: base 1000, gratuity 150
        // and adjusted 0 give 1150. The authorised amount and the gratuity and adjusted currency
        // columns are not read.
        long amount = cursor.getLong(cursor.getColumnIndex(ColumnNames.KEY_AMOUNT.getColumnName()));
        long amountBonus = cursor.getLong(cursor.getColumnIndex(ColumnNames.KEY_GRATUITY_AMOUNT.getColumnName()));
        long amountDifference = cursor.getLong(cursor.getColumnIndex(ColumnNames.KEY_ADJUSTED_AMOUNT.getColumnName()));

        payment.setAmount(new Amount(amount + amountBonus + amountDifference, currency));
        payment.setPaymentMethod(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_STATE.getColumnName())));
        payment.setCardHolder(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_PROCESSING_STATE.getColumnName())));

        // load refunds for goods/services payments
        if (!Text.isBlank(payment.getStan()) && CreateTenderRequest.TransactionTypes.GOODS_SERVICES.name().equalsIgnoreCase(payment.getStan())){
            // Refunds load only for rows whose transaction type, now in STAN, equals
            // GOODS_SERVICES ignoring case. The tender reference is preferred, the PSP reference
            // is used only when that is blank, and when both are blank no refunds are set.
            if (!Text.isBlank(payment.getAuthCode())) {
                // query POS refunds
                payment.setRefunds(RefundDAO.getInstance().listByTenderReference(payment.getAuthCode()));
            } else if (!Text.isBlank(payment.getPspReference())) {
                // query POS refunds
                payment.setRefunds(RefundDAO.getInstance().listByPspReference(payment.getPspReference()));
            }
        }

        // Both shared formats get UTC before parsing. A value written by insert, with a time part
        // like T14:05:09Z, parses with the first format; a value with a space before the time
        // instead of T throws ParseException there and is retried with the local pattern, which is
        // also read as UTC.
        try {
            utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            localDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            final Date tenderDate = utcDateFormat.parse(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_DATE_STARTED.getColumnName())));
            payment.setDate(tenderDate);
        } catch (ParseException pe) {
            // for backward compability
            Log.i(logTag, "Using backward compatibility for " + cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_DATE_STARTED.getColumnName())));
            // If the fallback fails too, the error is logged with the merchant reference and
            // setDate is never called for this payment.
            try {
                payment.setDate(localDateFormat.parse(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_DATE_STARTED.getColumnName()))));
            } catch (ParseException ignore) {
                Log.w(logTag, "Unable to parse date " + cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_DATE_STARTED.getColumnName())) + " for " + payment.getReference(), ignore);
            }
        }

        // The card scheme column, holding a CardScheme name, goes into Payment's merchant
        // reference, and the card type column goes into its receipt number.
        payment.setMerchantReference(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_CARD_SCHEME.getColumnName())));
        payment.setReceiptNumber(cursor.getString(cursor.getColumnIndex(ColumnNames.KEY_CARD_TYPE.getColumnName())));

        return payment;
    }
    /**
     * Queries payments whose processing state is one of the given states, newest first.
     */
    private Cursor queryByProcessingStates(final int limit, final String[] states, final boolean emptyStatus) {
        Cursor cursor;
        final boolean distinct = false;
        // With emptyStatus true and three states, the selection reads "<column> is null or
        // <column> in (?,?,?)". The states array then binds to the placeholders in order, so the
        // values never appear in the SQL text.
        final String selection = (emptyStatus ? ColumnNames.KEY_PROCESSING_STATE.getColumnName() + " is null or " : "")
                + ColumnNames.KEY_PROCESSING_STATE.getColumnName() + " in (" + placeholders(states.length) + ")";

        cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(distinct, TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName(),
                projection, selection, states, null, null, ColumnNames.KEY_PID.getColumnName() + " DESC", null);
        return cursor;
    }

    /**
     * Queries payments whose state is one of the given states, newest first.
     */
    private Cursor queryByStates(final int limit, final String[] states, final boolean emptyStatus) {
        Cursor cursor;
        final boolean distinct = false;
        // Same shape as the processing-state selection, but on the state column; emptyStatus adds
        // the is-null clause.
        final String selection = (emptyStatus ? ColumnNames.KEY_STATE.getColumnName() + " is null or " : "")
                + ColumnNames.KEY_STATE.getColumnName() + " in (" + placeholders(states.length) + ")";

        cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(distinct, TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName(),
                projection, selection, states, null, null, ColumnNames.KEY_PID.getColumnName() + " DESC", null);
        return cursor;
    }

    /**
     * Queries payments with the given tender reference, newest first.
     */
    private Cursor queryByTenderReference(final String tenderReference) {
        Cursor cursor;

        // The reference is bound as an argument rather than concatenated, so it needs no quoting.
        final String selection = ColumnNames.KEY_TENDER_REFERENCE.getColumnName() + " = ?";
        final String[] selectionArgs = new String[] {tenderReference};

        cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName(), projection, selection,
                selectionArgs, null, null, ColumnNames.KEY_PID.getColumnName() + " DESC");
        return cursor;
    }

    /**
     * Queries payments with the given PSP reference, newest first.
     */
    private Cursor queryByPspReference(final String pspReference) {
        Cursor cursor;

        final String selection = ColumnNames.KEY_PSP_REFERENCE.getColumnName() + " = ?";
        final String[] selectionArgs = new String[] {pspReference};

        cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName(), projection, selection,
                selectionArgs, null, null, ColumnNames.KEY_PID.getColumnName() + " DESC");
        return cursor;
    }

    /**
     * Create a comma concatenated string of count placeholder characters for SQL
     * statements.
     *
     * @param count the number of place holders requested
     * @return a formatted string of place holders for SQL
     */
    private static String placeholders(int count) {
        // A count of zero or less throws, so a finder given an empty states array fails here
        // before any query.
        if (count < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // A count of 3 needs three marks and two commas, giving capacity 5 and the result
            // ?,?,?; a count of 1 gives a single ?.
            StringBuilder stringBuilder = new StringBuilder(count * 2 - 1);
            stringBuilder.append("?");

            for (int i = 1; i < count; ++i) {
                stringBuilder.append(",?");
            }

            return stringBuilder.toString();
        }
    }

}
