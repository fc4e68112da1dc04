/*
 * Declares a single operation that carries out a command described by a JSON object and returns
 * its outcome as a StateMessageResult. Callers must handle failures for a missing default device,
 * a missing registration, I/O, interruption and malformed JSON.
 */
package com.adyen.adyenpos.util;

import com.adyen.adyenpos.generic.StateMessageResult;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotYetRegisteredException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonCommunicationCommands {

    public StateMessageResult command(JSONObject commandObject)
            throws NoDefaultDeviceException,
            NotYetRegisteredException,
            IOException,
            InterruptedException,
            JSONException;

}
