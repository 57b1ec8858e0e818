/*
 * Inflates the tab layout into a horizontal row and gives each of its children a click handler. A
 * tap marks the tapped child selected and every other child unselected, then passes the tapped
 * view's id to the listener if one is set. The handler reads the listener field on each tap, so
 * the listener can be set or replaced at any time.
 */
package bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valvora.PBD.R;

/**
 * A row of tabs (R.layout.bottombar_tabs: tab_library, tab_cart, tab_profile). A tap on a tab
 * marks it selected and tells the OnTabSelectListener its id.
 */
public class BottomBar extends LinearLayout {
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.bottombar_tabs, this);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(getChildAt(j) == tab);
                    }
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelected(tab.getId());
                    }
                }
            });
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }
}
