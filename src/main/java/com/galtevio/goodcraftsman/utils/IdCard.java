/*
 * Validates an 18-character identity number in a fixed order (format, two-digit region prefix,
 * birth date, weighted check character) and returns the code of the first stage that fails, so a
 * number with several faults reports only the earliest.
 */
package com.galtevio.goodcraftsman.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号码校验：地区码、出生日期和校验码(GB 11643)。
 */
public class IdCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    /**
     * Each code has a space on both sides, so the region test matches only a whole two-digit code
     * and never two digits straddling neighbouring codes.
     */
    private static final String PROVINCES = " 11 12 13 14 15 21 22 23 31 32 33 34 35 36 37 41 42 43"
            + " 44 45 46 50 51 52 53 54 61 62 63 64 65 71 81 82 ";

    private final String mNumber;

    public IdCard(String number) {
        // Null becomes empty, so isCorrect returns 1 instead of throwing; upper-casing lets a
        // lowercase check letter pass.
        mNumber = number == null ? "" : number.trim().toUpperCase(Locale.US);
    }

    /**
     * 0 for a valid number; otherwise 1 wrong length or characters, 2 unknown province code,
     * 3 impossible or future birth date, 4 wrong check character.
     */
    public int isCorrect() {
        // Must run first, because the substring and charAt calls below need exactly 18 characters
        // with digits in the first 17.
        if (!mNumber.matches("\\d{17}[0-9X]")) {
            return 1;
        }
        if (!PROVINCES.contains(" " + mNumber.substring(0, 2) + " ")) {
            return 2;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects dates such as "20230230" instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(mNumber.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
                return 3;
            }
        } catch (ParseException e) {
            return 3;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits times its weight; for example a sum of 35 gives 35 % 11
            // = 2, and CHECK_CODES.charAt(2) is 'X'.
            sum += (mNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == mNumber.charAt(17) ? 0 : 4;
    }
}
