/*
 * Runs the reading side of a Bluetooth link that carries Java object streams over one socket. The
 * constructor opens both streams in an order set by the service's mode. run then loops, reading
 * one BluetoothMessage at a time and posting it to the service's handler. The loop ends when the
 * input stream is null or a read throws an IOException. In the second case the service is told the
 * connection is lost and, while restartOnLoss is set, is started again. outputStream is exposed
 * for the sending side.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import fr.ralrevex.android.fwk.Nd2.BluetoothNd2Msg;
import fr.ralrevex.android.fwk.connections.BluetoothChatMode;
import fr.ralrevex.android.fwk.connections.BluetoothChatService;
import fr.ralrevex.android.fwk.connections.BluetoothMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ConnectedThread extends Thread {
    public final ObjectOutputStream outputStream;
    public final ObjectInputStream inputStream;
    /**
     * True by default; when it is cleared, a lost connection is still reported but the service is
     * not started again.
     */
    public boolean restartOnLoss = true;
    public final BluetoothChatService service;
    public final BluetoothSocket socket;

    /** The classes a message of the other tablet is made of (BluetoothNd2Msg: its treatment, its maps of strings). */
    private static final List<String> MESSAGE_CLASSES = Arrays.asList(BluetoothMessage.class.getName(),
            BluetoothNd2Msg.class.getName(), BluetoothNd2Msg.Treatment.class.getName(), Enum.class.getName(),
            HashMap.class.getName());

    /** Reads only the message classes; any other class in the stream ends the read as an invalid class. */
    static final class MessageInputStream extends ObjectInputStream {
        MessageInputStream(InputStream inputStream) throws IOException {
            super(inputStream);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            if (!MESSAGE_CLASSES.contains(desc.getName())) {
                throw new InvalidClassException(desc.getName(), "not a message class");
            }
            return super.resolveClass(desc);
        }
    }

    public ConnectedThread(BluetoothChatService bluetoothChatService, BluetoothSocket bluetoothSocket, String socketType) {
        this.service = bluetoothChatService;
        ObjectOutputStream objectOutputStream = null;
        Log.d("BluetoothChatService", "create ConnectedThread: " + socketType);
        this.socket = bluetoothSocket;
        ObjectInputStream objectInputStream = null;
        try {
            // The receiver opens its output stream first so both sides can read the stream headers
            if (BluetoothChatService.getMode(bluetoothChatService) == BluetoothChatMode.RECEIVER) {
                objectOutputStream = new ObjectOutputStream(bluetoothSocket.getOutputStream());
                objectInputStream = new MessageInputStream(bluetoothSocket.getInputStream());
            } else {
                // The other side reads first. ObjectInputStream's constructor blocks until the
                // peer's stream header arrives, so the two orders pair a writer with a reader
                // instead of leaving two readers blocked.
                objectInputStream = new MessageInputStream(bluetoothSocket.getInputStream());
                objectOutputStream = new ObjectOutputStream(bluetoothSocket.getOutputStream());
            }
        } catch (IOException e) {
            // A stream that failed to open stays null, and with no input stream run returns at
            // once.
            Log.e("BluetoothChatService", "temp sockets not created", e);
        }
        this.inputStream = objectInputStream;
        this.outputStream = objectOutputStream;
    }

    public final void closeSocket() {
        try {
            // Only a connected socket is closed; a failure while closing is only logged.
            if (this.socket.isConnected()) {
                this.socket.close();
            }
        } catch (IOException e) {
            Log.e("BluetoothChatService", "close() of connect socket failed", e);
        }
    }

    @Override
    public final void run() {
        BluetoothChatService bluetoothChatService = this.service;
        Log.i("BluetoothChatService", "BEGIN mConnectedThread");
        while (true) {
            ObjectInputStream objectInputStream = this.inputStream;
            if (objectInputStream == null) {
                return;
            }
            try {
                BluetoothMessage bluetoothMessage = (BluetoothMessage) objectInputStream.readObject();
                // Posts to the service's handler with what set to 2, both args set to -1 and the
                // message as obj.
                BluetoothChatService.getHandler(bluetoothChatService).obtainMessage(2, -1, -1, bluetoothMessage).sendToTarget();
            } catch (ClassNotFoundException ignored) {
            } catch (IOException e) {
                Log.e("BluetoothChatService", "disconnected", e);
                bluetoothChatService.connectionLost();
                if (this.restartOnLoss) {
                    bluetoothChatService.start();
                }
                return;
            }
        }
    }
}
