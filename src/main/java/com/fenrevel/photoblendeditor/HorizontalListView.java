/*
 * A horizontally scrolling row that creates one child view per adapter item inside a single
 * horizontal LinearLayout and reports taps with the item's adapter position. setAdapter creates
 * every item view at once with no recycling, so it suits short lists. No adapter observer is
 * registered, so data changes show only after setAdapter is called again.
 */
package com.fenrevel.photoblendeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {
    private ListAdapter adapter = null;
    private Context context;
    private String logTag = "HorizontalListView";
    private ViewGroup listContainer = null;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * The container, added here, is the scroll view's only child, so after construction the
     * child-count check in setAdapter passes.
     */
    public HorizontalListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.listContainer = linearLayout;
        addView(this.listContainer);
        setHorizontalScrollBarEnabled(false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * A null adapter is stored but leaves the current item views in place. Each view is requested
     * with a null convertView, and a null view is skipped without shifting later positions, so a
     * click always reports the adapter index.
     */
    public void setAdapter(ListAdapter listAdapter) {
        this.adapter = listAdapter;
        if (getChildCount() != 0 && listAdapter != null) {
            this.listContainer.removeAllViews();
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View v = listAdapter.getView(i, null, this.listContainer);
                if (v != null) {
                    v.setOnClickListener(new PositionClickListener(i));
                    this.listContainer.addView(v);
                }
            }
        }
    }

    public class PositionClickListener implements View.OnClickListener {
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener is read when the click happens, so it can be set before or after
            // setAdapter.
            if (HorizontalListView.this.onItemClickListener != null) {
                HorizontalListView.this.onItemClickListener.onItemClick(v, this.position);
            }
        }
    }
}
