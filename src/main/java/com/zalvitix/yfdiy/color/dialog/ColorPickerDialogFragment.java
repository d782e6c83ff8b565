/*
 * Shows a vertical dialog with a title, a ColorPickerView seeded with the initial color and a
 * confirm button, and reports back to the host activity through ColorPickerDialogListener.
 * newInstance stores the id, title, button text and initial color in the fragment arguments.
 * onCreateView reads them back by the same keys, and the button and onDismiss pass the stored id
 * to the listener. A confirm click first calls onColorSelected and then dismiss(), which leads to
 * onDismiss and onDialogDismissed, so the host sees both calls in that order.
 */
package com.zalvitix.yfdiy.color.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 颜色选择对话框：点确定按钮把所选颜色回调给宿主Activity（需实现ColorPickerDialogListener）
 */
public class ColorPickerDialogFragment extends DialogFragment {

    /**
     * Both callbacks carry the dialog id given to newInstance, so one host can tell several
     * pickers apart.
     */
    public interface ColorPickerDialogListener {
        void onColorSelected(int dialogId, int color);

        void onDialogDismissed(int dialogId);
    }

    private ColorPickerDialogListener mListener;
    private ColorPickerView mPicker;

    /**
     * @param showAlphaSlider 是否显示透明度滑条；此对话框不提供透明度，所选颜色总是不透明
     */
    public static ColorPickerDialogFragment newInstance(int dialogId, String title, String okButtonText,
                                                        int initialColor, boolean showAlphaSlider) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the getInt and getString calls in onCreateView and in the click
        // and dismiss handlers.
        args.putInt("id", dialogId);
        args.putString("title", title);
        args.putString("ok", okButtonText);
        args.putInt("init_color", initialColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ColorPickerDialogListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mListener = (ColorPickerDialogListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // 16dp in pixels, e.g. 32 at density 2, used for the outer padding and for the gap under
        // the title.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(getArguments().getString("title"));
        title.setPadding(0, 0, 0, padding);
        layout.addView(title);

        mPicker = new ColorPickerView(context, getArguments().getInt("init_color"));
        layout.addView(mPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(context);
        ok.setText(getArguments().getString("ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onColorSelected(getArguments().getInt("id"), mPicker.getColor());
                dismiss();
            }
        });
        layout.addView(ok);
        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mListener.onDialogDismissed(getArguments().getInt("id"));
    }
}
