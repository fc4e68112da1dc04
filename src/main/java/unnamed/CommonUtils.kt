/*
 * Holds static helpers of two kinds: customer order checks that read the local CUSTOMER, INVOICE,
 * PAYMENT and ORDERS tables, and conversions between ints, BigIntegers, byte arrays and hex text,
 * plus small view, font and geometry helpers. Before an order is taken, checkCustomerCanOrder
 * checks in turn that the customer exists, then the forbidden flag, then either the credit ceiling
 * or the invoicing flags. queryCustomerCeiling and queryCustomerBalance supply the two figures
 * that computeOrderPermit weighs. The hex helpers build on one another: intToHex goes through
 * intToBytes and bytesToHex, bytesToHex uses nibbleToHexChar, and hexToBytes uses hexCharToNibble.
 * Shared state lives in the companion: the nullable executor, the lock object, a default renderer
 * and, on each host view, a SparseArray kept as a tag.
 */
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.core.math.MathUtils
import com.google.android.material.appbar.MaterialToolbar
import fr.fendato.android.nd2.Act_StoreOrder
import fr.fendato.android.nd2.R
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService

abstract class CommonUtils {
    companion object {
        /**
         * Starts as null and is never assigned in this class, so it must be set elsewhere before
         * anything dereferences it.
         */
        @JvmField
        var executor: ExecutorService? = null

        /**
         * Signals a refusal by throwing an Exception whose message is the localized reason, so
         * callers show the message rather than test a result. The order matters: a missing
         * customer is reported before any flag is read. A forbidden customer is refused only when
         * the session's customerForbidden setting is also on. After that, the store's counter
         * customer gets the invoicing checks and any other customer gets the credit check.
         */
        @Throws(Exception::class)
        @JvmStatic
        fun checkCustomerCanOrder(activity: Act_StoreOrder, customerId: Int) {
            if (!customerExists(activity, customerId)) {
                val template = activity.getString(R.string.customer_not_found_format)
                throw Exception(String.format(template, customerId))
            }
            if (isCustomerForbidden(activity, customerId) && SessionManager.getInstance(activity).userParams.customerForbidden) {
                throw Exception(activity.getString(R.string.customer_orders_forbidden))
            }
            // Other customers face the ceiling check; the balance is asked for with -1, so every
            // open order counts toward it.
            if (!isCurrentCustomer(activity, customerId)) {
                val ceiling = queryCustomerCeiling(activity, customerId)
                val balance = queryCustomerBalance(activity, customerId, -1)
                val pricing = computeOrderPermit(activity, customerId, ceiling, balance)
                // The message ends with the gap between the two figures that computeOrderPermit
                // put into the PriceInfo, formatted to two decimals.
                if (pricing.resultType == ResultType.FORBID) {
                    val alertMessage = activity.getString(R.string.customer_order_forbidden) + "\n" +
                            activity.getString(R.string.customer_balance) + " " +
                            NumberFormatter.format(pricing.amount - pricing.limit, 2)
                    throw Exception(alertMessage)
                }
            } else if (isCurrentCustomer(activity, customerId)) {
                // The counter customer may only order when CUSMAKEINVOICE reads "1"; a missing row
                // or a null value also gives false and so refuses.
                val maySell = DatabaseProvider.getDatabase(activity).rawQuery(
                    "SELECT CUSMAKEINVOICE FROM CUSTOMER WHERE CUSNOCUSTOMER= " + customerId, null
                ).use { cursor ->
                    cursor.moveToNext() && "1".equals(cursor.getString(0), ignoreCase = true)
                }
                if (!maySell) {
                    throw Exception(activity.getString(R.string.customer_add_bl_forbidden))
                }
                // A CUSTYPE of "1" blocks the counter customer, the opposite sense from the
                // previous flag.
                val invoiceOnly = DatabaseProvider.getDatabase(activity).rawQuery(
                    "SELECT CUSTYPE FROM CUSTOMER WHERE CUSNOCUSTOMER= " + customerId, null
                ).use { cursor ->
                    cursor.moveToNext() && "1".equals(cursor.getString(0), ignoreCase = true)
                }
                if (invoiceOnly) {
                    throw Exception(activity.getString(R.string.customer_order_ninvoice_forbidden))
                }
            }
        }

        /**
         * The counter customer is the store's default customer held in the session parameters; any
         * other id compares false.
         */
        @JvmStatic
        fun isCurrentCustomer(context: Context, customerId: Int): Boolean {
            val session = SessionManager.getInstance(context)
            return customerId == session.moduleAccess.storeParams.defaultCustomer
        }

        /** Whether the customer's balance is left out of the checks: the shop's counter customer. */
        @JvmStatic
        fun isBalanceSkipped(context: Context, customerId: Int): Boolean = isCurrentCustomer(context, customerId)

        /**
         * True when at least one CUSTOMER row has the id, whatever the number of duplicate rows.
         */
        @JvmStatic
        fun customerExists(context: Context, customerId: Int): Boolean {
            return DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT 1 FROM CUSTOMER WHERE CUSNOCUSTOMER = $customerId", null
            ).use { cursor ->
                cursor.count > 0
            }
        }

        /**
         * Returns PERMIT at once for the counter customer and for the ErpSystem.Amphora session,
         * in both cases with zero figures, and for a PERMIT policy with the real figures.
         * Otherwise the configured policy applies only when a positive ceiling is passed. Example:
         * ceiling 500, balance 650 and a FORBID policy give FORBID. With a ceiling of 0, the value
         * returned when no row is found, the result is PERMIT whatever the balance.
         */
        @JvmStatic
        fun computeOrderPermit(context: Context, customerId: Int, ceiling: Double, balance: Double): PriceInfo {
            val session = SessionManager.getInstance(context)
            if (isCurrentCustomer(context, customerId)) {
                return PriceInfo(0.0, 0.0, ResultType.PERMIT)
            }
            if (session.erpType == ErpSystem.Amphora) {
                return PriceInfo(0.0, 0.0, ResultType.PERMIT)
            }
            val policy = ResultType.fromValue(session.userParams.exposureOvertakingRule.value)
            if (policy == ResultType.PERMIT) {
                return PriceInfo(ceiling, balance, ResultType.PERMIT)
            }
            // The configured policy only applies when a positive ceiling is exceeded
            val permit = if (!(ceiling <= 0.0) && !(balance <= ceiling)) policy else ResultType.PERMIT
            return PriceInfo(ceiling, balance, permit)
        }

        /**
         * Compares with "oui" ignoring case, so "OUI" counts too; a missing row, a null value or
         * any other text gives false.
         */
        @JvmStatic
        fun isCustomerForbidden(context: Context, customerId: Int): Boolean {
            return DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT CUSFORBIDDEN FROM CUSTOMER WHERE CUSNOCUSTOMER= " + customerId, null
            ).use { cursor ->
                cursor.moveToNext() && "oui".equals(cursor.getString(0), ignoreCase = true)
            }
        }

        /**
         * The column is read with getInt and then widened to Double. A customer with no row gets
         * 0.0, which computeOrderPermit treats as having no ceiling.
         */
        @JvmStatic
        fun queryCustomerCeiling(context: Context, customerId: Int): Double {
            return DatabaseProvider.getDatabase(context).rawQuery(
                " SELECT CUSCEILLING FROM CUSTOMER WHERE CUSNOCUSTOMER = $customerId", null
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0).toDouble() else 0.0
            }
        }

        /**
         * Pass -1 to count every order. Any other orderId is left out, so an order being edited is
         * not counted against itself. The exclusion is appended at the very end of the SQL, so it
         * narrows only the third, uninvoiced-orders part.
         */
        @JvmStatic
        fun queryCustomerBalance(context: Context, customerId: Int, orderId: Int): Double {
            var orderCondition = ""
            if (orderId != -1) {
                orderCondition = " AND ORDNOORDER <> $orderId"
            }

            // Three partial sums, over invoices, unmatched payments counted negative, and
            // uninvoiced orders, come back as rows and are added together below. UNION ALL keeps
            // duplicate rows, so two equal partial sums are each counted.
            val sql = StringBuilder()
                .append(" SELECT     sum(INVBALANCE) as TOTAL_SOLDE       FROM INVOICE       LEFT JOIN ORDERS ON ORDINVOICED = INVNOINVOICE AND INVNOINVOICE_BO is null       WHERE INVNOCUSTOMER = ")
                .append(customerId)
                .append(" AND (ORDNOORDER is null OR ORDSTATUS <> 1)      UNION ALL       SELECT  sum(-PAYPAYMENTTTCCUR) as TOTAL_SOLDE       FROM PAYMENT       LEFT JOIN LETTRAGE ON LETNUMPAYMENT = PAYNUMPAYMENT        WHERE PAYNOCUSTOMER = ")
                .append(customerId)
                .append(" AND LETNUMPAYMENT IS NULL AND PAYNOORDER IS NULL       UNION ALL       SELECT sum(ORDBALANCE) as TOTAL_SOLDE       FROM ORDERS       WHERE ORDNOCUSTOMER = ")
                .append(customerId)
                .append(" AND (ORDINVOICED is null OR ORDINVOICED = 0 OR ORDINVOICED = '')            AND ORDTYPE = '")
                .append(context.getString(R.string.order_type_order))
                .append("' AND ORDSTATUS <> 1 AND ORDNOORDER_BO is null           AND (ORDND2TYPE = '")
                .append(context.getString(R.string.order_dnd2_type_0))
                .append("' OR                ORDND2TYPE = '")
                .append(context.getString(R.string.order_dnd2_type_1))
                .append("' OR                ORDND2TYPE = '")
                .append(context.getString(R.string.order_dnd2_type_2))
                .append("')")
                .append(orderCondition)
            // A part with no matching rows sums to NULL, which the cursor's getDouble reads as 0,
            // so such a part adds nothing.
            var result = 0.0
            DatabaseProvider.getDatabase(context).rawQuery(sql.toString(), null).use { cursor ->
                while (cursor.moveToNext()) {
                    result += cursor.getDouble(0)
                }
            }
            // The total is rounded to two decimals with HALF_UP before it is compared with the
            // ceiling.
            return NumberFormatter.round(result, 2, RoundingMode.HALF_UP)
        }

        /** The sum, as a whole number, of a column over the data set's rows from the given row on. */
        @JvmStatic
        fun fieldTotal(dataSet: ClientDataSet, fromRow: Int, column: String): Int {
            // Adds up as Double and truncates toward zero only at the end: rows holding 1.6 and
            // 1.6 give 3.2, which becomes 3. A fromRow at or past the last row gives 0.
            var total = 0.0
            for (i in fromRow until dataSet.records.size) {
                total += dataSet.records[i].findField(column).number
            }
            return total.toInt()
        }

        /** The two parts joined by the separator, e.g. a store code and a file kind. */
        @JvmStatic
        fun buildPath(first: String, second: String, separator: String): String = first + separator + second

        /**
         * An empty array gives 0; the sum wraps like any Int addition if it overflows.
         */
        @JvmStatic
        fun sumInts(values: IntArray): Int {
            var total = 0
            for (value in values) {
                total += value
            }
            return total
        }

        /**
         * Euclidean distance: (0,0) to (3,4) gives 5.0. The differences are squared as Double, so
         * a difference of 50000 does not overflow Int when squared.
         */
        @JvmStatic
        fun distanceInt(x1: Int, y1: Int, x2: Int, y2: Int): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun distanceFloat(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        /**
         * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2; the toInt call
         * truncates what remains.
         */
        @JvmStatic
        fun roundToInt(value: Float): Int {
            return (value + (if (value < 0.0f) -0.5f else 0.5f)).toInt()
        }

        /**
         * Uses as few bytes as hold the value: 255 gives "FF", 256 gives "0100" and -1 gives
         * "FFFFFFFF".
         */
        @JvmStatic
        fun intToHex(value: Int): String? {
            val bytes = intToBytes(value, 0, 0)
            return if (bytes == null) null else bytesToHex(bytes)
        }

        /**
         * toByteArray gives big-endian two's complement with a sign byte. A shorter result is
         * padded on the left with zero bytes. A result exactly one byte too long that starts with
         * 0 loses that byte: 255 comes back as [00, FF], and at length 1 it becomes [FF]. Anything
         * longer goes to ThrowHelper and yields null.
         */
        @JvmStatic
        fun bigIntegerToBytes(length: Int, value: BigInteger): ByteArray? {
            val bytes = value.toByteArray()
            return when {
                bytes.size == length -> bytes
                bytes.size < length -> {
                    val result = ByteArray(length)
                    System.arraycopy(bytes, 0, result, length - bytes.size, bytes.size)
                    result
                }
                bytes.size == length + 1 && bytes[0].toInt() == 0 -> bytes.copyOfRange(1, bytes.size)
                else -> {
                    ThrowHelper.throwIllegalArgument("value is too large to be represented in $length bytes")
                    null
                }
            }
        }

        /**
         * Accepts both letter cases: 'b' and 'B' both give 11.
         */
        @JvmStatic
        fun hexCharToNibble(value: Char): Byte {
            return when (value) {
                in '0'..'9' -> (value - '0').toByte()
                in 'A'..'F' -> (value - 'A' + 10).toByte()
                in 'a'..'f' -> (value - 'a' + 10).toByte()
                else -> throw IllegalArgumentException("Character '$value' is no hex char!")
            }
        }

        /**
         * Only values 0 to 15 are valid and letters come out in upper case: 11 gives 'B'. Any
         * other value goes to ThrowHelper and yields the NUL char.
         */
        @JvmStatic
        fun nibbleToHexChar(value: Byte): Char {
            return when {
                value in 0..9 -> (value + '0'.code).toChar()
                value in 10..15 -> (value - 10 + 'A'.code).toChar()
                else -> {
                    ThrowHelper.throwIllegalArgument("Byte '$value' is no right justified hex nibble!")
                    '\u0000'
                }
            }
        }

        @JvmStatic
        fun isNullOrEmpty(value: CharSequence?): Boolean {
            return value == null || value.isEmpty()
        }

        /**
         * Collections.singleton gives an immutable one-element set, which may hold null.
         */
        @JvmStatic
        fun setOf(element: Any?): Set<Any?> {
            return Collections.singleton(element)
        }

        /**
         * Maps "0" to "A" through "9" to "J". Text that is not a number makes toInt throw
         * NumberFormatException, and an index outside 0 to 9 makes substring throw.
         */
        @JvmStatic
        fun toLetter(index: String): String {
            val idx = index.toInt()
            return "ABCDEFGHIJ".substring(idx, idx + 1)
        }

        /**
         * Reads the first length bytes as an unsigned big-endian number: [0x01, 0x80] with length
         * 2 gives 384. The masking turns a negative byte back into 128 to 255. From a length of 5
         * on, the earliest bytes are shifted out, and a length past the array's size makes the
         * indexing throw.
         */
        @JvmStatic
        fun bytesToInt(length: Int, bytes: ByteArray?): Int {
            var total = 0
            when {
                bytes == null -> ThrowHelper.throwIllegalArgument("Byte array is null")
                length == 0 -> ThrowHelper.throwIllegalArgument("Length can not be 0")
                else -> {
                    if (length < bytes.size) {
                        CommonUtils2.logWarning("Byte array is smaller than requested length")
                    }
                    var shift = 0
                    while (shift < length) {
                        val byte = bytes[shift].toInt()
                        // A byte with its top bit set, such as -128, becomes (0 + 128) = 128, so
                        // sign extension never leaks into total.
                        total = (total shl 8) + (if ((byte and 0x80) == 128) (byte and 0x7F) + 128 else byte)
                        shift++
                    }
                }
            }
            return total
        }

        /**
         * Takes two characters per byte, the high nibble first: "1aFF" gives [0x1A, 0xFF] and ""
         * gives an empty array. Text of odd length goes to ThrowHelper and yields null, and a
         * non-hex character throws from hexCharToNibble.
         */
        @JvmStatic
        fun hexToBytes(hex: String): ByteArray? {
            val chars = hex.toCharArray()
            when {
                chars.size % 2 != 0 -> ThrowHelper.throwIllegalArgument("Invalid chars")
                else -> {
                    val bytes = ByteArray(chars.size / 2)
                    var i = 0
                    var index = 0
                    while (i < bytes.size) {
                        val firstNibble = hexCharToNibble(chars[index]).toInt()
                        val secondNibble = hexCharToNibble(chars[index + 1]).toInt() and 0x0F
                        bytes[i] = ((firstNibble shl 4) + secondNibble).toByte()
                        i++
                        index += 2
                    }
                    return bytes
                }
            }
            return null
        }

        @JvmStatic
        fun bytesToHexOrNull(bytes: ByteArray?): String? {
            return bytes?.let { bytesToHex(it) }
        }

        /**
         * Builds the shortest big-endian form of value and then fits it to the length bounds,
         * where 0 means no bound. A minimumLength above a positive maximumLength throws.
         */
        @JvmStatic
        fun intToBytes(value: Int, minimumLength: Int, maximumLength: Int): ByteArray? {
            when {
                maximumLength > 0 && minimumLength > maximumLength -> {
                    throw IllegalArgumentException("minLen $minimumLength > $maximumLength maxLen")
                }
            }

            // The shift is arithmetic, so a negative value never reaches 0 and always takes the
            // full four bytes.
            var byteCount = 1
            var remaining = value shr 8
            while (remaining != 0 && byteCount < Int.SIZE_BYTES) {
                remaining = remaining shr 8
                byteCount++
            }

            val primary = ByteArray(byteCount)
            var current = value
            for (i in primary.size downTo 1) {
                primary[i - 1] = (current and 0xFF).toByte()
                current = current shr 8
            }

            when {
                minimumLength == 0 && maximumLength == 0 -> return primary
                minimumLength <= byteCount && (byteCount <= maximumLength || maximumLength == 0) -> return primary
                // Pads on the left with zeros: 0x1234 with minimumLength 4 gives 00 00 12 34.
                byteCount < minimumLength -> {
                    val padded = ByteArray(minimumLength)
                    for (i in 0 until minimumLength) {
                        padded[i] = 0
                    }
                    for (i in 1..primary.size) {
                        padded[minimumLength - i] = primary[primary.size - i]
                    }
                    return padded
                }
                // Keeps only the low-order bytes: 0x123456 with maximumLength 2 gives 34 56.
                byteCount > maximumLength -> {
                    val trimmed = ByteArray(maximumLength)
                    for (i in 1..maximumLength) {
                        trimmed[maximumLength - i] = primary[primary.size - i]
                    }
                    return trimmed
                }
            }
            return null
        }

        /**
         * The shift and the mask give every byte two digits, negative ones included: -1 gives "FF"
         * and 10 gives "0A".
         */
        @JvmStatic
        fun bytesToHex(bytes: ByteArray?): String? {
            if (bytes == null) {
                return null
            }
            val hex = CharArray(bytes.size * 2)
            var index = 0
            for (byteVal in bytes) {
                val highNibble = ((byteVal.toInt() shr 4) and 0x0F).toByte()
                val lowNibble = (byteVal.toInt() and 0x0F).toByte()
                hex[index++] = nibbleToHexChar(highNibble)
                hex[index++] = nibbleToHexChar(lowNibble)
            }
            return String(hex)
        }

        /**
         * Example: 15 in the range 0 to 10 gives 10, and -3 gives 0. An empty range throws even
         * when the value would fit.
         */
        @JvmStatic
        fun coerceInLong(value: Long, minimum: Long, maximum: Long): Long {
            when {
                minimum > maximum -> throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
                value < minimum -> return minimum
                value > maximum -> return maximum
                else -> return value
            }
        }

        // Views are cached by key hash in a SparseArray kept as a view tag
        @JvmStatic
        fun setTaggedView(host: View, view: View, key: String) {
            // Keys with the same hashCode share one slot, so a later put replaces the view stored
            // under another key.
            val hashCode = key.hashCode()
            var views = host.getTag(33554432) as SparseArray<View>?
            if (views == null) {
                views = SparseArray()
                host.setTag(33554432, views)
            }
            views.put(hashCode, view)
        }

        @JvmStatic
        fun getTaggedView(host: View, key: String): View? {
            val hashCode = key.hashCode()
            // Creates and attaches an empty array on a first lookup, so the lookup returns null
            // and a later setTaggedView reuses that array.
            var views = host.getTag(33554432) as SparseArray<View>?
            if (views == null) {
                views = SparseArray()
                host.setTag(33554432, views)
            }
            return views.get(hashCode)
        }

        /**
         * Checks direct children only, not nested views. TextUtils.equals compares the text by
         * content and treats two nulls as equal.
         */
        @JvmStatic
        fun findTextViewsWithText(toolbar: MaterialToolbar, expected: CharSequence): ArrayList<View> {
            val matches = ArrayList<View>()
            for (index in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(index)
                if (child !is TextView) {
                    continue
                }
                if (TextUtils.equals(child.text, expected)) {
                    matches.add(child)
                }
            }
            return matches
        }

        /**
         * A single shared instance, so all code that synchronizes on it uses one monitor.
         */
        @JvmField
        val lock = Any()
        @JvmField
        val defaultFactory: AverageCellRenderer = AverageCellRenderer(3)

        /**
         * Works only from API 31, where Int.MAX_VALUE marks an undefined adjustment. The weight is
         * clamped to 1 to 1000, so weight 400 with an adjustment of +300 gives 700. Returns null
         * when there is nothing to change, so the caller keeps its own typeface.
         */
        @JvmStatic
        fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val adjustment = configuration.fontWeightAdjustment
                if (adjustment != Int.MAX_VALUE && adjustment != 0 && typeface != null) {
                    val newWeight = MathUtils.clamp(adjustment + typeface.weight, 1, 1000)
                    val isItalic = typeface.isItalic
                    return Typeface.create(typeface, newWeight, isItalic)
                }
            }
            return null
        }

        @JvmStatic
        fun walkParentsForHint(outAttrs: EditorInfo, ic: InputConnection?, hintView: TextView) {
            if (ic != null && outAttrs.hintText == null) {
                var viewParent = hintView.parent
                while (viewParent is View) {
                    viewParent = viewParent.parent
                }
            }
        }
    }

    /**
     * The only member subclasses must supply; its result type is left open as Any?.
     */
    abstract fun getValue(): Any?
}
