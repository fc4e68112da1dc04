/*
 * Base class for report and record editors: it formats report lines into fixed 20-character
 * columns and offers empty hooks for printing and for record-cursor events, which subclasses
 * override. show turns an order line into a ReportResult and hands it to onPrintItem, while
 * formatItemLine and formatTotalLine build the text columns with padOrTrim. Lifecycle hooks such
 * as onStart, onPause and onCheck each call logCdsAction. On every call it reads the default
 * shared preferences and reports the hook's name only when logging is on and that name is listed.
 * The final beforeX/afterX methods forward to on* hooks, so subclasses override only the latter.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.utilitaires.CustomError;

import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseEditor {

  public final Context context;

  // Cuts the text to 20 characters or pads it to 20 characters
  public static String padOrTrim(String string, boolean replace) {

    String returnValue = "";

    // A null input yields the empty string, with no padding.
    if (string == null) {

      return returnValue;
    } else if (string.length() > 19) {

      // Anything of 20 characters or more is cut to its first 20. A 25-character label loses its
      // last 5, and a 20-character one comes back unchanged.
      returnValue = string.substring(0, 20);
    } else if (replace) {

      // Strings of up to 19 characters go to StringUtils3 with width 20: padRight when replace is
      // set, otherwise padLeft with a space as filler.
      returnValue = StringUtils3.padRight(20, string);
    } else {

      returnValue = StringUtils3.padLeft(20, string, " ");
    }

    return returnValue;
  }

  public BaseEditor(Context context) {

    this.context = context;
  }

  public void onFlush() {
  }

  public void
  onPrintItem(final ReportResult res, final boolean isXTypeRemote) {
  }

  public StringBuilder
  formatItemLine(ReportResult res, boolean sizeEnabledContext) {
    
    // Keeps only ASCII letters, digits, underscore, whitespace, dot, @ and hyphen, since Java's \w
    // without UNICODE_CHARACTER_CLASS is [a-zA-Z_0-9]. For example "Café (x2)!" becomes "Caf x2".
    String regex = "[^\\w\\s\\.@-]";
    Pattern pattern = Pattern.compile(regex);

    StringBuilder buffer = new StringBuilder();
    // res.label must not be null, because Pattern.matcher throws on null; show supplies "" for a
    // null designation.
    Matcher matcher = pattern.matcher(res.label);
    String description = matcher.replaceAll("");
    description = padOrTrim(description, true);
    buffer.append(description);

    // The #.## pattern drops trailing zeros and keeps at most two decimals: 3.0 prints as "3", 2.5
    // as "2.5" and 1.234 as "1.23".
    NumberFormat nf = new DecimalFormat("#.##");
    String amount = nf.format(res.quantity);

    // Type 9996 is tested before isSpecialArticle, so it is printed as quantity and rounded amount
    // even if that check would accept it.
    if (res.type == 9996) {

      // Example: quantity 2 and amount 4.5 give "2 4.50", fitted into the second 20-character
      // column.
      String priceAndSize =
              String.format(Locale.US, "%s %.2f", amount, NumberFormatter.round(res.getAmount(sizeEnabledContext), 2, RoundingMode.HALF_UP));
      buffer.append(padOrTrim(priceAndSize, false));
    } else {
      if (OrderLineItem.isSpecialArticle(res.type)) {
        // The other special lines (9997 to 9999) print nothing: callers must handle a null line.
        return null;
      }

      // A line with a detail shows only the quantity followed by the units label, with no price.
      if ( !StringUtils3.isNullOrEmpty(res.detail)) {
        buffer.append(
                padOrTrim(String.format(Locale.US, "%s %s", amount, context.getString(R.string.fendato_cds_salesReport_units)), false));
      } else {
        double unformattedAmount = res.quantity;

        double price = res.getAmount(sizeEnabledContext);
        double computedPrice;
        // A zero quantity would make the division give infinity or NaN, so the unit price is set
        // to 0 instead.
        if (unformattedAmount != 0) {
          computedPrice = price / unformattedAmount;
        } else {
          computedPrice = 0;
        }
        // Example: quantity 3 and amount 10 give "3*3.33=10.00". A zero quantity gives "0*0.00="
        // followed by the amount.
        String priceUnit = String.format(Locale.US, "%s*%.2f=%.2f",
                amount,
                NumberFormatter.round(computedPrice, 2, RoundingMode.HALF_UP),
                NumberFormatter.round(price, 2, RoundingMode.HALF_UP));
        buffer.append(padOrTrim(priceUnit, false));
      }
    }
    // The result is the cleaned label column followed by the quantity and price column.
    return buffer;
  }

  public void onPrintTotal(ReportItem it) {
  }

  /**
   * The customer display's current order line, printed as a report line (designation, quantity
   * and its price with or without tax).
   */
  public void show(OrderLine line, boolean withTax) {
    ReportResult res = new ReportResult();
    // A null designation becomes "", so the label is never null, which formatItemLine's matcher
    // requires.
    res.label = line.designation == null ? "" : line.designation;
    res.quantity = line.quantity;
    res.amountExclTax = line.priceExclTax;
    res.amountInclTax = line.priceInclTax;
    // withTax is handed on as onPrintItem's second argument. The base onPrintItem does nothing, so
    // the line prints only in subclasses that override it.
    onPrintItem(res, withTax);
  }

  /**
   * The head column shows the grand total label when the order is settled (no balance left),
   * otherwise the unallocated label with the balance still due; the tail shows the order's total,
   * with tax for a regular customer and without for a BIG one (ReportItem as RecordParser reads it).
   */
  public StringBuilder formatTotalLine(ReportItem totals) {

    // The balance is compared with exactly 0, so a leftover such as 0.001 counts as unsettled and
    // shows the unallocated label with 0.00.
    boolean settled = totals.balance == 0;
    // Example: a settled regular customer with totalInclTax 12.5 shows 12.50 in both the head and
    // the tail column.
    double total = totals.regularCustomer ? totals.totalInclTax : totals.totalExclTax;
    StringBuilder headLine = new StringBuilder();
    headLine
            .append(context.getString(settled ?
                    R.string.fendato_cds_salesReport_totalGrandram :
                    R.string.fendato_cds_salesReport_unallocated))
            .append(": ")
            .append(String.format(Locale.US, "%.2f", NumberFormatter.round(settled ? total : totals.balance, 2, RoundingMode.HALF_UP)));

    StringBuilder tailLine = new StringBuilder();
    ColumnRegistry.appendResource(context, R.string.fendato_cds_voucher_totalPrice, tailLine, ": ");
    tailLine
            .append(String.format(Locale.US, "%.2f ", NumberFormatter.round(total, 2, RoundingMode.HALF_UP)));

    // Head and tail are each fitted to 20 characters, the head through padRight and the tail
    // through padLeft, so a longer translated label is cut.
    String repeat1 = padOrTrim(headLine.toString(), true);
    String repeat2 = padOrTrim(tailLine.toString(), false);

    return new StringBuilder()
            .append(repeat1)
            .append(repeat2);
  }

  public void onPrintHeader() {
  }

  // The data set's hooks (ClientDataSet, CursorRecord), as the framework's OnClientDataSetListener
  // has them: each does nothing by default; a subclass may throw to refuse the step.

  public void onLeavingRecord() throws CustomError, CustomErrorInvalidData {
  }

  public void onRecordEntered() throws CustomError, CustomErrorInvalidData {
  }

  public void prepareInsert() throws CustomError, CustomErrorInvalidData {
  }

  public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
  }

  // The same hooks under the names the correspondence copy calls them.

  public final void beforeScroll() throws CustomError, CustomErrorInvalidData {
    // These final methods only forward to the overridable hooks onLeavingRecord, onRecordEntered,
    // prepareInsert and onInsertStarted, so both names always run the same subclass code.
    onLeavingRecord();
  }

  public final void afterScroll() throws CustomError, CustomErrorInvalidData {
    onRecordEntered();
  }

  public final void beforeInsert() throws CustomError, CustomErrorInvalidData {
    prepareInsert();
  }

  public final void afterInsert() throws CustomError, CustomErrorInvalidData {
    onInsertStarted();
  }

  public void onEditStarting() throws CustomError, CustomErrorInvalidData {
  }

  public void onEditStarted() throws CustomError, CustomErrorInvalidData {
  }

  public void onCancelling() throws CustomError, CustomErrorInvalidData {
  }

  public void onCancelled() throws CustomError, CustomErrorInvalidData {
  }

  public void onDeleting() throws CustomError, CustomErrorInvalidData {
  }

  public void onDeleted(CursorRecord deleted) throws CustomError, CustomErrorInvalidData {
  }

  public void onSaving() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {
  }

  public void onSaved() throws CustomError, CustomErrorInvalidData {
  }

  // Fills the calculated fields of the record.
  public void onCalculateFields(CursorRecord record) throws CustomError, CustomErrorInvalidData {
  }

  /**
   * Each of these hooks logs under its own method name, because logCdsAction reads its direct
   * caller from the stack. An override that does not call the super method logs nothing.
   */
  public void onPrintFooter() {
    logCdsAction();
  }

  public void onCheck() throws CustomErrorInvalidData {
    logCdsAction();
  }

  public void onValidate() throws CustomErrorInvalidData {
    logCdsAction();
  }

  public void onFinish() throws CustomErrorForAbort, CustomErrorInvalidData {
    logCdsAction();
  }

  public void onAddItem(CursorRecord xti) {
    logCdsAction();
  }

  public void onRemoveItem(CursorRecord xti) {
    logCdsAction();
  }

  public void onCancel() {
    logCdsAction();
  }


  public void onClear() {
    logCdsAction();
  }


  public void onPause() {
    logCdsAction();
  }

  public void onResume() {
    logCdsAction();
  }

  public void onStart() {
    logCdsAction();
  }

  public void onEnd() {
    logCdsAction();
  }

  /**
   * Reports the calling method when CDS logging is enabled and that method is listed in the preferences.
   */
  public void logCdsAction() {

    // Without a context the method returns at once, since both the preferences and the resource
    // strings need it.
    if (this.context != null) {

      final SharedPreferences sharedPreferences
              = PreferenceManager.getDefaultSharedPreferences(context);

      // Logging stays off unless the preference holds true; a missing entry defaults to false.
      final boolean isLoggingEnabled = sharedPreferences.getBoolean(context.getString(R.string.fendato_cds_log_pref_key), false);

      if (isLoggingEnabled) {

        // Frame 0 is logCdsAction itself and frame 1 is its direct caller, so a call from onPause
        // yields "onPause". A call made through another method would log that method's name
        // instead.
        StackTraceElement stackTrace[] = new Exception().getStackTrace();
        final String methodName = stackTrace[1].getMethodName();

        // An absent set defaults to empty, so nothing is reported until method names are listed
        // there.
        final Set<String> flaggedMethods = sharedPreferences.getStringSet(context.getString(R.string.fendato_cds_method_log_pref_key), new HashSet<String>());

        if (flaggedMethods.contains(methodName)) {

          // The report carries the CDS_Action tag with the method name, the app version name and
          // the stack trace as filtered by StringUtils2.
          BaseFormatter.report(
                  context,
                  ColumnRegistry.concatStrings("CDS_Action:", methodName),
                  "ApkVersion:" + StringUtils2.getVersionName(context),
                  StringUtils2.filterAppStackTrace(stackTrace),
                  "");
        }
      }
    }
  }
}
