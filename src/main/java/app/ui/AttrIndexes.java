/*
 * Holds fixed sets of integer ids as public int arrays named ATTRS_n, plus int constants named
 * ATTRS_n_INDEX_k whose value is k, so that ATTRS_n[ATTRS_n_INDEX_k] reads the id at position k of
 * set n. Nothing here reads or builds anything; callers pair an array with its index constants
 * themselves, so an index only has meaning against the set named in it. The index constants are
 * compile-time constants and are copied into calling code when that code is compiled. The arrays
 * are created once, when the class initializes, and every reader shares them. The class is final
 * and holds only static data.
 */
package app.ui;

/**
 * Styled attribute id sets and their indexes; ATTRS_n_INDEX_k is position k in ATTRS_n.
 */
public final class AttrIndexes {

    /**
     * The index constants are interleaved across sets rather than grouped, so find a set's
     * positions by name, not by the lines around them. Each value equals the k in its name and is
     * below its set's length. Example: ATTRS_29 position 17 reads 2130968813. The array's first
     * row holds nine entries (positions 0 to 8), then 2130968802 is position 9, counting on to
     * 2130968813 at 17. Because these are compile-time constants, code that uses them must be
     * recompiled to see a changed value.
     */
    public static final int ATTRS_29_INDEX_17 = 17;
    /**
     * ATTRS_49 has 24 entries. Constants cover positions 0 to 7, 15 to 19, 22 and 23; none names 8
     * to 14, 20 or 21. Position 1 reads 2130968705. Positions 20 and 21 hold 2130969625 and
     * 2130969633.
     */
    public static final int ATTRS_49_INDEX_1 = 1;
    /**
     * ATTRS_74 position 3 reads 16843193, its fourth entry. Its 22 entries have constants for 0 to
     * 16 and 19 to 21. Positions 17 and 18, which hold 2130969625 and 2130969633, have none.
     */
    public static final int ATTRS_74_INDEX_3 = 3;
    /**
     * Position 10 is the last of ATTRS_79's eleven entries and reads 2130969897, the same id that
     * ATTRS_82_INDEX_1 reaches in ATTRS_82 and that ATTRS_125 holds alone.
     */
    public static final int ATTRS_79_INDEX_10 = 10;
    /**
     * ATTRS_101 position 19 reads 2130969234, counting eight entries per row from 16842931 at
     * position 0.
     */
    public static final int ATTRS_101_INDEX_19 = 19;
    /**
     * ATTRS_118 position 8 reads 2130969625. Unlike ATTRS_49, ATTRS_74, ATTRS_101 and ATTRS_130,
     * this set has constants for the positions holding 2130969625 and 2130969633 (8 and 9), so all
     * ten entries are named.
     */
    public static final int ATTRS_118_INDEX_8 = 8;
    /**
     * ATTRS_130 position 24 reads 2130969035, the first value after the run 2130968960 to
     * 2130968965 that fills positions 18 to 23.
     */
    public static final int ATTRS_130_INDEX_24 = 24;
    public static final int ATTRS_29_INDEX_18 = 18;
    public static final int ATTRS_49_INDEX_2 = 2;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_101_INDEX_20 = 20;
    public static final int ATTRS_118_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_25 = 25;
    public static final int ATTRS_29_INDEX_19 = 19;
    public static final int ATTRS_49_INDEX_3 = 3;
    public static final int ATTRS_74_INDEX_5 = 5;
    public static final int ATTRS_101_INDEX_21 = 21;
    public static final int ATTRS_130_INDEX_26 = 26;
    public static final int ATTRS_29_INDEX_20 = 20;
    public static final int ATTRS_49_INDEX_4 = 4;
    public static final int ATTRS_74_INDEX_6 = 6;
    public static final int ATTRS_101_INDEX_22 = 22;
    public static final int ATTRS_130_INDEX_27 = 27;
    public static final int ATTRS_29_INDEX_21 = 21;
    public static final int ATTRS_49_INDEX_5 = 5;
    public static final int ATTRS_74_INDEX_7 = 7;
    /**
     * ATTRS_82 holds 2130968769 and 2130969897. ATTRS_79 holds both ids too, at positions 5 and
     * 10, but has no constant for position 5. Among the constants here, ATTRS_82_INDEX_0 is the
     * one that names a position holding 2130968769.
     */
    public static final int ATTRS_82_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_23 = 23;
    public static final int ATTRS_130_INDEX_28 = 28;
    public static final int ATTRS_29_INDEX_22 = 22;
    public static final int ATTRS_49_INDEX_6 = 6;
    public static final int ATTRS_74_INDEX_8 = 8;
    public static final int ATTRS_82_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_24 = 24;
    public static final int ATTRS_130_INDEX_29 = 29;
    public static final int ATTRS_29_INDEX_23 = 23;
    public static final int ATTRS_49_INDEX_7 = 7;
    public static final int ATTRS_74_INDEX_9 = 9;
    public static final int ATTRS_101_INDEX_25 = 25;
    public static final int ATTRS_130_INDEX_30 = 30;
    public static final int ATTRS_29_INDEX_24 = 24;
    public static final int ATTRS_49_INDEX_15 = 15;
    public static final int ATTRS_74_INDEX_10 = 10;
    /**
     * ATTRS_83 is exactly the pair 2130969625, 2130969633. Positions 0 and 1 here hold the same
     * ids that sit at 37 and 38 in ATTRS_29, 57 and 58 in ATTRS_130, and 8 and 9 in ATTRS_118.
     * Using ATTRS_83_INDEX_1 against ATTRS_29 would read 16842901 instead, so an index must stay
     * with its own set.
     */
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_26 = 26;
    public static final int ATTRS_130_INDEX_31 = 31;
    public static final int ATTRS_29_INDEX_25 = 25;
    public static final int ATTRS_49_INDEX_16 = 16;
    public static final int ATTRS_74_INDEX_11 = 11;
    public static final int ATTRS_83_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_27 = 27;
    public static final int ATTRS_130_INDEX_32 = 32;
    /**
     * ATTRS_24 has 22 entries and constants for positions 0 to 20. Position 0 reads 16843039 and
     * position 20 reads 2130969625. Position 21, which holds 2130969633, has no constant.
     */
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_26 = 26;
    public static final int ATTRS_49_INDEX_17 = 17;
    public static final int ATTRS_74_INDEX_12 = 12;
    public static final int ATTRS_101_INDEX_30 = 30;
    public static final int ATTRS_130_INDEX_33 = 33;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_27 = 27;
    public static final int ATTRS_49_INDEX_18 = 18;
    public static final int ATTRS_74_INDEX_13 = 13;
    public static final int ATTRS_101_INDEX_31 = 31;
    public static final int ATTRS_130_INDEX_34 = 34;
    public static final int ATTRS_24_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_28 = 28;
    public static final int ATTRS_49_INDEX_19 = 19;
    public static final int ATTRS_74_INDEX_14 = 14;
    /**
     * ATTRS_85 and ATTRS_86 differ only in their first entry (16843958 against 16842804). So index
     * 1 reads 16844159 and index 2 reads 2130969335 in either set, while index 0 gives different
     * ids.
     */
    public static final int ATTRS_85_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_32 = 32;
    public static final int ATTRS_130_INDEX_35 = 35;
    public static final int ATTRS_24_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_29 = 29;
    public static final int ATTRS_49_INDEX_22 = 22;
    public static final int ATTRS_74_INDEX_15 = 15;
    public static final int ATTRS_85_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_33 = 33;
    /**
     * ATTRS_128 has 16 entries. Constants name 0 to 10, 12 and 14, which leaves 11 (16844165), 13
     * (2130969151) and 15 (2130969809) without one.
     */
    public static final int ATTRS_128_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_36 = 36;
    public static final int ATTRS_24_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_30 = 30;
    public static final int ATTRS_49_INDEX_23 = 23;
    public static final int ATTRS_74_INDEX_16 = 16;
    public static final int ATTRS_85_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_34 = 34;
    public static final int ATTRS_128_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_37 = 37;
    public static final int ATTRS_24_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_31 = 31;
    public static final int ATTRS_74_INDEX_19 = 19;
    public static final int ATTRS_128_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_38 = 38;
    public static final int ATTRS_24_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_32 = 32;
    /**
     * ATTRS_50 holds the single id 2130968719, which is also ATTRS_48 position 0. ATTRS_50_INDEX_0
     * and ATTRS_48_INDEX_0 therefore read the same value from two different arrays.
     */
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_20 = 20;
    /**
     * ATTRS_86 position 0 reads 16842804, the id that also opens ATTRS_17, ATTRS_18, ATTRS_29,
     * ATTRS_131 and ATTRS_133.
     */
    public static final int ATTRS_86_INDEX_0 = 0;
    public static final int ATTRS_128_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_39 = 39;
    public static final int ATTRS_24_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_33 = 33;
    public static final int ATTRS_74_INDEX_21 = 21;
    public static final int ATTRS_86_INDEX_1 = 1;
    public static final int ATTRS_128_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_40 = 40;
    public static final int ATTRS_24_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_34 = 34;
    public static final int ATTRS_86_INDEX_2 = 2;
    public static final int ATTRS_128_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_41 = 41;
    public static final int ATTRS_24_INDEX_9 = 9;
    public static final int ATTRS_29_INDEX_35 = 35;
    /**
     * ATTRS_75 has three entries: 2130968795 at 0, then 2130969622 and 2130969662 at 1 and 2.
     * ATTRS_30 holds the last two at positions 4 and 6.
     */
    public static final int ATTRS_75_INDEX_0 = 0;
    public static final int ATTRS_128_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_42 = 42;
    public static final int ATTRS_24_INDEX_10 = 10;
    public static final int ATTRS_29_INDEX_36 = 36;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_128_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_43 = 43;
    public static final int ATTRS_24_INDEX_11 = 11;
    public static final int ATTRS_29_INDEX_37 = 37;
    /**
     * ATTRS_54 reads 16843017, 16843264 and 2130969154 at positions 0, 1 and 2, and every position
     * has a constant.
     */
    public static final int ATTRS_54_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_2 = 2;
    /**
     * ATTRS_107 is the single id 2130969389, which ATTRS_33 holds at position 1. ATTRS_107_INDEX_0
     * and ATTRS_33_INDEX_1 reach the same value with different index numbers.
     */
    public static final int ATTRS_107_INDEX_0 = 0;
    public static final int ATTRS_128_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_44 = 44;
    public static final int ATTRS_24_INDEX_12 = 12;
    public static final int ATTRS_29_INDEX_39 = 39;
    public static final int ATTRS_54_INDEX_1 = 1;
    public static final int ATTRS_128_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_45 = 45;
    public static final int ATTRS_24_INDEX_13 = 13;
    public static final int ATTRS_29_INDEX_40 = 40;
    public static final int ATTRS_54_INDEX_2 = 2;
    /**
     * ATTRS_76 has ten entries and constants for 1 to 4 and 6 to 9. Position 0 (16843277) and
     * position 5 (2130969485) have none. Position 1 reads 2130968979.
     */
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_128_INDEX_10 = 10;
    public static final int ATTRS_130_INDEX_46 = 46;
    public static final int ATTRS_24_INDEX_14 = 14;
    public static final int ATTRS_29_INDEX_41 = 41;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_128_INDEX_12 = 12;
    public static final int ATTRS_130_INDEX_47 = 47;
    public static final int ATTRS_24_INDEX_15 = 15;
    public static final int ATTRS_76_INDEX_3 = 3;
    public static final int ATTRS_128_INDEX_14 = 14;
    public static final int ATTRS_130_INDEX_48 = 48;
    public static final int ATTRS_24_INDEX_16 = 16;
    public static final int ATTRS_76_INDEX_4 = 4;
    /**
     * ATTRS_111, like ATTRS_107, ATTRS_112 and ATTRS_129, has one entry, so 0 is its only valid
     * index. Index 1 or higher throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_111_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_49 = 49;
    public static final int ATTRS_24_INDEX_17 = 17;
    public static final int ATTRS_76_INDEX_6 = 6;
    public static final int ATTRS_129_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_50 = 50;
    public static final int ATTRS_24_INDEX_18 = 18;
    /**
     * ATTRS_32 holds 2130968843 and 2130968846, so position 1 reads the second.
     */
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_7 = 7;
    public static final int ATTRS_112_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_51 = 51;
    public static final int ATTRS_24_INDEX_19 = 19;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_8 = 8;
    /**
     * ATTRS_130 has 67 entries. Position 0 reads 16842766, and 66 is the highest valid index,
     * reading 2130969714.
     */
    public static final int ATTRS_130_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_52 = 52;
    public static final int ATTRS_24_INDEX_20 = 20;
    public static final int ATTRS_76_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_53 = 53;
    /**
     * ATTRS_33 positions 0, 1 and 2 read 2130968844, 2130969389 and 2130969623.
     */
    public static final int ATTRS_33_INDEX_0 = 0;
    /**
     * ATTRS_114 runs from 2130968949 to 2130968959 but skips 2130968954, so position 4 reads
     * 2130968953 and position 5 reads 2130968955. ATTRS_74 holds 2130968954 at position 8.
     * Constants cover all ten positions of ATTRS_114.
     */
    public static final int ATTRS_114_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_54 = 54;
    public static final int ATTRS_33_INDEX_1 = 1;
    /**
     * ATTRS_77's ten entries all have constants. Its first four, 16843191 to 16843194, also fill
     * ATTRS_74 positions 1 to 4, so the same id is reached with index k here and k + 1 there.
     */
    public static final int ATTRS_77_INDEX_0 = 0;
    public static final int ATTRS_114_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_55 = 55;
    public static final int ATTRS_33_INDEX_2 = 2;
    public static final int ATTRS_77_INDEX_1 = 1;
    public static final int ATTRS_114_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_56 = 56;
    public static final int ATTRS_77_INDEX_2 = 2;
    /**
     * ATTRS_101 has 35 entries. Constants name 0 to 27 and 30 to 34; positions 28 and 29, holding
     * 2130969625 and 2130969633, have none. Position 0 reads 16842931, the single id of ATTRS_2.
     */
    public static final int ATTRS_101_INDEX_0 = 0;
    public static final int ATTRS_114_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_5 = 5;
    /**
     * ATTRS_130 positions 57 and 58 hold 2130969625 and 2130969633 and have no constant. Numbering
     * resumes at 59, which reads 2130969681.
     */
    public static final int ATTRS_130_INDEX_59 = 59;
    public static final int ATTRS_77_INDEX_3 = 3;
    public static final int ATTRS_101_INDEX_1 = 1;
    public static final int ATTRS_114_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_60 = 60;
    /**
     * ATTRS_29 has 42 entries and constants for every position except 38, which holds 2130969633.
     * Position 37, holding 2130969625, does have one. Position 0 reads 16842804.
     */
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_77_INDEX_4 = 4;
    public static final int ATTRS_101_INDEX_2 = 2;
    public static final int ATTRS_114_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_61 = 61;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_5 = 5;
    public static final int ATTRS_101_INDEX_3 = 3;
    public static final int ATTRS_114_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_62 = 62;
    /**
     * ATTRS_11's eight entries all have constants. Position 3 reads 2130969029, which ATTRS_49,
     * ATTRS_74, ATTRS_101 and ATTRS_118 hold at positions 4, 9, 8 and 6, so this one id has five
     * different index values across sets.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_2 = 2;
    public static final int ATTRS_77_INDEX_6 = 6;
    public static final int ATTRS_101_INDEX_4 = 4;
    public static final int ATTRS_114_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_63 = 63;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_3 = 3;
    public static final int ATTRS_77_INDEX_7 = 7;
    public static final int ATTRS_101_INDEX_5 = 5;
    public static final int ATTRS_114_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_10 = 10;
    public static final int ATTRS_130_INDEX_64 = 64;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_4 = 4;
    public static final int ATTRS_77_INDEX_8 = 8;
    public static final int ATTRS_101_INDEX_6 = 6;
    public static final int ATTRS_114_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_11 = 11;
    public static final int ATTRS_130_INDEX_65 = 65;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_5 = 5;
    public static final int ATTRS_77_INDEX_9 = 9;
    public static final int ATTRS_101_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_12 = 12;
    public static final int ATTRS_130_INDEX_66 = 66;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_6 = 6;
    public static final int ATTRS_101_INDEX_8 = 8;
    public static final int ATTRS_130_INDEX_13 = 13;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_7 = 7;
    /**
     * ATTRS_73 positions 0 to 5 cover all six entries; position 2 reads 2130969656.
     */
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_9 = 9;
    public static final int ATTRS_130_INDEX_14 = 14;
    /**
     * ATTRS_131 begins with 16842804, the same first entry as ATTRS_17, ATTRS_18, ATTRS_29,
     * ATTRS_86 and ATTRS_133, so index 0 reads that id in each of them.
     */
    public static final int ATTRS_131_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_8 = 8;
    public static final int ATTRS_73_INDEX_1 = 1;
    /**
     * ATTRS_79 has eleven entries and constants for 0 to 4 and 6 to 10. Position 5, holding
     * 2130968769, has none.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_101_INDEX_10 = 10;
    public static final int ATTRS_130_INDEX_15 = 15;
    public static final int ATTRS_131_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_9 = 9;
    public static final int ATTRS_73_INDEX_2 = 2;
    public static final int ATTRS_79_INDEX_1 = 1;
    public static final int ATTRS_101_INDEX_11 = 11;
    /**
     * ATTRS_118 position 0 reads 16843039, which is also ATTRS_24 position 0 and ATTRS_29 position
     * 4.
     */
    public static final int ATTRS_118_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_16 = 16;
    public static final int ATTRS_131_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_10 = 10;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_79_INDEX_2 = 2;
    public static final int ATTRS_101_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_17 = 17;
    public static final int ATTRS_29_INDEX_11 = 11;
    public static final int ATTRS_73_INDEX_4 = 4;
    public static final int ATTRS_79_INDEX_3 = 3;
    public static final int ATTRS_101_INDEX_13 = 13;
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_18 = 18;
    /**
     * ATTRS_13 holds the consecutive ids 2130969326 to 2130969328 at positions 0 to 2.
     */
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_12 = 12;
    public static final int ATTRS_73_INDEX_5 = 5;
    public static final int ATTRS_79_INDEX_4 = 4;
    public static final int ATTRS_101_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_19 = 19;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_13 = 13;
    /**
     * ATTRS_48 holds 2130968719 and 2130968720; its first id is also the whole of ATTRS_50.
     */
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_6 = 6;
    public static final int ATTRS_101_INDEX_15 = 15;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_20 = 20;
    public static final int ATTRS_13_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_14 = 14;
    public static final int ATTRS_48_INDEX_1 = 1;
    /**
     * ATTRS_74 position 0 reads 16842964, which is also ATTRS_11 position 0 and ATTRS_101 position
     * 1.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_7 = 7;
    public static final int ATTRS_101_INDEX_16 = 16;
    public static final int ATTRS_118_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_21 = 21;
    public static final int ATTRS_29_INDEX_15 = 15;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_79_INDEX_8 = 8;
    public static final int ATTRS_101_INDEX_17 = 17;
    public static final int ATTRS_118_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_22 = 22;
    public static final int ATTRS_29_INDEX_16 = 16;
    /**
     * ATTRS_49 position 0 reads 16842766, which ATTRS_130 also holds at position 0.
     */
    public static final int ATTRS_49_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_79_INDEX_9 = 9;
    public static final int ATTRS_101_INDEX_18 = 18;
    public static final int ATTRS_118_INDEX_7 = 7;
    /**
     * ATTRS_130 position 23 reads 2130968965, the end of the run that starts at position 18.
     */
    public static final int ATTRS_130_INDEX_23 = 23;

    /**
     * ATTRS_1 has 29 entries and no index constant. Its values ascend, so
     * java.util.Arrays.binarySearch on it returns a usable position; for example, 2130969029 gives
     * 12. Like every array here, it is one object shared by all readers. The final modifier stops
     * the field from being reassigned but not its elements from being written, so a write by one
     * caller changes what every other caller reads.
     */
    public static final int[] ATTRS_1 = {2130968696, 2130968703, 2130968704, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935,
            2130968936, 2130968975, 2130968994, 2130968995, 2130969029, 2130969164, 2130969171, 2130969179,
            2130969180, 2130969184, 2130969205, 2130969228, 2130969353, 2130969480, 2130969554, 2130969561,
            2130969562, 2130969707, 2130969711, 2130969842, 2130969856};

    /**
     * ATTRS_2 and ATTRS_3 each hold one id. 16842931 here is also the first entry of ATTRS_43,
     * ATTRS_68 and ATTRS_101.
     */
    public static final int[] ATTRS_2 = {16842931};

    /**
     * 16843071 here is also the first entry of ATTRS_27.
     */
    public static final int[] ATTRS_3 = {16843071};

    /**
     * ATTRS_4 and ATTRS_14 are empty: length 0, no index constant points into them, and any
     * indexed read throws ArrayIndexOutOfBoundsException. They are two distinct array objects, so
     * == between them is false even though Arrays.equals reports them equal.
     */
    public static final int[] ATTRS_4 = {};

    /**
     * Five of ATTRS_5's six ids also appear in ATTRS_1; only 2130968854 does not. The shared ids
     * sit at other positions there, for example 2130969164 at position 2 here.
     */
    public static final int[] ATTRS_5 = {2130968696, 2130968703, 2130968854, 2130969164, 2130969711, 2130969856};

    public static final int[] ATTRS_6 = {2130969053, 2130969211};

    /**
     * ATTRS_7 opens with 16842994, which is also position 1 in both ATTRS_126 and ATTRS_140.
     */
    public static final int[] ATTRS_7 = {16842994, 2130968762, 2130968765, 2130969342, 2130969343, 2130969476, 2130969644, 2130969660};

    /**
     * ATTRS_8 and ATTRS_121 hold the same six ids in the same order but are separate arrays. A
     * write to one is not seen through the other, and an identity comparison between them is
     * false.
     */
    public static final int[] ATTRS_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * ATTRS_9 ends with 16843161, which is the whole of ATTRS_122 and the first entry of ATTRS_10.
     */
    public static final int[] ATTRS_9 = {16842960, 16843161};

    public static final int[] ATTRS_10 = {16843161, 16843849, 16843850, 16843851};

    public static final int[] ATTRS_11 = {16842964, 16843919, 16844096, 2130969029, 2130969054, 2130969330, 2130969331, 2130969697};

    public static final int[] ATTRS_12 = {2130969688, 2130969689, 2130969693, 2130969694};

    public static final int[] ATTRS_13 = {2130969326, 2130969327, 2130969328};

    public static final int[] ATTRS_14 = {};

    public static final int[] ATTRS_15 = {16843033, 2130969678, 2130969840, 2130969841};

    public static final int[] ATTRS_16 = {16843074, 2130969835, 2130969836, 2130969837};

    public static final int[] ATTRS_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * ATTRS_18's last ids include 2130969142, 2130969151, 2130969754 and 2130969809, which
     * ATTRS_128 holds at positions 12 to 15.
     */
    public static final int[] ATTRS_18 = {16842804, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130969010, 2130969011,
            2130969012, 2130969013, 2130969015, 2130969016, 2130969017, 2130969018, 2130969033, 2130969106,
            2130969142, 2130969151, 2130969255, 2130969335, 2130969754, 2130969809};

    /**
     * ATTRS_19 has no index constant. After two lower ids it runs through 2130968578 to 2130968610
     * with only 2130968591 absent, so in that run an entry's value and its position stop moving
     * together after 2130968590.
     */
    public static final int[] ATTRS_19 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968614, 2130968656, 2130968657, 2130968658, 2130968659, 2130968688,
            2130968734, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968767, 2130968768,
            2130968794, 2130968805, 2130968867, 2130968868, 2130968869, 2130968871, 2130968872, 2130968873,
            2130968874, 2130968892, 2130968894, 2130968905, 2130968946, 2130968991, 2130968992, 2130968993,
            2130968997, 2130969002, 2130969022, 2130969023, 2130969026, 2130969027, 2130969028, 2130969179,
            2130969199, 2130969338, 2130969339, 2130969340, 2130969341, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969528, 2130969529,
            2130969530, 2130969553, 2130969555, 2130969569, 2130969571, 2130969572, 2130969573, 2130969617,
            2130969619, 2130969620, 2130969621, 2130969670, 2130969671, 2130969720, 2130969777, 2130969779,
            2130969780, 2130969781, 2130969783, 2130969784, 2130969785, 2130969786, 2130969797, 2130969798,
            2130969859, 2130969860, 2130969862, 2130969863, 2130969903, 2130969917, 2130969918, 2130969919,
            2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926};

    public static final int[] ATTRS_20 = {2130968697, 2130968707, 2130968708, 2130968710, 2130968711, 2130968712, 2130969181, 2130969182,
            2130969406, 2130969507, 2130969901, 2130969902};

    public static final int[] ATTRS_21 = {16843065, 2130969169, 2130969206, 2130969420, 2130969637, 2130969639, 2130969872, 2130969875,
            2130969880};

    public static final int[] ATTRS_22 = {2130968705, 2130969029, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077,
            2130969078, 2130969172, 2130969414, 2130969479, 2130969521, 2130969523, 2130969524, 2130969583};

    public static final int[] ATTRS_23 = {16843072, 2130969222};

    /**
     * ATTRS_24 positions 13 to 19 hold exactly the seven ids of ATTRS_60, in the same order.
     */
    public static final int[] ATTRS_24 = {16843039, 16843040, 16843840, 2130968705, 2130968721, 2130968722, 2130968723, 2130968724,
            2130968725, 2130968727, 2130968728, 2130968729, 2130969157, 2130969358, 2130969359, 2130969360,
            2130969521, 2130969523, 2130969524, 2130969527, 2130969625, 2130969633};

    public static final int[] ATTRS_25 = {2130968660};

    public static final int[] ATTRS_26 = {2130969568, 2130969636};

    public static final int[] ATTRS_27 = {16843071, 16843072, 2130968771, 2130968772, 2130968773, 2130968775, 2130968776, 2130968777,
            2130968937, 2130968938, 2130968940, 2130968941, 2130968943};

    public static final int[] ATTRS_28 = {16843016, 2130968791, 2130968792, 2130968793};

    public static final int[] ATTRS_29 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968797, 2130968798,
            2130968802, 2130968803, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812,
            2130968813, 2130968814, 2130968815, 2130968816, 2130968821, 2130968822, 2130968823, 2130968825,
            2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130969043,
            2130969170, 2130969185, 2130969189, 2130969587, 2130969625, 2130969633, 2130969641, 2130969799,
            2130969814};

    public static final int[] ATTRS_30 = {2130968796, 2130968817, 2130968818, 2130968819, 2130969622, 2130969661, 2130969662};

    public static final int[] ATTRS_31 = {2130969207, 2130969209, 2130969210};

    public static final int[] ATTRS_32 = {2130968843, 2130968846};

    public static final int[] ATTRS_33 = {2130968844, 2130969389, 2130969623};

    public static final int[] ATTRS_34 = {2130968858, 2130968859, 2130968860, 2130968944, 2130969056, 2130969057, 2130969058, 2130969059,
            2130969060, 2130969061, 2130969062, 2130969063, 2130969070, 2130969153, 2130969409, 2130969594,
            2130969596, 2130969698, 2130969842, 2130969844, 2130969845, 2130969852, 2130969855, 2130969858};

    public static final int[] ATTRS_35 = {2130969264, 2130969265};

    public static final int[] ATTRS_36 = {16843173, 16843551, 16844359, 2130968661, 2130969251};

    public static final int[] ATTRS_37 = {16843015, 2130968759, 2130968769, 2130968770};

    /**
     * ATTRS_38, ATTRS_39, ATTRS_41 and ATTRS_66 share long runs of the same ids, but each run
     * starts at a different position because the ids ahead of it differ. For example, 2130969266
     * is position 55 here and position 16 in ATTRS_66, so an offset worked out for one set does
     * not carry over to another.
     */
    public static final int[] ATTRS_38 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968672, 2130968673,
            2130968716, 2130968717, 2130968718, 2130968790, 2130968926, 2130968927, 2130969009, 2130969122,
            2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
            2130969131, 2130969132, 2130969133, 2130969134, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969140, 2130969160, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
            2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
            2130969321, 2130969324, 2130969329, 2130969470, 2130969471, 2130969536, 2130969543, 2130969551,
            2130969563, 2130969564, 2130969565, 2130969883, 2130969885, 2130969887, 2130969908};

    public static final int[] ATTRS_39 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968716, 2130968717, 2130968718,
            2130968790, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968923, 2130968926,
            2130968927, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
            2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969160, 2130969258, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
            2130969309, 2130969310, 2130969311, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
            2130969318, 2130969319, 2130969320, 2130969321, 2130969324, 2130969325, 2130969329};

    public static final int[] ATTRS_40 = {2130968929, 2130969547};

    public static final int[] ATTRS_41 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968672, 2130968673, 2130968716, 2130968717, 2130968718, 2130968790, 2130968922, 2130968926,
            2130968927, 2130968990, 2130969009, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
            2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969160, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969308, 2130969309,
            2130969310, 2130969311, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
            2130969319, 2130969320, 2130969321, 2130969324, 2130969329, 2130969470, 2130969471, 2130969536,
            2130969543, 2130969551, 2130969565, 2130969885, 2130969887};

    public static final int[] ATTRS_42 = {2130969250, 2130969696};

    public static final int[] ATTRS_43 = {16842931, 2130969261, 2130969262, 2130969263, 2130969312, 2130969322, 2130969323};

    public static final int[] ATTRS_44 = {2130968686, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968976,
            2130968977, 2130968978, 2130969418};

    public static final int[] ATTRS_45 = {2130968684, 2130968685, 2130968713, 2130968866, 2130969014, 2130969156, 2130969669, 2130969820};

    /**
     * ATTRS_46 holds only 2130969029, which is also ATTRS_47 position 1 and ATTRS_11 position 3.
     */
    public static final int[] ATTRS_46 = {2130969029};

    public static final int[] ATTRS_47 = {2130968857, 2130969029, 2130969064, 2130969170, 2130969641, 2130969654};

    public static final int[] ATTRS_48 = {2130968719, 2130968720};

    public static final int[] ATTRS_49 = {16842766, 2130968705, 2130968706, 2130968733, 2130969029, 2130969043, 2130969079, 2130969084,
            2130969090, 2130969091, 2130969092, 2130969094, 2130969098, 2130969099, 2130969100, 2130969170,
            2130969183, 2130969408, 2130969560, 2130969587, 2130969625, 2130969633, 2130969641, 2130969896};

    public static final int[] ATTRS_50 = {2130968719};

    public static final int[] ATTRS_51 = {2130969239, 2130969336};

    public static final int[] ATTRS_52 = {2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149};

    public static final int[] ATTRS_53 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969141, 2130969150, 2130969151, 2130969152,
            2130969892};

    public static final int[] ATTRS_54 = {16843017, 16843264, 2130969154};

    /**
     * ATTRS_55 and ATTRS_56 differ only by 16842960, which sits between the other two ids. So
     * 16842961 is position 2 in ATTRS_55 but position 1 in ATTRS_56.
     */
    public static final int[] ATTRS_55 = {16842755, 16842960, 16842961};

    public static final int[] ATTRS_56 = {16842755, 16842961};

    public static final int[] ATTRS_57 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};

    /**
     * 16843173, at position 0 here, is also ATTRS_36 position 0 and ATTRS_98 position 2.
     */
    public static final int[] ATTRS_58 = {16843173, 16844052};

    public static final int[] ATTRS_59 = {2130968663, 2130968730, 2130968752, 2130968945, 2130968966, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969519, 2130969589, 2130969590, 2130969591, 2130969910};

    /**
     * ATTRS_60 matches ATTRS_24 positions 13 to 19. ATTRS_60 index k reads the same id as ATTRS_24
     * index k + 13; for example, index 3 here and 16 there both read 2130969521.
     */
    public static final int[] ATTRS_60 = {2130969358, 2130969359, 2130969360, 2130969521, 2130969523, 2130969524, 2130969527};

    public static final int[] ATTRS_61 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968968, 2130969155, 2130969470, 2130969472, 2130969883, 2130969885,
            2130969887};

    /**
     * ATTRS_62 and ATTRS_64 both have 21 entries and agree on positions 0 to 15. From position 16
     * they differ: ATTRS_62 reads 2130969912 there while ATTRS_64 reads 2130969911. Each later
     * position in ATTRS_64 reads the value ATTRS_62 holds one position earlier.
     */
    public static final int[] ATTRS_62 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968968, 2130969155, 2130969470, 2130969472, 2130969885, 2130969887, 2130969912,
            2130969913, 2130969914, 2130969915, 2130969916};

    public static final int[] ATTRS_63 = {2130968968, 2130969009, 2130969155, 2130969248, 2130969472, 2130969536, 2130969538, 2130969539,
            2130969540, 2130969541, 2130969663, 2130969885};

    public static final int[] ATTRS_64 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968968, 2130969155, 2130969470, 2130969472, 2130969885, 2130969887, 2130969911,
            2130969912, 2130969913, 2130969914, 2130969915};

    public static final int[] ATTRS_65 = {2130969155, 2130969472, 2130969473, 2130969474, 2130969510, 2130969512, 2130969513, 2130969889,
            2130969890, 2130969891, 2130969905, 2130969906, 2130969907};

    public static final int[] ATTRS_66 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968716, 2130968717, 2130968718, 2130968790, 2130968926, 2130968927, 2130969160, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
            2130969308, 2130969309, 2130969310, 2130969311, 2130969313, 2130969314, 2130969315, 2130969316,
            2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969324, 2130969329, 2130969407,
            2130969411, 2130969419, 2130969423};

    public static final int[] ATTRS_67 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968995, 2130969000, 2130969412, 2130969640};

    public static final int[] ATTRS_68 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] ATTRS_69 = {2130969204, 2130969208};

    public static final int[] ATTRS_70 = {16843436, 16843437};

    public static final int[] ATTRS_71 = {2130968698, 2130968699, 2130968700, 2130968701};

    public static final int[] ATTRS_72 = {2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366};

    public static final int[] ATTRS_73 = {16843296, 16843916, 2130969656, 2130969657, 2130969658, 2130969659};

    public static final int[] ATTRS_74 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968705, 2130968706, 2130968954,
            2130969029, 2130969184, 2130969186, 2130969187, 2130969188, 2130969190, 2130969191, 2130969587,
            2130969625, 2130969633, 2130969699, 2130969700, 2130969857};

    public static final int[] ATTRS_75 = {2130968795, 2130969622, 2130969662};

    public static final int[] ATTRS_76 = {16843277, 2130968979, 2130968980, 2130968981, 2130968982, 2130969485, 2130969570, 2130969927,
            2130969928, 2130969929};

    public static final int[] ATTRS_77 = {16843191, 16843192, 16843193, 16843194, 2130969220, 2130969232, 2130969233, 2130969240,
            2130969241, 2130969245};

    /**
     * ATTRS_78 ends with 2130969699 and 2130969700. This pair also closes ATTRS_115 and sits at
     * ATTRS_74 positions 19 and 20.
     */
    public static final int[] ATTRS_78 = {16843237, 2130968774, 2130968797, 2130968799, 2130968800, 2130968801, 2130968802, 2130969587,
            2130969625, 2130969633, 2130969690, 2130969699, 2130969700};

    public static final int[] ATTRS_79 = {16843015, 2130968759, 2130968761, 2130968763, 2130968764, 2130968769, 2130968789, 2130968804,
            2130969044, 2130969050, 2130969897};

    public static final int[] ATTRS_80 = {2130969691, 2130969692};

    public static final int[] ATTRS_81 = {2130968996, 2130968998, 2130968999, 2130969001, 2130969256};

    public static final int[] ATTRS_82 = {2130968769, 2130969897};

    public static final int[] ATTRS_83 = {2130969625, 2130969633};

    public static final int[] ATTRS_84 = {2130969823, 2130969824, 2130969825, 2130969876, 2130969877, 2130969878};

    public static final int[] ATTRS_85 = {16843958, 16844159, 2130969335};

    public static final int[] ATTRS_86 = {16842804, 16844159, 2130969335};

    public static final int[] ATTRS_87 = {2130968845, 2130969249};

    public static final int[] ATTRS_88 = {2130969354, 2130969356, 2130969479, 2130969708, 2130969843};

    public static final int[] ATTRS_89 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] ATTRS_90 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968662, 2130968930,
            2130969190, 2130969191, 2130969509, 2130969638, 2130969865};

    public static final int[] ATTRS_91 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969559, 2130969701};

    public static final int[] ATTRS_92 = {2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429};

    public static final int[] ATTRS_93 = {2130968672, 2130968673, 2130969009, 2130969469, 2130969471, 2130969536, 2130969563, 2130969564,
            2130969565, 2130969885};

    public static final int[] ATTRS_94 = {2130969511, 2130969514};

    public static final int[] ATTRS_95 = {2130968677, 2130968967, 2130969258, 2130969430, 2130969470, 2130969642};

    public static final int[] ATTRS_96 = {2130968983, 2130969259};

    public static final int[] ATTRS_97 = {2130969751, 2130969752, 2130969753};

    public static final int[] ATTRS_98 = {16843093, 16843097, 16843173, 2130969357, 2130969625};

    public static final int[] ATTRS_99 = {2130968705, 2130969029, 2130969218, 2130969219, 2130969224, 2130969225, 2130969229, 2130969230,
            2130969231, 2130969243, 2130969244, 2130969245, 2130969254, 2130969413};

    public static final int[] ATTRS_100 = {2130969163, 2130969227, 2130969415, 2130969521, 2130969527};

    public static final int[] ATTRS_101 = {16842931, 16842964, 16842973, 16843039, 2130968736, 2130968998, 2130968999, 2130969020,
            2130969029, 2130969163, 2130969219, 2130969221, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969242, 2130969245, 2130969246, 2130969413, 2130969625, 2130969633, 2130969702, 2130969703,
            2130969704, 2130969705, 2130969866};

    public static final int[] ATTRS_102 = {2130968841, 2130969750};

    public static final int[] ATTRS_103 = {2130968687, 2130969006, 2130969007, 2130969008, 2130969334, 2130969403, 2130969410, 2130969475,
            2130969483, 2130969516, 2130969588, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677,
            2130969867, 2130969868, 2130969869};

    public static final int[] ATTRS_104 = {16843126, 16843465, 2130969518};

    public static final int[] ATTRS_105 = {2130969687};

    public static final int[] ATTRS_106 = {16842972, 16843551, 2130969300, 2130969470, 2130969908};

    public static final int[] ATTRS_107 = {2130969389};

    public static final int[] ATTRS_108 = {2130969421, 2130969900};

    public static final int[] ATTRS_109 = {2130969520, 2130969526};

    public static final int[] ATTRS_110 = {16842948, 16842987, 16842993, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
            2130969260, 2130969586, 2130969668, 2130969679};

    public static final int[] ATTRS_111 = {2130969212};

    public static final int[] ATTRS_112 = {2130968726};

    public static final int[] ATTRS_113 = {16842970, 16843039, 16843296, 16843364, 2130968847, 2130968921, 2130968984, 2130969159,
            2130969194, 2130969257, 2130969566, 2130969567, 2130969613, 2130969614, 2130969706, 2130969715,
            2130969909};

    public static final int[] ATTRS_114 = {2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968955, 2130968956, 2130968957,
            2130968958, 2130968959};

    /**
     * ATTRS_115 holds 2130968937 to 2130968943 as an unbroken run at positions 0 to 6. ATTRS_27
     * holds the same run without 2130968939 and 2130968942, so the shared ids fall at different
     * positions in the two sets.
     */
    public static final int[] ATTRS_115 = {2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130969625,
            2130969633, 2130969699, 2130969700};

    public static final int[] ATTRS_116 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969161, 2130969162, 2130969252, 2130969253,
            2130969821, 2130969822, 2130969826, 2130969827, 2130969828, 2130969832, 2130969833, 2130969834,
            2130969838, 2130969872, 2130969873, 2130969874, 2130969879};

    public static final int[] ATTRS_117 = {2130969665, 2130969666, 2130969667};

    public static final int[] ATTRS_118 = {16843039, 2130968612, 2130968674, 2130968702, 2130968705, 2130968706, 2130969029, 2130969404,
            2130969625, 2130969633};

    public static final int[] ATTRS_119 = {16842930, 16843126, 16843131, 16843362, 2130969554};

    public static final int[] ATTRS_120 = {16842960, 2130968928};

    public static final int[] ATTRS_121 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] ATTRS_122 = {16843161};

    public static final int[] ATTRS_123 = {2130968985};

    public static final int[] ATTRS_124 = {16843044, 16843045, 16843074, 2130969643, 2130969672, 2130969718, 2130969719, 2130969721,
            2130969829, 2130969830, 2130969831, 2130969871, 2130969881, 2130969882};

    /**
     * ATTRS_125 holds only 2130969897, which is ATTRS_82 position 1 and ATTRS_79 position 10.
     */
    public static final int[] ATTRS_125 = {2130969897};

    public static final int[] ATTRS_126 = {16842754, 16842994, 16843087};

    /**
     * ATTRS_127 runs up from 2130969722 by one per position through position 21 (2130969743). Then
     * 2130969744 and 2130969746 are absent, so position 22 reads 2130969745, position 23 reads
     * 2130969747 and the last, position 25, reads 2130969749. Value minus 2130969722 equals the
     * position only up to position 21.
     */
    public static final int[] ATTRS_127 = {2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729,
            2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737,
            2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969745, 2130969747,
            2130969748, 2130969749};

    public static final int[] ATTRS_128 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969142, 2130969151, 2130969754, 2130969809};

    public static final int[] ATTRS_129 = {2130969804};

    /**
     * ATTRS_130 contains runs of consecutive ids, such as 2130968741 to 2130968751 at positions 7
     * to 17. Within a run, position and value move together; across runs they do not, so look
     * positions up by constant rather than by arithmetic.
     */
    public static final int[] ATTRS_130 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968741, 2130968742,
            2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750,
            2130968751, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969035,
            2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969045, 2130969046, 2130969047,
            2130969048, 2130969049, 2130969051, 2130969052, 2130969055, 2130969165, 2130969166, 2130969167,
            2130969168, 2130969175, 2130969176, 2130969177, 2130969178, 2130969531, 2130969532, 2130969533,
            2130969534, 2130969535, 2130969544, 2130969545, 2130969546, 2130969556, 2130969557, 2130969558,
            2130969625, 2130969633, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969712,
            2130969713, 2130969714};

    public static final int[] ATTRS_131 = {16842804, 2130969041, 2130969042};

    /**
     * ATTRS_132 positions 5 to 10 hold 2130968931 to 2130968936, the same six ids that ATTRS_1
     * holds at positions 3 to 8.
     */
    public static final int[] ATTRS_132 = {16842927, 16843072, 2130968760, 2130968855, 2130968856, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935, 2130968936, 2130969353, 2130969355, 2130969405, 2130969413, 2130969477,
            2130969478, 2130969554, 2130969707, 2130969709, 2130969710, 2130969842, 2130969846, 2130969847,
            2130969848, 2130969849, 2130969850, 2130969851, 2130969853, 2130969854};

    public static final int[] ATTRS_133 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968705};

    /**
     * ATTRS_134's first eleven entries equal ATTRS_61 positions 1 to 11, so ATTRS_134 index k
     * reads what ATTRS_61 reads at k + 1. Its last entry is 2130969883.
     */
    public static final int[] ATTRS_134 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969883};

    public static final int[] ATTRS_135 = {16842960, 2130968694, 2130968924, 2130968925, 2130969024, 2130969259, 2130969467, 2130969536,
            2130969680, 2130969884, 2130969886};

    public static final int[] ATTRS_136 = {2130968928, 2130969579, 2130969580, 2130969581, 2130969582};

    public static final int[] ATTRS_137 = {16842752, 16842970, 2130969522, 2130969525, 2130969819};

    /**
     * ATTRS_138's three ids also sit at ATTRS_74 positions 0, 6 and 7.
     */
    public static final int[] ATTRS_138 = {16842964, 2130968705, 2130968706};

    /**
     * 16842948 is also the first entry of ATTRS_38, ATTRS_39, ATTRS_41, ATTRS_66 and ATTRS_110,
     * and position 1 of ATTRS_67.
     */
    public static final int[] ATTRS_139 = {16842948};

    /**
     * 16842960, at position 0 here, also opens ATTRS_120 and ATTRS_135.
     */
    public static final int[] ATTRS_140 = {16842960, 16842994, 16842995};

}
