package com.tormeVel.easymeasure.Connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

public class BasicConnectionTest {
    private final BasicConnection connection = new BasicConnection() {
        @Override public void open() { }
        @Override public void close() { }
        @Override public void writeBuf(byte[] buf, int offset, int count) { }
    };

    @Before
    public void connect() {
        connection.setConnected(true);
    }

    private void push(String text) {
        connection.getRecvBuffer().push(text.getBytes());
        connection.notifyReceived();
    }

    @Test
    public void readLineGivesNullAtOnceUntilTheLineIsWhole() {
        push("MEAS 12");
        assertNull(connection.readLine());
        push("34\r\nCV");
        assertEquals("MEAS 1234", connection.readLine());
        assertNull(connection.readLine());
    }

    @Test
    public void readMeaningfulLineSkipsOtherLinesAndTimesOut() throws Exception {
        push("CV A 5\r\nREAD A AOFF_SEC 300\r\nCV A 6\r\n");
        assertEquals("READ A AOFF_SEC 300", connection.readMeaningfulLine(new String[]{"WRITE", "READ"}, 100));
        long start = System.currentTimeMillis();
        assertNull(connection.readMeaningfulLine(new String[]{"READ"}, 150));
        assertEquals(true, System.currentTimeMillis() - start >= 150);
    }

    @Test
    public void readBytesWaitsForBytesPushedLaterAndTimesOut() throws Exception {
        new Thread(() -> {
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
            push("C\u0006");
        }).start();
        assertArrayEquals(new byte[]{'C', 6}, connection.readBytes(2, 2000));
        push("C");
        assertNull(connection.readBytes(2, 100));
        assertEquals(1, connection.receivedBytesCount());
    }
}
