/*
 * Lets go of a finished screen's view tree when its activity is destroyed: walking the tree from
 * the given root, it detaches background drawables from their views, clears image views' images
 * and click listeners, and empties view groups (except adapter views, which don't allow it), so
 * that bitmaps and listeners held by the old views can be collected.
 */
package util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public final class ViewCleaner {

    private ViewCleaner() {
    }

    public static void clean(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clean(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
