/*
 * Gives views an accessibility delegate whose callbacks route into this object's overridable
 * methods, which by default forward to one shared plain platform delegate. The static initializer
 * picks an implementation by API level once. From API 16 the generated delegate also forwards
 * node-provider lookup and accessibility actions; the base version lacks these, reports no
 * provider and treats actions as unhandled. Each instance builds its platform delegate in the
 * constructor, which needs IMPL, and the static block sets IMPL before any instance exists.
 */
package com.belribex.pins;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

public class ViewAccessibilityCompat {
    /**
     * Stock platform delegate that supplies default behavior for every forwarding method; it is
     * shared by all instances.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE;
    /**
     * Set once in the static block. Delegate creation, provider lookup and action handling all go
     * through it.
     */
    public static ViewCompatBase IMPL;

    /**
     * Platform delegate to attach to a view. Its callbacks reach this instance, so overriding the
     * *2 methods changes what the view reports.
     */
    public final View.AccessibilityDelegate delegate;

    /**
     * Used from API 16. The platform delegate there has getAccessibilityNodeProvider and
     * performAccessibilityAction, so the generated delegate overrides them too.
     */
    public static class ViewCompatApi16 extends ViewCompatBase {
        @Override
        public android.view.View.AccessibilityDelegate createDelegate(final ViewAccessibilityCompat compat) {
            return new android.view.View.AccessibilityDelegate() {
                public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
                    return compat.dispatchPopulateAccessibilityEvent2(view, event);
                }

                public AccessibilityNodeProvider getAccessibilityNodeProvider(View view) {
                    AccessibilityNodeProviderCompat provider = compat.getAccessibilityNodeProvider2(view);
                    // A null compat provider maps to null, which leaves the view with no custom
                    // provider; otherwise the wrapped platform provider is unwrapped.
                    return provider != null ? (AccessibilityNodeProvider) provider.getProvider() : null;
                }

                public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
                    compat.onInitializeAccessibilityEvent2(view, event);
                }

                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                    // The platform node info is wrapped so the compat method receives the compat
                    // type; onInitializeAccessibilityNodeInfo2 unwraps it again.
                    compat.onInitializeAccessibilityNodeInfo2(view, new AccessibilityNodeInfoCompat(info));
                }

                public void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
                    compat.onPopulateAccessibilityEvent2(view, event);
                }

                public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent event) {
                    return compat.onRequestSendAccessibilityEvent2(viewGroup, view, event);
                }

                public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
                    return compat.performAccessibilityAction2(view, action, arguments);
                }

                public void sendAccessibilityEvent(View view, int eventType) {
                    compat.sendAccessibilityEvent2(view, eventType);
                }

                public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent event) {
                    compat.sendAccessibilityEventUnchecked2(view, event);
                }
            };
        }

        @Override
        public AccessibilityNodeProviderCompat getNodeProvider(View.AccessibilityDelegate delegate, View host) {
            // Asks the given delegate for a platform provider and wraps only a non-null result.
            AccessibilityNodeProvider d = delegate.getAccessibilityNodeProvider(host);
            return d != null ? new AccessibilityNodeProviderCompat(d) : null;
        }

        @Override
        public boolean performAction(View.AccessibilityDelegate delegate, View host, int action, Bundle args) {
            return delegate.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * Used below API 16. Its delegate leaves out provider lookup and action handling, which the
     * platform delegate lacks there.
     */
    public static class ViewCompatBase {
        public android.view.View.AccessibilityDelegate createDelegate(final ViewAccessibilityCompat compat) {
            return new android.view.View.AccessibilityDelegate() {
                public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
                    return compat.dispatchPopulateAccessibilityEvent2(view, event);
                }

                public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
                    compat.onInitializeAccessibilityEvent2(view, event);
                }

                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                    compat.onInitializeAccessibilityNodeInfo2(view, new AccessibilityNodeInfoCompat(info));
                }

                public void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
                    compat.onPopulateAccessibilityEvent2(view, event);
                }

                public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent event) {
                    return compat.onRequestSendAccessibilityEvent2(viewGroup, view, event);
                }

                public void sendAccessibilityEvent(View view, int eventType) {
                    compat.sendAccessibilityEvent2(view, eventType);
                }

                public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent event) {
                    compat.sendAccessibilityEventUnchecked2(view, event);
                }
            };
        }

        /**
         * No node provider is available below API 16, so callers always get null.
         */
        public AccessibilityNodeProviderCompat getNodeProvider(View.AccessibilityDelegate delegate, View host) {
            return null;
        }

        /**
         * Below API 16 every action is reported as unhandled.
         */
        public boolean performAction(View.AccessibilityDelegate delegate,
                                     View view, int action, Bundle arguments) {
            return false;
        }
    }

    static {
        if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new ViewAccessibilityCompat.ViewCompatApi16();
        } else {
            IMPL = new ViewAccessibilityCompat.ViewCompatBase();
        }

        DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    }

    public ViewAccessibilityCompat() {
        // The anonymous delegate only stores this reference here. When the view later invokes its
        // callbacks, they reach this instance, including any subclass overrides.
        delegate = IMPL.createDelegate(this);
    }

    /**
     * Default behavior is to forward to the shared platform delegate; subclasses override this and
     * the other *2 methods to customize a view.
     */
    public void sendAccessibilityEvent2(View host, int eventType) {
        DEFAULT_DELEGATE.sendAccessibilityEvent(host, eventType);
    }

    public void onInitializeAccessibilityEvent2(View host, AccessibilityEvent event) {
        DEFAULT_DELEGATE.onInitializeAccessibilityEvent(host, event);
    }

    public void onPopulateAccessibilityEvent2(View host, AccessibilityEvent event) {
        DEFAULT_DELEGATE.onPopulateAccessibilityEvent(host, event);
    }

    public void sendAccessibilityEventUnchecked2(View host,
                                                 AccessibilityEvent event) {
        DEFAULT_DELEGATE.sendAccessibilityEventUnchecked(host, event);
    }

    public boolean dispatchPopulateAccessibilityEvent2(View host,
                                                       AccessibilityEvent event) {
        return DEFAULT_DELEGATE.dispatchPopulateAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo2(View host, AccessibilityNodeInfoCompat info) {
        // Unwraps the compat info back to the platform object the default delegate expects.
        DEFAULT_DELEGATE.onInitializeAccessibilityNodeInfo(host, info.unwrap());
    }

    public boolean onRequestSendAccessibilityEvent2(ViewGroup viewGroup,
                                                    View child, AccessibilityEvent event) {
        return DEFAULT_DELEGATE.onRequestSendAccessibilityEvent(viewGroup,
                child, event);
    }

    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider2(View host) {
        // Routed through IMPL instead of the default delegate, so below API 16 it returns null
        // rather than calling a method that platform lacks.
        return IMPL.getNodeProvider(DEFAULT_DELEGATE, host);
    }

    public boolean performAccessibilityAction2(View host, int action,
                                               Bundle args) {
        // Also routed through IMPL, so below API 16 the result is always false.
        return IMPL.performAction(DEFAULT_DELEGATE, host, action, args);
    }
}
