/*
 * Declares handlers for a WebSocket connection's open, fragment, error, close and text-message
 * events, using Java-WebSocket types.
 */
package com.zalnetix.doctor.network;

import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public interface WSCallback {
    void onOpen(ServerHandshake handshakedata);

    void onFragment(Framedata frame);

    void onError(Exception ex);

    void onClose(int code, String reason, boolean remote);

    void onMessage(String message);
}
