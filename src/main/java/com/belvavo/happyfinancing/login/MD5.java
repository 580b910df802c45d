/*
 * Reversible text transform used for the saved password; KL rotates printable ASCII characters and
 * leaves all other characters alone.
 */
package com.belvavo.happyfinancing.login;

public class MD5 {

    /**
     * Turns a password into the form kept in preferences, and that form back into the password:
     * each printable ASCII character is rotated by 47 places among the 94 of them (ROT47), so
     * applying it twice gives the input.
     */
    public static String KL(String inStr) {
        // A null input throws NullPointerException here.
        char[] a = inStr.toCharArray();
        for (int i = 0; i < a.length; i++) {
            if (a[i] >= '!' && a[i] <= '~') {
                // Example: 'a' (97) gives 97 - 33 + 47 = 111, and 111 % 94 = 17, so '!' + 17 =
                // '2'; putting '2' through again returns 'a'.
                a[i] = (char) ('!' + (a[i] - '!' + 47) % 94);
            }
        }
        return new String(a);
    }
}
