/*
 * Connects to a TCP server at a configured address and port, copies received bytes into the
 * inherited receive buffer on a background thread, and writes outgoing bytes straight to the
 * socket's output stream. setParam must run before open, because open quietly returns while the
 * address is empty. open does nothing while a socket already exists. The receive thread keeps
 * polling only while the connected flag is set, so close stops it by clearing that flag before it
 * closes the streams.
 */
package com.tormeVel.easymeasure.Connection;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketClientConnection extends BasicConnection{
    private static final String TAG = SocketClientConnection.class.getSimpleName();
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Thread recvThread;

    private String address;
    private int port = 9600;
    public SocketClientConnection setParam(String address, int port){
        this.address = address;
        this.port = port;
        return this;
    }

    @Override
    public void open() throws Exception {
        if(socket == null){
            try {
                // An empty or null address returns without connecting or throwing, and the
                // connected flag is left as it was.
                if(TextUtils.isEmpty(address)) return;
                socket = new Socket(address, port);
                outputStream  = socket.getOutputStream();
                inputStream = socket.getInputStream();

                // The flag must be set before the thread starts, because the receive loop exits at
                // once while it is false.
                setConnected(true);

                recvThread = new Thread(() -> {
                    try {
                        while (isConnected() && socket != null) {
                            // Polling available() avoids a blocking read, and the buffer is sized
                            // to exactly what is ready: 12 bytes waiting gives a 12-byte array
                            // pushed as one chunk.
                            int available = inputStream.available();
                            if(available > 0) {
                                byte[] buf = new byte[available];
                                inputStream.read(buf);
                                getRecvBuffer().push(buf);
                                Log.d(TAG, "socket: push bytes " + buf.length);
                                notifyReceived();
                            }
                            // Sleeping 30 ms between polls means a received chunk reaches
                            // listeners up to about 30 ms late.
                            Thread.sleep(30);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // The link is gone: readers and callers see it as disconnected.
                        setConnected(false);
                    }
                });
                recvThread.start();
            }
            catch (Exception e) {
                // Clearing these fields lets the socket == null check let a later open call try
                // again from scratch.
                outputStream = null;
                inputStream = null;
                socket = null;
                setConnected(false);
                throw e;
            }
        }
    }

    @Override
    public void close() {
        setConnected(false);
        try {
            // The streams are set together with the socket in open, so they are non-null whenever
            // socket is.
            if(socket != null) {
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                socket.close();
            }
            // With socket back to null, a later open reconnects instead of returning early.
            socket = null;
            outputStream = null;
            inputStream = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeBuf(byte[] buf, int offset, int count) throws Exception {
        // Writes made before open or after close are dropped without an error.
        if(outputStream != null) {
            outputStream.write(buf, offset, count);
        }
    }
}
