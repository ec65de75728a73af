/*
 * Holds fixed lookup data with no methods: 347 int index constants and 143 int arrays of large id
 * values, all given their contents by the single static block at the end. A caller takes one of
 * the arrays and reads it at one of the index constants, so an index is usable only with an array
 * that holds more entries than its value. Every field is a blank static final, so the compiler
 * requires the static block to assign each exactly once. None of them is a compile-time constant,
 * so other classes read the values at run time, after this class is initialized.
 */
package app.res2;

// Styleable attribute id arrays and the attribute index constants used with them.
public final class ThemeAttributeIds {

    /**
     * Like every field here, it has no initializer and gets its value, 3, in the static block.
     * That makes it not a constant variable in the Java sense, so code in other classes that reads
     * it is not compiled with 3 baked in, and changing the assignment below changes what those
     * readers see. The letter-only names from styleIndexA to styleIndexX take 3 through 26, one
     * apart in alphabetical order; no styleIndexY or styleIndexZ is declared.
     */
    public static final int styleIndexA;

    /**
     * A1, B1 and C1 take 4, 5 and 6, the same values as styleIndexB, styleIndexC and styleIndexD.
     * Equal values in two constants never clash, since each is a plain int and nothing in this
     * class ties a constant to one array; only the array a caller pairs it with decides which
     * entry is read.
     */
    public static final int styleIndexA1;

    /**
     * A3, B3 and C3 hold 8, 9 and 10, while the run from styleIndexE3 to styleIndexN3 counts 0
     * through 9 and reaches the same 8 and 9 at M3 and N3. Reading an array at 10 needs at least
     * 11 entries. A shorter array makes the read throw ArrayIndexOutOfBoundsException at run time,
     * because nothing in the language checks these pairings at compile time.
     */
    public static final int styleIndexA3;

    /**
     * Assigned 6, which is also the value of styleIndexK5 in the run from styleIndexE5 to
     * styleIndexN5, which counts 0 to 9 one letter at a time; the two share a number only, and
     * nothing here says they index the same array.
     */
    public static final int styleIndexA5;

    /**
     * A6 through J6 count 1 to 10, then K6 is 12 and L6 is 14, so no uppercase 6-suffixed constant
     * holds 11 or 13. The lowercase run from styleIndexLowerA6 at 3 to styleIndexLowerX6 at 26
     * does include both, at I6 and K6.
     */
    public static final int styleIndexA6;

    /**
     * Part of the longest single run of values in the class. styleIndexLowerA7 to
     * styleIndexLowerZ7 take 11 to 36, styleIndexA7 to styleIndexY7 continue with 37 to 61,
     * styleIndexZ7 jumps to 64, and styleIndexLowerA8 to styleIndexLowerI8 go on from 65 to 73. A
     * read at 73 needs an array of at least 74 entries; attrIdsLowerV, with more than a hundred,
     * is one that qualifies, while most arrays here are far shorter.
     */
    public static final int styleIndexA7;

    public static final int styleIndexB;

    public static final int styleIndexB1;

    public static final int styleIndexB3;

    /**
     * B4 to F4 count 0 to 4. The other 4-suffixed constants come in short groups that each restart
     * at 0: styleIndexZ4 alone, then lowercase C4 to G4 (0 to 4), I4 and J4, L4 and M4, P4 to R4,
     * T4 to V4, and X4 to Z4.
     */
    public static final int styleIndexB4;

    public static final int styleIndexB6;

    public static final int styleIndexB7;

    public static final int styleIndexC;

    public static final int styleIndexC1;

    public static final int styleIndexC3;

    public static final int styleIndexC4;

    public static final int styleIndexC6;

    public static final int styleIndexC7;

    public static final int styleIndexD;

    /**
     * D0 and G0 are both 0, and from G0 the uppercase 0 group climbs one per letter to
     * styleIndexZ0 at 19 (H0 is 1, I0 is 2, and so on). The lowercase 0 group does the same from
     * styleIndexLowerC0 at 0 to styleIndexLowerX0 at 21, after which styleIndexLowerY0 is 23, so
     * no 0-suffixed constant holds 22.
     */
    public static final int styleIndexD0;

    public static final int styleIndexD4;

    public static final int styleIndexD6;

    public static final int styleIndexD7;

    public static final int styleIndexE;

    public static final int styleIndexE3;

    public static final int styleIndexE4;

    public static final int styleIndexE5;

    public static final int styleIndexE6;

    public static final int styleIndexE7;

    public static final int styleIndexF;

    public static final int styleIndexF1;

    /**
     * F2 to J2 count 0 to 4, M2 to S2 count 0 to 6, and U2 to Z2 count 0 to 5. The lowercase 2
     * constants form the short restarts A2 and B2, E2 alone, G2 and H2, and L2 to N2. The largest
     * of the group, styleIndexS2 at 6, needs an array of at least seven entries.
     */
    public static final int styleIndexF2;

    public static final int styleIndexF3;

    public static final int styleIndexF4;

    public static final int styleIndexF5;

    public static final int styleIndexF6;

    public static final int styleIndexF7;

    public static final int styleIndexG;

    public static final int styleIndexG0;

    public static final int styleIndexG1;

    public static final int styleIndexG2;

    public static final int styleIndexG3;

    public static final int styleIndexG5;

    public static final int styleIndexG6;

    public static final int styleIndexG7;

    public static final int styleIndexH;

    public static final int styleIndexH0;

    public static final int styleIndexH2;

    public static final int styleIndexH3;

    public static final int styleIndexH5;

    public static final int styleIndexH6;

    public static final int styleIndexH7;

    public static final int styleIndexI;

    public static final int styleIndexI0;

    public static final int styleIndexI1;

    public static final int styleIndexI2;

    public static final int styleIndexI3;

    public static final int styleIndexI5;

    public static final int styleIndexI6;

    public static final int styleIndexI7;

    public static final int styleIndexJ;

    public static final int styleIndexJ0;

    public static final int styleIndexJ1;

    public static final int styleIndexJ2;

    public static final int styleIndexJ3;

    public static final int styleIndexJ5;

    public static final int styleIndexJ6;

    public static final int styleIndexJ7;

    public static final int styleIndexK;

    public static final int styleIndexK0;

    public static final int styleIndexK1;

    public static final int styleIndexK3;

    public static final int styleIndexK5;

    public static final int styleIndexK6;

    public static final int styleIndexK7;

    public static final int styleIndexL;

    public static final int styleIndexL0;

    public static final int styleIndexL3;

    public static final int styleIndexL5;

    public static final int styleIndexL6;

    public static final int styleIndexL7;

    public static final int styleIndexM;

    public static final int styleIndexM0;

    public static final int styleIndexM2;

    public static final int styleIndexM3;

    public static final int styleIndexM5;

    public static final int styleIndexM7;

    public static final int styleIndexN;

    public static final int styleIndexN0;

    public static final int styleIndexN2;

    public static final int styleIndexN3;

    public static final int styleIndexN5;

    public static final int styleIndexN6;

    public static final int styleIndexN7;

    public static final int styleIndexO;

    public static final int styleIndexO0;

    public static final int styleIndexO2;

    public static final int styleIndexO7;

    public static final int styleIndexP;

    public static final int styleIndexP0;

    public static final int styleIndexP2;

    public static final int styleIndexP6;

    public static final int styleIndexP7;

    public static final int styleIndexQ;

    public static final int styleIndexQ0;

    public static final int styleIndexQ2;

    public static final int styleIndexQ3;

    public static final int styleIndexQ6;

    public static final int styleIndexQ7;

    public static final int styleIndexR;

    public static final int styleIndexR0;

    public static final int styleIndexR2;

    public static final int styleIndexR3;

    public static final int styleIndexR6;

    public static final int styleIndexR7;

    public static final int styleIndexS;

    public static final int styleIndexS0;

    public static final int styleIndexS2;

    public static final int styleIndexS3;

    public static final int styleIndexS6;

    public static final int styleIndexS7;

    public static final int styleIndexT;

    public static final int styleIndexT0;

    public static final int styleIndexT3;

    public static final int styleIndexT6;

    public static final int styleIndexT7;

    public static final int styleIndexU;

    public static final int styleIndexU0;

    public static final int styleIndexU2;

    public static final int styleIndexU3;

    public static final int styleIndexU6;

    public static final int styleIndexU7;

    public static final int styleIndexV;

    public static final int styleIndexV0;

    public static final int styleIndexV2;

    public static final int styleIndexV3;

    public static final int styleIndexV6;

    public static final int styleIndexV7;

    public static final int styleIndexW;

    public static final int styleIndexW0;

    public static final int styleIndexW2;

    public static final int styleIndexW3;

    public static final int styleIndexW6;

    public static final int styleIndexW7;

    public static final int styleIndexX;

    public static final int styleIndexX0;

    public static final int styleIndexX2;

    public static final int styleIndexX3;

    public static final int styleIndexX5;

    public static final int styleIndexX6;

    public static final int styleIndexX7;

    public static final int styleIndexY0;

    public static final int styleIndexY2;

    public static final int styleIndexY3;

    public static final int styleIndexY5;

    public static final int styleIndexY6;

    public static final int styleIndexY7;

    public static final int styleIndexZ0;

    public static final int styleIndexZ2;

    public static final int styleIndexZ3;

    public static final int styleIndexZ4;

    public static final int styleIndexZ5;

    public static final int styleIndexZ6;

    public static final int styleIndexZ7;

    /**
     * styleIndexLowerA1 to styleIndexLowerR1 count 20 to 37, then styleIndexLowerS1 is 39 and
     * styleIndexLowerU1 is 41, so this run leaves out 38, which the separate styleIndexB7 holds.
     * Beside this run the 1 group has small values: F1 and I1 at 0, J1 at 1, K1 at 2, and
     * lowercase W1 to Z1 counting 0 to 3.
     */
    public static final int styleIndexLowerA1;

    public static final int styleIndexLowerA2;

    public static final int styleIndexLowerA3;

    public static final int styleIndexLowerA6;

    public static final int styleIndexLowerA7;

    /**
     * Starts the 65 to 73 stretch of the 8 suffix. styleIndexLowerK8, L8 and M8 further down hold
     * only 0, 1 and 2, so a suffix does not fix the range of a value, and each constant has to be
     * checked against the array it is used with rather than against its neighbours.
     */
    public static final int styleIndexLowerA8;

    public static final int styleIndexLowerB1;

    public static final int styleIndexLowerB2;

    public static final int styleIndexLowerB3;

    public static final int styleIndexLowerB6;

    public static final int styleIndexLowerB7;

    public static final int styleIndexLowerB8;

    public static final int styleIndexLowerC0;

    public static final int styleIndexLowerC1;

    public static final int styleIndexLowerC3;

    public static final int styleIndexLowerC4;

    public static final int styleIndexLowerC6;

    public static final int styleIndexLowerC7;

    public static final int styleIndexLowerC8;

    public static final int styleIndexLowerD0;

    public static final int styleIndexLowerD1;

    public static final int styleIndexLowerD3;

    public static final int styleIndexLowerD4;

    /**
     * LowerD5 and LowerG5 are 0. Lowercase K5 to T5 count 0 to 9, and W5 to Z5 count 2 to 5, so
     * styleIndexLowerW5 starts its group at 2 rather than 0.
     */
    public static final int styleIndexLowerD5;

    public static final int styleIndexLowerD6;

    public static final int styleIndexLowerD7;

    public static final int styleIndexLowerD8;

    public static final int styleIndexLowerE0;

    public static final int styleIndexLowerE1;

    public static final int styleIndexLowerE2;

    public static final int styleIndexLowerE3;

    public static final int styleIndexLowerE4;

    public static final int styleIndexLowerE6;

    public static final int styleIndexLowerE7;

    public static final int styleIndexLowerE8;

    public static final int styleIndexLowerF0;

    public static final int styleIndexLowerF1;

    public static final int styleIndexLowerF3;

    public static final int styleIndexLowerF4;

    public static final int styleIndexLowerF6;

    public static final int styleIndexLowerF7;

    public static final int styleIndexLowerF8;

    public static final int styleIndexLowerG0;

    public static final int styleIndexLowerG1;

    public static final int styleIndexLowerG2;

    public static final int styleIndexLowerG3;

    public static final int styleIndexLowerG4;

    public static final int styleIndexLowerG5;

    public static final int styleIndexLowerG6;

    public static final int styleIndexLowerG7;

    public static final int styleIndexLowerG8;

    public static final int styleIndexLowerH0;

    public static final int styleIndexLowerH1;

    public static final int styleIndexLowerH2;

    public static final int styleIndexLowerH3;

    public static final int styleIndexLowerH6;

    public static final int styleIndexLowerH7;

    public static final int styleIndexLowerH8;

    public static final int styleIndexLowerI0;

    public static final int styleIndexLowerI1;

    public static final int styleIndexLowerI3;

    public static final int styleIndexLowerI4;

    public static final int styleIndexLowerI6;

    public static final int styleIndexLowerI7;

    public static final int styleIndexLowerI8;

    public static final int styleIndexLowerJ0;

    public static final int styleIndexLowerJ1;

    public static final int styleIndexLowerJ3;

    public static final int styleIndexLowerJ4;

    public static final int styleIndexLowerJ6;

    public static final int styleIndexLowerJ7;

    public static final int styleIndexLowerK0;

    public static final int styleIndexLowerK1;

    public static final int styleIndexLowerK3;

    public static final int styleIndexLowerK5;

    public static final int styleIndexLowerK6;

    public static final int styleIndexLowerK7;

    public static final int styleIndexLowerK8;

    public static final int styleIndexLowerL0;

    public static final int styleIndexLowerL1;

    public static final int styleIndexLowerL2;

    /**
     * styleIndexLowerK3 before it is 16 and this one is 19, so the lowercase 3 run that starts at
     * A3 with 6 skips 17 and 18 before going on to M3 at 20 and N3 at 21.
     */
    public static final int styleIndexLowerL3;

    public static final int styleIndexLowerL4;

    public static final int styleIndexLowerL5;

    public static final int styleIndexLowerL6;

    public static final int styleIndexLowerL7;

    public static final int styleIndexLowerL8;

    public static final int styleIndexLowerM0;

    public static final int styleIndexLowerM1;

    public static final int styleIndexLowerM2;

    public static final int styleIndexLowerM3;

    public static final int styleIndexLowerM4;

    public static final int styleIndexLowerM5;

    public static final int styleIndexLowerM6;

    public static final int styleIndexLowerM7;

    public static final int styleIndexLowerM8;

    /**
     * The six lowercase constants without a digit form two triples, N, O, P and X, Y, Z, and each
     * triple holds 0, 1 and 2.
     */
    public static final int styleIndexLowerN;

    public static final int styleIndexLowerN0;

    public static final int styleIndexLowerN1;

    public static final int styleIndexLowerN2;

    public static final int styleIndexLowerN3;

    public static final int styleIndexLowerN5;

    public static final int styleIndexLowerN6;

    public static final int styleIndexLowerN7;

    public static final int styleIndexLowerO;

    public static final int styleIndexLowerO0;

    public static final int styleIndexLowerO1;

    public static final int styleIndexLowerO5;

    public static final int styleIndexLowerO6;

    public static final int styleIndexLowerO7;

    public static final int styleIndexLowerP;

    public static final int styleIndexLowerP0;

    public static final int styleIndexLowerP1;

    /**
     * Lowercase P3 to S3 count 0 to 3, then U3 to Y3 count 1 to 5 and styleIndexLowerZ3 is 7, so
     * that last stretch skips 6.
     */
    public static final int styleIndexLowerP3;

    public static final int styleIndexLowerP4;

    public static final int styleIndexLowerP5;

    public static final int styleIndexLowerP6;

    public static final int styleIndexLowerP7;

    public static final int styleIndexLowerQ0;

    public static final int styleIndexLowerQ1;

    public static final int styleIndexLowerQ3;

    public static final int styleIndexLowerQ4;

    public static final int styleIndexLowerQ5;

    public static final int styleIndexLowerQ6;

    public static final int styleIndexLowerQ7;

    public static final int styleIndexLowerR0;

    public static final int styleIndexLowerR1;

    public static final int styleIndexLowerR3;

    public static final int styleIndexLowerR4;

    public static final int styleIndexLowerR5;

    public static final int styleIndexLowerR6;

    public static final int styleIndexLowerR7;

    public static final int styleIndexLowerS0;

    public static final int styleIndexLowerS1;

    public static final int styleIndexLowerS3;

    public static final int styleIndexLowerS5;

    public static final int styleIndexLowerS6;

    public static final int styleIndexLowerS7;

    public static final int styleIndexLowerT0;

    public static final int styleIndexLowerT1;

    public static final int styleIndexLowerT4;

    public static final int styleIndexLowerT5;

    public static final int styleIndexLowerT6;

    public static final int styleIndexLowerT7;

    public static final int styleIndexLowerU0;

    public static final int styleIndexLowerU1;

    public static final int styleIndexLowerU3;

    public static final int styleIndexLowerU4;

    public static final int styleIndexLowerU6;

    public static final int styleIndexLowerU7;

    public static final int styleIndexLowerV0;

    public static final int styleIndexLowerV3;

    public static final int styleIndexLowerV4;

    public static final int styleIndexLowerV6;

    public static final int styleIndexLowerV7;

    public static final int styleIndexLowerW0;

    public static final int styleIndexLowerW1;

    public static final int styleIndexLowerW3;

    public static final int styleIndexLowerW5;

    public static final int styleIndexLowerW6;

    public static final int styleIndexLowerW7;

    public static final int styleIndexLowerX;

    public static final int styleIndexLowerX0;

    public static final int styleIndexLowerX1;

    public static final int styleIndexLowerX3;

    public static final int styleIndexLowerX4;

    public static final int styleIndexLowerX5;

    public static final int styleIndexLowerX6;

    public static final int styleIndexLowerX7;

    public static final int styleIndexLowerY;

    public static final int styleIndexLowerY0;

    public static final int styleIndexLowerY1;

    public static final int styleIndexLowerY3;

    public static final int styleIndexLowerY4;

    public static final int styleIndexLowerY5;

    public static final int styleIndexLowerY7;

    public static final int styleIndexLowerZ;

    public static final int styleIndexLowerZ1;

    public static final int styleIndexLowerZ3;

    public static final int styleIndexLowerZ4;

    public static final int styleIndexLowerZ5;

    public static final int styleIndexLowerZ6;

    public static final int styleIndexLowerZ7;

    /**
     * The arrays, like the index constants, get their contents only in the static block. final
     * fixes only which array object the field refers to; the elements are ordinary array slots
     * shared by every reader of the field.
     */
    public static final int[] attrIdsLowerA;

    public static final int[] attrIdsLowerB;

    public static final int[] attrIdsLowerC;

    /**
     * Assigned new int[0], so its length is 0: any indexed read throws
     * ArrayIndexOutOfBoundsException, even at 0, while a loop over it runs no times. attrIdsLowerQ
     * is the only other empty array.
     */
    public static final int[] attrIdsLowerD;

    public static final int[] attrIdsLowerE;

    public static final int[] attrIdsLowerF;

    public static final int[] attrIdsLowerG;

    /**
     * Its six values are the same, in the same order, as those of attrIdsQ5. They are still two
     * distinct array objects, so == between them is false while Arrays.equals is true.
     */
    public static final int[] attrIdsLowerH;

    public static final int[] attrIdsLowerI;

    public static final int[] attrIdsLowerJ;

    public static final int[] attrIdsLowerK;

    public static final int[] attrIdsLowerL;

    public static final int[] attrIdsLowerM;

    public static final int[] attrIdsLowerQ;

    public static final int[] attrIdsLowerR;

    public static final int[] attrIdsLowerS;

    public static final int[] attrIdsLowerT;

    public static final int[] attrIdsLowerU;

    public static final int[] attrIdsLowerV;

    public static final int[] attrIdsLowerW;

    public static final int[] attrIdsY;

    public static final int[] attrIdsZ;

    public static final int[] attrIdsLowerA0;

    public static final int[] attrIdsLowerB0;

    public static final int[] attrIdsLowerZ0;

    public static final int[] attrIdsA0;

    public static final int[] attrIdsB0;

    public static final int[] attrIdsC0;

    public static final int[] attrIdsE0;

    public static final int[] attrIdsF0;

    public static final int[] attrIdsLowerV1;

    public static final int[] attrIdsD1;

    public static final int[] attrIdsE1;

    public static final int[] attrIdsH1;

    public static final int[] attrIdsL1;

    public static final int[] attrIdsM1;

    public static final int[] attrIdsN1;

    public static final int[] attrIdsO1;

    public static final int[] attrIdsP1;

    public static final int[] attrIdsQ1;

    public static final int[] attrIdsR1;

    public static final int[] attrIdsS1;

    public static final int[] attrIdsT1;

    public static final int[] attrIdsU1;

    public static final int[] attrIdsV1;

    public static final int[] attrIdsW1;

    public static final int[] attrIdsX1;

    public static final int[] attrIdsY1;

    public static final int[] attrIdsZ1;

    public static final int[] attrIdsLowerC2;

    public static final int[] attrIdsLowerD2;

    public static final int[] attrIdsLowerF2;

    public static final int[] attrIdsLowerI2;

    public static final int[] attrIdsLowerJ2;

    public static final int[] attrIdsLowerK2;

    public static final int[] attrIdsLowerO2;

    public static final int[] attrIdsLowerP2;

    public static final int[] attrIdsLowerQ2;

    public static final int[] attrIdsLowerR2;

    public static final int[] attrIdsLowerS2;

    public static final int[] attrIdsLowerT2;

    public static final int[] attrIdsLowerU2;

    public static final int[] attrIdsLowerV2;

    public static final int[] attrIdsLowerW2;

    public static final int[] attrIdsLowerX2;

    public static final int[] attrIdsLowerY2;

    public static final int[] attrIdsLowerZ2;

    public static final int[] attrIdsA2;

    public static final int[] attrIdsB2;

    public static final int[] attrIdsC2;

    public static final int[] attrIdsD2;

    public static final int[] attrIdsE2;

    public static final int[] attrIdsK2;

    public static final int[] attrIdsL2;

    public static final int[] attrIdsT2;

    public static final int[] attrIdsLowerO3;

    public static final int[] attrIdsLowerT3;

    public static final int[] attrIdsD3;

    public static final int[] attrIdsO3;

    public static final int[] attrIdsP3;

    public static final int[] attrIdsLowerA4;

    public static final int[] attrIdsLowerB4;

    public static final int[] attrIdsLowerH4;

    public static final int[] attrIdsLowerK4;

    public static final int[] attrIdsLowerN4;

    public static final int[] attrIdsLowerO4;

    public static final int[] attrIdsLowerS4;

    public static final int[] attrIdsLowerW4;

    public static final int[] attrIdsA4;

    public static final int[] attrIdsG4;

    public static final int[] attrIdsH4;

    public static final int[] attrIdsI4;

    public static final int[] attrIdsJ4;

    public static final int[] attrIdsK4;

    public static final int[] attrIdsL4;

    public static final int[] attrIdsM4;

    public static final int[] attrIdsN4;

    public static final int[] attrIdsO4;

    public static final int[] attrIdsP4;

    public static final int[] attrIdsQ4;

    public static final int[] attrIdsR4;

    public static final int[] attrIdsS4;

    public static final int[] attrIdsT4;

    public static final int[] attrIdsU4;

    public static final int[] attrIdsV4;

    public static final int[] attrIdsW4;

    public static final int[] attrIdsX4;

    public static final int[] attrIdsY4;

    public static final int[] attrIdsLowerA5;

    public static final int[] attrIdsLowerB5;

    public static final int[] attrIdsLowerC5;

    public static final int[] attrIdsLowerE5;

    public static final int[] attrIdsLowerF5;

    public static final int[] attrIdsLowerH5;

    public static final int[] attrIdsLowerI5;

    public static final int[] attrIdsLowerJ5;

    public static final int[] attrIdsLowerU5;

    public static final int[] attrIdsLowerV5;

    public static final int[] attrIdsB5;

    public static final int[] attrIdsC5;

    public static final int[] attrIdsD5;

    public static final int[] attrIdsO5;

    public static final int[] attrIdsP5;

    public static final int[] attrIdsQ5;

    public static final int[] attrIdsR5;

    public static final int[] attrIdsS5;

    public static final int[] attrIdsT5;

    public static final int[] attrIdsU5;

    public static final int[] attrIdsV5;

    public static final int[] attrIdsW5;

    public static final int[] attrIdsLowerY6;

    public static final int[] attrIdsM6;

    public static final int[] attrIdsO6;

    public static final int[] attrIdsLowerJ8;

    public static final int[] attrIdsLowerN8;

    public static final int[] attrIdsLowerO8;

    public static final int[] attrIdsLowerP8;

    public static final int[] attrIdsLowerQ8;

    public static final int[] attrIdsLowerR8;

    public static final int[] attrIdsLowerS8;

    public static final int[] attrIdsLowerT8;

    public static final int[] attrIdsLowerU8;

    public static final int[] attrIdsLowerV8;

    static {
        // The JVM runs this block once, when the class is first initialized, which here happens on
        // the first read of any field, since none is a compile-time constant. Class initialization
        // is synchronized, so a thread that reads a field sees the values assigned below. The
        // index assignments come first and the array assignments after, but no statement reads
        // another field, so their order changes no value.
        styleIndexA = 3;
        styleIndexA1 = 4;
        styleIndexA3 = 8;
        styleIndexA5 = 6;
        styleIndexA6 = 1;
        styleIndexA7 = 37;
        styleIndexB = 4;
        styleIndexB1 = 5;
        styleIndexB3 = 9;
        styleIndexB4 = 0;
        styleIndexB6 = 2;
        styleIndexB7 = 38;
        styleIndexC = 5;
        styleIndexC1 = 6;
        styleIndexC3 = 10;
        styleIndexC4 = 1;
        styleIndexC6 = 3;
        styleIndexC7 = 39;
        styleIndexD = 6;
        styleIndexD0 = 0;
        styleIndexD4 = 2;
        styleIndexD6 = 4;
        styleIndexD7 = 40;
        styleIndexE = 7;
        styleIndexE3 = 0;
        styleIndexE4 = 3;
        // styleIndexE3 and this constant both get 0, as do D0 above and F1, F2 and G0 just below.
        // Many constants sharing one value is fine, because each statement writes its own field; a
        // repeated value is not a repeated assignment.
        styleIndexE5 = 0;
        styleIndexE6 = 5;
        styleIndexE7 = 41;
        styleIndexF = 8;
        styleIndexF1 = 0;
        styleIndexF2 = 0;
        styleIndexF3 = 1;
        styleIndexF4 = 4;
        styleIndexF5 = 1;
        styleIndexF6 = 6;
        styleIndexF7 = 42;
        styleIndexG = 9;
        styleIndexG0 = 0;
        styleIndexG1 = 1;
        styleIndexG2 = 1;
        styleIndexG3 = 2;
        styleIndexG5 = 2;
        styleIndexG6 = 7;
        styleIndexG7 = 43;
        styleIndexH = 10;
        styleIndexH0 = 1;
        styleIndexH2 = 2;
        styleIndexH3 = 3;
        styleIndexH5 = 3;
        styleIndexH6 = 8;
        styleIndexH7 = 44;
        styleIndexI = 11;
        styleIndexI0 = 2;
        styleIndexI1 = 0;
        styleIndexI2 = 3;
        styleIndexI3 = 4;
        styleIndexI5 = 4;
        styleIndexI6 = 9;
        styleIndexI7 = 45;
        styleIndexJ = 12;
        styleIndexJ0 = 3;
        styleIndexJ1 = 1;
        styleIndexJ2 = 4;
        styleIndexJ3 = 5;
        styleIndexJ5 = 5;
        styleIndexJ6 = 10;
        styleIndexJ7 = 46;
        styleIndexK = 13;
        styleIndexK0 = 4;
        styleIndexK1 = 2;
        styleIndexK3 = 6;
        styleIndexK5 = 6;
        // J6 above is 10 and this is 12, and styleIndexL6 below is 14, so from here the uppercase
        // 6 run steps by two.
        styleIndexK6 = 12;
        styleIndexK7 = 47;
        styleIndexL = 14;
        styleIndexL0 = 5;
        styleIndexL3 = 7;
        styleIndexL5 = 7;
        styleIndexL6 = 14;
        styleIndexL7 = 48;
        styleIndexM = 15;
        styleIndexM0 = 6;
        styleIndexM2 = 0;
        styleIndexM3 = 8;
        styleIndexM5 = 8;
        styleIndexM7 = 49;
        styleIndexN = 16;
        styleIndexN0 = 7;
        styleIndexN2 = 1;
        styleIndexN3 = 9;
        styleIndexN5 = 9;
        // N6 and P6 are both 0, and Q6 to Z6 then count 1 to 10, so the uppercase 6 group holds
        // the values 1 to 10 twice, once from A6 and once from Q6.
        styleIndexN6 = 0;
        styleIndexN7 = 50;
        styleIndexO = 17;
        styleIndexO0 = 8;
        styleIndexO2 = 2;
        styleIndexO7 = 51;
        styleIndexP = 18;
        styleIndexP0 = 9;
        styleIndexP2 = 3;
        styleIndexP6 = 0;
        styleIndexP7 = 52;
        styleIndexQ = 19;
        styleIndexQ0 = 10;
        styleIndexQ2 = 4;
        styleIndexQ3 = 0;
        styleIndexQ6 = 1;
        styleIndexQ7 = 53;
        styleIndexR = 20;
        styleIndexR0 = 11;
        styleIndexR2 = 5;
        styleIndexR3 = 1;
        styleIndexR6 = 2;
        styleIndexR7 = 54;
        styleIndexS = 21;
        styleIndexS0 = 12;
        styleIndexS2 = 6;
        styleIndexS3 = 2;
        styleIndexS6 = 3;
        styleIndexS7 = 55;
        styleIndexT = 22;
        styleIndexT0 = 13;
        styleIndexT3 = 3;
        styleIndexT6 = 4;
        styleIndexT7 = 56;
        styleIndexU = 23;
        styleIndexU0 = 14;
        styleIndexU2 = 0;
        styleIndexU3 = 4;
        styleIndexU6 = 5;
        styleIndexU7 = 57;
        styleIndexV = 24;
        styleIndexV0 = 15;
        styleIndexV2 = 1;
        // U3 just above is 4 and this is 6, so the run starting at Q3 holds no 5; W3 to Z3 then
        // continue one apart up to 10.
        styleIndexV3 = 6;
        styleIndexV6 = 6;
        styleIndexV7 = 58;
        styleIndexW = 25;
        styleIndexW0 = 16;
        styleIndexW2 = 2;
        styleIndexW3 = 7;
        styleIndexW6 = 7;
        styleIndexW7 = 59;
        styleIndexX = 26;
        styleIndexX0 = 17;
        styleIndexX2 = 3;
        styleIndexX3 = 8;
        styleIndexX5 = 0;
        styleIndexX6 = 8;
        styleIndexX7 = 60;
        styleIndexY0 = 18;
        styleIndexY2 = 4;
        styleIndexY3 = 9;
        styleIndexY5 = 1;
        styleIndexY6 = 9;
        styleIndexY7 = 61;
        styleIndexZ0 = 19;
        styleIndexZ2 = 5;
        styleIndexZ3 = 10;
        styleIndexZ4 = 0;
        styleIndexZ5 = 2;
        styleIndexZ6 = 10;
        // Y7 above is 61, so this jump leaves 62 and 63 held by no constant in the class; the run
        // resumes at 65 with styleIndexLowerA8.
        styleIndexZ7 = 64;
        styleIndexLowerA1 = 20;
        styleIndexLowerA2 = 0;
        styleIndexLowerA3 = 6;
        styleIndexLowerA6 = 3;
        styleIndexLowerA7 = 11;
        styleIndexLowerA8 = 65;
        styleIndexLowerB1 = 21;
        styleIndexLowerB2 = 1;
        styleIndexLowerB3 = 7;
        styleIndexLowerB6 = 4;
        styleIndexLowerB7 = 12;
        styleIndexLowerB8 = 66;
        styleIndexLowerC0 = 0;
        styleIndexLowerC1 = 22;
        styleIndexLowerC3 = 8;
        styleIndexLowerC4 = 0;
        styleIndexLowerC6 = 5;
        styleIndexLowerC7 = 13;
        styleIndexLowerC8 = 67;
        styleIndexLowerD0 = 1;
        styleIndexLowerD1 = 23;
        styleIndexLowerD3 = 9;
        styleIndexLowerD4 = 1;
        styleIndexLowerD5 = 0;
        styleIndexLowerD6 = 6;
        styleIndexLowerD7 = 14;
        styleIndexLowerD8 = 68;
        styleIndexLowerE0 = 2;
        styleIndexLowerE1 = 24;
        styleIndexLowerE2 = 0;
        styleIndexLowerE3 = 10;
        styleIndexLowerE4 = 2;
        styleIndexLowerE6 = 7;
        styleIndexLowerE7 = 15;
        styleIndexLowerE8 = 69;
        styleIndexLowerF0 = 3;
        styleIndexLowerF1 = 25;
        styleIndexLowerF3 = 11;
        styleIndexLowerF4 = 3;
        styleIndexLowerF6 = 8;
        styleIndexLowerF7 = 16;
        styleIndexLowerF8 = 70;
        styleIndexLowerG0 = 4;
        styleIndexLowerG1 = 26;
        styleIndexLowerG2 = 0;
        styleIndexLowerG3 = 12;
        styleIndexLowerG4 = 4;
        styleIndexLowerG5 = 0;
        styleIndexLowerG6 = 9;
        styleIndexLowerG7 = 17;
        styleIndexLowerG8 = 71;
        styleIndexLowerH0 = 5;
        styleIndexLowerH1 = 27;
        styleIndexLowerH2 = 1;
        styleIndexLowerH3 = 13;
        styleIndexLowerH6 = 10;
        styleIndexLowerH7 = 18;
        styleIndexLowerH8 = 72;
        styleIndexLowerI0 = 6;
        styleIndexLowerI1 = 28;
        styleIndexLowerI3 = 14;
        styleIndexLowerI4 = 0;
        styleIndexLowerI6 = 11;
        styleIndexLowerI7 = 19;
        styleIndexLowerI8 = 73;
        styleIndexLowerJ0 = 7;
        styleIndexLowerJ1 = 29;
        styleIndexLowerJ3 = 15;
        styleIndexLowerJ4 = 1;
        styleIndexLowerJ6 = 12;
        styleIndexLowerJ7 = 20;
        styleIndexLowerK0 = 8;
        styleIndexLowerK1 = 30;
        styleIndexLowerK3 = 16;
        styleIndexLowerK5 = 0;
        styleIndexLowerK6 = 13;
        styleIndexLowerK7 = 21;
        // Although it sits right after the 65 to 73 run, this 0 starts a separate group: LowerK8,
        // L8 and M8 are 0, 1 and 2.
        styleIndexLowerK8 = 0;
        styleIndexLowerL0 = 9;
        styleIndexLowerL1 = 31;
        styleIndexLowerL2 = 0;
        styleIndexLowerL3 = 19;
        styleIndexLowerL4 = 0;
        styleIndexLowerL5 = 1;
        styleIndexLowerL6 = 14;
        styleIndexLowerL7 = 22;
        styleIndexLowerL8 = 1;
        styleIndexLowerM0 = 10;
        styleIndexLowerM1 = 32;
        styleIndexLowerM2 = 1;
        styleIndexLowerM3 = 20;
        styleIndexLowerM4 = 1;
        styleIndexLowerM5 = 2;
        styleIndexLowerM6 = 15;
        styleIndexLowerM7 = 23;
        styleIndexLowerM8 = 2;
        styleIndexLowerN = 0;
        styleIndexLowerN0 = 11;
        styleIndexLowerN1 = 33;
        styleIndexLowerN2 = 2;
        styleIndexLowerN3 = 21;
        styleIndexLowerN5 = 3;
        styleIndexLowerN6 = 16;
        styleIndexLowerN7 = 24;
        styleIndexLowerO = 1;
        styleIndexLowerO0 = 12;
        styleIndexLowerO1 = 34;
        styleIndexLowerO5 = 4;
        styleIndexLowerO6 = 17;
        styleIndexLowerO7 = 25;
        styleIndexLowerP = 2;
        styleIndexLowerP0 = 13;
        styleIndexLowerP1 = 35;
        styleIndexLowerP3 = 0;
        styleIndexLowerP4 = 0;
        styleIndexLowerP5 = 5;
        styleIndexLowerP6 = 18;
        styleIndexLowerP7 = 26;
        styleIndexLowerQ0 = 14;
        styleIndexLowerQ1 = 36;
        styleIndexLowerQ3 = 1;
        styleIndexLowerQ4 = 1;
        styleIndexLowerQ5 = 6;
        styleIndexLowerQ6 = 19;
        styleIndexLowerQ7 = 27;
        styleIndexLowerR0 = 15;
        styleIndexLowerR1 = 37;
        styleIndexLowerR3 = 2;
        styleIndexLowerR4 = 2;
        styleIndexLowerR5 = 7;
        styleIndexLowerR6 = 20;
        styleIndexLowerR7 = 28;
        styleIndexLowerS0 = 16;
        // LowerR1 above is 37, so 38 is skipped here; LowerT1 and LowerU1 follow at 40 and 41.
        styleIndexLowerS1 = 39;
        styleIndexLowerS3 = 3;
        styleIndexLowerS5 = 8;
        styleIndexLowerS6 = 21;
        styleIndexLowerS7 = 29;
        styleIndexLowerT0 = 17;
        styleIndexLowerT1 = 40;
        styleIndexLowerT4 = 0;
        styleIndexLowerT5 = 9;
        styleIndexLowerT6 = 22;
        styleIndexLowerT7 = 30;
        styleIndexLowerU0 = 18;
        styleIndexLowerU1 = 41;
        styleIndexLowerU3 = 1;
        styleIndexLowerU4 = 1;
        styleIndexLowerU6 = 23;
        styleIndexLowerU7 = 31;
        styleIndexLowerV0 = 19;
        styleIndexLowerV3 = 2;
        styleIndexLowerV4 = 2;
        styleIndexLowerV6 = 24;
        styleIndexLowerV7 = 32;
        styleIndexLowerW0 = 20;
        // Restarts at 0 after the run of 20 to 41; lowercase W1 to Z1 hold 0 to 3.
        styleIndexLowerW1 = 0;
        styleIndexLowerW3 = 3;
        styleIndexLowerW5 = 2;
        styleIndexLowerW6 = 25;
        styleIndexLowerW7 = 33;
        styleIndexLowerX = 0;
        styleIndexLowerX0 = 21;
        styleIndexLowerX1 = 1;
        styleIndexLowerX3 = 4;
        styleIndexLowerX4 = 0;
        styleIndexLowerX5 = 3;
        styleIndexLowerX6 = 26;
        styleIndexLowerX7 = 34;
        styleIndexLowerY = 1;
        // LowerX0 above is 21, so 22 is skipped.
        styleIndexLowerY0 = 23;
        styleIndexLowerY1 = 2;
        styleIndexLowerY3 = 5;
        styleIndexLowerY4 = 1;
        styleIndexLowerY5 = 4;
        styleIndexLowerY7 = 35;
        styleIndexLowerZ = 2;
        styleIndexLowerZ1 = 3;
        styleIndexLowerZ3 = 7;
        styleIndexLowerZ4 = 2;
        styleIndexLowerZ5 = 5;
        styleIndexLowerZ6 = 0;
        styleIndexLowerZ7 = 36;
        // The 29 values here are in strictly ascending order, as are the values of every array
        // literal in this block, so valid positions are 0 to 28 and a read at 29 throws. Inserting
        // a value in its sorted place shifts every later entry up by one. Any index constant used
        // for a later position would then read what used to sit one place earlier.
        attrIdsLowerA = new int[]{2130968656, 2130968663, 2130968664, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968953, 2130968980, 2130968981, 2130969023, 2130969152, 2130969160, 2130969167, 2130969168, 2130969172, 2130969192, 2130969217, 2130969364, 2130969498, 2130969553, 2130969572, 2130969573, 2130969793, 2130969797, 2130969940, 2130969954};
        // A one-element array, so only index 0 can be read; 1 and above throw. attrIdsLowerC,
        // attrIdsLowerZ0, attrIdsX1, attrIdsLowerD2 and several arrays further down also hold a
        // single value each.
        attrIdsLowerB = new int[]{16842931};
        attrIdsLowerC = new int[]{16843071};
        attrIdsLowerD = new int[0];
        attrIdsLowerE = new int[]{2130968656, 2130968663, 2130968820, 2130969152, 2130969797, 2130969954};
        attrIdsLowerF = new int[]{2130969054, 2130969199};
        // Its first value, 16842994, is its only one in the smaller of the two value bands used
        // here. Because every array is ascending, values near 16.8 million always come before
        // values near 2.13 billion, whatever mix an array holds.
        attrIdsLowerG = new int[]{16842994, 2130968731, 2130968734, 2130969353, 2130969354, 2130969494, 2130969653, 2130969661};
        attrIdsLowerH = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrIdsLowerI = new int[]{16842960, 16843161};
        // 16843161 is also the whole of attrIdsR5 and the last entry of attrIdsLowerI. The same
        // value can appear in any number of arrays at a different position in each: position 0
        // here and in attrIdsR5, position 1 in attrIdsLowerI.
        attrIdsLowerJ = new int[]{16843161, 16843849, 16843850, 16843851};
        attrIdsLowerK = new int[]{16842964, 16843919, 16844096, 2130969023, 2130969055, 2130969342, 2130969343, 2130969344, 2130969782};
        attrIdsLowerL = new int[]{2130969773, 2130969774, 2130969778, 2130969779};
        attrIdsLowerM = new int[]{2130969336, 2130969337, 2130969338};
        attrIdsLowerQ = new int[0];
        attrIdsLowerR = new int[]{16843033, 2130969762, 2130969937, 2130969938};
        attrIdsLowerS = new int[]{16843074, 2130969931, 2130969932, 2130969933};
        attrIdsLowerT = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        attrIdsLowerU = new int[]{16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130969000, 2130969001, 2130969002, 2130969003, 2130969005, 2130969006, 2130969007, 2130969008, 2130969027, 2130969089, 2130969130, 2130969139, 2130969247, 2130969346, 2130969846, 2130969901};
        // With more than a hundred entries, this is one of the few arrays long enough to be read
        // at the high positions held by the 7- and 8-suffixed constants, which go up to 73; most
        // other arrays here have fewer than thirty entries.
        attrIdsLowerV = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968647, 2130968704, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968736, 2130968737, 2130968765, 2130968776, 2130968834, 2130968835, 2130968836, 2130968838, 2130968839, 2130968840, 2130968841, 2130968866, 2130968868, 2130968890, 2130968921, 2130968971, 2130968976, 2130968977, 2130968986, 2130968991, 2130969013, 2130969015, 2130969019, 2130969020, 2130969022, 2130969167, 2130969186, 2130969349, 2130969350, 2130969351, 2130969352, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969528, 2130969529, 2130969530, 2130969552, 2130969554, 2130969580, 2130969582, 2130969583, 2130969584, 2130969612, 2130969617, 2130969619, 2130969620, 2130969750, 2130969751, 2130969809, 2130969869, 2130969871, 2130969872, 2130969873, 2130969875, 2130969876, 2130969877, 2130969878, 2130969889, 2130969890, 2130969957, 2130969958, 2130969960, 2130969961, 2130970003, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026, 2130970027};
        attrIdsLowerW = new int[]{2130968645, 2130968657, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969169, 2130969170, 2130969246, 2130969422, 2130969427, 2130969505, 2130969507, 2130970001, 2130970002};
        attrIdsY = new int[]{16843065, 2130969157, 2130969193, 2130969198, 2130969438, 2130969638, 2130969641, 2130969969, 2130969972, 2130969979};
        attrIdsZ = new int[]{2130968618, 2130968665, 2130969023, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969161, 2130969433, 2130969497, 2130969520, 2130969522, 2130969523, 2130969594};
        attrIdsLowerA0 = new int[]{16843072, 2130968896, 2130969211, 2130969624, 2130969632};
        attrIdsLowerB0 = new int[]{16843039, 16843040, 16843840, 2130968665, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968696, 2130968697, 2130968698, 2130968699, 2130969147, 2130969369, 2130969370, 2130969371, 2130969520, 2130969522, 2130969523, 2130969527, 2130969624, 2130969632, 2130969637};
        attrIdsLowerZ0 = new int[]{2130968629};
        attrIdsA0 = new int[]{2130969579, 2130969635};
        attrIdsB0 = new int[]{16843071, 16843072, 2130968740, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746, 2130968912, 2130968913, 2130968915, 2130968916, 2130968918};
        attrIdsC0 = new int[]{2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758};
        attrIdsE0 = new int[]{16843016, 2130968762, 2130968763, 2130968764};
        // Starts with seven smaller-band values, so positions 0 to 6 read those and position 7 is
        // the first larger one, 2130968768.
        attrIdsF0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968768, 2130968769, 2130968773, 2130968774, 2130968777, 2130968778, 2130968779, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968792, 2130968793, 2130968794, 2130968796, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130969041, 2130969158, 2130969173, 2130969178, 2130969599, 2130969624, 2130969632, 2130969648, 2130969891, 2130969906};
        attrIdsLowerV1 = new int[]{2130968767, 2130968788, 2130968789, 2130968790, 2130969621, 2130969662, 2130969664};
        attrIdsD1 = new int[]{2130969194, 2130969196, 2130969197};
        attrIdsE1 = new int[]{2130968809, 2130968812};
        attrIdsH1 = new int[]{2130968810, 2130969400, 2130969622};
        attrIdsL1 = new int[]{2130968824, 2130968825, 2130968826, 2130968919, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969072, 2130969141, 2130969426, 2130969606, 2130969608, 2130969783, 2130969940, 2130969942, 2130969943, 2130969950, 2130969953, 2130969956};
        attrIdsM1 = new int[]{2130969258, 2130969259};
        attrIdsN1 = new int[]{16843173, 16843551, 16844359, 2130968630, 2130969242};
        attrIdsO1 = new int[]{16843015, 2130968728, 2130968738, 2130968739};
        // attrIdsP1, attrIdsQ1 and attrIdsS1 share a long middle stretch that counts up from
        // 2130969260 by one with small gaps, but each adds or drops values elsewhere. P1 holds
        // 16843551 to 16843560, while Q1 holds 16842965 to 16842969 instead, so one position names
        // different values in different arrays.
        attrIdsP1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968685, 2130968686, 2130968687, 2130968760, 2130968901, 2130968902, 2130968999, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969307, 2130969308, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969322, 2130969341, 2130969488, 2130969489, 2130969536, 2130969544, 2130969550, 2130969574, 2130969575, 2130969576, 2130969983, 2130969985, 2130969987, 2130970008};
        attrIdsQ1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968685, 2130968686, 2130968687, 2130968760, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968898, 2130968901, 2130968902, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969250, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969307, 2130969308, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969322, 2130969334, 2130969341};
        attrIdsR1 = new int[]{2130968904, 2130969549};
        // Unlike attrIdsP1, this array has no 2130969278 or 2130969301 in the run from 2130969260.
        // It adds 16843189, 16843190, 2130968897 and 2130968970, so after 16843072 it holds
        // 16843189 and 16843190 where P1 goes straight to 16843551.
        attrIdsS1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968685, 2130968686, 2130968687, 2130968760, 2130968897, 2130968901, 2130968902, 2130968970, 2130968999, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969302, 2130969303, 2130969304, 2130969305, 2130969307, 2130969308, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969322, 2130969341, 2130969488, 2130969489, 2130969536, 2130969544, 2130969550, 2130969576, 2130969985, 2130969987};
        attrIdsT1 = new int[]{2130969241, 2130969781};
        attrIdsU1 = new int[]{16842931, 2130969254, 2130969255, 2130969257, 2130969306, 2130969320, 2130969321};
        attrIdsV1 = new int[]{2130968644, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968954, 2130968955, 2130968956, 2130969435};
        attrIdsW1 = new int[]{2130968642, 2130968643, 2130968684, 2130968833, 2130969004, 2130969146, 2130969749, 2130969912};
        attrIdsX1 = new int[]{2130969023};
        attrIdsY1 = new int[]{2130968823, 2130969023, 2130969065, 2130969066, 2130969158, 2130969648, 2130969654};
        attrIdsZ1 = new int[]{2130968688, 2130968689};
        attrIdsLowerC2 = new int[]{16842766, 2130968665, 2130968666, 2130968703, 2130969023, 2130969041, 2130969080, 2130969081, 2130969158, 2130969171, 2130969424, 2130969570, 2130969599, 2130969624, 2130969632, 2130969648, 2130969995};
        attrIdsLowerD2 = new int[]{2130968688};
        attrIdsLowerF2 = new int[]{2130969228, 2130969347};
        attrIdsLowerI2 = new int[]{2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137};
        attrIdsLowerJ2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969129, 2130969138, 2130969139, 2130969140, 2130969992};
        attrIdsLowerK2 = new int[]{16843017, 16843264, 2130969143};
        // attrIdsLowerP2 on the next line is this array without its middle value, so position 1
        // holds 16842960 here but 16842961 there.
        attrIdsLowerO2 = new int[]{16842755, 16842960, 16842961};
        attrIdsLowerP2 = new int[]{16842755, 16842961};
        attrIdsLowerQ2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        attrIdsLowerR2 = new int[]{16843173, 16844052};
        attrIdsLowerS2 = new int[]{2130968632, 2130968700, 2130968722, 2130968920, 2130968942, 2130969187, 2130969188, 2130969189, 2130969190, 2130969518, 2130969601, 2130969602, 2130969603, 2130970010};
        attrIdsLowerT2 = new int[]{2130969369, 2130969370, 2130969371, 2130969520, 2130969522, 2130969523, 2130969525, 2130969527};
        attrIdsLowerU2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968946, 2130969145, 2130969488, 2130969490, 2130969983, 2130969985, 2130969987};
        // attrIdsLowerX2 two lines below matches this array through its sixteenth entry. The last
        // five are shifted by one: 2130970012 to 2130970016 here, 2130970011 to 2130970015 there.
        attrIdsLowerV2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968946, 2130969145, 2130969488, 2130969490, 2130969985, 2130969987, 2130970012, 2130970013, 2130970014, 2130970015, 2130970016};
        attrIdsLowerW2 = new int[]{2130968946, 2130968999, 2130969145, 2130969239, 2130969490, 2130969536, 2130969538, 2130969539, 2130969540, 2130969541, 2130969665, 2130969985};
        attrIdsLowerX2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968946, 2130969145, 2130969488, 2130969490, 2130969985, 2130969987, 2130970011, 2130970012, 2130970013, 2130970014, 2130970015};
        attrIdsLowerY2 = new int[]{2130969145, 2130969490, 2130969491, 2130969492, 2130969508, 2130969510, 2130969511, 2130969989, 2130969990, 2130969991, 2130970005, 2130970006, 2130970007};
        // Its run from 2130969260 has no 2130969294, which attrIdsP1, attrIdsQ1 and attrIdsX4
        // hold, so every value after that gap sits one position earlier here than an unbroken run
        // would put it.
        attrIdsLowerZ2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968685, 2130968686, 2130968687, 2130968760, 2130968901, 2130968902, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969307, 2130969308, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969322, 2130969341, 2130969423, 2130969429, 2130969437, 2130969441};
        attrIdsA2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968981, 2130968989, 2130969431, 2130969645};
        attrIdsB2 = new int[]{16842931, 16842996, 16842997, 16843137};
        attrIdsC2 = new int[]{2130969191, 2130969195, 2130969978};
        attrIdsD2 = new int[]{16843436, 16843437};
        attrIdsE2 = new int[]{2130968658, 2130968659, 2130968660, 2130968661, 2130968665};
        attrIdsK2 = new int[]{2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377};
        attrIdsL2 = new int[]{16843296, 16843916, 2130969012, 2130969657, 2130969658, 2130969659, 2130969660};
        attrIdsT2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968929, 2130969023, 2130969172, 2130969174, 2130969175, 2130969176, 2130969179, 2130969180, 2130969599, 2130969624, 2130969632, 2130969784, 2130969785, 2130969955};
        attrIdsLowerO3 = new int[]{16842766, 2130968766, 2130969621, 2130969664};
        attrIdsLowerT3 = new int[]{16843277, 2130968665, 2130968957, 2130968958, 2130968959, 2130968960, 2130969504, 2130969581, 2130970028, 2130970029, 2130970030};
        attrIdsD3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969209, 2130969221, 2130969222, 2130969229, 2130969230, 2130969235};
        attrIdsO3 = new int[]{16843237, 2130968743, 2130968768, 2130968770, 2130968771, 2130968772, 2130968773, 2130969599, 2130969624, 2130969632, 2130969775, 2130969784, 2130969785};
        attrIdsP3 = new int[]{16843015, 2130968728, 2130968730, 2130968732, 2130968733, 2130968738, 2130968759, 2130968775, 2130969044, 2130969051, 2130969997};
        attrIdsLowerA4 = new int[]{2130969776, 2130969777};
        attrIdsLowerB4 = new int[]{2130968982, 2130968987, 2130968988, 2130968990, 2130969248};
        attrIdsLowerH4 = new int[]{2130968738, 2130969997};
        // Its two values, 2130969624 and 2130969632, also occur side by side in many longer
        // arrays, such as attrIdsLowerA0, attrIdsF0, attrIdsS4 and attrIdsO6, each time at that
        // array's own positions.
        attrIdsLowerK4 = new int[]{2130969624, 2130969632};
        attrIdsLowerN4 = new int[]{2130969916, 2130969917, 2130969918, 2130969919, 2130969973, 2130969974, 2130969975};
        // attrIdsLowerS4 on the next line differs from this array only in its first value,
        // 16842804 instead of 16843958; both still sort ascending.
        attrIdsLowerO4 = new int[]{16843958, 16844159, 2130969346};
        attrIdsLowerS4 = new int[]{16842804, 16844159, 2130969346};
        attrIdsLowerW4 = new int[]{2130968665, 2130968811, 2130969240};
        attrIdsA4 = new int[]{2130969365, 2130969367, 2130969497, 2130969794, 2130969941};
        attrIdsG4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        attrIdsH4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968631, 2130968905, 2130969179, 2130969180, 2130969506, 2130969639, 2130969963};
        attrIdsI4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969569, 2130969786};
        attrIdsJ4 = new int[]{2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447};
        attrIdsK4 = new int[]{2130968634, 2130968637, 2130968999, 2130969487, 2130969489, 2130969536, 2130969574, 2130969575, 2130969576, 2130969985};
        attrIdsL4 = new int[]{2130969509, 2130969512};
        attrIdsM4 = new int[]{2130968640, 2130968943, 2130969250, 2130969448, 2130969488, 2130969649};
        attrIdsN4 = new int[]{2130968961, 2130969251};
        attrIdsO4 = new int[]{2130969843, 2130969844, 2130969845};
        attrIdsP4 = new int[]{16843093, 16843097, 16843173, 2130969368, 2130969624};
        attrIdsQ4 = new int[]{2130968614, 2130968665, 2130969023, 2130969207, 2130969208, 2130969213, 2130969214, 2130969218, 2130969219, 2130969220, 2130969232, 2130969233, 2130969234, 2130969235, 2130969245, 2130969432};
        attrIdsR4 = new int[]{2130969151, 2130969216, 2130969434, 2130969520, 2130969525, 2130969527, 2130969624, 2130969632};
        // Four smaller-band values come first, so position 4 reads 2130968706, the first larger
        // one. The pair 2130969624 and 2130969632 sits near the end, just before the run
        // 2130969787 to 2130969790.
        attrIdsS4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968706, 2130968987, 2130968988, 2130969010, 2130969023, 2130969151, 2130969208, 2130969210, 2130969212, 2130969213, 2130969214, 2130969215, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969231, 2130969233, 2130969235, 2130969236, 2130969432, 2130969624, 2130969632, 2130969787, 2130969788, 2130969789, 2130969790, 2130969964};
        attrIdsT4 = new int[]{2130968807, 2130969842};
        attrIdsU4 = new int[]{2130968646, 2130968992, 2130968993, 2130968994, 2130969345, 2130969419, 2130969428, 2130969493, 2130969502, 2130969514, 2130969600, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969965, 2130969966, 2130969967};
        attrIdsV4 = new int[]{16843126, 16843465, 2130969517};
        attrIdsW4 = new int[]{2130969772};
        attrIdsX4 = new int[]{16842972, 16843551, 2130969294, 2130969488, 2130970008};
        attrIdsY4 = new int[]{2130969400};
        attrIdsLowerA5 = new int[]{2130969439, 2130970000};
        attrIdsLowerB5 = new int[]{2130969519, 2130969526};
        attrIdsLowerC5 = new int[]{16842948, 16842987, 16842993, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969252, 2130969598, 2130969748, 2130969763};
        attrIdsLowerE5 = new int[]{2130969201};
        attrIdsLowerF5 = new int[]{2130968695};
        attrIdsLowerH5 = new int[]{16842804, 16843087, 16843088, 2130968665, 2130968962, 2130968964, 2130969023, 2130969142, 2130969159, 2130969497, 2130969784, 2130969785, 2130969939};
        // Seven smaller-band values lead, so position 7 reads 2130968635, the first value of the
        // larger band.
        attrIdsLowerI5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968635, 2130968636, 2130968648, 2130968655, 2130968665, 2130968813, 2130968895, 2130968963, 2130969148, 2130969151, 2130969159, 2130969181, 2130969249, 2130969577, 2130969578, 2130969609, 2130969610, 2130969611, 2130969792, 2130969801, 2130969996, 2130970009};
        attrIdsLowerJ5 = new int[]{2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934};
        attrIdsLowerU5 = new int[]{2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130969624, 2130969632, 2130969784, 2130969785};
        attrIdsLowerV5 = new int[]{16843039, 16843040, 16843840, 2130968665, 2130968690, 2130968923, 2130969624, 2130969632};
        // Five smaller-band values and then twenty-five larger ones make thirty entries, so
        // positions 0 to 29 are valid.
        attrIdsB5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969149, 2130969150, 2130969243, 2130969244, 2130969440, 2130969913, 2130969914, 2130969915, 2130969920, 2130969921, 2130969922, 2130969926, 2130969927, 2130969928, 2130969929, 2130969930, 2130969934, 2130969935, 2130969936, 2130969969, 2130969970, 2130969971, 2130969976, 2130969977, 2130969978};
        attrIdsC5 = new int[]{2130969668, 2130969669, 2130969670};
        attrIdsD5 = new int[]{16843039, 2130968612, 2130968638, 2130968662, 2130968665, 2130968666, 2130969023, 2130969420, 2130969624, 2130969632};
        attrIdsO5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969553};
        attrIdsP5 = new int[]{16842960, 2130968903};
        attrIdsQ5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrIdsR5 = new int[]{16843161};
        attrIdsS5 = new int[]{2130968965};
        attrIdsT5 = new int[]{16843044, 16843045, 16843074, 2130969651, 2130969756, 2130969805, 2130969806, 2130969810, 2130969923, 2130969924, 2130969925, 2130969968, 2130969980, 2130969981};
        attrIdsU5 = new int[]{2130969997};
        attrIdsV5 = new int[]{16842754, 16842994, 16843087};
        attrIdsW5 = new int[]{2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969836, 2130969837, 2130969839, 2130969840, 2130969841};
        attrIdsLowerY6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969130, 2130969139, 2130969846, 2130969901};
        attrIdsM6 = new int[]{2130969896};
        // Built from several runs of consecutive values, among them 2130968711 to 2130968721,
        // 2130969031 to 2130969038 and 2130969765 to 2130969771. Keeping each run complete and in
        // order is what keeps the positions of all later entries unchanged.
        attrIdsO6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968944, 2130968945, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969052, 2130969053, 2130969056, 2130969153, 2130969154, 2130969155, 2130969156, 2130969163, 2130969164, 2130969165, 2130969166, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969546, 2130969547, 2130969548, 2130969566, 2130969567, 2130969568, 2130969624, 2130969632, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969798, 2130969799, 2130969800};
        attrIdsLowerJ8 = new int[]{16842804, 2130969039, 2130969040};
        // Shares the run 2130968906 to 2130968911 with attrIdsLowerA, where it fills positions 3
        // to 8; here two smaller-band values and three other values come first, so the same run
        // fills positions 5 to 10 of thirty entries.
        attrIdsLowerN8 = new int[]{16842927, 16843072, 2130968729, 2130968821, 2130968822, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130969364, 2130969366, 2130969421, 2130969432, 2130969495, 2130969496, 2130969553, 2130969793, 2130969795, 2130969796, 2130969940, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948, 2130969949, 2130969951, 2130969952};
        attrIdsLowerO8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665, 2130969647};
        attrIdsLowerP8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969983};
        attrIdsLowerQ8 = new int[]{16842960, 2130968654, 2130968899, 2130968900, 2130969017, 2130969251, 2130969485, 2130969536, 2130969764, 2130969984, 2130969986};
        attrIdsLowerR8 = new int[]{2130968903, 2130969590, 2130969591, 2130969592, 2130969593};
        attrIdsLowerS8 = new int[]{16842752, 16842970, 2130969521, 2130969524, 2130969911};
        attrIdsLowerT8 = new int[]{16842964, 2130968665, 2130968666};
        // Its single value, 16842948, is also the first entry of attrIdsP1, attrIdsQ1, attrIdsS1,
        // attrIdsLowerZ2 and attrIdsLowerC5.
        attrIdsLowerU8 = new int[]{16842948};
        // The final assignment; once it completes, class initialization ends and every field holds
        // its value. All three values are from the smaller band, as in attrIdsLowerH and
        // attrIdsLowerO2, which hold no larger-band value either.
        attrIdsLowerV8 = new int[]{16842960, 16842994, 16842995};
    }
}
