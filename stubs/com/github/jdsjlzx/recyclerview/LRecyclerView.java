// Stand-in for the jdsjlzx LRecyclerView library (LRecyclerView), written from the app's callers.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/** A RecyclerView with pull-down refresh (a row with the arrow while refreshing) and load-more at the end. */
public class LRecyclerView extends RecyclerView {
    private final TextView refreshRow, loadMoreRow;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true, busy, loadingMore;
    private String[] hints = {"", "", ""};
    private int countBefore;
    private float downY;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshRow = row(context);
        loadMoreRow = row(context);
    }

    private static TextView row(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private static void show(TextView row, boolean shown) {
        row.getLayoutParams().height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        row.requestLayout();
    }

    private void paint(TextView row, int indicatorColor, int hintColor, int bgColor) {
        row.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColor)));
        row.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        row.setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).refreshRow = refreshRow;
            ((LRecyclerViewAdapter) adapter).loadMoreRow = loadMoreRow;
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Every progress style shows the same row. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The load-more row ignores the style as well, whereas the library sets the footer's progress
     * indicator from it.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        refreshRow.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int bgColor) {
        paint(refreshRow, indicatorColor, hintColor, bgColor);
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int bgColor) {
        paint(loadMoreRow, indicatorColor, hintColor, bgColor);
    }

    /** Hints: while loading, when nothing more came, on a network error. */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        hints = new String[]{loading, noMore, noNetwork};
    }

    public void refresh() {
        busy = true;
        loadingMore = false;
        show(loadMoreRow, false);
        show(refreshRow, true);
        scrollToPosition(0);
        refreshListener.onRefresh();
    }

    /** Ends a refresh or a load-more; a load-more that brought nothing shows the "no more" hint. */
    public void refreshComplete(int pageSize) {
        // pageSize is ignored in this stub, so "no more" depends only on whether the inner count
        // grew; the library uses pageSize when deciding whether more data remains.
        busy = false;
        show(refreshRow, false);
        boolean nothingNew = loadingMore && ((LRecyclerViewAdapter) getAdapter()).inner.getItemCount() <= countBefore;
        loadMoreRow.setText(hints[1]);
        show(loadMoreRow, nothingNew);
        loadingMore = false;
    }

    private void checkLoadMore() {
        if (busy || !loadMoreEnabled || loadMoreListener == null || !(getAdapter() instanceof LRecyclerViewAdapter)) return;
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) getAdapter();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (adapter.inner.getItemCount() == 0 || last < adapter.getItemCount() - 2) return;
        busy = loadingMore = true;
        countBefore = adapter.inner.getItemCount();
        loadMoreRow.setText(hints[0]);
        show(loadMoreRow, true);
        loadMoreListener.onLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    /**
     * Refresh starts only when a finger lifts at least 80 dp below where it touched down, with the
     * list at its top; the library's header instead follows the finger while it pulls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null && !canScrollVertically(-1)
                && e.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
    }
}
