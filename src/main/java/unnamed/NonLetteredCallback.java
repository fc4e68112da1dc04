/*
 * One callback class serving several listener interfaces, where the int kind picks the branch and
 * the target object is cast to whatever type each method expects. A caller must pair the kind and
 * target with the method it will call, because a mismatched target fails with a ClassCastException
 * at the cast. The progress, color, loading and dialog methods forward to the target's views,
 * tasks or activity. The two fetch methods map a table and column pair, matched
 * case-insensitively, to freshly generated id values or to SQL placeholder and column lists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerButton;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_StoreOrder;

import io.reactivex.exceptions.CompositeException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public final class NonLetteredCallback implements GestureCallback, ColorPickListener, RecordSource, MultiChoiceDialogBuilder.ChoiceCallback {
  public final int kind;
  /**
   * Set by the first constructor or by the kind-only constructor's defaults; left null by the
   * constructor taking a boolean.
   */
  public Object target;

  public NonLetteredCallback(Object target0, int kind0) {
    kind = kind0;
    target = target0;
  }

  /**
   * The boolean is not read; target stays null, so only methods that never touch target are usable
   * with this instance.
   */
  public NonLetteredCallback(int kind0, boolean unused) {
    kind = kind0;
  }

  public void onError(String errorMessage) {
    // The activity is restarted before the error is shown, and the error is shown on the
    // activity's own activity field.
    Act_StoreOrder storeOrderActivity = (Act_StoreOrder) target;
    storeOrderActivity.restartActivity();
    AppUtils.showError(storeOrderActivity.activity, errorMessage);
  }

  public NonLetteredCallback(int kind0) {
    kind = kind0;
    // Kind 14 gets an empty HashMap, kind 18 a ColorDrawable of color 0 (fully transparent), and
    // every other kind an empty ArrayDeque.
    switch (kind0) {
      case 14:
        target = new HashMap();
        break;
      case 18:
        target = new ColorDrawable(0);
        break;
      default:
        target = new ArrayDeque();
        break;
    }
  }

  /**
   * Works only when target is a ColorDrawable, as the kind-18 constructor sets it.
   */
  public Drawable getColorDrawable() {
    return (ColorDrawable) target;
  }

  @Override
  public void onScaleChanged(float percent, float value, int unused) {
    // Only value is used: it becomes the fourth of four strings, e.g. 42.5 gives {"", "", "",
    // "42.5"}; kinds 19 to 22 pick a task type and report method, and any other kind is treated as
    // a MobileStatImportTask.
    switch (kind) {
      case 19:
        ExportCustomersTask.reportProgress((SendOrdersTask) target, new String[]{"", "", "", String.valueOf(value)});
        return;
      case 20:
        ExportCustomersTask.reportProgress((ExportCustomersTask) target, new String[]{"", "", "", String.valueOf(value)});
        return;
      case 21:
        UserAccessExportTask.forwardProgress((UserAccessExportTask) target, new String[]{"", "", "", String.valueOf(value)});
        return;
      case 22:
        StoreExportTask.reportProgress((StoreExportTask) target, new String[]{"", "", "", String.valueOf(value)});
        return;
      default:
        MobileStatImportTask.reportProgress((MobileStatImportTask) target, new String[]{"", "", "", String.valueOf(value)});
        return;
    }
  }

  @Override
  public ArrayList fetchRecords(String recordKey, String fieldName, String defaultValue) {
    ArrayList values = new ArrayList();

    ImportDataTask importTask = (ImportDataTask) target;
    // The task's user id is passed to every nextSecureId call, so generated ids are drawn per
    // user.
    String mobileId = importTask.userId;

    // A fresh helper is built on the task's context on each call.
    DatabaseHelper helper = new CompatView(ProgressTaskBase.getContext(importTask));

    if ("ORDERS".equalsIgnoreCase(recordKey)) {
      if ("ORDNOORDER".equalsIgnoreCase(fieldName)) {
        long nextValue = helper.nextSecureId("ORDERS", "ORDNOORDER", mobileId);
        values.add(String.valueOf(nextValue));
        values.add(defaultValue);
      } else if ("ORDNOADDRESS".equalsIgnoreCase(fieldName)) {
        values.add(defaultValue);
        values.add(defaultValue);
      }
    } else if ("ORDERLINE".equalsIgnoreCase(recordKey)) {
      if ("ODLNOORDERLINE".equalsIgnoreCase(fieldName)) {
        long nextValue = helper.nextSecureId("ORDERLINE", "ODLNOORDERLINE", mobileId);
        values.add(String.valueOf(nextValue));
        values.add(defaultValue);
      }
    } else if ("INVOICE".equalsIgnoreCase(recordKey)) {
      if ("INVNOINVOICE".equalsIgnoreCase(fieldName)) {
        long nextValue = helper.nextSecureId("INVOICE", "INVNOINVOICE", mobileId);
        values.add(String.valueOf(nextValue));
        values.add(defaultValue);
      }
    } else if ("PAYMENT".equalsIgnoreCase(recordKey)) {
      if ("PAYNUMPAYMENT".equalsIgnoreCase(fieldName)) {
        long nextValue = helper.nextSecureId("PAYMENT", "PAYNUMPAYMENT", mobileId);
        values.add(String.valueOf(nextValue));
        values.add(defaultValue);
      }
    } else if ("TOTALTVAORDER".equalsIgnoreCase(recordKey)) {
      if ("TTONOTOTALTVAORDER".equalsIgnoreCase(fieldName)) {
        long nextValue = helper.nextSecureId("TOTALTVAORDER", "TTONOTOTALTVAORDER", mobileId);
        values.add(String.valueOf(nextValue));
        values.add(defaultValue);
      }
    } else if ("DELIVERYCUS".equalsIgnoreCase(recordKey)) {
      if ("DELNOADDRESS".equalsIgnoreCase(fieldName)) {
        values.add(defaultValue);
        values.add(defaultValue);
      }
    } else if ("STORESTATE".equalsIgnoreCase(recordKey)) {
      if ("SSTIDSTATE".equalsIgnoreCase(fieldName)) {
        long nextValue = helper.nextSecureId("STORESTATE", "SSTIDSTATE", mobileId);
        values.add(String.valueOf(nextValue));
        values.add(defaultValue);
      }
    } else if ("TAXEPERIOD".equalsIgnoreCase(recordKey)) {
      if ("TAPCODE".equalsIgnoreCase(fieldName)) {
        long nextValue = helper.nextSecureId("TAXEPERIOD", "TAPCODE", mobileId);
        values.add(String.valueOf(nextValue));
        values.add(defaultValue);
      }
    }

    // An unmatched table or column still yields one element, so the result is never empty.
    if (values.isEmpty()) {
      values.add(defaultValue);
    }

    return values;
  }

  @Override
  public void onColorPicked(ColorPickerButton button, int color) {
    // The target is a ClickListener whose own target holds the swatch and label; both views and
    // the stored color take the picked color.
    ColorTarget colorTarget = (ColorTarget) ((ClickListener) target).target;
    colorTarget.swatchView.setBackgroundColor(color);
    colorTarget.selectedColor = color;
    colorTarget.labelView.setTextColor(color);
  }

  public void startLoading() {
    // A new LoadTask2 with mode 2 is made on each call, built on the ListViewProgressLoad target.
    LoadTask2 loadTask = new LoadTask2((ListViewProgressLoad) target, 2);
    loadTask.execute(new Void[0]);
  }

  @Override
  public ArrayList fetchIds(String idParam, String defaultId) {
    ArrayList value = new ArrayList();

    if ("ORDERS".equalsIgnoreCase(idParam)) {
      if ("ORDNOORDER".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("ORDNOORDER,ORDNOORDER_BO");
        return value;
      } else if ("ORDNOADDRESS".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("ORDNOADDRESS,ORDNOADDRESS_BO");
        return value;
      }
    } else if ("ORDERLINE".equalsIgnoreCase(idParam)) {
      if ("ODLNOORDERLINE".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("ODLNOORDERLINE,ODLNOORDERLINE_BO");
        return value;
      }
    } else if ("INVOICE".equalsIgnoreCase(idParam)) {
      if ("INVNOINVOICE".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("INVNOINVOICE,INVNOINVOICE_BO");
        return value;
      }
    } else if ("PAYMENT".equalsIgnoreCase(idParam)) {
      if ("PAYNUMPAYMENT".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("PAYNUMPAYMENT,PAYNUMPAYMENT_BO");
        return value;
      }
    } else if ("TOTALTVAORDER".equalsIgnoreCase(idParam)) {
      if ("TTONOTOTALTVAORDER".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("TTONOTOTALTVAORDER,TTONOTOTALTVAORDER_BO");
        return value;
      }
    } else if ("DELIVERYCUS".equalsIgnoreCase(idParam)) {
      if ("DELNOADDRESS".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("DELNOADDRESS,DELNOADDRESS_BO");
        return value;
      }
    } else if ("STORESTATE".equalsIgnoreCase(idParam)) {
      if ("SSTIDSTATE".equalsIgnoreCase(defaultId)) {
        value.add("?,?");
        value.add("SSTIDSTATE,SSTIDSTATE_BO");
        return value;
      }
    }

    return value;
  }

  /**
   * Kind 0: the new customer's delivery days confirmed (DialogClickHandler): each row's day value
   * (1 Monday .. 7 Sunday, the int array the rows were built from) sets its DEL* flag of the
   * delivery address, and the days label is shown again.
   */
  @Override
  public void onChoiceConfirmed(boolean[] checked) {
    Act_NewCustomer activity = (Act_NewCustomer) target;
    int[] dayValues = activity.getResources().getIntArray(2130903053);
    String[] dayFields = {"DELMONDAY", "DELTUESDAY", "DELWEDNESDAY", "DELTHURSDAY", "DELFRIDAY", "DELSATURDAY", "DELSUNDAY"};
    ClientDataSet delivery = activity.session.deliveryTable;
    // Only a browsing dataset is put into edit mode; one already editing is left as is.
    if (delivery.state == EditMode.BROWSE) {
      delivery.edit();
    }
    // All seven flags are zeroed first, so days left unchecked end at 0 instead of keeping old
    // values.
    for (String field : dayFields) {
      delivery.getField(field).setAsInteger(0);
    }
    // Bounded by both arrays, so a length mismatch between the resource and the checked flags
    // cannot index past either.
    for (int i = 0; i < dayValues.length && i < checked.length; i++) {
      if (checked[i] && dayValues[i] >= 1 && dayValues[i] <= 7) {
        // The day value picks the field: a checked row with value 3 sets dayFields[2],
        // DELWEDNESDAY, to 1; values outside 1 to 7 are skipped by the test above.
        delivery.getField(dayFields[dayValues[i] - 1]).setAsInteger(1);
      }
    }
    // The label is read after the flags are written so it reflects the new selection.
    delivery.getField("DELDAYS").setAsString(activity.session.getDeliveryDaysLabel());
  }

  public void onSuccess() {
    ((Act_StoreOrder) target).restartActivity();
  }

}
