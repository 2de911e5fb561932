package com.tormeVel.easymeasure.utils.HexFile;

import java.util.ArrayList;

/**
 * One Intel HEX record ":LLAAAATT[DD...]CC": byte count, 16-bit offset, record type, data bytes
 * (each Short holds one unsigned byte) and checksum.
 */
public class HexFileLineInfo
{
    public int Offset = 0;
    public int RecordType = 0;
    public ArrayList<Short> Data = new ArrayList<Short>();

    public static HexFileLineInfo Parse(String line) throws Exception {
        line = line.trim();
        if (!line.startsWith(":") || line.length() < 11) {
            throw new Exception("Invalid hex line: " + line);
        }
        HexFileLineInfo info = new HexFileLineInfo();
        int count = Integer.parseInt(line.substring(1, 3), 16);
        info.Offset = Integer.parseInt(line.substring(3, 7), 16);
        info.RecordType = Integer.parseInt(line.substring(7, 9), 16);
        int sum = count + (info.Offset >> 8) + (info.Offset & 0xFF) + info.RecordType;
        for (int i = 0; i < count; i++) {
            short b = Short.parseShort(line.substring(9 + i * 2, 11 + i * 2), 16);
            info.Data.add(b);
            sum += b;
        }
        int checksum = Integer.parseInt(line.substring(9 + count * 2, 11 + count * 2), 16);
        if (((sum + checksum) & 0xFF) != 0) {
            throw new Exception("Checksum error: " + line);
        }
        return info;
    }

    /**
     * The base address set by an extended segment (type 2, times 16) or extended linear (type 4,
     * shifted 16) address record.
     */
    public int DataToAddress() {
        int value = (Data.get(0) << 8) | Data.get(1);
        return RecordType == 2 ? value << 4 : value << 16;
    }
}
