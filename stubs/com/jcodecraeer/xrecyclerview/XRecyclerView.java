package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves: a
 * RecyclerView that asks its LoadingListener to refresh when pulled down at the top, and to load
 * more when scrolling stops at the last item. It draws no refresh or loading rows and leaves the
 * adapter as it is (the app's adapters add their own header).
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /**
     * 在顶部下拉超过 60dp 后松手即刷新
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && loadingListener != null
                && !refreshing && !canScrollVertically(-1)
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            loadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 滚动停在最后一项时加载更多
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && loadingListener != null && !loadingMore
                && !refreshing && getChildCount() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                loadingMore = true;
                loadingListener.onLoadMore();
            }
        }
    }
}
