/*
 * ListView that calls LoadMoreListener.loadMore once each time the user scrolls to the last item.
 * Scroll events are checked only while the user is scrolling or flinging; the armed flag stops
 * repeat calls until the adapter's data changes or the user scrolls away from the end.
 */
package com.common.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 *     滑到底部时加载更多的ListView（不加头尾）
 */

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private LoadMoreListener loadMoreListener;
	/**
	 * Kept so that onScroll can tell user scrolling from layout passes.
	 */
	private int scrollState = SCROLL_STATE_IDLE;
	// Cleared when loadMore fires; set again when the content changes or the end is left.
	private boolean armed = true;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Fresh data re-arms the list, so the next time the user reaches the end loadMore can
			// fire again.
			armed = true;
		}
	};

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is registered on every adapter given here.
		adapter.registerDataSetObserver(dataSetObserver);
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		if (state != SCROLL_STATE_IDLE) {
			// Checks as soon as scrolling starts, so a list that already shows its last item can
			// trigger loadMore even if no onScroll follows.
			checkEnd(getFirstVisiblePosition(), getChildCount(), getCount());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Layout passes also report onScroll; only a user scroll or fling may load more.
		if (scrollState != SCROLL_STATE_IDLE) {
			checkEnd(firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void checkEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list never triggers loadMore.
		if (totalItemCount == 0) {
			return;
		}
		// With first 10, visible 5, total 20 the end is not shown (15 < 20) and the list is
		// re-armed; with first 15 it is (20), and loadMore fires once.
		if (firstVisibleItem + visibleItemCount < totalItemCount) {
			armed = true;
			return;
		}
		if (armed) {
			armed = false;
			loadMoreListener.loadMore();
		}
	}

	public interface LoadMoreListener {
		void loadMore();
	}
}
