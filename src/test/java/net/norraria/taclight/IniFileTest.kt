/*
 * Checks IniFile's lines in memory, its typed reads and its saving. Each test uses a new temporary
 * directory, because JUnit builds a new instance for each test method.
 */
package net.norraria.taclight

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IniFileTest {
    private val dir: File = Files.createTempDirectory("ini").toFile()
    private fun ini() = IniFile(dir, "test.ini")

    @Test
    fun sectionsAndKeysAreWrittenReplacedInPlaceAndReadFromTheirOwnSection() {
        val ini = ini()
        assertTrue(ini.write("A", "name", "one"))
        ini.write("A", "other", 2)
        ini.write("B", "name", "two")
        ini.write("A", "name", "three")
        // The rewrite of name in A drops the old value; the expected lines put name=three after
        // other=2, still inside [A] and before [B].
        assertEquals(listOf("[A]", "other=2", "name=three", "[B]", "name=two"), ini.lines)
        assertEquals("three", ini.read("A", "name"))
        assertEquals("two", ini.read("B", "name"))
        // A missing section or a missing key gives back the default passed in.
        assertEquals("none", ini.read("C", "name", "none"))
        assertEquals(7, ini.readInt("A", "missing", 7))
        assertEquals(2, ini.readInt("A", "other"))
    }

    @Test
    fun booleansAndAnEmptyValueRemovingTheKey() {
        val ini = ini()
        ini.write("S", "on", true)
        ini.write("S", "caps", "TRUE")
        ini.write("S", "yes", "yes")
        assertTrue(ini.readBoolean("S", "on"))
        assertTrue(ini.readBoolean("S", "caps"))
        // Only "true", in any case, reads as true; "yes" reads as false even with a default of
        // true.
        assertFalse(ini.readBoolean("S", "yes", true))
        assertTrue(ini.readBoolean("S", "missing", true))
        // Writing an empty value removes the key from the lines.
        ini.write("S", "on", "")
        assertEquals("gone", ini.read("S", "on", "gone"))
        assertFalse(ini.lines.any { it.startsWith("on=") })
    }

    @Test
    fun savedTextIsCrlfAndANewIniFileReadsItBack() {
        val ini = ini()
        // save returns false while no lines have been written.
        assertFalse(ini.save())
        ini.write("Settings", "Img index", 4)
        ini.write("FLASHLIGHT", "Strobe", 12)
        assertTrue(ini.save())
        // Lines are joined with CRLF, with no line break after the last one, and keys may contain
        // spaces.
        assertEquals("[Settings]\r\nImg index=4\r\n[FLASHLIGHT]\r\nStrobe=12", File(dir, "test.ini").readText())
        val again = ini()
        assertEquals(4, again.readInt("Settings", "Img index"))
        assertEquals(12, again.readInt("FLASHLIGHT", "Strobe"))
    }
}
