// Stands in for BubbleDialog (com.xujiaji.happybubble): a Dialog shown below the clicked view.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    public enum Position { BOTTOM }

    private View clickedView;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int margin, offsetY;
    private boolean countStatusBar;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The view becomes the dialog's content as it is, with no bubble outline or arrow, which the
     * library draws around it.
     */
    public BubbleDialog addContentView(View view) {
        setContentView(view);
        return this;
    }

    public BubbleDialog setLayout(int width, int height, int margin) {
        this.width = width;
        this.height = height;
        this.margin = margin;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    /**
     * The position is ignored and the dialog always sits below the clicked view, while the library
     * can also place it left of, above or right of that view.
     */
    public BubbleDialog setPosition(Position position) {
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /** No dimming behind the dialog. */
    public BubbleDialog setTransParentBackground() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    /** true: the window's y does not count the status bar, so it is taken off. */
    public BubbleDialog calBar(boolean countStatusBar) {
        this.countStatusBar = countStatusBar;
        return this;
    }

    @Override
    public void show() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.width = width;
        lp.height = height;
        if (clickedView != null) {
            int[] at = new int[2];
            clickedView.getLocationOnScreen(at);
            int screen = getContext().getResources().getDisplayMetrics().widthPixels;
            int x = width > 0 ? at[0] + clickedView.getWidth() / 2 - width / 2 : at[0];
            lp.x = width > 0 ? Math.max(margin, Math.min(x, screen - width - margin)) : x;
            lp.y = at[1] + clickedView.getHeight() + offsetY;
            if (countStatusBar) {
                int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (id > 0) lp.y -= getContext().getResources().getDimensionPixelSize(id);
            }
        }
        getWindow().setAttributes(lp);
        super.show();
    }
}
