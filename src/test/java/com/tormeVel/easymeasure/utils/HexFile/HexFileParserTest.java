/*
 * Checks HexFileParser on Intel HEX text: data records are placed at their absolute addresses, and
 * runs of consecutive addresses merge into one block while a gap starts a new one. Reading stops
 * at the end-of-file record, and a bad checksum aborts with an exception. Each test writes its
 * lines to a temporary file and opens it before reading.
 */
package com.tormeVel.easymeasure.utils.HexFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** FlushFirmwareActivity sends a .hex file to the meter block by block. */
public class HexFileParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the given lines as ASCII, one per line, to a new file in the temporary folder and
     * opens it; ReadToDataBlocks is called only on a parser that has been opened.
     */
    private HexFileParser open(String... lines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.US_ASCII);
        HexFileParser parser = new HexFileParser();
        parser.OpenFile(file);
        return parser;
    }

    /**
     * Builds the expected Data list, whose elements are Short values.
     */
    private static List<Short> bytes(int... values) {
        List<Short> list = new ArrayList<>();
        for (int v : values) list.add((short) v);
        return list;
    }

    @Test
    public void dataRecordsMergeIntoBlocksSplitAtGaps() throws Exception {
        HexFileParser parser = open(
                ":0400000001020304F2",
                ":0400040005060708DE",   // follows on at 0x0004
                ":02FFFE001112DE",       // gap: 0xFFFE
                ":020000040001F9",       // extended linear address 0x10000
                ":020000001314D7",       // 0x10000 follows on from 0xFFFE..0xFFFF
                ":020000022000DC",       // extended segment address 0x2000 * 16
                ":0100100015DA",         // 0x20010
                ":00000001FF",
                ":0100200099");          // after the end record: never read
        // Reading twice must give the same three blocks, so a second ReadToDataBlocks does not
        // carry on from where the first stopped.
        for (int pass = 0; pass < 2; pass++) {
            List<HexDataBlockInfo> blocks = parser.ReadToDataBlocks();
            assertEquals(3, blocks.size());
            assertEquals(0x0000, blocks.get(0).Address);
            assertEquals(bytes(1, 2, 3, 4, 5, 6, 7, 8), blocks.get(0).Data);
            // The second block takes 0xFFFE and 0xFFFF from the first of its records and 0x10000
            // and 0x10001 from the record after the linear address, four bytes in all.
            assertEquals(0xFFFE, blocks.get(1).Address);
            assertEquals(bytes(0x11, 0x12, 0x13, 0x14), blocks.get(1).Data);
            // The segment base 0x2000 times 16 is 0x20000; adding the record's offset 0x0010 gives
            // 0x20010.
            assertEquals(0x20010, blocks.get(2).Address);
            assertEquals(bytes(0x15), blocks.get(2).Data);
        }
    }

    @Test
    public void corruptLineStopsTheRead() throws Exception {
        // The first line is the first record of the test above with its checksum byte changed from
        // F2 to F3.
        HexFileParser parser = open(":0400000001020304F3", ":00000001FF");
        try {
            parser.ReadToDataBlocks();
            fail();
        } catch (Exception e) {
            // The exception message must begin with "Checksum error".
            assertTrue(e.getMessage().startsWith("Checksum error"));
        }
    }
}
