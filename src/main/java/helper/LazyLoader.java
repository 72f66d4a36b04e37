package helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the current item count, used as the next offset, when the last item
 * comes into view. A list shorter than threshold (a short first page) asks for nothing, and each
 * item count is asked for once.
 */
public abstract class LazyLoader extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final int threshold;
    private int requestedCount;

    public LazyLoader(LinearLayoutManager layoutManager, int threshold) {
        this.layoutManager = layoutManager;
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount >= threshold && itemCount > requestedCount
                && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            requestedCount = itemCount;
            onLoadMore(itemCount);
        }
    }

    public abstract void onLoadMore(int offset);
}
