package com.zalnetix.doctor.network;

import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket event callbacks that use org.java_websocket handshake and frame types.
 */
public abstract interface WSCallback {
    public abstract void onOpen(ServerHandshake handshakedata);

    public abstract void onFragment(Framedata frame);

    public abstract void onError(Exception ex);

    public abstract void onClose(int code, String reason, boolean remote);

    public abstract void onMessage(String message);
}
