/*
 * Turns characters and text into forms suited for speech: symbols become localized spoken names
 * looked up in a code-point-to-string-resource table, unmapped capital letters go through a
 * capital-letter template, and runs of three or more identical symbols are condensed into one
 * phrase with the count. The Context constructor fills the table. getCleanValueFor reads it, and
 * both cleanUp and collapseRepeatedCharacters go through getCleanValueFor, so an instance made
 * with the no-argument constructor returns symbols as themselves.
 */
package com.belnelor.keycryptm;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharToSpeechUtils {
    /**
     * Matches one character from the bracketed symbol set followed by the same character two or
     * more times (the backreference \1{2,}), so "---" and "!!!!" match but "--" or a mix such as
     * "-_-" do not.
     */
    private static final String CONSECUTIVE_CHARACTER_REGEX = "([\\-\\\\/|!@#$%^&*\\(\\)=_+\\[\\]\\{\\}.?;'\":<>])\\1{2,}";
    /**
     * Compiled once and shared by every instance; each pass in collapseRepeatedCharacters builds a
     * fresh matcher from it.
     */
    private static Pattern CONSECUTIVE_CHARACTER_PATTERN = Pattern.compile(CONSECUTIVE_CHARACTER_REGEX);

    /** Unicode value to speech string resource id map. */
    private final SparseIntArray UNICODE_MAP = new SparseIntArray();

    /**
     * Leaves the table empty, so getCleanValueFor never finds a spoken name and only applies the
     * capital-letter template or returns the character unchanged.
     */
    public CharToSpeechUtils() {}

    /**
     * Resolves every resource name once, at construction, in the given Context's package. A name
     * that cannot be found, or a null context, stores 0, which SparseIntArray also returns for
     * absent keys, so such a symbol is treated as unmapped.
     */
    public CharToSpeechUtils(Context context) {
        UNICODE_MAP.put((int) '&', getResourceStringId(context, "zix_symbol_ampersand"));
        UNICODE_MAP.put((int) '<', getResourceStringId(context, "zix_symbol_angle_bracket_left"));
        UNICODE_MAP.put((int) '>', getResourceStringId(context, "zix_symbol_angle_bracket_right"));
        UNICODE_MAP.put((int) '\'', getResourceStringId(context, "zix_symbol_apostrophe"));
        UNICODE_MAP.put((int) '*', getResourceStringId(context, "zix_symbol_asterisk"));
        UNICODE_MAP.put((int) '@', getResourceStringId(context, "zix_symbol_at_sign"));
        UNICODE_MAP.put((int) '\\', getResourceStringId(context, "zix_symbol_backslash"));
        UNICODE_MAP.put((int) '•', getResourceStringId(context, "zix_symbol_bullet"));
        UNICODE_MAP.put((int) '^', getResourceStringId(context, "zix_symbol_caret"));
        UNICODE_MAP.put((int) '¢', getResourceStringId(context, "zix_symbol_cent"));
        UNICODE_MAP.put((int) ':', getResourceStringId(context, "zix_symbol_colon"));
        UNICODE_MAP.put((int) ',', getResourceStringId(context, "zix_symbol_comma"));
        UNICODE_MAP.put((int) '©', getResourceStringId(context, "zix_symbol_copyright"));
        UNICODE_MAP.put((int) '{', getResourceStringId(context, "zix_symbol_curly_bracket_left"));
        UNICODE_MAP.put((int) '}', getResourceStringId(context, "zix_symbol_curly_bracket_right"));
        UNICODE_MAP.put((int) '°', getResourceStringId(context, "zix_symbol_degree"));
        UNICODE_MAP.put((int) '÷', getResourceStringId(context, "zix_symbol_division"));
        UNICODE_MAP.put((int) '$', getResourceStringId(context, "zix_symbol_dollar_sign"));
        UNICODE_MAP.put((int) '…', getResourceStringId(context, "zix_symbol_ellipsis"));
        UNICODE_MAP.put((int) '—', getResourceStringId(context, "zix_symbol_em_dash"));
        UNICODE_MAP.put((int) '–', getResourceStringId(context, "zix_symbol_en_dash"));
        UNICODE_MAP.put((int) '€', getResourceStringId(context, "zix_symbol_euro_sign"));
        UNICODE_MAP.put((int) '!', getResourceStringId(context, "zix_symbol_exclamation_mark"));
        UNICODE_MAP.put((int) '`', getResourceStringId(context, "zix_symbol_grave_accent"));
        UNICODE_MAP.put((int) '-', getResourceStringId(context, "zix_symbol_hyphen_minus"));
        UNICODE_MAP.put((int) '„', getResourceStringId(context, "zix_symbol_low_double_quote"));
        UNICODE_MAP.put((int) '×', getResourceStringId(context, "zix_symbol_multiplication"));
        UNICODE_MAP.put((int) '\n', getResourceStringId(context, "zix_symbol_new_line"));
        UNICODE_MAP.put((int) '¶', getResourceStringId(context, "zix_symbol_paragraph_mark"));
        UNICODE_MAP.put((int) '(', getResourceStringId(context, "zix_symbol_parenthesis_left"));
        UNICODE_MAP.put((int) ')', getResourceStringId(context, "zix_symbol_parenthesis_right"));
        UNICODE_MAP.put((int) '%', getResourceStringId(context, "zix_symbol_percent"));
        UNICODE_MAP.put((int) '.', getResourceStringId(context, "zix_symbol_period"));
        UNICODE_MAP.put((int) 'π', getResourceStringId(context, "zix_symbol_pi"));
        UNICODE_MAP.put((int) '#', getResourceStringId(context, "zix_symbol_pound"));
        UNICODE_MAP.put((int) '£', getResourceStringId(context, "zix_symbol_pound_sterling"));
        UNICODE_MAP.put((int) '?', getResourceStringId(context, "zix_symbol_question_mark"));
        UNICODE_MAP.put((int) '\"', getResourceStringId(context, "zix_symbol_quotation_mark"));
        UNICODE_MAP.put((int) '®', getResourceStringId(context, "zix_symbol_registered_trademark"));
        UNICODE_MAP.put((int) ';', getResourceStringId(context, "zix_symbol_semicolon"));
        UNICODE_MAP.put((int) '/', getResourceStringId(context, "zix_symbol_slash"));
        UNICODE_MAP.put((int) ' ', getResourceStringId(context, "zix_symbol_space"));
        UNICODE_MAP.put((int) '[', getResourceStringId(context, "zix_symbol_square_bracket_left"));
        UNICODE_MAP.put((int) ']', getResourceStringId(context, "zix_symbol_square_bracket_right"));
        UNICODE_MAP.put((int) '√', getResourceStringId(context, "zix_symbol_square_root"));
        UNICODE_MAP.put((int) '™', getResourceStringId(context, "zix_symbol_trademark"));
        UNICODE_MAP.put((int) '_', getResourceStringId(context, "zix_symbol_underscore"));
        UNICODE_MAP.put((int) '|', getResourceStringId(context, "zix_symbol_vertical_bar"));
        UNICODE_MAP.put((int) '¥', getResourceStringId(context, "zix_symbol_yen_sign"));
        UNICODE_MAP.put((int) '¬', getResourceStringId(context, "zix_symbol_not_sign"));
        UNICODE_MAP.put((int) '¦', getResourceStringId(context, "zix_symbol_broken_bar"));
        UNICODE_MAP.put((int) '\u00B5', getResourceStringId(context, "zix_symbol_micro_sign"));
        UNICODE_MAP.put((int) '≈', getResourceStringId(context, "zix_symbol_almost_equals"));
        UNICODE_MAP.put((int) '≠', getResourceStringId(context, "zix_symbol_not_equals"));
        UNICODE_MAP.put((int) '¤', getResourceStringId(context, "zix_symbol_currency_sign"));
        UNICODE_MAP.put((int) '§', getResourceStringId(context, "zix_symbol_section_sign"));
        UNICODE_MAP.put((int) '↑', getResourceStringId(context, "zix_symbol_upwards_arrow"));
        UNICODE_MAP.put((int) '←', getResourceStringId(context, "zix_symbol_leftwards_arrow"));
        UNICODE_MAP.put((int) '·', getResourceStringId(context, "zix_symbol_middle_dot"));
        // Both this won sign and the fullwidth one on the next line share the same spoken string.
        UNICODE_MAP.put((int) '₩', getResourceStringId(context, "zix_symbol_won_sign"));
        UNICODE_MAP.put((int) '￦', getResourceStringId(context, "zix_symbol_won_sign"));
        UNICODE_MAP.put((int) '=', getResourceStringId(context, "zix_symbol_equals"));
        UNICODE_MAP.put((int) '~', getResourceStringId(context, "zix_symbol_wave"));
    }

    /**
     * Resources.getIdentifier returns 0 when no such resource exists, and a null context also
     * yields 0, so callers must treat 0 as not found.
     */
    public int getResourceStringId(Context context, String stringName) {
        return context == null ? 0 : context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    /**
     * Uses the same lookup but returns the localized text, giving null for a null context or a
     * missing resource rather than calling getString with id 0.
     */
    public String getResourceString(Context context, String stringName) {
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        return (id == 0) ? null : context.getResources().getString(id);
    }

    /**
     * Clean-up text for speech.  Replaces a single character with its spoken equivalent.
     *
     * @param context Context used to get localized versions of text.
     * @param text Text to clean.
     * @return Cleaned text.
     */
    public CharSequence cleanUp(Context context, CharSequence text) {
        // Only a one-character input is rewritten, e.g. "&" becomes the localized ampersand name;
        // null, empty and longer text come back as given.
        if (text != null && text.length() == 1) {
            return getCleanValueFor(context, text.charAt(0));
        }
        return text;
    }

    /**
     * Replace all runs of three or more of the same symbol character with a condensed phrasing
     * specifying how many times the character is repeated.
     *
     * @param context Context used to get localized versions of text.
     * @param text Text to clean.
     * @return Text with characters collapsed, or null if the text is empty.
     */
    public CharSequence collapseRepeatedCharacters(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // Replace 3 or more repeats of the same symbol character with a formatted string that
        // identifies the number of repeats, then continue searching after the replacement.
        Matcher m = CONSECUTIVE_CHARACTER_PATTERN.matcher(text);
        while (m.find()) {
            // Formats the collapse template with the run length and the spoken form of the
            // repeated character; for "a----b" the arguments are 4 and the hyphen's spoken name.
            final String replacement = context.getString(
                    getResourceStringId(context, "zix_character_collapse_template"),
                    m.group().length(),
                    getCleanValueFor(context, m.group().charAt(0)));
            // Index just past the inserted replacement, since m.end() minus the match length
            // equals m.start(). In "a----b" the run spans 1 to 5, so a 10-character replacement
            // gives 5 - 4 + 10 = 11, the index of "b" in the new text.
            final int start = m.end() - m.group().length() + replacement.length();
            // quoteReplacement keeps any $ or \ in the replacement literal; otherwise a raw '$'
            // returned when no spoken name is found would be read as a group reference.
            text = m.replaceFirst(Matcher.quoteReplacement(replacement));
            // The text has changed length, so a new matcher is needed; starting its region at
            // start stops the search from rescanning the inserted phrase.
            m = CONSECUTIVE_CHARACTER_PATTERN.matcher(text);
            m.region(start, text.length());
        }
        return text;
    }

    public String getCleanValueFor(Context context, char input) {
        // The table is checked first, so a mapped character never reaches the capital-letter
        // check.
        final int spokenTextId = UNICODE_MAP.get((int) input);
        if (spokenTextId != 0) {
            return context.getString(spokenTextId);
        }
        // Unmapped capitals fill the capital-letter template, e.g. 'A' is passed as "A"; other
        // unmapped characters, including lowercase letters and digits, come back as a
        // one-character string.
        if (Character.isUpperCase(input))
            return context.getString(getResourceStringId(context, "zix_template_capital_letter"),
                    Character.toString(input));

        return Character.toString(input);
    }
}
