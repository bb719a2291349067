package com.galtevio.goodcraftsman.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;

/**
 * Base of the app's screens. When the layout holds the title bar (tv_title, ib_back) and the back
 * button has no listener yet (the TitleBar view sets its own), back finishes the screen; a screen
 * may still set its own listener on ib_back afterwards.
 */
public class BaseActivity extends Activity {

    @Override
    public void onContentChanged() {
        // Runs after the content is set, so it sees the views of the inflated layout.
        super.onContentChanged();
        View back = findViewById(R.id.ib_back);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows the text in the title bar (tv_title) or title view of the current layout, if it has one.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        View view = findViewById(R.id.tv_title);
        if (view == null) {
            // Falls back to a title view when there is no tv_title; with neither, or one that is
            // not a TextView, only the window title changes.
            view = findViewById(R.id.title);
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }
}
