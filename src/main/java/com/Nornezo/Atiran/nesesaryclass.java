package com.Nornezo.Atiran;

/**
 * Cleans typed search text so it matches the stored names: Arabic letter forms become the
 * Persian ones (ي ى → ی, ك → ک, ة → ه, أ إ → ا, ؤ → و) and harakat and tatweel are dropped.
 */
public class nesesaryclass {

    public nesesaryclass() {
    }

    public String Conv(String text) {
        if (text == null)
            return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '\u064A':
                case '\u0649':
                    sb.append('\u06CC');
                    break;
                case '\u0643':
                    sb.append('\u06A9');
                    break;
                case '\u0629':
                    sb.append('\u0647');
                    break;
                case '\u0623':
                case '\u0625':
                    sb.append('\u0627');
                    break;
                case '\u0624':
                    sb.append('\u0648');
                    break;
                case '\u0640':
                    // tatweel
                    break;
                default:
                    // harakat (fathatan .. sukun) carry no letter
                    if (ch < '\u064B' || ch > '\u0652')
                        sb.append(ch);
            }
        }
        return sb.toString();
    }
}
