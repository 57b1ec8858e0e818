package bottombar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides a bottom bar that sits directly in a CoordinatorLayout out of sight while the content
 * scrolls down, and back in while it scrolls up.
 */
public class BottomViewBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomViewBehavior() {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // dy > 0 is a scroll down: the bar moves down by the same distance, at most its height.
        float y = child.getTranslationY() + dy;
        child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), y)));
    }
}
