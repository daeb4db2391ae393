/*
 * Loads the regular and bold typefaces from the assets on first request, keeps them for reuse, and
 * sets them on the text views of a view tree. applyBold and applyRegular fetch the cached typeface
 * through its getter and pass it to the static applyTypeface, which walks the tree recursively.
 * Each getter tries a .ttf file first and falls back to an .otf file with the same base name.
 */
package app.core;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class FontManager {

    Typeface regularTypeface;
    Typeface boldTypeface;
    AssetManager assets;


    public FontManager(AssetManager assets){
        this.assets = assets;
    }




    public static void applyTypeface(View view, Typeface typeface) {

        // A ViewGroup with children is only recursed into; an empty one falls through to the type
        // checks below, matches none of them, and is left unchanged.
        if (view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() != 0){
                for (int i = 0; i < viewGroup.getChildCount(); i++){
                    View child = viewGroup.getChildAt(i);
                    applyTypeface(child, typeface);
                }
                return;
            }
        }

        if (view instanceof TextView)
            ((TextView) view).setTypeface(typeface);

        else if (view instanceof CheckBox)
            ((CheckBox) view).setTypeface(typeface);

        else if (view instanceof  Button)
            ((Button) view).setTypeface(typeface);

        else if (view instanceof  EditText)
            ((EditText) view).setTypeface(typeface);
    }


    public Typeface getBoldTypeface(){

        if (this.boldTypeface == null){

            // If both files fail to load, the exception from the .otf attempt propagates and the
            // field stays null, so the next call tries again.
            try {
                this.boldTypeface = Typeface.createFromAsset(this.assets, "fonts/DefautBold.ttf");

            }catch(Exception e){
                this.boldTypeface = Typeface.createFromAsset(this.assets, "fonts/DefautBold.otf");
            }
        }

        return this.boldTypeface;
    }


    public Typeface getRegularTypeface(){

        if (this.regularTypeface == null){

            try {
                this.regularTypeface = Typeface.createFromAsset(this.assets, "fonts/DefautRegular.ttf");

            }catch(Exception e){
                this.regularTypeface = Typeface.createFromAsset(this.assets, "fonts/DefautRegular.otf");
            }
        }

        return this.regularTypeface;
    }


    public void applyBold(View view){
        applyTypeface(view, getBoldTypeface());
    }


    public void applyRegular(View view){
        applyTypeface(view, getRegularTypeface());
    }
}
