package com.valvora.PBD;

import androidx.fragment.app.Fragment;

/**
 * A dashboard page type: DashboardTabs casts its current pager page to it after a logout and
 * asks it to reload. It shows nothing, so there is nothing to reload.
 */
public class CareerWheelFragment extends Fragment {

    public void CalledFromActivity() {
    }
}
