package unnamed;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import fr.ralrevex.android.fwk.connections.BluetoothChatMode;
import fr.ralrevex.android.fwk.connections.BluetoothChatService;
import fr.ralrevex.android.fwk.connections.BluetoothMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ConnectedThread extends Thread {
    public final ObjectOutputStream outputStream;
    public final ObjectInputStream inputStream;
    public boolean restartOnLoss = true;
    public final BluetoothChatService service;
    public final BluetoothSocket socket;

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
                objectInputStream = new ObjectInputStream(bluetoothSocket.getInputStream());
            } else {
                objectInputStream = new ObjectInputStream(bluetoothSocket.getInputStream());
                objectOutputStream = new ObjectOutputStream(bluetoothSocket.getOutputStream());
            }
        } catch (IOException e) {
            Log.e("BluetoothChatService", "temp sockets not created", e);
        }
        this.inputStream = objectInputStream;
        this.outputStream = objectOutputStream;
    }

    public final void closeSocket() {
        try {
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
