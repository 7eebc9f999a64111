package com.zalnetix.doctor.network;

import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket event callbacks that use org.java_websocket handshake and frame types.
 */
public abstract interface WSCallback {
    public abstract void onOpen(ServerHandshake paramServerHandshake);

    public abstract void onFragment(Framedata paramFramedata);

    public abstract void onError(Exception paramException);

    public abstract void onClose(int paramInt, String paramString, boolean paramBoolean);

    public abstract void onMessage(String paramString);
}
