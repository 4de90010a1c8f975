package kr.talmelia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the order and help lists, filled by a BaseDynamicGridAdapter.
 */
public class DynamicGridView extends GridView {

    /**
     * Only the XML constructor is given, so the grid is built from a layout.
     */
    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
