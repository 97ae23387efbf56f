/*
 * Adapts a support Toolbar to action-bar style control. It stores title, subtitle, logo, icon,
 * navigation icon and description, a custom view and a tab container, and the displayOptions bit
 * mask decides which of these the toolbar shows. The constructor seeds this state from the toolbar
 * and, when asked, from the theme's ActionBar style. setDisplayOptions compares the old and new
 * masks and runs only the update methods for changed bits; those methods push stored state to the
 * toolbar, so stored values can differ from what is visible until the matching bit turns on.
 * animateToVisibility fades the whole toolbar.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ToolbarActionBarWrapper implements Marker {

    public ToolbarMenuPresenter menuPresenter;

    public boolean menuPrepared;

    public View tabContainer;

    public Window.Callback windowCallback;
    /**
     * Once this is true, setTitle ignores new titles; it becomes true when the toolbar already had
     * a title or the style supplies one.
     */
    public boolean titleSet;

    public int navigationMode;
    public Drawable defaultNavigationIcon;

    public CharSequence subtitle;
    public int navigationContentDescriptionRes;

    public int displayOptions;
    public CharSequence navigationContentDescription;

    public Drawable logo;
    public Drawable navigationIcon;
    public Drawable icon;

    public View customNavigationView;
    public CharSequence title;

    public Toolbar toolbar;

    public ToolbarActionBarWrapper(Toolbar toolbar, boolean useStyleAttributes) {
        int i = StringIds.abc_action_bar_up_description;
        this.navigationMode = 0;
        // Zeroed here so that the comparison after recycling runs for any non-zero description id.
        this.navigationContentDescriptionRes = 0;
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.subtitle = toolbar.getSubtitle();
        this.titleSet = this.title != null;
        this.navigationIcon = toolbar.getNavigationIcon();
        Context context = toolbar.getContext();
        AttributeArray attributeArray = AttributeArray.obtain(context, null, Styleable2.ActionBar, AttrIds.actionBarStyle, 0);
        this.defaultNavigationIcon = attributeArray.getDrawable(Styleable2.ActionBar_homeAsUpIndicator);
        if (useStyleAttributes) {
            CharSequence text = attributeArray.getText(Styleable2.ActionBar_title);
            if (!TextUtils.isEmpty(text)) {
                this.titleSet = true;
                // displayOptions is still 0 here, so only the title is stored; the toolbar gets it
                // when setDisplayOptions below turns bit 8 on.
                setTitleInternal(text);
            }
            CharSequence text2 = attributeArray.getText(Styleable2.ActionBar_subtitle);
            if (!TextUtils.isEmpty(text2)) {
                this.subtitle = text2;
                if ((this.displayOptions & 8) != 0) {
                    this.toolbar.setSubtitle(text2);
                }
            }
            Drawable drawable = attributeArray.getDrawable(Styleable2.ActionBar_logo);
            if (drawable != null) {
                // Like the title, the logo and icon are only stored for now; with mask 0,
                // updateLogo gives the toolbar no logo until bit 2 is set.
                setLogo(drawable);
            }
            Drawable drawable2 = attributeArray.getDrawable(Styleable2.ActionBar_icon);
            if (drawable2 != null) {
                this.icon = drawable2;
                updateLogo();
            }
            // The toolbar's own navigation icon wins; the style's up indicator fills in only when
            // the toolbar has none.
            if (this.navigationIcon == null && (drawable2 = this.defaultNavigationIcon) != null) {
                this.navigationIcon = drawable2;
                updateNavigationIcon();
            }
            // Because the mask was 0, every bit the style sets counts as changed, so its update
            // method runs and pushes the stored title, logo and navigation state.
            setDisplayOptions(attributeArray.getInt(Styleable2.ActionBar_displayOptions, 0));
            int resourceId = attributeArray.getResourceId(Styleable2.ActionBar_customNavigationLayout, 0);
            if (resourceId != 0) {
                // Inflated with the toolbar as parent only to get layout params; whether it is
                // attached depends on bit 16 below.
                View view = LayoutInflater.from(this.toolbar.getContext()).inflate(resourceId, this.toolbar, false);
                View view2 = this.customNavigationView;
                if (view2 != null && (this.displayOptions & 16) != 0) {
                    this.toolbar.removeView(view2);
                }
                this.customNavigationView = view;
                if (view != null && (this.displayOptions & 16) != 0) {
                    this.toolbar.addView(this.customNavigationView);
                }
                // Forcing bit 16 adds the view exactly once: if the bit was already on, the view
                // was added just above and the bit is unchanged; if it was off, setDisplayOptions
                // adds the view.
                setDisplayOptions(this.displayOptions | 16);
            }
            int layoutDimension = attributeArray.getLayoutDimension(Styleable2.ActionBar_height, 0);
            if (layoutDimension > 0) {
                ViewGroup.LayoutParams layoutParams = this.toolbar.getLayoutParams();
                layoutParams.height = layoutDimension;
                this.toolbar.setLayoutParams(layoutParams);
            }
            int dimensionPixelOffset = attributeArray.getDimensionPixelOffset(Styleable2.ActionBar_contentInsetStart, -1);
            int dimensionPixelOffset2 = attributeArray.getDimensionPixelOffset(Styleable2.ActionBar_contentInsetEnd, -1);
            // -1 marks a missing inset. If either inset is present, both are passed, with the
            // missing one as 0; for example, start 16 and no end gives (16, 0).
            if (dimensionPixelOffset >= 0 || dimensionPixelOffset2 >= 0) {
                this.toolbar.ʻ(Math.max(dimensionPixelOffset, 0), Math.max(dimensionPixelOffset2, 0));
            }
            int resourceId2 = attributeArray.getResourceId(Styleable2.ActionBar_titleTextStyle, 0);
            // A zero resource id means the style names no title text style, so the toolbar is left
            // as it is.
            if (resourceId2 != 0) {
                Toolbar toolbar2 = this.toolbar;
                toolbar2.ʼ(toolbar2.getContext(), resourceId2);
            }
            int resourceId3 = attributeArray.getResourceId(Styleable2.ActionBar_subtitleTextStyle, 0);
            if (resourceId3 != 0) {
                Toolbar toolbar3 = this.toolbar;
                toolbar3.ʻ(toolbar3.getContext(), resourceId3);
            }
            int resourceId4 = attributeArray.getResourceId(Styleable2.ActionBar_popupTheme, 0);
            if (resourceId4 != 0) {
                this.toolbar.setPopupTheme(resourceId4);
            }
        } else {
            // Default options; bit 4 (navigation) only when the toolbar already has an icon
            if (this.toolbar.getNavigationIcon() != null) {
                this.displayOptions = 15;
                this.defaultNavigationIcon = this.toolbar.getNavigationIcon();
            } else {
                this.displayOptions = 11;
            }
        }
        attributeArray.typedArray.recycle();
        // Runs for any non-zero id, because the field was just zeroed; a description the toolbar
        // already has is kept.
        if (i != this.navigationContentDescriptionRes) {
            this.navigationContentDescriptionRes = i;
            if (TextUtils.isEmpty(this.toolbar.getNavigationContentDescription())) {
                int i2 = this.navigationContentDescriptionRes;
                this.navigationContentDescription = i2 != 0 ? getContext().getString(i2) : null;
                updateNavigationContentDescription();
            }
        }
        // Reads back the toolbar's current description, so the field matches the toolbar,
        // including a description set just above.
        this.navigationContentDescription = this.toolbar.getNavigationContentDescription();
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public Context getContext() {
        return this.toolbar.getContext();
    }

    public void setTitle(CharSequence charSequence) {
        // Titles that arrive after the toolbar or style set one are dropped; setTitleInternal
        // skips this check.
        if (!this.titleSet) {
            this.title = charSequence;
            if ((this.displayOptions & 8) != 0) {
                this.toolbar.setTitle(charSequence);
            }
        }
    }

    public final void updateNavigationContentDescription() {
        if ((this.displayOptions & 4) != 0) {
            // An empty stored description falls back to the resource id.
            if (TextUtils.isEmpty(this.navigationContentDescription)) {
                this.toolbar.setNavigationContentDescription(this.navigationContentDescriptionRes);
            } else {
                this.toolbar.setNavigationContentDescription(this.navigationContentDescription);
            }
        }
    }

    public final void updateNavigationIcon() {
        // With bit 4 off, the icon is cleared instead of keeping the last one.
        if ((this.displayOptions & 4) != 0) {
            Toolbar toolbar = this.toolbar;
            Drawable drawable = this.navigationIcon;
            if (drawable == null) {
                drawable = this.defaultNavigationIcon;
            }
            toolbar.setNavigationIcon(drawable);
            return;
        }
        this.toolbar.setNavigationIcon(null);
    }

    public final void updateLogo() {
        Drawable drawable;
        int i = this.displayOptions;
        // Bit 2 decides whether anything shows, and bit 1 prefers the logo. Example: mask 3 with a
        // null logo and an icon shows the icon; mask 2 shows the icon even when a logo exists.
        if ((i & 2) != 0) {
            if ((i & 1) != 0) {
                drawable = this.logo;
                if (drawable == null) {
                    drawable = this.icon;
                }
            } else {
                drawable = this.icon;
            }
        } else {
            drawable = null;
        }
        this.toolbar.setLogo(drawable);
    }

    public final void setTitleInternal(CharSequence charSequence) {
        this.title = charSequence;
        if ((this.displayOptions & 8) != 0) {
            this.toolbar.setTitle(charSequence);
        }
    }

    public void setLogo(Drawable drawable) {
        this.logo = drawable;
        updateLogo();
    }

    // Bits: 1 prefer logo, 2 show logo or icon, 4 navigation, 8 title, 16 custom view
    public void setDisplayOptions(int i) {
        int i2 = this.displayOptions;
        // XOR keeps only the changed bits. Example: old 11 (1|2|8) and new 15 give 4, so only the
        // navigation description and icon are updated.
        int i3 = i ^ i2;
        this.displayOptions = i;
        if (i3 != 0) {
            if ((i3 & 4) != 0) {
                // The description is refreshed only when navigation turns on, but the icon is
                // updated both ways so that it can also be cleared.
                if ((i & 4) != 0) {
                    updateNavigationContentDescription();
                }
                updateNavigationIcon();
            }
            if ((i3 & 3) != 0) {
                updateLogo();
            }
            if ((i3 & 8) != 0) {
                // The subtitle follows the title bit: clearing bit 8 removes both from the toolbar
                // while both stay stored.
                if ((i & 8) != 0) {
                    this.toolbar.setTitle(this.title);
                    this.toolbar.setSubtitle(this.subtitle);
                } else {
                    this.toolbar.setTitle(null);
                    this.toolbar.setSubtitle(null);
                }
            }
            if ((i3 & 16) != 0 && this.customNavigationView != null) {
                if ((i & 16) != 0) {
                    this.toolbar.addView(this.customNavigationView);
                } else {
                    this.toolbar.removeView(this.customNavigationView);
                }
            }
        }
    }

    public void setCollapsible(boolean collapsible) {
    }

    public void saveHierarchyState() {
    }

    public void dismissPopupMenus() {
    }

    public void setCustomView(CollapsibleTabView tabView) {
        View view = this.tabContainer;
        // The old tab container is removed only if it is still a child of this toolbar.
        if (view != null && view.getParent() == this.toolbar) {
            this.toolbar.removeView(this.tabContainer);
        }
        this.tabContainer = tabView;
        // The new container is stored in any mode but attached at index 0 only in navigation mode
        // 2.
        if (tabView != null && this.navigationMode == 2) {
            this.toolbar.addView(this.tabContainer, 0);
            // Read after addView, which is where the toolbar gives the child its own layout params
            // type.
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) this.tabContainer.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            // BOTTOM | START
            layoutParams.gravity = 8388691;
            tabView.setAllowCollapse(true);
        }
    }

    public ViewAnimation animateToVisibility(final int i, long j) {
        ViewAnimation animation = ViewAnimations.animate(this.toolbar);
        // i is a visibility value: 0 (VISIBLE) fades to full opacity and any other value fades to
        // transparent; for example, 8 fades out and then sets GONE.
        animation.alpha(i == 0 ? 1.0f : 0.0f);
        animation.setDuration(j);
        animation.setListener(new ViewAnimationListener() {
            public boolean cancelled = false;

            @Override
            public void onAnimationEnd(View view) {
                // A cancelled fade skips the final visibility, so the toolbar keeps whatever
                // visibility it has.
                if (this.cancelled) {
                    return;
                }
                ToolbarActionBarWrapper.this.toolbar.setVisibility(i);
            }

            @Override
            public void onAnimationStart(View view) {
                // The toolbar is made visible at the start so that the fade can be seen.
                ToolbarActionBarWrapper.this.toolbar.setVisibility(0);
            }

            @Override
            public void onAnimationCancel(View view) {
                this.cancelled = true;
            }
        });
        return animation;
    }
}
