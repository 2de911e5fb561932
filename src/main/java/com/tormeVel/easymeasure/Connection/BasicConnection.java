package com.tormeVel.easymeasure.Connection;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Base of the byte links to the meter: the connected flag, a receive buffer that the link fills
 * and the readers empty, and line reads on top of it. Reads never block the caller longer than
 * its time-out; the blocking ones are meant for worker threads.
 */
public abstract class BasicConnection {
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    private volatile boolean connected = false;
    private final RecvBuffer recvBuffer = new RecvBuffer();
    // The meter ends its lines with "\r\n"; a caller may choose another end with setLineEnd.
    private volatile String lineEnd = "\r\n";

    public abstract void open() throws Exception;

    public abstract void close();

    public abstract void writeBuf(byte[] buf, int offset, int count) throws Exception;

    public boolean isConnected() {
        return connected;
    }

    protected void setConnected(boolean connected) {
        this.connected = connected;
        // Wakes the readers, so a blocking read ends at once when the link goes down.
        wakeReaders();
    }

    public RecvBuffer getRecvBuffer() {
        return recvBuffer;
    }

    /**
     * Called by the link after it pushed bytes into the receive buffer; wakes the blocked readers.
     */
    protected void notifyReceived() {
        wakeReaders();
    }

    private void wakeReaders() {
        synchronized (recvBuffer) {
            recvBuffer.notifyAll();
        }
    }

    public void setLineEnd(String lineEnd) {
        this.lineEnd = lineEnd;
    }

    public void writeLine(String line) throws Exception {
        byte[] bytes = (line + lineEnd).getBytes(CHARSET);
        writeBuf(bytes, 0, bytes.length);
    }

    /**
     * The next whole line without its end, or null at once when no whole line has arrived.
     */
    public String readLine() {
        byte[] end = lineEnd.getBytes(CHARSET);
        synchronized (recvBuffer) {
            int index = recvBuffer.indexOf(end);
            if (index < 0) return null;
            return new String(recvBuffer.take(index + end.length), 0, index, CHARSET);
        }
    }

    /**
     * Waits up to timeout ms for a whole line; null on time-out.
     */
    public String readLine(int timeout) throws IOException, InterruptedException {
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (recvBuffer) {
            String line;
            while ((line = readLine()) == null) {
                if (!waitForData(deadline)) return null;
            }
            return line;
        }
    }

    /**
     * The first line holding one of the keys; lines holding none are skipped. Null when no such
     * line arrives within timeout ms.
     */
    public String readMeaningfulLine(String[] keys, int timeout) throws IOException, InterruptedException {
        long deadline = System.currentTimeMillis() + timeout;
        while (true) {
            String line = readLine((int) Math.max(0, deadline - System.currentTimeMillis()));
            if (line == null) return null;
            for (String key : keys) {
                if (line.contains(key)) return line;
            }
        }
    }

    /**
     * Exactly count bytes, or null when they have not all arrived within timeout ms (the bytes
     * that did arrive stay in the buffer).
     */
    public byte[] readBytes(int count, int timeout) throws IOException, InterruptedException {
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (recvBuffer) {
            while (recvBuffer.size() < count) {
                if (!waitForData(deadline)) return null;
            }
            return recvBuffer.take(count);
        }
    }

    public int receivedBytesCount() {
        return recvBuffer.size();
    }

    public void discardRecvBuffer() {
        synchronized (recvBuffer) {
            recvBuffer.take(recvBuffer.size());
        }
    }

    /**
     * Writes go out at once in writeBuf, so no bytes are ever waiting to be sent.
     */
    public void discardSendBuffer() {
    }

    // Called holding the buffer's lock: false once the deadline has passed; throws when the link
    // is down, as no more bytes can come.
    private boolean waitForData(long deadline) throws IOException, InterruptedException {
        if (!connected) throw new IOException("Connection closed");
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) return false;
        recvBuffer.wait(left);
        return true;
    }

    /**
     * Bytes received and not read yet, oldest first.
     */
    public static class RecvBuffer {
        private byte[] bytes = new byte[256];
        private int count = 0;

        public synchronized void push(byte[] buf) {
            if (count + buf.length > bytes.length) {
                byte[] larger = new byte[Math.max(bytes.length * 2, count + buf.length)];
                System.arraycopy(bytes, 0, larger, 0, count);
                bytes = larger;
            }
            System.arraycopy(buf, 0, bytes, count, buf.length);
            count += buf.length;
        }

        synchronized int size() {
            return count;
        }

        synchronized int indexOf(byte[] pattern) {
            for (int i = 0; i + pattern.length <= count; i++) {
                int j = 0;
                while (j < pattern.length && bytes[i + j] == pattern[j]) j++;
                if (j == pattern.length) return i;
            }
            return -1;
        }

        // Removes and returns the first n bytes.
        synchronized byte[] take(int n) {
            byte[] result = new byte[n];
            System.arraycopy(bytes, 0, result, 0, n);
            System.arraycopy(bytes, n, bytes, 0, count - n);
            count -= n;
            return result;
        }
    }
}
