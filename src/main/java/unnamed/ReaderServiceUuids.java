package unnamed;

import com.fenvevo.readerlib.pinplus.transport.BtSmartAirTransport;
import com.fenvevo.readerlib.pinplus.transport.BtSmartGmxTransport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth LE services the card readers advertise, grouped as the reader scan asks for them (the
 * UUIDs are the reader transports'): the pinCSR-style GMX services, the Air services, the legacy GMX
 * service with its single data characteristic, and the wuble one. The PIN Lite service is the one whose
 * answer timeout is capped.
 */
public final class ReaderServiceUuids {
    public static final UUID DEFAULT_SERVICE_UUID = BtSmartGmxTransport.GMX_SERVICE_UUID;
    public static final List<UUID> PRIMARY_SERVICE_UUIDS = Collections.unmodifiableList(Arrays.asList(
            BtSmartGmxTransport.GMX_PINCSR_SERVICE_UUID,
            BtSmartGmxTransport.GMX_PINCSR_WAKE_FIX_SERVICE_UUID,
            BtSmartGmxTransport.GMX_PIN_LITE_SERVICE_UUID));
    public static final List<UUID> SECONDARY_SERVICE_UUIDS = BtSmartAirTransport.PINPLUS_AIR_SERVICE_UUIDS;
    public static final UUID SINGLE_SERVICE_UUID = BtSmartGmxTransport.GMX_SERVICE_UUID;
    public static final List<UUID> OTHER_SERVICE_UUIDS =
            Collections.singletonList(BtSmartGmxTransport.GMX_WUBLE_SERVICE_UUID);
    public static final UUID LIMITED_TIMEOUT_SERVICE = BtSmartGmxTransport.GMX_PIN_LITE_SERVICE_UUID;

    private ReaderServiceUuids() {
    }
}
