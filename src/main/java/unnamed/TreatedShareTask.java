/*
 * Background task that finds the share file exported for one order and records who treated it and
 * when. doInBackground builds a file-name prefix from the tablet id and ORDNOORDER, lists matching
 * files in the export directory and parses the first file's name. It returns "0" for a .zip name,
 * "1" after filling treatedBy and treatedDate, or else a message or stack trace. onPostExecute
 * then shows a dialog for "0" or for a message, or writes the two values onto the order row. Mode
 * 0 edits an OrderRowBinder's data set in memory; mode 1 also updates the ORDERS table through a
 * TableRowAdapter.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.time.LocalDateTime;
import java.util.ArrayList;

public final class TreatedShareTask extends BackgroundTask {

    public final int mode;
    public final BaseListAdapter target;
    /**
     * Set only by the background step and read only by the post step when the result is "1".
     */
    public String treatedBy;
    public LocalDateTime treatedDate;

    // Mode 0: OrderRowBinder, share folder depends on the order type
    public TreatedShareTask(OrderRowBinder adapter, Context context) {
        super(context, ProgressMode.PROGRESS_ON);
        this.mode = 0;
        this.target = adapter;
    }

    // Mode 1: TableRowAdapter, also stores the result in the ORDERS table
    public TreatedShareTask(TableRowAdapter adapter, Context context) {
        super(context, ProgressMode.PROGRESS_ON);
        this.mode = 1;
        this.target = adapter;
    }

    @Override
    public String doInBackground(Object... params) {
        String result;
        // mode is fixed by the constructor, and any value other than 0 takes the mode 1 path.
        switch (mode) {
            case 0:
                result = mode0Background();
                break;
            default:
                result = mode1Background();
                break;
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        switch (mode) {
            case 0:
                mode0PostExecute(result);
                break;
            default:
                mode1PostExecute(result);
                break;
        }
    }

    private String mode0Background() {
        String result;
        boolean isFreight;

        try {
            String appContext = StringUtils3.getTabletId(
                    SessionManager.getInstance(_myContext).appContext);
            OrderRowBinder order = (OrderRowBinder) target;
            // The prefix is the tablet id, an underscore, the order number and a dot; it is passed
            // to ExportHelper.listFiles as the file-name pattern.
            String fileNamePattern = (appContext + "_"
                    + order.dataSet.getField("ORDNOORDER").getValue() + ".");
            isFreight = order.dataSet.getField("ORDTYPE").getValue()
                    .equals(_myContext.getString(2132017876));
            // The base folder is two resource strings joined, plus a subfolder from a stored
            // preference when one is set.
            String baseDir = (_myContext.getString(2132017567)
                    + _myContext.getString(2132017546));
            String fileName = ZipUtils.readPreference(_myContext,
                    _myContext.getString(2132020569), "");
            if (!fileName.isEmpty()) {
                baseDir += "/" + fileName;
            }
            // Freight orders use a separate base folder, which also drops the preference
            // subfolder.
            if (isFreight) {
                baseDir = (_myContext.getString(2132017567)
                        + _myContext.getString(2132017547));
            }
            ArrayList<String> files = ExportHelper.listFiles(_myContext,
                    ExportHelper.getExportDirectory(_myContext, true),
                    baseDir, fileNamePattern, false);
            // An empty list returns a resource message rather than "0" or "1", so the post step
            // shows it as an error.
            if (files.isEmpty()) {
                return isFreight
                        ? (_myContext.getString(2132021488))
                        : (_myContext.getString(2132021490));
            }
            String file = files.get(0);
            int fileNameLength = file.length();
            // A name ending in .zip is reported as "0", the invalid-format case.
            if (file.startsWith(".zip", fileNameLength - 4)) {
                return "0";
            }
            // The tail from the first dot holds the user name, an underscore and a 15-character
            // ddMMyyyy_HHmmss stamp. For a 19-character tail (dot, two-letter name, underscore,
            // stamp), treatedBy is characters 1 to 2 and the stamp starts at index 4.
            String dateStr = file.substring(file.indexOf("."), fileNameLength);
            treatedBy = dateStr.substring(1, dateStr.length() - 16);
            treatedDate = DateUtils.parseDateTime(
                    dateStr.substring(dateStr.length() - 15), "ddMMyyyy_HHmmss");
            result = "1";
        } catch (Exception e) {
            // Any exception, including a name too short for these substrings, becomes stack-trace
            // text, so the post step always receives a string.
            result = StringUtils2.getStackTrace(e);
        }
        return result;
    }

    private void mode0PostExecute(String result) {
        super.onPostExecute(result);
        OrderRowBinder order = (OrderRowBinder) target;
        if (result.equals("0")) {
            String invalidFormat = (_myContext.getString(2132017775));
            String checkFormatMsg = (_myContext.getString(2132019544));
            DialogUtils.showMessage(_myContext, invalidFormat, checkFormatMsg);
        } else if (result.equals("1")) {
            // Mode 0 only edits and posts the in-memory data set and then refreshes the list;
            // nothing is written to the ORDERS table here.
            order.dataSet.edit();
            String value = this.treatedBy;
            order.dataSet.getField("ORDSHARETREATEDBY").setString(value);
            LocalDateTime value2 = this.treatedDate;
            order.dataSet.getField("ORDSHARETREATEDDATE").setDate(value2);
            order.dataSet.post();
            order.notifyDataSetChanged();
        } else {
            // Every other result, either the not-found message or a stack trace, is shown under an
            // error title.
            String errorTitle = (_myContext.getString(2132020123));
            DialogUtils.showMessage(_myContext, errorTitle, result);
        }
    }

    private String mode1Background() {
        String result;

        try {
            String appContext = StringUtils3.getTabletId(
                    SessionManager.getInstance(_myContext).appContext);
            TableRowAdapter order = (TableRowAdapter) target;
            int defaultValue = TableRowAdapter.ZERO_VALUE;
            String fileNamePattern = (appContext + "_"
                    + order.dataSet.getField("ORDNOORDER").getValue() + ".");
            String baseDir = (_myContext.getString(2132017567)
                    + _myContext.getString(2132017546));
            String fileName = ZipUtils.readPreference(_myContext,
                    _myContext.getString(2132020569), "");
            if (!fileName.isEmpty()) {
                baseDir += "/" + fileName;
            }
            ArrayList<String> files = ExportHelper.listFiles(_myContext,
                    ExportHelper.getExportDirectory(_myContext, true),
                    baseDir, fileNamePattern, false);
            if (files.isEmpty()) {
                // Mode 1 has no freight check, so every order searches the same base folder.
                return (_myContext.getString(2132021490));
            }
            String file = files.get(0);
            int fileNameLength = file.length();
            if (file.startsWith(".zip", fileNameLength - 4)) {
                result = "0";
            } else {
                String dateStr = file.substring(file.indexOf("."), fileNameLength);
                treatedBy = dateStr.substring(1, dateStr.length() - 16);
                treatedDate = DateUtils.parseDateTime(
                        dateStr.substring(dateStr.length() - 15), "ddMMyyyy_HHmmss");
                result = "1";
            }
        } catch (Exception e) {
            result = StringUtils2.getStackTrace(e);
        }
        return result;
    }

    private void mode1PostExecute(String result) {
        super.onPostExecute(result);
        TableRowAdapter order = (TableRowAdapter) target;
        if (result.equals("0")) {
            String invalidFormat = (_myContext.getString(2132017775));
            String checkFormatMsg = (_myContext.getString(2132019544));
            DialogUtils.showMessage(_myContext, invalidFormat, checkFormatMsg);
        } else if (result.equals("1")) {
            // The ORDERS row with this order number is updated first, with the date stored as
            // LocalDateTime.toString text. The same values are then set on the data set and saved
            // with save(true).
            DatabaseHelper db = order.databaseHelper;
            String[] whereArgs = {order.dataSet.getField("ORDNOORDER").getValue()};
            ContentValues values = new ContentValues();
            values.put("ORDSHARETREATEDBY", treatedBy);
            values.put("ORDSHARETREATEDDATE", treatedDate.toString());
            DatabaseProvider.getDatabase(db.context).update("ORDERS", values, "ORDNOORDER = ?", whereArgs);
            order.dataSet.edit();
            String value = this.treatedBy;
            order.dataSet.getField("ORDSHARETREATEDBY").setString(value);
            LocalDateTime value2 = this.treatedDate;
            order.dataSet.getField("ORDSHARETREATEDDATE").setDate(value2);
            order.dataSet.save(true);
            order.notifyDataSetChanged();
        } else {
            String errorTitle = (_myContext.getString(2132020123));
            DialogUtils.showMessage(_myContext, errorTitle, result);
        }
    }
}
