/*
 * Applies typefaces from the app's assets to text widgets: one heading face and one regular face,
 * each loaded by its asset path. The EditText and Button helpers work because both classes extend
 * TextView, so they delegate to the regular TextView helper.
 */
package com.quataza.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Fonts {
    private static final String HEADING = "fonts/heading.ttf";
    private static final String REGULAR = "fonts/regular.ttf";

    public static void customFontsForTextViewHeading(TextView textView, Context context) {
        // A new Typeface is created from the asset on every call.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), HEADING));
    }

    public static void customFontsForTextViewRegular(TextView textView, Context context) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), REGULAR));
    }

    public static void customFontsForEditTextRegular(EditText editText, Context context) {
        customFontsForTextViewRegular(editText, context);
    }

    public static void customFontsFoButtonRegular(Button button, Context context) {
        customFontsForTextViewRegular(button, context);
    }
}
