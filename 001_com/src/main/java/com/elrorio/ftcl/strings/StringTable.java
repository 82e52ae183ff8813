/*
 * Builds a fixed table of 68 interned strings, which other code reads by slot index through the
 * shared strings array. Every slot is made the same way. A literal becomes a char array, each char
 * is XORed with one of five key values chosen by its position modulo 5, and the result becomes a
 * new String that is interned. The int constants name some slot numbers so callers need not use
 * bare indices. Reading strings triggers interface initialization, which runs buildStrings once
 * for that field; reading the int constants does not, because they are compile-time constants.
 */
package com.elrorio.ftcl.strings;

public interface StringTable {
    /**
     * Slot numbers into strings. Interface fields are implicitly public static final, and as
     * constant variables they are inlined into every class that reads them, so a changed value
     * only takes effect once those callers are recompiled.
     */
    int ZERO = 0;
    int NINE = 9;
    int TEN = 10;
    int ELEVEN = 11;
    /**
     * NINE, TEN and ELEVEN name slots 9 to 11. Slots 4 to 8 have no named constant and are written
     * with plain indices in the builder.
     */
    int SIXTY_ONE = 61;
    int SIXTY_TWO = 62;
    int SIXTY_THREE = 63;
    int SIXTY_FOUR = 64;
    int SIXTY_FIVE = 65;
    int SIXTY_SIX = 66;
    /**
     * SIXTY_SEVEN is 67, the last index of the 68-element array built below. Adding a slot past it
     * means enlarging that array as well.
     */
    int SIXTY_SEVEN = 67;

    /**
     * A second naming scheme for the first four slots. INDEX_ZERO and ZERO are both 0 and address
     * the same slot, and the builder mixes the two schemes freely.
     */
    int INDEX_ZERO = 0;
    int INDEX_ONE = 1;
    int INDEX_TWO = 2;
    int INDEX_THREE = 3;

    /**
     * Set once during interface initialization, which the JVM runs under its own lock, so
     * concurrent first readers all see the finished array. An exception thrown inside buildStrings
     * would surface as ExceptionInInitializerError, and later access to the interface would then
     * fail with NoClassDefFoundError.
     */
    String[] strings = StringTable.buildStrings();

    /**
     * Implicitly public. Each call allocates and fills a fresh array, but because every entry is
     * interned, equal decoded text from separate calls is the same String object. The shared field
     * already holds one result.
     */
    static String[] buildStrings() {
        // The size must be one more than the highest slot written, 67. An index past the end would
        // throw ArrayIndexOutOfBoundsException and abort interface initialization, and any slot
        // never assigned would stay null.
        String[] strings = new String[68];

        // toCharArray returns a new array, so the in-place XOR below changes only this copy and
        // leaves the literal itself untouched.
        char[] encrypted0 = "".toCharArray();
        // The length is read once in the loop header. The array is never resized, so the loop
        // visits every char exactly once from position 0 upward.
        for (int i = 0, length = encrypted0.length; i < length; i++) {
            // Compound ^= on a char widens to int, XORs, and narrows back to char without an
            // explicit cast. Every key value is below 128, so only the low seven bits of each
            // UTF-16 unit can change and the high bits pass through unchanged.
            encrypted0[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                // The default branch covers i % 5 == 4, the only value left, because i starts at 0
                // and never goes negative. For example, position 4 or position 9 is XORed with 60.
                default -> 60;
            };
        }
        // new String copies the decoded chars into a fresh object, and intern returns the pool's
        // canonical instance. That instance is what gets stored, so == matches any other interned
        // string or literal with the same text.
        strings[ZERO] = new String(encrypted0).intern();

        char[] encrypted1 = "".toCharArray();
        for (int i = 0, length = encrypted1.length; i < length; i++) {
            // Worked example: the char at position 7 gives 7 % 5 = 2 and is XORed with 118.
            // Applying the same XOR again restores the stored value, since x ^ k ^ k == x.
            encrypted1[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // INDEX_ONE is 1, so this fills slot 1. Named constants and literal indices all address
        // the same array.
        strings[INDEX_ONE] = new String(encrypted1).intern();

        char[] encrypted2 = "".toCharArray();
        for (int i = 0, length = encrypted2.length; i < length; i++) {
            // The key switch is copied verbatim into every block. Changing the key means editing
            // all 68 copies identically; otherwise the affected slots decode differently from the
            // rest.
            encrypted2[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // INDEX_TWO fills slot 2. No block reads another slot, so the order of the blocks matters
        // only for which index each one writes.
        strings[INDEX_TWO] = new String(encrypted2).intern();

        char[] encrypted3 = "".toCharArray();
        for (int i = 0, length = encrypted3.length; i < length; i++) {
            // Worked example: position 3 gives 3 % 5 = 3 and key 8, which flips only bit 3, so a
            // char of value 65 would become 73 and back again.
            encrypted3[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // INDEX_THREE fills slot 3, the last slot covered by the INDEX_ names.
        strings[INDEX_THREE] = new String(encrypted3).intern();

        char[] encrypted4 = "".toCharArray();
        for (int i = 0, length = encrypted4.length; i < length; i++) {
            encrypted4[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // From slot 4 up to slot 8 the builder uses literal indices. Each block's index must stay
        // unique, because a repeated index would overwrite an earlier entry and leave another slot
        // null.
        strings[4] = new String(encrypted4).intern();

        char[] encrypted5 = "".toCharArray();
        for (int i = 0, length = encrypted5.length; i < length; i++) {
            // Worked example: position 10 gives 10 % 5 = 0 and so uses 58, the same key as
            // position 0. The five-value cycle restarts every five characters.
            encrypted5[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 5. Each encryptedN local is used only by its own block and becomes
        // unreachable once new String has copied it.
        strings[5] = new String(encrypted5).intern();

        char[] encrypted6 = "".toCharArray();
        for (int i = 0, length = encrypted6.length; i < length; i++) {
            encrypted6[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[6] = new String(encrypted6).intern();

        char[] encrypted7 = "".toCharArray();
        for (int i = 0, length = encrypted7.length; i < length; i++) {
            // Worked example: position 12 gives 12 % 5 = 2 and key 118, the same as position 2 and
            // position 7.
            encrypted7[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 7. The decoded text is stored only after the whole loop ends, so every
        // position has been XORed before the String is made.
        strings[7] = new String(encrypted7).intern();

        char[] encrypted8 = "".toCharArray();
        for (int i = 0, length = encrypted8.length; i < length; i++) {
            encrypted8[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[8] = new String(encrypted8).intern();

        char[] encrypted9 = "".toCharArray();
        for (int i = 0, length = encrypted9.length; i < length; i++) {
            encrypted9[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Returns to a named constant: NINE is 9, filling the slot right after the last
        // literal-indexed one.
        strings[NINE] = new String(encrypted9).intern();

        char[] encrypted10 = "".toCharArray();
        for (int i = 0, length = encrypted10.length; i < length; i++) {
            encrypted10[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // TEN fills slot 10. Swapping a named constant for its literal value would change nothing
        // here, since both compile to the same index.
        strings[TEN] = new String(encrypted10).intern();

        char[] encrypted11 = "".toCharArray();
        for (int i = 0, length = encrypted11.length; i < length; i++) {
            encrypted11[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // ELEVEN fills slot 11, the last named slot before the long literal-indexed run from 12 to
        // 60.
        strings[ELEVEN] = new String(encrypted11).intern();

        char[] encrypted12 = "".toCharArray();
        for (int i = 0, length = encrypted12.length; i < length; i++) {
            // Worked example: position 19 gives 19 % 5 = 4, which falls through to default and
            // XORs with 60.
            encrypted12[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Slot 12 opens the literal-indexed run through 60. The callers shown here have no named
        // constant for these slots.
        strings[12] = new String(encrypted12).intern();

        char[] encrypted13 = "".toCharArray();
        for (int i = 0, length = encrypted13.length; i < length; i++) {
            encrypted13[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[13] = new String(encrypted13).intern();

        char[] encrypted14 = "".toCharArray();
        for (int i = 0, length = encrypted14.length; i < length; i++) {
            encrypted14[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 14. Whatever char values the XOR produces, control characters included, are
        // kept as they are; intern does no filtering or normalisation.
        strings[14] = new String(encrypted14).intern();

        char[] encrypted15 = "".toCharArray();
        for (int i = 0, length = encrypted15.length; i < length; i++) {
            encrypted15[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[15] = new String(encrypted15).intern();

        char[] encrypted16 = "".toCharArray();
        for (int i = 0, length = encrypted16.length; i < length; i++) {
            encrypted16[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 16. Each block assigns its slot exactly once, and every index from 0 to 67
        // appears in exactly one block, so no slot of the returned array is null.
        strings[16] = new String(encrypted16).intern();

        char[] encrypted17 = "".toCharArray();
        for (int i = 0, length = encrypted17.length; i < length; i++) {
            encrypted17[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[17] = new String(encrypted17).intern();

        char[] encrypted18 = "".toCharArray();
        for (int i = 0, length = encrypted18.length; i < length; i++) {
            encrypted18[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[18] = new String(encrypted18).intern();

        char[] encrypted19 = "".toCharArray();
        for (int i = 0, length = encrypted19.length; i < length; i++) {
            // Worked example: position 21 gives 21 % 5 = 1 and key 95. Position 1, 6, 11 and 16
            // share that key.
            encrypted19[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[19] = new String(encrypted19).intern();

        char[] encrypted20 = "".toCharArray();
        for (int i = 0, length = encrypted20.length; i < length; i++) {
            encrypted20[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 20. The i % 5 selection depends only on the char's position within its own
        // literal, not on the slot number, so every slot restarts its key at 58.
        strings[20] = new String(encrypted20).intern();

        char[] encrypted21 = "".toCharArray();
        for (int i = 0, length = encrypted21.length; i < length; i++) {
            encrypted21[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[21] = new String(encrypted21).intern();

        char[] encrypted22 = "".toCharArray();
        for (int i = 0, length = encrypted22.length; i < length; i++) {
            encrypted22[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[22] = new String(encrypted22).intern();

        char[] encrypted23 = "".toCharArray();
        for (int i = 0, length = encrypted23.length; i < length; i++) {
            encrypted23[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[23] = new String(encrypted23).intern();

        char[] encrypted24 = "".toCharArray();
        for (int i = 0, length = encrypted24.length; i < length; i++) {
            encrypted24[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 24. Interning means two slots whose decoded text is equal hold the same
        // String reference.
        strings[24] = new String(encrypted24).intern();

        char[] encrypted25 = "".toCharArray();
        for (int i = 0, length = encrypted25.length; i < length; i++) {
            encrypted25[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[25] = new String(encrypted25).intern();

        char[] encrypted26 = "".toCharArray();
        for (int i = 0, length = encrypted26.length; i < length; i++) {
            encrypted26[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[26] = new String(encrypted26).intern();

        char[] encrypted27 = "".toCharArray();
        for (int i = 0, length = encrypted27.length; i < length; i++) {
            encrypted27[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[27] = new String(encrypted27).intern();

        char[] encrypted28 = "".toCharArray();
        for (int i = 0, length = encrypted28.length; i < length; i++) {
            encrypted28[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 28. String.intern may be called from any thread, but here it runs inside
        // interface initialization, which happens on one thread.
        strings[28] = new String(encrypted28).intern();

        char[] encrypted29 = "".toCharArray();
        for (int i = 0, length = encrypted29.length; i < length; i++) {
            encrypted29[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[29] = new String(encrypted29).intern();

        char[] encrypted30 = "".toCharArray();
        for (int i = 0, length = encrypted30.length; i < length; i++) {
            encrypted30[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[30] = new String(encrypted30).intern();

        char[] encrypted31 = "".toCharArray();
        for (int i = 0, length = encrypted31.length; i < length; i++) {
            encrypted31[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[31] = new String(encrypted31).intern();

        char[] encrypted32 = "".toCharArray();
        for (int i = 0, length = encrypted32.length; i < length; i++) {
            encrypted32[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 32. The slot number is the only thing that differs between this block and its
        // neighbours apart from the literal.
        strings[32] = new String(encrypted32).intern();

        char[] encrypted33 = "".toCharArray();
        for (int i = 0, length = encrypted33.length; i < length; i++) {
            encrypted33[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[33] = new String(encrypted33).intern();

        char[] encrypted34 = "".toCharArray();
        for (int i = 0, length = encrypted34.length; i < length; i++) {
            encrypted34[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[34] = new String(encrypted34).intern();

        char[] encrypted35 = "".toCharArray();
        for (int i = 0, length = encrypted35.length; i < length; i++) {
            encrypted35[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[35] = new String(encrypted35).intern();

        char[] encrypted36 = "".toCharArray();
        for (int i = 0, length = encrypted36.length; i < length; i++) {
            encrypted36[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 36. The table's content is fixed at build time, since nothing in buildStrings
        // reads input, configuration or state outside the method.
        strings[36] = new String(encrypted36).intern();

        char[] encrypted37 = "".toCharArray();
        for (int i = 0, length = encrypted37.length; i < length; i++) {
            encrypted37[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[37] = new String(encrypted37).intern();

        char[] encrypted38 = "".toCharArray();
        for (int i = 0, length = encrypted38.length; i < length; i++) {
            encrypted38[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[38] = new String(encrypted38).intern();

        char[] encrypted39 = "".toCharArray();
        for (int i = 0, length = encrypted39.length; i < length; i++) {
            encrypted39[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[39] = new String(encrypted39).intern();

        char[] encrypted40 = "".toCharArray();
        for (int i = 0, length = encrypted40.length; i < length; i++) {
            encrypted40[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 40. A caller indexing with a bare number such as 40 relies on this exact
        // position, so reordering blocks or indices would silently change what callers read.
        strings[40] = new String(encrypted40).intern();

        char[] encrypted41 = "".toCharArray();
        for (int i = 0, length = encrypted41.length; i < length; i++) {
            encrypted41[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[41] = new String(encrypted41).intern();

        char[] encrypted42 = "".toCharArray();
        for (int i = 0, length = encrypted42.length; i < length; i++) {
            encrypted42[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[42] = new String(encrypted42).intern();

        char[] encrypted43 = "".toCharArray();
        for (int i = 0, length = encrypted43.length; i < length; i++) {
            encrypted43[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[43] = new String(encrypted43).intern();

        char[] encrypted44 = "".toCharArray();
        for (int i = 0, length = encrypted44.length; i < length; i++) {
            encrypted44[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 44. Each block repeats the same three steps, so a shared helper taking the
        // literal would give the same result for every slot.
        strings[44] = new String(encrypted44).intern();

        char[] encrypted45 = "".toCharArray();
        for (int i = 0, length = encrypted45.length; i < length; i++) {
            encrypted45[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[45] = new String(encrypted45).intern();

        char[] encrypted46 = "".toCharArray();
        for (int i = 0, length = encrypted46.length; i < length; i++) {
            encrypted46[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[46] = new String(encrypted46).intern();

        char[] encrypted47 = "".toCharArray();
        for (int i = 0, length = encrypted47.length; i < length; i++) {
            encrypted47[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[47] = new String(encrypted47).intern();

        char[] encrypted48 = "".toCharArray();
        for (int i = 0, length = encrypted48.length; i < length; i++) {
            encrypted48[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 48. Decoding uses only integer XOR on chars, so no charset or locale affects
        // the result.
        strings[48] = new String(encrypted48).intern();

        char[] encrypted49 = "".toCharArray();
        for (int i = 0, length = encrypted49.length; i < length; i++) {
            encrypted49[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[49] = new String(encrypted49).intern();

        char[] encrypted50 = "".toCharArray();
        for (int i = 0, length = encrypted50.length; i < length; i++) {
            encrypted50[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[50] = new String(encrypted50).intern();

        char[] encrypted51 = "".toCharArray();
        for (int i = 0, length = encrypted51.length; i < length; i++) {
            encrypted51[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[51] = new String(encrypted51).intern();

        char[] encrypted52 = "".toCharArray();
        for (int i = 0, length = encrypted52.length; i < length; i++) {
            encrypted52[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 52. The array returned at the end is the same object these assignments write
        // into, not a copy.
        strings[52] = new String(encrypted52).intern();

        char[] encrypted53 = "".toCharArray();
        for (int i = 0, length = encrypted53.length; i < length; i++) {
            encrypted53[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[53] = new String(encrypted53).intern();

        char[] encrypted54 = "".toCharArray();
        for (int i = 0, length = encrypted54.length; i < length; i++) {
            encrypted54[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[54] = new String(encrypted54).intern();

        char[] encrypted55 = "".toCharArray();
        for (int i = 0, length = encrypted55.length; i < length; i++) {
            encrypted55[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[55] = new String(encrypted55).intern();

        char[] encrypted56 = "".toCharArray();
        for (int i = 0, length = encrypted56.length; i < length; i++) {
            encrypted56[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 56. The remaining literal-indexed slots run up to 60, after which named
        // constants take over again.
        strings[56] = new String(encrypted56).intern();

        char[] encrypted57 = "".toCharArray();
        for (int i = 0, length = encrypted57.length; i < length; i++) {
            encrypted57[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[57] = new String(encrypted57).intern();

        char[] encrypted58 = "".toCharArray();
        for (int i = 0, length = encrypted58.length; i < length; i++) {
            encrypted58[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[58] = new String(encrypted58).intern();

        char[] encrypted59 = "".toCharArray();
        for (int i = 0, length = encrypted59.length; i < length; i++) {
            encrypted59[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        strings[59] = new String(encrypted59).intern();

        char[] encrypted60 = "".toCharArray();
        for (int i = 0, length = encrypted60.length; i < length; i++) {
            encrypted60[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // Fills slot 60, the last slot written with a literal index.
        strings[60] = new String(encrypted60).intern();

        char[] encrypted61 = "".toCharArray();
        for (int i = 0, length = encrypted61.length; i < length; i++) {
            encrypted61[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // SIXTY_ONE fills slot 61, the first of the seven named slots that end the table.
        strings[SIXTY_ONE] = new String(encrypted61).intern();

        char[] encrypted62 = "".toCharArray();
        for (int i = 0, length = encrypted62.length; i < length; i++) {
            encrypted62[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // SIXTY_TWO fills slot 62. The named constants in this range follow one another without
        // gaps up to 67.
        strings[SIXTY_TWO] = new String(encrypted62).intern();

        char[] encrypted63 = "".toCharArray();
        for (int i = 0, length = encrypted63.length; i < length; i++) {
            encrypted63[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // SIXTY_THREE fills slot 63.
        strings[SIXTY_THREE] = new String(encrypted63).intern();

        char[] encrypted64 = "".toCharArray();
        for (int i = 0, length = encrypted64.length; i < length; i++) {
            // Worked example: position 14 gives 14 % 5 = 4 and key 60, the default branch, like
            // positions 4 and 9.
            encrypted64[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // SIXTY_FOUR fills slot 64.
        strings[SIXTY_FOUR] = new String(encrypted64).intern();

        char[] encrypted65 = "".toCharArray();
        for (int i = 0, length = encrypted65.length; i < length; i++) {
            encrypted65[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // SIXTY_FIVE fills slot 65.
        strings[SIXTY_FIVE] = new String(encrypted65).intern();

        char[] encrypted66 = "".toCharArray();
        for (int i = 0, length = encrypted66.length; i < length; i++) {
            encrypted66[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // SIXTY_SIX fills slot 66.
        strings[SIXTY_SIX] = new String(encrypted66).intern();

        char[] encrypted67 = "".toCharArray();
        for (int i = 0, length = encrypted67.length; i < length; i++) {
            encrypted67[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 95;
                case 2 -> 118;
                case 3 -> 8;
                default -> 60;
            };
        }
        // SIXTY_SEVEN fills slot 67, the final index of the 68-element array. This makes the table
        // complete before it is returned.
        strings[SIXTY_SEVEN] = new String(encrypted67).intern();

        // Returns the fully populated array. When called during initialization, this becomes the
        // value of strings; when called directly, the caller gets a separate array whose entries
        // are the same interned String objects.
        return strings;
    }
}
