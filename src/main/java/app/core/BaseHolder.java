package app.core;

import android.view.View;

/**
 * A panel around one view, shown or hidden as a whole.
 */
public class BaseHolder {

    public View itemView;

    public BaseHolder(View itemView) {
        this.itemView = itemView;
    }

    public void updateVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space.
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        // Only this view's own flag counts. A parent that is hidden does not change it.
        return itemView.getVisibility() == View.VISIBLE;
    }
}
