/*
 * Holds one contiguous run of data bytes with its start address, and copies slices out of it
 * either as a list of shorts or as a byte array.
 */
package com.tormeVel.easymeasure.utils.HexFile;

import java.util.ArrayList;

public class HexDataBlockInfo
{
    public int Address = 0;
    public ArrayList<Short> Data = null;
    public HexDataBlockInfo()
    {

    }

    public HexDataBlockInfo(int address, ArrayList<Short> data)
    {
        Address = address;
        Data = data;
    }
    public int Size()
    {
        if (Data != null)
        {
            return Data.size();
        }
        else
        {
            return 0;
        }
    }


    /**
     * Returns null when there is no data or startIndex is at or past the end; otherwise the length
     * is clamped to what remains, so size 10, start 8, length 5 yields two values.
     */
    public ArrayList<Short> SubData(int startIndex, int length)
    {
        if (Data == null || Data.size() <= startIndex)
        {
            return null;
        }

        int count = length;
        if (startIndex + length > Data.size())
        {
            count = Data.size() - startIndex;
        }

        ArrayList<Short> data = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            data.add(Data.get(startIndex + i));
        }
        return data;
    }


    /**
     * Follows the same bounds rules as SubData, but narrows each value to a byte.
     */
    public byte[] SubBytes(int startIndex, int length)
    {
        if (Data == null || Data.size() <= startIndex)
        {
            return null;
        }
        int count = length;
        if (startIndex + length > Data.size())
        {
            count = Data.size() - startIndex;
        }
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++)
        {
            data[ i ] = (byte)(Data.get(startIndex + i) & 0xff);
        }
        return data;
    }

}
