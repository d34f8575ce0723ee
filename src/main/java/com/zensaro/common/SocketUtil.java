/*
 * Wraps a socket.io client socket. The constructor registers handlers for connect, disconnect,
 * connect error, connect timeout and user_status, and then connects. Every handler runs its work
 * on the activity's UI thread. On connect it emits user_connect with the stored user id; on
 * disconnect or error it calls SocketListener.disconnectListener; user_status payloads go to a
 * ChatFragment when one is in homeContainerFl. disconnectSocket disconnects first and then removes
 * these handlers.
 */
package com.zensaro.common;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.fragments.ChatFragment;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class SocketUtil {
    public Socket mSocket;
    SocketListener socketListener;
    /**
     * user_status handling casts this to HomeActivity, so the activity must be one for that event.
     */
    Activity activity;
    /**
     * Starts true, becomes false on disconnect and becomes true again on the next connect.
     */
    public Boolean isConnected = true;
    String userId = "";

    public SocketUtil(Activity activity, SocketListener socketListener, Socket socket, String userId) {
        mSocket = socket;
        this.socketListener = socketListener;
        this.activity = activity;
        this.userId = userId;

        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        // A timeout is handled the same way as a connect error.
        mSocket.on("connect_timeout", onConnectError);
        mSocket.on("user_status", onUserConnectAndDisconnect);
        mSocket.connect();

    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("socket", "isConnected" + isConnected);
                    if (!isConnected) {
                        isConnected = true;
                    }
                    // Runs on each connect event, so the sign-in emit is repeated whenever the
                    // socket connects again.
                    startSignInForSocket(userId);
                }
            });

        }
    };

    public void startSignInForSocket(String userId) {

        mSocket.emit("user_connect", userId);
        Log.e("socket", "emitted");

    }

    /**
     * Both this and onConnectError end in disconnectListener, so the listener gets the same call
     * for a drop and for a failed connect.
     */
    public Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("ContentValues", "diconnected");
                    isConnected = false;
                    socketListener.disconnectListener();
                }
            });
        }
    };
    public Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    socketListener.disconnectListener();
                    Log.e("ContentValues", "Error connecting" + args);
                }
            });

        }
    };

    public interface SocketListener {
        /**
         * Only disconnectListener has to be implemented; these two defaults do nothing.
         */
        default void onErrorListener(JSONObject response) {

        }

        default void onConnectAndDisConnect(JSONObject response) {

        }

        void disconnectListener();
    }

    /**
     * The socket is disconnected before the handlers are removed, so onDisconnect may still run
     * during this call.
     */
    public void disconnectSocket() {
        mSocket.disconnect();
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.off("connect_timeout", onConnectError);
        mSocket.off("user_connect");
        mSocket.off("user_status");
    }

    public Emitter.Listener onUserConnectAndDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("object>>", args[0].toString());
                    try {
                        // The payload is parsed as JSON; a missing user_id or status becomes an
                        // empty string through optString, and a parse failure is caught and
                        // printed.
                        JSONObject jsonObject = new JSONObject(args[0].toString());
                        Fragment fragment = ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.homeContainerFl);
                        if (fragment instanceof ChatFragment) {
                            ((ChatFragment) fragment).setOnlineStatus(jsonObject.optString("user_id"), jsonObject.optString("status"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };
}
