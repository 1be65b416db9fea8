/* Stand-in for the Android support library's LinearLayoutManager: gives its orientation to the RecyclerView it is set on. */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int orientation = VERTICAL;
    private RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.setOrientation(orientation);
        }
    }

    void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOrientation(orientation);
    }
}
