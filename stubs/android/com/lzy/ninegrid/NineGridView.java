// Stands in for NineGridView (com.lzy.ninegrid): up to nine ImageViews in a grid (two columns
// for four images, else three; one image alone at half width in its own aspect ratio), filled by
// the app's ImageLoader.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

public class NineGridView extends ViewGroup {
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader imageLoader;
    private float singleImageRatio = 1f;
    private final int gap = (int) (3 * getResources().getDisplayMetrics().density);

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setSingleImageRatio(float ratio) {
        singleImageRatio = ratio;
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        removeAllViews();
        List<ImageInfo> infos = adapter.getImageInfo();
        // Images past the ninth are simply dropped, while the library marks the last cell with the
        // count of the images left over.
        for (int i = 0; i < Math.min(9, infos.size()); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(iv);
            if (imageLoader != null) imageLoader.onDisplayImage(getContext(), iv, infos.get(i).getThumbnailUrl());
        }
        requestLayout();
    }

    private int columns() {
        int n = getChildCount();
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec), n = getChildCount(), cols = columns();
        int cellW = n == 1 ? width / 2 : (width - gap * 2) / 3;
        int cellH = n == 1 ? (int) (cellW / singleImageRatio) : cellW;
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
        }
        int rows = (n + cols - 1) / cols;
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cellH + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            int w = getChildAt(i).getMeasuredWidth(), h = getChildAt(i).getMeasuredHeight();
            int x = getPaddingLeft() + (i % cols) * (w + gap), y = getPaddingTop() + (i / cols) * (h + gap);
            getChildAt(i).layout(x, y, x + w, y + h);
        }
    }
}
