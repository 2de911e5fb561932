package com.tormeVel.easymeasure.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the meter's lines into MITData. The meter sends "MEAS <mm>" when its measure key is
 * pressed and answers "CV" with "CV A <mm>", the distance its laser sees now; both in whole
 * millimetres.
 */
public class MITDataProcessor {
    private static final int TYPE_LENGTH = 2;
    private static final int TYPE_CURRENT_VALUE = 51;
    private static final Pattern LENGTH = Pattern.compile("MEAS (\\d+)");
    private static final Pattern CURRENT_VALUE = Pattern.compile("CV A (\\d+)");

    private MITData mitData;

    public MITDataProcessor setMitData(MITData mitData) {
        this.mitData = mitData;
        return this;
    }

    /**
     * Returns the line's type, TYPE_LENGTH or TYPE_CURRENT_VALUE, after filling MITData; any
     * other line gives 0 and leaves MITData as it was.
     */
    public int pushData(String line) {
        Matcher m = LENGTH.matcher(line);
        if (m.matches()) {
            mitData.setLength(m.group(1));
            mitData.setLengthUnit("mm");
            return TYPE_LENGTH;
        }
        m = CURRENT_VALUE.matcher(line);
        if (m.matches()) {
            mitData.setCurrentValue(m.group(1) + " mm");
            return TYPE_CURRENT_VALUE;
        }
        return 0;
    }
}
