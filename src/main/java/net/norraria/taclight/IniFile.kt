/*
 * Keeps an INI-style text file in memory as a list of lines, loaded once when the object is built
 * and written back only by save. Every typed read and write overload goes through _read or _write.
 * Both scan the lines in order: a line starting with '[' is a section header, and the non-empty
 * lines after it, up to the next header, are that section's key=value entries. _write sets dirty
 * whenever it changes the list, and save writes to disk only when dirty is set.
 */
package net.norraria.taclight

import android.util.Log
import java.io.File

/**
 * reading/writing into ini file
 * example file / initialisation
 *
 * [hub1]
 * name1=value1
 * login= my login
 *
 * [hub2]
 * name1=value1
 * login= my hub2 login
 *
 * usage
 * val yuk = IniFile(File(ctxt.filesDir.absolutePath), "test.ini")
 * yuk.read("hub2", "name1") // returns "value1"
 * yuk.write("hub2", "name1", 123) // rewrite or append line "[hub2] name1=123"
 * yuk.save()
 */
class IniFile(path: File, file: String) {
    /**
     * Absolute path of the backing file, used by save and log.
     */
    var f = "";
    /**
     * One entry per line of the file, without line terminators; stays empty when the file did not
     * exist.
     */
    var lines = mutableListOf<String>()

    /**
     * Set by _write on every change; save does nothing while it is false and never clears it, so
     * each later save writes the file again.
     */
    var dirty = false
    var tag = "INI"

    init {
        val fh = File(path, file)

        f = fh.absolutePath
        // A missing file leaves lines empty, and nothing is created on disk until save.
        if (fh.exists()) {
            lines = fh.readLines().toMutableList()
        }
        // else- just missing
    }

    /**
     * Returns false for a blank key, for a key containing '=', or for a blank value that has no
     * existing entry to remove. Example: writing "name1" with value "  " in hub1 deletes the
     * name1=value1 line and returns true.
     */
    private fun _write(section: String, key: String, value: String): Boolean {
        val k = key.trim()
        // The section name is used untrimmed and must equal the whole header line, letter case
        // included.
        val set_section = "[$section]" // exactly [section]
        val new_len = value.trim().length
        val it = lines.listIterator()

        // try to find
        var section_marker = -1
        var response = false
        if (k.isNotEmpty() && !k.contains('=')) {
            while (it.hasNext()) {
                val p = it.nextIndex()
                val l = it.next()
                // skip empty lines
                if (l.isEmpty()) continue
                // find only our secion
                if (0 == set_section.compareTo(l, false)) {
                    // If the header appears twice, the marker moves to the later copy.
                    section_marker = p
                    continue
                }
                if (l[0] == '[') {
                    // next section reached, stop searching
                    if (section_marker > -1) break
                    continue
                }

                // hey, we have sections
                if (section_marker > -1) {
                    // Matches only when the text before the first '=' equals the trimmed key
                    // exactly, so a line "name1 =x" is not found for key "name1".
                    if (k == l.substringBefore('=')) {
                        // property already set
                        it.remove() // remove prev definition
                        // Removing and then adding through the iterator puts the new line where
                        // the old one was.
                        if (new_len > 0) {
                            it.add("$k=$value")
                        }
                        response = true
                        break
                    }

                }
            }

            if (!response && new_len > 0) {
                // insert as a new property
                var so: Int
                // A new key goes right under its header, ahead of the section's older keys; a
                // missing section is appended at the end of the file with the key as its first
                // line.
                if (section_marker < 0) {
                    // hey, new section
                    lines.add(set_section)
                    // place after the new section header
                    so = lines.size
                } else {
                    // right after the section header
                    so = section_marker + 1
                }
                lines.add(so, "$k=$value")
                response = true
            }
            if (response) dirty = true
        }
        return response
    }

    /**
     * Returns the text after the first '=' of the first matching line in the section, untrimmed:
     * for "login= my login" it returns " my login".
     */
    private fun _read(section: String, key: String): String? {
        val it = lines.listIterator()

        val sec = section.trim()
        val k = key.trim()

        // A blank section or key, or a key containing '=', returns null without scanning.
        if ("" == sec || "" == k || k.contains('=')) return null

        val set_section = "[$sec]"
        // flag
        var is_our = false
        while (it.hasNext()) {
            val l = it.next()
            // skip empty lines
            if (l.isEmpty()) continue
            // search section
            if (l == set_section) {
                is_our = true
                continue
            }
            // find property
            if (l[0] == '[') {
                if (is_our) break
                continue
            }
            // not interested
            if (!is_our) continue

            val eq: List<String> = l.split("=", limit = 2, ignoreCase = true)
            // Lines without '=' inside the section are skipped.
            if (2 != eq.size) continue

            if (k == eq[0]) return eq[1]
        }

        return null
    }

    fun write(section: String, key: String, value: String): Boolean {
        return _write(section, key, value)
    }

    fun read(section: String, key: String, def: String = ""): String {
        val v = _read(section, key)
        if (v == null) return def
        return v
    }

    fun write(section: String, key: String, value: Int): Boolean {
        return _write(section, key, value.toString())
    }

    fun readInt(section: String, key: String, def: Int = 0): Int {
        val v = _read(section, key)
        if (v == null) { return def }
        // toInt throws NumberFormatException when the stored text is not a plain integer,
        // including one with surrounding spaces.
        return v.toInt()
    }

    fun write(section: String, key: String, value: Float): Boolean {
        return _write(section, key, value.toString())
    }

    fun readFloat(section: String, key: String, def: Float = 0.0f): Float {
        val v = _read(section, key)
        if (v == null) { return def }
        return v.toFloat()
    }

    fun write(section: String, key: String, value: Boolean): Boolean {
        return _write(section, key, value.toString())
    }

    fun readBoolean(section: String, key: String, def: Boolean = false): Boolean {
        val v = _read(section, key)
        if (v == null) { return def }
        // Any text other than "true" in any letter case, blank included, reads as false.
        return "true" == v.lowercase()
    }

    fun save(): Boolean {
        if ("" != f && dirty) {
            val fh = File(f)
            // Lines are joined with CRLF and the whole text is trimmed, so leading and trailing
            // blank lines are dropped from the file.
            fh.writeText(lines.joinToString("\r\n").trim())
            // The result only reports whether the file exists afterwards; writeText throws on an
            // I/O failure instead of returning false.
            return fh.exists()
        }
        return false
    }

    fun log() {
        Log.d(tag, "---------------- INI FILE START: $f----------------")
        val it = lines.listIterator()
        // Each line is logged with its list index as a prefix.
        if (it.hasNext()) {
            while (it.hasNext()) {
                val p = it.nextIndex()
                val l = it.next()
                Log.d(tag, "$p: " + l)
            }
        } else {
            Log.d(tag, "--- file is empty")
        }
        Log.d(tag, "---------------- INI FILE END ----------------")

    }
}
