/*
 * Index i of digits is the character for nibble value i, so nibble 10 writes 'a' and 15 writes
 * 'f'.
 */
package def.hex;

/** The hex digits the hashing helpers (FileUtils.md5Hex, encryptToHex) write, lower case like the junk rules' hashes. */
public final class HexDigits {
    public static final char[] digits = "0123456789abcdef".toCharArray();

    private HexDigits() {
    }
}
