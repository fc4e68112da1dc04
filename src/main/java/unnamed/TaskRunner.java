/*
 * Runnable that performs one of several UI or device actions, picked by type, on a target and
 * payload supplied at construction. Type 0 sets an order entry's delivery date. Type 2 writes text
 * to a line display through a holder shared by all DisplayController instances. Any other type
 * shows a long red error toast with the payload as its message.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.linedisplay.LineDisplay;

import fr.fendato.android.nd2.Act_OrderEntry;

import java.time.LocalDate;

public final class TaskRunner implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public TaskRunner(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        Object payload = this.payload;
        Object target = this.target;
        switch (type) {
            case 0:
                LocalDate targetDate = (LocalDate) payload;
                Act_OrderEntry orderEntry = (Act_OrderEntry) target;
                int requestNone = Act_OrderEntry.REQUEST_NONE;
                orderEntry.setDeliveryDate(targetDate);
                break;
            case 2:
                DisplayController controller = (DisplayController) target;
                String text = (String) payload;
                DisplaySettings settings = controller.settings;
                Context context = controller.context;
                try {
                    // The display is connected once and then reused through the static holder; the
                    // connection uses the target and model from the controller's settings.
                    LineDisplayHolder holder = DisplayController.displayHolder;
                    if (holder.display == null) {
                        holder.connect(context, settings.getTarget(), settings.getModel());
                    }
                    try {
                        LineDisplay lineDisplay = holder.display;
                        if (lineDisplay != null) {
                            // Each write clears pending commands, resets the display and places
                            // the cursor at position 1, 1 before sending the text in one batch.
                            lineDisplay.clearCommandBuffer();
                            holder.display.addInitialize();
                            holder.display.addSetCursorPosition(1, 1);
                            holder.display.addText(text);
                            holder.display.sendData();
                        }
                    } catch (Epos2Exception e2) {
                        // Errors from the display commands are swallowed here, so they neither
                        // reach the outer catch nor show the toast.
                        e2.getMessage();
                    }
                    // Blocks the running thread for one second after the write; an interruption,
                    // like a failed connect, shows the printer error toast.
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    StringUtils2.showErrorToast(context, context.getString(R.string.Msg_PrinterError));
                    break;
                }
                break;
            default:
                Context context2 = (Context) target;
                String strMsg = (String) payload;
                // From Android 11 (API R) the message is styled with HTML, so any markup in it is
                // rendered; older versions colour the toast's own view instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Toast.makeText(context2.getApplicationContext(), Html.fromHtml("<font color='#ffb3b3' ><b>" + strMsg + "</b></font>", Html.FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG).show();
                    break;
                } else {
                    Toast toast = Toast.makeText(context2.getApplicationContext(), strMsg, Toast.LENGTH_LONG);
                    toast.getView().setBackgroundColor(Color.parseColor("#d32f2f"));
                    toast.show();
                    break;
                }
        }
    }
}
