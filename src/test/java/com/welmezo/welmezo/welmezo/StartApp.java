/*
 * Starts the app on a first run, waits for the home banner image to get its drawable, and then
 * prints a plain-text account of the visible screen, beginning with the action bar title. Nothing
 * is asserted. describe walks the window's view tree depth-first and appends one line for each
 * empty field, non-empty text, banner or image button it finds.
 */
package com.welmezo.welmezo.welmezo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, on a first run with the content service stand-in up, and prints
 * what its home screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestApp.reset();
        MainActivity main = TestApp.firstRun();
        // The banner is found by its "image" tag inside content_frame. The printout starts only
        // after the banner has a drawable.
        ImageView banner = (ImageView) main.findViewById(R.id.content_frame).findViewWithTag("image");
        TestApp.waitUntil(() -> banner.getDrawable() != null);
        StringBuilder screen = new StringBuilder("Screen: ").append(main.actionBarTitle.getText()).append('\n');
        describe(main.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void describe(View view, StringBuilder screen) {
        // isShown also checks the ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown())
            return;
        // This check must come before the TextView one because EditText is a TextView. An empty
        // field prints its hint, and a filled field falls through to the text branch.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            screen.append("  field: ").append(((EditText) view).getHint()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("  text: ").append(((TextView) view).getText()).append('\n');
        } else if ("image".equals(view.getTag())) {
            screen.append("  picture: banner").append(view.isClickable() ? ", opens its link" : "").append('\n');
        } else if (view instanceof ImageButton) {
            // Buttons with an id print its resource entry name. Buttons without one (View.NO_ID is
            // -1) are labelled by their tag as sections.
            screen.append("  button: ").append(view.getId() > 0
                    ? view.getResources().getResourceEntryName(view.getId()) : "section " + view.getTag()).append('\n');
        }
        // Children are visited in layout order, so the printed lines follow the screen from top to
        // bottom of the tree.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), screen);
    }
}
