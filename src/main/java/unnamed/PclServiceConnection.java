package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnolix.pclservice.PclService;

import fr.fendato.android.tpe.core.pcl.IngenicoPclConnectionProtocol;

/**
 * Connects a bound PclService to an IngenicoPclConnectionProtocol. On connect it stores the
 * service in the protocol, turns off the service's debug log and calls updateState. On disconnect
 * it clears the reference and calls updateState again.
 */
public final class PclServiceConnection implements ServiceConnection {

    public final IngenicoPclConnectionProtocol protocol;

    public PclServiceConnection(IngenicoPclConnectionProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a PclService.LocalBinder, or the cast throws ClassCastException.
        PclService pclService = ((PclService.LocalBinder) service).getService();
        // The service is stored before updateState runs, so that call sees the new connection. On
        // disconnect it sees null.
        this.protocol.service = pclService;
        pclService.enableDebugLog(false);
        this.protocol.updateState();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.protocol.service = null;
        this.protocol.updateState();
    }

}
