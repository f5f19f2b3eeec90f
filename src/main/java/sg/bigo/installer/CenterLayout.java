/*
 * Lays out children as a FrameLayout would, then moves the first child so that its vertical centre
 * sits at the middle of the whole display rather than the middle of this view. It subtracts the
 * view's own position in the window and stretches the child to the full width.
 */
package sg.bigo.installer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CenterLayout extends FrameLayout {

    public CenterLayout(Context context) {
        super(context);
    }

    public CenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        try {
            View child = null;
            if (getChildCount() > 0) {
                child = getChildAt(0);
            }

            if (child != null) {
                int[] loc = new int[2];
                getLocationInWindow(loc);

                int h = child.getHeight();
                // Example: a display height of 1920, a child height of 400 and this view at window
                // y 100 give top = 960 - 200 - 100 = 660, so the child spans 660 to 1060 in local
                // coordinates.
                int centerY = getContext().getResources().getDisplayMetrics().heightPixels / 2;
                int top = centerY - h / 2 - loc[1];

                child.layout(0, top, getWidth(), top + h);
            }
        } catch (Exception e) {
            // A failure while repositioning is only printed, and the placement from super.onLayout
            // stays in effect.
            e.printStackTrace();
        }
    }
}
