package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import fr.fendato.android.tpe.core.TpeConnectionProtocol;
import fr.fendato.android.tpe.core.concert.ConcertConnectionProtocol;
import fr.fendato.android.tpe.core.pcl.IngenicoPclConnectionProtocol;
import fr.fendato.android.tpe.core.sumup.SumUpConnectionProtocol;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The payment terminal of the settings (SessionManager.terminal in MyTPE mode): the connection
 * protocol of its type (Concert, Ingenico PCL or SumUp) and the screens' callbacks, to which every
 * protocol event is handed on. Each payment gets an id that the callbacks receive first
 * (onPaymentRequestReceived) and match the terminal's answers against.
 */
public final class PaymentTerminal {
    public final TerminalConfig config;
    public final List<ResultNotifier> callbacks = new CopyOnWriteArrayList<>();
    public final ThreadManager threads = new ThreadManager();
    /** The terminal's last reported connection state (false until the protocol reports one). */
    public volatile boolean connected;
    /** The same state as the settings screen's terminal line shows it (its summary is {@code status.label}). */
    public volatile Status status = Status.DISCONNECTED;

    public enum Status {
        CONNECTED("Connecté"),
        DISCONNECTED("Déconnecté");

        public final CharSequence label;

        Status(CharSequence label) {
            this.label = label;
        }
    }
    public final ResultNotifier dispatcher = new ResultNotifier(0) {
        @Override
        public void onConnectionChanged(TerminalConfig terminal, boolean isConnected) {
            connected = isConnected;
            status = isConnected ? Status.CONNECTED : Status.DISCONNECTED;
            for (ResultNotifier callback : callbacks) {
                callback.onConnectionChanged(terminal, isConnected);
            }
        }

        @Override
        public void onCustomLog(String message) {
            for (ResultNotifier callback : callbacks) {
                callback.onCustomLog(message);
            }
        }

        @Override
        public void onDeviceStored(TerminalConfig terminal) {
            for (ResultNotifier callback : callbacks) {
                callback.onDeviceStored(terminal);
            }
        }

        @Override
        public void onPaymentRequestReceived(TerminalConfig terminal, String payload) {
            for (ResultNotifier callback : callbacks) {
                callback.onPaymentRequestReceived(terminal, payload);
            }
        }

        @Override
        public void onTransactionCanceled(String message) {
            for (ResultNotifier callback : callbacks) {
                callback.onTransactionCanceled(message);
            }
        }

        @Override
        public void onTransactionError(String code, String message) {
            for (ResultNotifier callback : callbacks) {
                callback.onTransactionError(code, message);
            }
        }

        @Override
        public void onTransactionSuccess(String response) {
            for (ResultNotifier callback : callbacks) {
                callback.onTransactionSuccess(response);
            }
        }
    };
    public final TpeConnectionProtocol protocol;

    public PaymentTerminal(Context context, TerminalConfig config) {
        this.config = config;
        switch (config.tpeType) {
            case PCL:
                this.protocol = new IngenicoPclConnectionProtocol(context, config, threads, dispatcher);
                break;
            case SUMUP:
                this.protocol = new SumUpConnectionProtocol(context, config, threads, dispatcher);
                // The SumUp checkout reads the payment data (key, receipt details, amount) here.
                this.protocol.observer = new PrinterConfig();
                break;
            default:
                this.protocol = new ConcertConnectionProtocol(context, config, threads, dispatcher);
                break;
        }
        // The protocol's connection (close() by its R8 name): the PCL protocol binds its service
        // there; the Concert and SumUp ones have nothing to open.
        this.protocol.close();
    }

    public void addCallback(ResultNotifier callback) {
        callbacks.add(callback);
    }

    /** The protocol follows the screen's lifecycle (its USB receiver on resume, off on pause). */
    public void bindListener(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(protocol);
    }

    /** Starts a payment of this amount on the terminal; returns the payment's id. */
    public String startTransaction(float amount) {
        String id = UUID.randomUUID().toString();
        dispatcher.onPaymentRequestReceived(config, id);
        protocol.startTransaction(id, amount);
        return id;
    }
}
