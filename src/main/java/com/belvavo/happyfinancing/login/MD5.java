package com.belvavo.happyfinancing.login;

public class MD5 {

    /**
     * Turns a password into the form kept in preferences, and that form back into the password:
     * each character is XORed with 't', so applying it twice gives the input.
     */
    public static String KL(String inStr) {
        char[] a = inStr.toCharArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = (char) (a[i] ^ 't');
        }
        return new String(a);
    }
}
