/*
 * Adapts platform android.view.ActionProvider objects to the ActionProviderCompat contract used by
 * a support menu item. wrapProvider is the factory hook, and each provider passed to it is wrapped
 * in a ProviderVisibilityWrapper. That wrapper forwards action-view creation and visibility
 * queries to the inner provider. It also relays the platform's visibility-change callbacks to a
 * compat VisibilityListener, which setVisibilityListener stores while registering the wrapper with
 * the inner provider.
 */
package com.belribex.pins;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

public class ActionProviderWrapper extends ActionProviderBase {

    public class ProviderVisibilityWrapper extends ActionProviderBaseWrapper
            implements ActionProvider.VisibilityListener {

        /**
         * Compat listener that receives the relayed changes; while it is null, visibility changes
         * from the inner provider are dropped.
         */
        public ActionProviderCompat.VisibilityListener visibilityListener;

        public ProviderVisibilityWrapper(android.content.Context context,
                                         ActionProvider provider) {
            super(context, provider);
        }

        @Override
        public void onActionProviderVisibilityChanged(boolean z) {
            if (visibilityListener != null) {
                visibilityListener.onActionProviderVisibilityChanged(z);
            }
        }

        @Override
        public View createActionView(MenuItem menuItem) {
            // Uses the platform's MenuItem-taking onCreateActionView, so the item reaches the
            // inner provider unchanged.
            return innerProvider.onCreateActionView(menuItem);
        }

        @Override
        public boolean overridesItemVisibility() {
            return innerProvider.overridesItemVisibility();
        }

        @Override
        public boolean isVisible() {
            return innerProvider.isVisible();
        }

        @Override
        public void setVisibilityListener(ActionProviderCompat.VisibilityListener listener) {
            visibilityListener = listener;
            ActionProvider actionProvider = innerProvider;
            // The wrapper registers itself with the platform provider only while a compat listener
            // exists, and passes null when the listener is cleared.
            actionProvider
                    .setVisibilityListener(listener != null ? ProviderVisibilityWrapper.this
                            : null);
        }

    }

    public ActionProviderWrapper(android.content.Context context,
                                 SupportMenuItem menuItem) {
        super(context, menuItem);
    }

    @Override
    public ActionProviderBaseWrapper wrapProvider(ActionProvider provider) {
        return new ProviderVisibilityWrapper(context, provider);
    }

}
