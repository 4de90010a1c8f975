/*
 * Abstract BaseAdapter over a list the caller passes in and keeps, so count, item lookup and
 * reordering all act on that same list. The column count is only stored and handed back;
 * subclasses supply the views.
 */
package kr.talmelia.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Adapter over the caller's own list: positions are those of that list, so the caller may read
 * it directly as well.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final Context mContext;
    private final List<?> mItems;
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mItems = items;
        mColumnCount = columnCount;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after a swap an item's id changes with its place.
        return position;
    }

    @Override
    public boolean canReorder(int position) {
        // Every position may be moved.
        return true;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Only the upper bound is checked. For example, with 3 items reorderItems(0, 3) does
        // nothing, while reorderItems(0, 2) swaps the first and last items in the caller's list
        // and redraws.
        if (newPosition < getCount()) {
            Collections.swap(mItems, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }
}
