/*
 * Gives each grid cell offsets from its column, position modulo spanCount, so that every column
 * keeps the same width for content.
 */
package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between grid cells; includeEdge adds it at the outer edges too.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Without edges the cells share spacing between them; with edges each side gets the rest.
        int left = column * spacing / spanCount;
        // For spanCount 3 and spacing 30, columns 0, 1, 2 get left/right 0/20, 10/10, 20/0 without
        // edges and 30/10, 20/20, 10/30 with them.
        int right = spacing - (column + 1) * spacing / spanCount;
        // With edges, only the first row gets a top offset and every cell gets a bottom one;
        // without edges, every row but the first gets a top offset.
        int top = (position < spanCount) == includeEdge ? spacing : 0;
        outRect.set(includeEdge ? spacing - left : left, top, includeEdge ? spacing - right : right, includeEdge ? spacing : 0);
    }
}
