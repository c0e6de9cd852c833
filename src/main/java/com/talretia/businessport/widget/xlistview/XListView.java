/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both built in code by
 * init. onTouchEvent grows the header's content height while the first row is visible. On release
 * it either holds the header at mRefreshHeight and calls onRefresh, or collapses it to 0; the
 * caller leaves that state with stopRefresh. The footer calls onLoadMore through startLoadMore
 * when tapped or when a user scroll reaches the last row, guarded by mEnablePullLoad and
 * mPullLoading, which stopLoadMore and setPullLoadEnable reset. The view registers itself as its
 * own scroll listener, so onScrollStateChanged feeds the state that onScroll checks.
 */
package com.talretia.businessport.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (one header row, always present) and load-more (a footer that
 * loads when tapped or scrolled to, shown only while load-more is enabled).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Divisor for finger movement, so the header grows by drag / 1.8: a 90 px drag adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Receives onRefresh and onLoadMore. It must be set before a release past the threshold or a
     * load can happen, because both call it directly.
     */
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Height in pixels (60 dp) that a release must exceed to start a refresh, and the height the
     * header is held at while refreshing.
     */
    private int mRefreshHeight;
    /**
     * True from a release past mRefreshHeight until stopRefresh. While set, drags don't resize the
     * header and releases don't start another refresh.
     */
    private boolean mPullRefreshing = false;
    /**
     * Raw Y of the last touch handled; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;

    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    /**
     * Gates startLoadMore; it is also what keeps the footer visible or gone.
     */
    private boolean mEnablePullLoad = false;
    /**
     * True from the onLoadMore call until stopLoadMore or setPullLoadEnable(true), so repeated
     * end-of-list scrolls start only one load.
     */
    private boolean mPullLoading = false;
    /**
     * Latest state from onScrollStateChanged; onScroll loads only while this is not idle.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Converts dp to pixels with the display metrics, truncating the fraction.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // Goes through the superclass so this view receives its own scroll callbacks.
        super.setOnScrollListener(this);
        mRefreshHeight = dp(60);

        // Header: its content starts at height 0 and grows while the list is pulled down.
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextColor(Color.parseColor("#666666"));
        mHeaderContent.addView(mHeaderHint);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setTextColor(Color.parseColor("#999999"));
        mHeaderTime.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderTime);
        // Starts at height 0. setHeaderHeight casts these params to LinearLayout.LayoutParams, so
        // mHeaderContent must stay inside a LinearLayout.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // A non-selectable header with null data takes position 0, so getFirstVisiblePosition() ==
        // 0 means the header row is at the top.
        addHeaderView(header, null, false);

        // Footer: hidden until load-more is enabled.
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(12), 0, dp(12));
        mFooterHint = new TextView(context);
        mFooterHint.setText("查看更多");
        mFooterHint.setTextColor(Color.parseColor("#666666"));
        mFooterContent.addView(mFooterHint);
        // GONE collapses the content, so the footer row stays attached but takes no height.
        mFooterContent.setVisibility(View.GONE);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap passes the same guards as a scroll to the end.
                startLoadMore();
            }
        });
        footer.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Enabling also clears any unfinished load and its hint, so the footer can load again.
     * Disabling hides the footer, and startLoadMore then refuses to load.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the header to 0 whatever height the pull reached.
     */
    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Only a load in progress is reset; otherwise the hint is left as it is.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    /**
     * The time line starts GONE and stays hidden until the first call.
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    /**
     * Clamps at 0 so dragging up past a closed header keeps it closed. For example, height 10 with
     * deltaY -45 gives 10 - 25 = -15, which is stored as 0.
     */
    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Both the footer tap and onScroll end here, so a disabled footer or a running load
        // ignores them.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        mListViewListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down event wasn't seen here: the first event's own Y becomes the
        // start, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Resizes only when no refresh is running, the header row is first visible, and
                // the header is already open or the finger moves down. An upward drag on a closed
                // header therefore scrolls the list normally.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // For example, header 40 px with deltaY 36 becomes 40 + 36 / 1.8 = 60 px.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the growing header pinned at the top. Returning true consumes the
                    // move, so the superclass doesn't scroll the list as well.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture, so the next one starts fresh.
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > mRefreshHeight) {
                        // The flag and the held height are set before onRefresh. A stopRefresh
                        // made from inside onRefresh therefore still ends with the header at 0 and
                        // the flag cleared.
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mRefreshHeight);
                        mListViewListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Downs, releases and moves the header didn't take still reach ListView for normal
        // scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaching the footer loads; layout passes do not.
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // totalItemCount includes the header and footer rows. With 14 data rows the total is
            // 16, and first 6 plus 10 visible reaches it.
            startLoadMore();
        }
    }

    /**
     * Implemented by the owning screen. The view stays in its refreshing or loading state until
     * that screen calls stopRefresh or stopLoadMore.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
