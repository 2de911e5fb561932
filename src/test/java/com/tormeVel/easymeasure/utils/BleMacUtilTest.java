/*
 * Checks how checkMacAddress reads a scanned code: twelve hex characters, bare or after a "MAC:"
 * prefix, become six colon-separated pairs, while shorter or other text gives no address.
 */
package com.tormeVel.easymeasure.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** BleDeviceSelector turns a scanned QR code into the meter's MAC; an empty result is refused. */
public class BleMacUtilTest {
    @Test
    public void bareOrMacPrefixedCodesBecomeColonSeparated() {
        assertEquals("AA:BB:CC:DD:EE:FF", new BleMacUtil().checkMacAddress("AABBCCDDEEFF"));
        assertEquals("A1:B2:C3:D4:E5:F6", new BleMacUtil().checkMacAddress("MAC:A1B2C3D4E5F6"));
    }

    @Test
    public void otherCodesGiveNoAddress() {
        // Ten bare characters give an empty string, but a link or a short prefixed code gives
        // null, so callers must handle both.
        assertEquals("", new BleMacUtil().checkMacAddress("AABBCCDDEE"));
        assertNull(new BleMacUtil().checkMacAddress("http://example.com/x"));
        assertNull(new BleMacUtil().checkMacAddress("MAC:A1B2C3D4E"));
    }
}
