package bottombar;

import androidx.annotation.IdRes;

/** Told the id of the BottomBar tab that the user taps. */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
