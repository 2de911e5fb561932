/*
 * Reads an Intel HEX text file record by record and merges its data records into blocks of
 * contiguous addresses. OpenFile must be called first, because Reset and ReadToDataBlocks reopen
 * the stored file from its start. NextLine parses each line through HexFileLineInfo and tracks the
 * base address from type 2 and 4 records. ReadToDataBlocks consumes those records until the type 1
 * end record.
 */
package com.tormeVel.easymeasure.utils.HexFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HexFileParser
{
    protected File _file = null;
    private FileInputStream _fileStream = null;
    private InputStreamReader _fileReader = null;
    private BufferedReader _inputReader = null;
    /**
     * Base address taken from the latest type 2 or 4 record; a data record's absolute address is
     * this plus its offset.
     */
    private int _currentAddress;

    /**
     * Needs _file from an earlier OpenFile, since the stream is rebuilt from it.
     */
    public void Reset() throws FileNotFoundException {
        _currentAddress = 0;
        ReOpenFile();
    }

    public void OpenFile(String hexFileName) throws FileNotFoundException {
        OpenFile(new File(hexFileName));
    }
    public void OpenFile(File newFile) throws FileNotFoundException {
        CloseFile();

        _file = newFile;

        _fileStream = new FileInputStream(_file);
        _fileReader = new InputStreamReader(_fileStream);
        _inputReader =new BufferedReader(_fileReader);

    }
    public void ReOpenFile() throws FileNotFoundException {
        CloseFile();

        _fileStream = new FileInputStream(_file);
        _fileReader = new InputStreamReader(_fileStream);
        _inputReader =new BufferedReader(_fileReader);
    }
    /**
     * Close failures are ignored, but the fields are nulled either way, so NextLine returns null
     * until the file is opened again.
     */
    public void CloseFile() {
        if (_inputReader != null) {
            try {
                _inputReader.close();
                _fileReader.close();
                _fileStream.close();
            } catch (Exception e) {

            }
            finally {
                _inputReader = null;
                _fileReader = null;
                _fileStream = null;
            }
        }
    }

    private HexFileLineInfo NextLine() throws Exception {
        if (_inputReader == null) {
            return null;
        }
        String line = _inputReader.readLine();

        if (line == null) {
            return null;
        }
        HexFileLineInfo lineInfo = HexFileLineInfo.Parse(line);
        // The base is updated here, before the caller sees the record, so the data records that
        // follow use it; its value is whatever DataToAddress derives.
        if (lineInfo.RecordType == 2 || lineInfo.RecordType == 4) {
            _currentAddress = lineInfo.DataToAddress();
        }
        return lineInfo;
    }
    public ArrayList<HexDataBlockInfo> ReadToDataBlocks() throws Exception
    {
        // Restarting makes each call read the whole file with a base address of 0.
        Reset();
        ArrayList<HexDataBlockInfo> dataBlocks = new ArrayList<HexDataBlockInfo>();

        int startAddress = _currentAddress;
        ArrayList<Short> buffer = new ArrayList<Short>();

        HexFileLineInfo lineInfo;
        boolean endOfFile = false;
        while (true)
        {
            // NextLine returns null at end of input, so a file with no type-1 record is refused.
            lineInfo = NextLine();
            if (lineInfo == null)
                throw new Exception("No end-of-file record");
            switch (lineInfo.RecordType)
            {

                case 0:
                    // Appends when the record starts exactly where the buffer ends: a block at
                    // 0x100 holding 16 bytes takes a record at 0x110, but a record at 0x200 starts
                    // a new block.
                    if (buffer.size() + startAddress == _currentAddress + lineInfo.Offset)
                    {
                        buffer.addAll(lineInfo.Data);
                    }
                    else
                    {
                        // An empty buffer, as before the first data record, is not stored as a
                        // block.
                        if (buffer.size() != 0)
                        {
                            dataBlocks.add(new HexDataBlockInfo(startAddress, buffer));
                        }
                        startAddress = _currentAddress + lineInfo.Offset;
                        // A fresh list is needed because the finished block keeps the old one.
                        buffer = new ArrayList<Short>();
                        buffer.addAll(lineInfo.Data);
                    }
                    break;
                case 1:
                    if (buffer.size() != 0)
                    {
                        dataBlocks.add(new HexDataBlockInfo(startAddress, buffer));
                    }
                    endOfFile = true;
                    break;
                case 2:
                // Address records were already applied in NextLine; record types not listed here
                // are skipped as well.
                case 4:
                    break;

            }
            if (endOfFile)
            {
                break;
            }
        }
        return dataBlocks;

    }

}
