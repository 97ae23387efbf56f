package com.belribex.pins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments: the arguments in a field, and the page hooks. A fragment that
 * becomes visible to the user (as a pager page, or shown again after being hidden) with its view
 * made gets onVisible; one that leaves the user's view gets onInvisible.
 */
public abstract class BaseFragment extends Fragment {
    public Bundle arguments;
    /**
     * Set by the subclasses when they are torn down.
     */
    public boolean destroyed;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.arguments = args;
    }

    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onUserVisibleChanged(!hidden);
    }

    /**
     * A page that is already the visible one when its view is made gets onVisible here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    public void onUserVisibleChanged(boolean isVisible) {
        if (getView() == null) {
            return;
        }
        if (isVisible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Data from the server can be loaded only while the device has a network connection.
     */
    public boolean canLoadData() {
        Context context = getActivity();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showHint(int resId, boolean shortTime) {
        Context context = getActivity();
        if (context != null) {
            Toast.makeText(context, resId, shortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}
