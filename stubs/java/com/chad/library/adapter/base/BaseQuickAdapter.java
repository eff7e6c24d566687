/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), written from this
 * app's calls: SingleGirdAdapter, SubjectGirdAdapter and CommentAdapter extend it (constructor
 * (layoutResId, data), override convert(BaseViewHolder, item)); the comment screens call addHeaderView,
 * setEmptyView(int), setHeaderAndEmpty, setEnableLoadMore, setOnLoadMoreListener(listener, RecyclerView),
 * loadMoreComplete, loadMoreEnd and setOnItemClickListener, and implement RequestLoadMoreListener. */
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: each item gets a row inflated from the one layout
 * given to the constructor and is bound by the subclass's {@link #convert}. The list is the caller's
 * own list (not a copy), so after changing it the caller calls notifyDataSetChanged.
 * <p>
 * Around the items it can show: header views (all in one row at the top); an empty view when the
 * list is empty (by default without the headers, with them after setHeaderAndEmpty(true)); and, with
 * a load-more listener, a row at the end of a non-empty list. When that row comes into view the
 * listener is asked for more; it must then answer with {@link #loadMoreComplete()} (more may follow)
 * or {@link #loadMoreEnd()} (no more). Positions given to the item click listener count items only,
 * not this adapter's header row.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;
    private static final int LOADING_VIEW = 0x10000222;

    private final int layoutResId;
    private final List<T> data;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LinearLayout headerLayout;
    private int emptyLayoutResId;
    private boolean headerAndEmpty;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadMoreEnded;
    private TextView loadMoreView;

    /**
     * @param layoutResId the layout of every item row
     * @param data        the items; null stands for a new empty list
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one item row. */
    protected abstract void convert(BaseViewHolder helper, T item);

    /** Adds a view under the earlier header views, above the items. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** The layout shown in place of the items while the list is empty. */
    public void setEmptyView(int layoutResId) {
        this.emptyLayoutResId = layoutResId;
        notifyDataSetChanged();
    }

    /** true keeps the header views shown above the empty view. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        this.headerAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    /** Turns the load-more row on or off. */
    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    /**
     * Sets who is asked for more items when the end of the list comes into view in recyclerView,
     * and turns load-more on.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.loadMoreListener = requestLoadMoreListener;
        this.loadMoreRecyclerView = recyclerView;
        this.loadMoreEnabled = true;
        notifyDataSetChanged();
    }

    /**
     * The asked-for items have arrived (or the request failed) and more may follow: the next time
     * the end of the list comes into view, the listener is asked again.
     */
    public void loadMoreComplete() {
        loading = false;
        loadMoreEnded = false;
        updateLoadMoreView();
    }

    /** There is nothing more to load: the end row says so and the listener is not asked again. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnded = true;
        updateLoadMoreView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean isShowingEmpty() {
        return emptyLayoutResId != 0 && data.isEmpty();
    }

    private boolean isShowingLoadMore() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isShowingEmpty()) {
            return (headerAndEmpty ? getHeaderLayoutCount() : 0) + 1;
        }
        return getHeaderLayoutCount() + data.size() + (isShowingLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (isShowingEmpty()) {
            return headerAndEmpty && headers == 1 && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        if (position < headers) {
            return HEADER_VIEW;
        }
        return position - headers < data.size() ? 0 : LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(headerLayout);
            case EMPTY_VIEW:
                return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(emptyLayoutResId, parent, false));
            case LOADING_VIEW:
                loadMoreView = createLoadMoreView(parent);
                return new BaseViewHolder(loadMoreView);
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                final BaseViewHolder holder = new BaseViewHolder(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                    holder.getLayoutPosition() - getHeaderLayoutCount());
                        }
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                updateLoadMoreView();
                requestLoadMore();
                break;
            default:
                convert(holder, data.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == LOADING_VIEW) {
            requestLoadMore();
        }
    }

    /** Asks the listener for more, once, unless a request is running or the list has ended. */
    private void requestLoadMore() {
        if (loading || loadMoreEnded || !isShowingLoadMore()) {
            return;
        }
        loading = true;
        updateLoadMoreView();
        // Not during the RecyclerView's layout pass: the listener may change the adapter.
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (loadMoreRecyclerView != null) {
            loadMoreRecyclerView.post(ask);
        } else {
            mainHandler.post(ask);
        }
    }

    private TextView createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setTextSize(13);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap asks again, e.g. after a failed request.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoadMore();
            }
        });
        return view;
    }

    private void updateLoadMoreView() {
        if (loadMoreView == null) {
            return;
        }
        if (loading) {
            loadMoreView.setText("正在加载...");
        } else if (loadMoreEnded) {
            loadMoreView.setText("没有更多了");
        } else {
            loadMoreView.setText("点击加载更多");
        }
    }

    /** Told when an item row is tapped; position is the item's index in the list. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Asked for more items when the end of the list comes into view. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
