/*
 * Wires SettingActivity to its layout. The constructor finds each required view by id and stores
 * it in the activity's fields, then attaches debounced click listeners that call the matching
 * activity methods. It keeps its own references to the clickable views so unbind can detach their
 * listeners later. unbind works once: it nulls the activity's view fields, removes every listener
 * and drops its references, and a second call throws IllegalStateException.
 */
package com.belribex.pins;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belribex.pins.widget.SwitchButton;
import com.belribex.pintu.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks a binding that has already
     * been unbound.
     */
    public SettingActivity target;
    /**
     * Clickable views kept only so unbind can remove their listeners; update, privacy, agreement,
     * feedback and the share views are held nowhere else, since the activity has no field for
     * them.
     */
    public View upToProView;
    public View closeView;
    public View gettingStartView;
    public View helperView;
    public View updateView;
    public View privacyView;
    public View userAgreementView;
    public View feedbackView;
    public View shareQqView;
    public View shareSinaView;
    public View shareWechatView;
    public View shareZoneView;
    public View sharePyqView;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error; castView then checks the view is a
        // Button.
        view = Utils.findRequiredView(source, R.id.ar, "field 'upToPro' and method 'upToProClick'");
        target.upToPro = Utils.castView(view, R.id.ar, "field 'upToPro'", Button.class);
        upToProView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap does not open payment or binding twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.upToProClick();
            }
        });
        // Fields without a click method are looked up and cast in one call; the rest use
        // findRequiredView followed by castView.
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.ga, "field 'topContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.am, "field 'close' and method 'closeClick'");
        target.close = Utils.castView(view, R.id.am, "field 'close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeClick();
            }
        });
        target.pins = Utils.findRequiredViewAsType(source, R.id.l4, "field 'pins'", TextView.class);
        target.ver = Utils.findRequiredViewAsType(source, R.id.lo, "field 'ver'", TextView.class);
        target.imageQuality = Utils.findRequiredViewAsType(source, R.id.i8, "field 'imageQuality'", SwitchButton.class);
        target.mTxtShare = Utils.findRequiredViewAsType(source, R.id.j0, "field 'mTxtShare'", TextView.class);
        target.mLinearLayoutShareList = Utils.findRequiredViewAsType(source, R.id.iz, "field 'mLinearLayoutShareList'", LinearLayout.class);
        target.mTxtMessageTit = Utils.findRequiredViewAsType(source, R.id.m0, "field 'mTxtMessageTit'", TextView.class);
        target.mTxtMessageDes = Utils.findRequiredViewAsType(source, R.id.m1, "field 'mTxtMessageDes'", TextView.class);
        // mViewGettingStart stays a plain View because the activity only changes its visibility
        // and reacts to its clicks.
        view = Utils.findRequiredView(source, R.id.ct, "field 'mViewGettingStart' and method 'gettingStartContainerClick'");
        target.mViewGettingStart = view;
        gettingStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gettingStartContainerClick();
            }
        });
        // Divider lines are bound without a cast, since only their visibility is changed in
        // initViews.
        target.mViewGettingStartLine = Utils.findRequiredView(source, R.id.cu, "field 'mViewGettingStartLine'");
        target.mTxtImgQuality = Utils.findRequiredViewAsType(source, R.id.kv, "field 'mTxtImgQuality'", TextView.class);
        target.mTxtUpdate = Utils.findRequiredViewAsType(source, R.id.lm, "field 'mTxtUpdate'", TextView.class);
        target.mTxtStart = Utils.findRequiredViewAsType(source, R.id.le, "field 'mTxtStart'", TextView.class);
        target.mTxtFeedback = Utils.findRequiredViewAsType(source, R.id.kr, "field 'mTxtFeedback'", TextView.class);
        // Bound the same way as the getting-started entry: a plain View field plus a debounced
        // click that calls helperClick.
        view = Utils.findRequiredView(source, R.id.cz, "field 'mViewHelper' and method 'helperClick'");
        target.mViewHelper = view;
        helperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.helperClick();
            }
        });
        target.mTxtHelper = Utils.findRequiredViewAsType(source, R.id.kt, "field 'mTxtHelper'", TextView.class);
        target.mViewHelperLine = Utils.findRequiredView(source, R.id.d0, "field 'mViewHelperLine'");
        target.mTxtPrivacy = Utils.findRequiredViewAsType(source, R.id.l9, "field 'mTxtPrivacy'", TextView.class);
        target.mTxtUserAgreement = Utils.findRequiredViewAsType(source, R.id.ln, "field 'mTxtUserAgreement'", TextView.class);

        // From here on the views are clickable areas with no activity field; this binding holds
        // the only reference, for unbind.
        view = Utils.findRequiredView(source, R.id.m9, "method 'updateContainerClick'");
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.updateContainerClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.ha, "method 'privacyClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.privacyClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.ma, "method 'userAgreementClick'");
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.userAgreementClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.iy, "method 'sendFeedbackContainerClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendFeedbackContainerClick();
            }
        });

        // Each share view calls its own share method: f5 QQ, f6 SINA, f7 WEIXIN, f8 QZONE and f4
        // WEIXIN_CIRCLE, matching the SHARE_MEDIA targets in SettingActivity.
        view = Utils.findRequiredView(source, R.id.f5, "method 'shareQqClick'");
        shareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareQqClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.f6, "method 'shareSinaClick'");
        shareSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareSinaClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.f7, "method 'shareWechatClick'");
        shareWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareWechatClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.f8, "method 'shareZoneClick'");
        shareZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareZoneClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.f4, "method 'sharePyqClick'");
        sharePyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sharePyqClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared first, so a second unbind finds
        // null and throws instead of touching the views again.
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the activity's view fields are null, so activity code that runs later, such
        // as onResume or setLocale, must not read them.
        target.upToPro = null;
        target.topContainer = null;
        target.close = null;
        target.pins = null;
        target.ver = null;
        target.imageQuality = null;
        target.mTxtShare = null;
        target.mLinearLayoutShareList = null;
        target.mTxtMessageTit = null;
        target.mTxtMessageDes = null;
        target.mViewGettingStart = null;
        target.mViewGettingStartLine = null;
        target.mTxtImgQuality = null;
        target.mTxtUpdate = null;
        target.mTxtStart = null;
        target.mTxtFeedback = null;
        target.mViewHelper = null;
        target.mTxtHelper = null;
        target.mViewHelperLine = null;
        target.mTxtPrivacy = null;
        target.mTxtUserAgreement = null;

        // Detaching the listeners removes the views' hold on the listener objects, which in turn
        // reference the activity through target.
        upToProView.setOnClickListener(null);
        upToProView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        gettingStartView.setOnClickListener(null);
        gettingStartView = null;
        helperView.setOnClickListener(null);
        helperView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        shareSinaView.setOnClickListener(null);
        shareSinaView = null;
        shareWechatView.setOnClickListener(null);
        shareWechatView = null;
        shareZoneView.setOnClickListener(null);
        shareZoneView = null;
        sharePyqView.setOnClickListener(null);
        sharePyqView = null;
    }
}
