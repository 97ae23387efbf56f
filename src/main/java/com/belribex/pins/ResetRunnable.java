package com.belribex.pins;

/**
 * A free layout is first drawn as template 0; this applies the chosen free template once that
 * layout has settled, and closes the loading dialog the free layout kept open.
 */
public class ResetRunnable implements Runnable {
    public final PhotoLayoutFragment fragment;

    public ResetRunnable(PhotoLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.listener != null && fragment.templates != null) {
            CanvasConfig template = fragment.templates.get(fragment.layoutPos);
            fragment.listener.onPhotoSelected(template, fragment.layoutPos + 1, template.getFreedom() == 1);
        }
        PhotoLayoutFragment.dismissLoading(fragment);
    }
}
