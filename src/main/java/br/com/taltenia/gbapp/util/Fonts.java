/*
 * Applies one of several bundled typefaces to a view by loading the font file from the app's
 * assets folder and setting it on the view as a TextView. The methods differ only in the asset
 * path they load.
 */
package br.com.taltenia.gbapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class Fonts {

    /**
     * Each call loads the file again with Typeface.createFromAsset, which throws if the asset is
     * missing. The cast throws ClassCastException unless the view is a TextView or a subclass such
     * as Button or EditText.
     */
    public static void setHandelGothicBold(View view,  Context _context){
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/Handel Gothic ITC W02 Bold.ttf");
        ((TextView) view).setTypeface(font);
    }

    public static void setHandelGothicRegular(View view,  Context _context){
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        ((TextView) view).setTypeface(font);
    }

    public static void setHandelGothicItalic (View view,  Context _context){
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/Handel Gothic ITC W02 Italic.ttf");
        ((TextView) view).setTypeface(font);
    }

    public static void setHandelGothicLight(View view,  Context _context){
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/Handel Gothic ITC W02 Light.ttf");
        ((TextView) view).setTypeface(font);
    }

    public static void setGothamLight(View view,  Context _context){
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/GOTHAM_LIGHT.ttf");
        ((TextView) view).setTypeface(font);
    }

    public static void setGothamBook(View view,  Context _context){
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/GOTHAM_BOOK.ttf");
        ((TextView) view).setTypeface(font);
    }

    public static void setGothamBold(View view,  Context _context){
        Typeface font = Typeface.createFromAsset(_context.getAssets(), "fonts/GOTHAM_BOLD.ttf");
        ((TextView) view).setTypeface(font);
    }
}
