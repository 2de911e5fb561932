/*
 * Converts between byte values held as shorts in the range 0 to 255, Java bytes, big-endian
 * integers and hex strings, for the hex-file classes in this package.
 */
package com.tormeVel.easymeasure.utils.HexFile;

import java.util.ArrayList;
import java.util.Iterator;

public final class BitConverter 
{
    public static byte[] GetBytes(ArrayList<Short> listShort)
    {
        byte[] result = new byte[listShort.size()];
        for (int i = 0; i < result.length; i++) 
        {
            result[i]= (byte)(listShort.get(i) & 0xff);
        }
        return result;
    }

    /**
     * Writes the low byteLength bytes of intValue with the most significant byte first; for 0x1234
     * and length 2, an offset of 8 gives 0x12 and an offset of 0 gives 0x34.
     */
    public static byte[] GetBytes(long intValue, int byteLength)
    {
        byte[] result = new byte[byteLength];

        short byetValue;
        int bitOffset;

        for (int i = 0; i < byteLength; i++) 
        {
            bitOffset = (byteLength - i - 1) * 8;
            byetValue = (byte)((intValue >> bitOffset) & 0xFF);
            result[i]= (byte)(byetValue & 0xff);
        }
        return result;

    }

    public static ArrayList<Short> BytesToShortList(byte[] bytes)
    {
        ArrayList<Short> result = new ArrayList<Short>();
        for (byte b : bytes) 
        {
            // Masking makes the value unsigned, so byte -1 becomes 255.
            result.add((short)(b & 0xff));
        }
        return result;
    }

    public static int BytesToAddress(ArrayList<Short> bytes)
    {
        int address = 0;
        for (short b :bytes)
        {
            // Accumulates big-endian, so [0x12, 0x34] gives 0x1234; with more than four entries
            // the earliest are shifted out of the int.
            address = (address << 8) + b;
        }
        return address;
    }

    public static ArrayList<Short> HexStrToBytes(String hexStr)
    {
        ArrayList<Short> array = new ArrayList<Short>();
        // Each pair of hex digits yields one value, so "0A1F" gives [10, 31]; a trailing odd digit
        // is ignored and a non-hex pair throws NumberFormatException.
        int count = hexStr.length() / 2;
        for (int i = 0; i < count; i++)
        {
            array.add(Short.parseShort(hexStr.substring(i * 2, i * 2 + 2), 16));
        }
        return array;
    }

    /**
     * Reverses the list in place and returns that same list.
     */
    public static ArrayList<Short> ReverseBytesArray(ArrayList<Short> data)
    {
        short temp;
        for (int i = 0; i < data.size() / 2; i++)
        {
            temp = data.get(i);
            data.set(i,data.get(data.size() - i - 1));
            data.set(data.size() - i - 1, temp);
        }
        return data;
    }

}
