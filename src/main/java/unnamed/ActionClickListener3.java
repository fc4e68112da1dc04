/*
 * Runs one of several row actions, chosen by the cat value fixed at construction, and each branch
 * casts owner to the adapter type that this action expects. The branches load data in the
 * background, select and pair a Bluetooth device, hand a chosen image file to a controller,
 * confirm through a dialog, open an order's articles in read-only mode, or expand and collapse a
 * row. Each case returns on its own, so at most one action runs per click. A mismatch between cat
 * and the real adapter type surfaces as a ClassCastException at click time.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.io.File;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;

public final class ActionClickListener3 extends ListRowHolder {
    /**
     * Picks the branch in onAction; values 0 to 4 have their own case and any other value toggles
     * expansion.
     */
    public final int cat;
    public final BaseListAdapter owner;

    public ActionClickListener3(BaseListAdapter owner, View view, int id) {
        super(owner, view, 1);
        cat = id;
        this.owner = owner;
    }

    @Override
    public final void onAction(View view, View v2) {
        BaseListAdapter holder;
        switch (cat) {
            case 0:
                holder = owner;
                // The owner must be a MailHistoryAdapter here; the task gets this holder and the
                // adapter's context and shows progress while it runs.
                AsyncLoadTask task = new AsyncLoadTask(this, ((MailHistoryAdapter)holder).context, ProgressMode.PROGRESS_ON);
                task.execute();
                return;
            case 1:
                holder = owner;
                ExpandableRowAdapter2 adapterHolder = (ExpandableRowAdapter2)holder;
                BluetoothDiscoveryDialog dialog = (BluetoothDiscoveryDialog)(adapterHolder.items);
                DiscoveryListener listener = dialog.listener;
                if(listener != null) {
                    // Name and address are read from the row the data set currently points at, so
                    // the cursor must already sit on the clicked row.
                    String newDevName = adapterHolder.dataSet.getField("DEVNAME").getText();
                    String newDevAdd = adapterHolder.dataSet.getField("DEVADD").getText();
                    listener.onDeviceSelected(newDevName, newDevAdd);
                    // When the dialog's cancelled flag is false, reporting the choice is enough
                    // and the dialog closes without pairing.
                    if(!dialog.cancelled) {
                        dialog.dismiss();
                        return;
                    }
                    // Only on Android 12 and later does connecting need the runtime
                    // BLUETOOTH_CONNECT grant; without it a toast is shown and the dialog stays
                    // open.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        Context ctx = adapterHolder.context;
                        if(PermissionChecker.checkSelfPermission(ctx, "android.permission.BLUETOOTH_CONNECT") != PermissionChecker.PERMISSION_GRANTED) {
                            StringUtils2.showToast(ctx, "Permission scan bluetooth manquant !");
                            return;
                        }
                    }
                    // The data set's current index doubles as the position in the manager's device
                    // list, so both lists must stay in the same order.
                    BluetoothDevice addDevice = (BluetoothDevice)dialog.bluetoothManager.getListOfBlueToothDevices().get(adapterHolder.dataSet.currentIndex);
                    // Already bonded devices are not paired again.
                    if(addDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                        dialog.bluetoothManager.pairDevice(addDevice);
                    }
                    dialog.dismiss();
                    return;
                }
                // With no listener nobody can use the selection, so the dialog just closes.
                dialog.dismiss();
                return;
            case 2:
                holder = owner;
                ImageListAdapter imageHolder = (ImageListAdapter)holder;
                ImageSearchScreen imgsearch = imageHolder.searchScreen;
                ImageSelectionHandler controller = imgsearch.controller;
                if(controller != null) {
                    // The file path is the photo directory string followed directly by the image
                    // name, with no separator added between them.
                    String imaName = imageHolder.dataSet.fieldByName("IMANAME").asString();
                    Context ctx = imageHolder.context;
                    String photoDir = SessionManager.getInstance(ctx).getPhotoDirectory(ctx);
                    // Without a controller the click does nothing.
                    controller.onImageSelected(imgsearch.cachedResult, new File(photoDir + imaName));
                    return;
                }
                return;
            case 3:
                holder = owner;
                ListAdapterHolder listHolder = (ListAdapterHolder)holder;
                AlertDialog.Builder builder = new AlertDialog.Builder(listHolder.activity);
                builder.setTitle(2132017279);
                builder.setMessage(2132017278);
                // Only the positive button carries work, done by DialogClickHandler2 with code 3;
                // the negative button has no listener, so it just closes the dialog.
                builder.setPositiveButton(2132017204, new DialogClickHandler2(listHolder, 3));
                builder.setNegativeButton(2132017193, null);
                builder.show();
                return;
            case 4:
                holder = owner;
                // Order and customer numbers come from the current row and are passed to
                // OrderArticleSearch as customer first, then order.
                int orderNumber = ((OrderRowBinder)holder).dataSet.fieldByName("ORDNOORDER").asInteger();
                int customerNumber = ((OrderRowBinder)holder).dataSet.fieldByName("ORDNOCUSTOMER").asInteger();
                OrderArticleSearch orderArticleSearch = new OrderArticleSearch(((OrderRowBinder)holder).context, customerNumber, orderNumber);
                // The search object serves as two of the view's arguments, and CONSULT mode opens
                // the order's articles for viewing.
                new ObservedSwipeView(this, ((OrderRowBinder)holder).context, orderArticleSearch, EditMode2.CONSULT, orderArticleSearch).show();
                return;
            default:
                // Toggling alone would not redraw the list, so notifyDataSetChanged follows to
                // rebind the rows.
                holder = owner;
                ((OrderLineAdapter)holder).toggleExpanded();
                ((OrderLineAdapter)holder).notifyDataSetChanged();
        }
    }
}
