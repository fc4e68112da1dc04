// Stand-in for the legacy card-reader SDK's base of the server-call (rpc) events (not in the tree, not
// served): each rpc event says whether its call failed; EventDispatcher also hands failed ones to the
// listeners of rpcEvent.
package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.legacyEvents.kcEvent;

public abstract class rpcEvent extends kcEvent {
    public abstract boolean isError();
}
