/*
 * Small replacement for the boom menu: a round button drawn in code. A tap shows a dialog with
 * one row (image and text) per added builder; tapping a row closes the dialog and calls that
 * builder's listener with its index. The enum setters are accepted and ignored.
 */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;

import java.util.ArrayList;
import java.util.List;

import com.nightonke.boommenu.Piece.PiecePlaceEnum;

public class BoomMenuButton extends View {
    private static final int SIZE_DP = 56;
    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Dialog menu;
    private LinearLayout menuList;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> showMenu());
    }

    /**
     * These three enum setters do nothing here, unlike the library, where they choose the button
     * kind and placement.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
    }

    /** The row for the given index in the shown menu, or null when the menu is not showing. */
    public View getMenuItem(int index) {
        if (menu == null || !menu.isShowing()) {
            return null;
        }
        return menuList.getChildAt(index);
    }

    /**
     * This shows a plain dialog list, where the library animates its buttons out around the menu
     * button.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(dp(16), dp(8), dp(16), dp(8));
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButtonBuilder builder = builders.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(8), 0, dp(8));
            ImageView image = new ImageView(getContext());
            if (builder.getImageRes() != 0) {
                image.setImageResource(builder.getImageRes());
            }
            row.addView(image, new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView text = new TextView(getContext());
            text.setText(builder.getText());
            text.setPadding(dp(16), 0, 0, 0);
            row.addView(text);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                OnBMClickListener listener = builder.getListener();
                if (listener != null) {
                    listener.onBoomButtonClick(index);
                }
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        menu = dialog;
        menuList = list;
        dialog.show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setColor(isPressed() ? 0xFFC2185B : 0xFFE91E63);
        canvas.drawCircle(cx, cy, radius, paint);
        // Three white dots stand for the menu's items.
        paint.setColor(Color.WHITE);
        float dot = radius / 8f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx + i * dot * 3f, cy, dot, paint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
