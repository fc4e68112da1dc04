/*
 * Sends text to a customer display through a PrinterConnection, either over one static connection
 * shared by every instance or over a new connection for each message, as
 * DisplayConfig.isConnectionPerMessage() decides. The show methods build their text with inherited
 * helpers and pass it to sendText. In shared mode the lifecycle callbacks keep a static count of
 * owners. onCreate increments it and opens the shared connection, and onDestroy decrements it and
 * closes the connection once it is back to zero.
 */
package fr.fendato.android.nd2.store.services;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import fr.fendato.android.ND2.R;
import fr.fendato.android.application.DisplayConfig;
import fr.fendato.android.printer.PrinterConnection;

import java.io.IOException;

import unnamed.ReportItem;
import unnamed.ReportResult;

public class CustomerDisplayEpson extends CustomerDisplay implements LifecycleObserver {
    /**
     * Shared by all instances. It is null until first opened and reset to null by closePrinter, so
     * the next send or ON_CREATE builds a new one.
     */
    private static PrinterConnection printer;
    /**
     * Count of lifecycle owners using the shared connection; e.g. two created and one destroyed
     * leaves 1, so the connection stays open.
     */
    private static int createCount;

    protected DisplayConfig config;

    public CustomerDisplayEpson(Context context, LifecycleOwner lifecycleOwner, DisplayConfig cfg) {
        super(context, DisplayType.EPSON);

        // Registering here is what makes onCreate and onDestroy run; without it the counter never
        // moves and the shared connection is never closed.
        lifecycleOwner.getLifecycle().addObserver(this);
        this.config = cfg;
    }

    @Override
    public void showWelcome() {
        sendText(new StringBuilder().append(context.getString(R.string.lab_hello)));
    }

    @Override
    public void showItem(ReportResult step, boolean isLast) {
        StringBuilder s = buildItemText(step, isLast);
        // A null result means there is nothing to show for this step, so no message is sent.
        if (s != null) {
            sendText(s);
        }
    }

    @Override
    public void showTotal(ReportItem sale) {
        sendText(buildTotalText(sale));
    }

    // Uses the shared connection, or a temporary one when the configuration asks for it
    private void sendText(StringBuilder escPosCommand) {
        if (!config.isConnectionPerMessage()) {
            // Reopens lazily when a message arrives after the counter reached zero and the
            // connection was closed.
            if (printer == null) {
                openPrinter();
            }

            try {
                printer.print(escPosCommand.toString());
            } catch (Exception ex) {
                Toast.makeText(context, context.getString(R.string.lab_PrintError_PrinterConnexion), Toast.LENGTH_LONG).show();
                Log.e("CustomerDisplayEpson", ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        } else {
            // try-with-resources closes the temporary connection after each message, even when
            // print throws.
            try (PrinterConnection display = new PrinterConnection()) {
                display.open(context, config.getAddress(), config.getPort());
                display.print(escPosCommand.toString());
            } catch (IOException ex) {
                Log.e("CustomerDisplayEpson", ex.getMessage() != null ? ex.getMessage() : ex.toString());
            } catch (Exception ex) {
                Toast.makeText(context, context.getString(R.string.lab_PrintError_PrinterConnexion), Toast.LENGTH_LONG).show();
                Log.e("CustomerDisplayEpson", ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        }
    }

    private void openPrinter() {
        if (!config.isConnectionPerMessage()) {
            if (printer == null) {
                printer = new PrinterConnection();
            }

            if (!printer.isOpen()) {
                printer.open(context, config.getAddress(), config.getPort());
            }
        }
    }

    private void closePrinter() {
        if (printer != null && printer.isOpen()) {
            try {
                printer.close();
            } catch (IOException ex) {
                Log.e("CustomerDisplayEpson", ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
            // Cleared even when close fails, so a later openPrinter creates a new connection
            // instead of reusing this one.
            printer = null;
        }
    }

    //region Gestion du cycle de vie
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Per-message mode never touches the counter or the shared connection.
        if (!config.isConnectionPerMessage()) {
            createCount++;

            if (printer == null) {
                openPrinter();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (!config.isConnectionPerMessage()) {
            createCount--;

            // Toutes les activités ont été détruites
            if (createCount == 0) {
                closePrinter();
            }
        }
    }
    //endregion
}
