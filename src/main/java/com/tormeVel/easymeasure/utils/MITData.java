package com.tormeVel.easymeasure.utils;

import lombok.Data;

/**
 * The meter's latest values as the Measure tab shows them: the last length reading (whole
 * millimetres, as text) with its unit, and the live value ready for display.
 */
@Data
public class MITData {
    private String length;
    private String lengthUnit;
    private String currentValue;
}
