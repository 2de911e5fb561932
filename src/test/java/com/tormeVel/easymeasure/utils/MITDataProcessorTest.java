/*
 * Checks MITDataProcessor on single text lines from the meter: a whole-number MEAS line and a CV
 * line fill the attached MITData, and other lines are ignored.
 */
package com.tormeVel.easymeasure.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MITDataProcessorTest {
    @Test
    public void parsesLengthReadingAndCurrentValueAndLeavesOtherLines() {
        MITData data = new MITData();
        MITDataProcessor processor = new MITDataProcessor().setMitData(data);
        // pushData returns 2 for a MEAS line and 51 for a CV line; the READ reply and a MEAS with
        // a decimal give 0 and leave the data as it was, so the length stays 1500.
        assertEquals(2, processor.pushData("MEAS 1500"));
        assertEquals(51, processor.pushData("CV A 1498"));
        assertEquals(0, processor.pushData("READ A AOFF_SEC 300"));
        assertEquals(0, processor.pushData("MEAS 1.5"));
        assertEquals("1500", data.getLength());
        assertEquals("mm", data.getLengthUnit());
        // The unit is appended to the current value text.
        assertEquals("1498 mm", data.getCurrentValue());
    }
}
