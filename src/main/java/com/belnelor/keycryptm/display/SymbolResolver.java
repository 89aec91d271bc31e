/*
 * Turns a single typed character into readable text taken from string resources. The context
 * constructor fills a table that maps character codes to string resource ids, resolving each id by
 * name when the table is built. translateSymbol then uses the table first. For an uppercase letter
 * with no entry, it falls back to a capital-letter template, and for anything else it returns the
 * character itself. The no-argument constructor leaves the table empty, so only the last two cases
 * apply.
 */
package com.belnelor.keycryptm.display;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.regex.Pattern;

public final class SymbolResolver {

    // Three or more repetitions of the same symbol
    private static final Pattern REPEATED_SYMBOLS = Pattern.compile("([\\-\\\\/|!@#$%^&*\\(\\)=_+\\[\\]\\{\\}.?;'\":<>])\\1{2,}");

    /**
     * Keys are character codes and values are string resource ids; a missing key reads as 0, the
     * same value stored when a resource name was not found.
     */
    private final SparseIntArray symbols = new SparseIntArray();

    public SymbolResolver() {
    }

    /**
     * Every id is resolved by name, so a name absent from the app's resources stores 0 and that
     * character behaves as if it had no entry.
     */
    public SymbolResolver(Context context) {
        symbols.put((int)'&', getStringId(context, "zix_symbol_ampersand"));
        symbols.put((int)'<', getStringId(context, "zix_symbol_angle_bracket_left"));
        symbols.put((int)'>', getStringId(context, "zix_symbol_angle_bracket_right"));
        symbols.put((int)'\'', getStringId(context, "zix_symbol_apostrophe"));
        symbols.put((int)'*', getStringId(context, "zix_symbol_asterisk"));
        symbols.put((int)'@', getStringId(context, "zix_symbol_at_sign"));
        symbols.put((int)'\\', getStringId(context, "zix_symbol_backslash"));
        symbols.put((int)'•', getStringId(context, "zix_symbol_bullet"));
        symbols.put((int)'^', getStringId(context, "zix_symbol_caret"));
        symbols.put((int)'¢', getStringId(context, "zix_symbol_cent"));
        symbols.put((int)':', getStringId(context, "zix_symbol_colon"));
        symbols.put((int)',', getStringId(context, "zix_symbol_comma"));
        symbols.put((int)'©', getStringId(context, "zix_symbol_copyright"));
        symbols.put((int)'{', getStringId(context, "zix_symbol_curly_bracket_left"));
        symbols.put((int)'}', getStringId(context, "zix_symbol_curly_bracket_right"));
        symbols.put((int)'°', getStringId(context, "zix_symbol_degree"));
        symbols.put((int)'÷', getStringId(context, "zix_symbol_division"));
        symbols.put((int)'$', getStringId(context, "zix_symbol_dollar_sign"));
        symbols.put((int)'…', getStringId(context, "zix_symbol_ellipsis"));
        symbols.put((int)'—', getStringId(context, "zix_symbol_em_dash"));
        symbols.put((int)'–', getStringId(context, "zix_symbol_en_dash"));
        symbols.put((int)'€', getStringId(context, "zix_symbol_euro_sign"));
        symbols.put((int)'!', getStringId(context, "zix_symbol_exclamation_mark"));
        symbols.put((int)'`', getStringId(context, "zix_symbol_grave_accent"));
        symbols.put((int)'-', getStringId(context, "zix_symbol_hyphen_minus"));
        symbols.put((int)'„', getStringId(context, "zix_symbol_low_double_quote"));
        symbols.put((int)'×', getStringId(context, "zix_symbol_multiplication"));
        // Newline and space are included so that invisible characters also get readable text.
        symbols.put((int)'\n', getStringId(context, "zix_symbol_new_line"));
        symbols.put((int)'¶', getStringId(context, "zix_symbol_paragraph_mark"));
        symbols.put((int)'(', getStringId(context, "zix_symbol_parenthesis_left"));
        symbols.put((int)')', getStringId(context, "zix_symbol_parenthesis_right"));
        symbols.put((int)'%', getStringId(context, "zix_symbol_percent"));
        symbols.put((int)'.', getStringId(context, "zix_symbol_period"));
        symbols.put((int)'π', getStringId(context, "zix_symbol_pi"));
        symbols.put((int)'#', getStringId(context, "zix_symbol_pound"));
        symbols.put((int)'£', getStringId(context, "zix_symbol_pound_sterling"));
        symbols.put((int)'?', getStringId(context, "zix_symbol_question_mark"));
        symbols.put((int)'"', getStringId(context, "zix_symbol_quotation_mark"));
        symbols.put((int)'®', getStringId(context, "zix_symbol_registered_trademark"));
        symbols.put((int)';', getStringId(context, "zix_symbol_semicolon"));
        symbols.put((int)'/', getStringId(context, "zix_symbol_slash"));
        symbols.put((int)' ', getStringId(context, "zix_symbol_space"));
        symbols.put((int)'[', getStringId(context, "zix_symbol_square_bracket_left"));
        symbols.put((int)']', getStringId(context, "zix_symbol_square_bracket_right"));
        symbols.put((int)'√', getStringId(context, "zix_symbol_square_root"));
        symbols.put((int)'™', getStringId(context, "zix_symbol_trademark"));
        symbols.put((int)'_', getStringId(context, "zix_symbol_underscore"));
        symbols.put((int)'|', getStringId(context, "zix_symbol_vertical_bar"));
        symbols.put((int)'¥', getStringId(context, "zix_symbol_yen_sign"));
        symbols.put((int)'¬', getStringId(context, "zix_symbol_not_sign"));
        symbols.put((int)'¦', getStringId(context, "zix_symbol_broken_bar"));
        symbols.put((int)'µ', getStringId(context, "zix_symbol_micro_sign"));
        symbols.put((int)'≈', getStringId(context, "zix_symbol_almost_equals"));
        symbols.put((int)'≠', getStringId(context, "zix_symbol_not_equals"));
        symbols.put((int)'¤', getStringId(context, "zix_symbol_currency_sign"));
        symbols.put((int)'§', getStringId(context, "zix_symbol_section_sign"));
        symbols.put((int)'↑', getStringId(context, "zix_symbol_upwards_arrow"));
        symbols.put((int)'←', getStringId(context, "zix_symbol_leftwards_arrow"));
        symbols.put((int)'·', getStringId(context, "zix_symbol_middle_dot"));
        symbols.put((int)'₩', getStringId(context, "zix_symbol_won_sign"));
        // The two won sign characters share one resource, so both produce the same text.
        symbols.put((int)'￦', getStringId(context, "zix_symbol_won_sign"));
        symbols.put((int)'=', getStringId(context, "zix_symbol_equals"));
        symbols.put((int)'~', getStringId(context, "zix_symbol_wave"));
    }

    /**
     * Returns null for a null context or an unknown name, so callers must handle null text.
     */
    public static String getStringByName(Context context, String stringName) {
        if(context == null) {
            return null;
        }

        int resourceId = context.getResources().getIdentifier(stringName,"string", context.getPackageName());

        if(resourceId ==0) {
            return null;
        } else {
            return context.getResources().getString(resourceId);
        }
    }

    /**
     * A null context or unknown name yields 0, which getString cannot resolve but the table reads
     * as no entry.
     */
    private static int getStringId(Context context, String resName) {
        if(context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    /**
     * Anything that is not exactly one character, including null and the empty string, is returned
     * unchanged without touching the context.
     */
    public final CharSequence translateSymbol(Context context, CharSequence symbol) {
        if (symbol == null || symbol.length() != 1) {
            return symbol;
        }

        char key = symbol.charAt(0);

        // The char widens to its int code, which matches how the constructor stored the keys.
        int indicationKey = symbols.get(key);

        if (indicationKey != 0) {
            symbol = context.getString(indicationKey);
        } else if (Character.isUpperCase(key)) {
            symbol = context.getString(getStringId(context, "zix_template_capital_letter"), Character.toString(key));
        } else {
            // Lowercase letters, digits and any unmapped characters come back as a one-character
            // string, for example 'a' gives "a".
            symbol = Character.toString(key);
        }

        return symbol;
    }
}
