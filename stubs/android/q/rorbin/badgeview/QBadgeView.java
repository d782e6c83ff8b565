// Stands in for QBadgeView (q.rorbin.badgeview): draws a red number badge (none for 0, "99+"
// above 99) in a corner of the target view, on the target's overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
    }

    /**
     * Drawn on the target's cleared overlay, while the library's QBadgeView is a View put with the
     * target into a wrapping container.
     */
    public QBadgeView bindTarget(View target) {
        this.target = target;
        target.getOverlay().clear();
        target.getOverlay().add(this);
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidateSelf();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSp) {
        paint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()) : size);
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (number == 0 || target == null) return;
        // A negative number is drawn as its digits, where the library shows a dot with no text.
        String text = number > 99 ? "99+" : String.valueOf(number);
        float h = paint.getTextSize() * 1.4f, w = Math.max(h, paint.measureText(text) + h / 2);
        int g = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
        float left = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 0 : target.getWidth() - w;
        float top = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? target.getHeight() - h : 0;
        paint.setColor(Color.RED);
        canvas.drawRoundRect(left, top, left + w, top + h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, left + w / 2, top + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
