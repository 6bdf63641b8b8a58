// Stand-in for androidx's SwipeRefreshLayout, which no registry here serves: a small working
// replacement with no spinner. A pull down while it is enabled, with its child scrolled to the top,
// calls the refresh listener; no new pull counts until setRefreshing(false).
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float startY;

    public SwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pull(event) || (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled());
    }

    private boolean pull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any pull past the touch slop counts here, unlike androidx, which refreshes only
                // once the pull passes its full drag distance.
                pulling = pulling || (isEnabled() && !refreshing
                        && !getChildAt(0).canScrollVertically(-1) && event.getY() - startY > touchSlop);
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }
}
