package com.belribex.pins.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.pins.base.BaseFragment;
import com.belribex.pins.widget.TextureVideoView;

public class VideoGuideFragment extends BaseFragment {

	/**
	 * Null until initStatic runs at the end of the static block, after fixHelper.fixfunc.
	 */
	private static String TAG2 = null;
    public OnVideoFinishedListener listener;

 	private int       guideRes;
 	private ImageView guideImage;
    private ImageView coverImage;
    private boolean   loading;
    private int pageIndex;
    private boolean pageVisible;
    private boolean pageCompleted;
    private View          rootView;
    private String        videoPath;
    private int playCount;
    private boolean videoPlayed;
    private TextureVideoView videoView;
    private TextView titleText;

    static {
        fixHelper.fixfunc(new int[]{1490, 1491, 1492, 1493, 1494, 1495, 1496, 1497, 1498});
        initStatic();
    }

    /**
     * Every new page starts visible, not completed and not played, with no plays counted and not
     * loading.
     */
    public VideoGuideFragment(){
        pageVisible=true;
        videoPlayed=false;
        pageCompleted=false;
        playCount=0;
        loading=false;
    }

    static String access$200() {
        return TAG2;
    }

    static ImageView access$700(VideoGuideFragment fragment) {
        return fragment.coverImage;
    }

    static boolean access$800(VideoGuideFragment fragment) {
        return fragment.pageVisible;
    }

    static int access$900(VideoGuideFragment fragment) {
        return fragment.pageIndex;
    }

    /**
     * Sets videoPlayed and always returns true, so the result carries no information.
     */
    static boolean access$1000(VideoGuideFragment fragment) {
        fragment.videoPlayed = true;
        return true;
    }

    static boolean access$1100(VideoGuideFragment fragment) {
        return fragment.pageCompleted;
    }

    /**
     * Sets pageCompleted and always returns true; access$1100 reads the flag back.
     */
    static boolean access$1200(VideoGuideFragment fragment) {
        fragment.pageCompleted = true;
        return true;
    }

    static void initStatic() {
        TAG2 = VideoGuideFragment.class.getSimpleName();
    }

    /**
     * The three values go into a Bundle under the keys "pageIndex", "guideRes" and "videoRes". Any
     * code reading them must use these exact strings.
     */
    public static VideoGuideFragment newInstance(int position, int guideImageRes, int videoRes){
        VideoGuideFragment fragment=new VideoGuideFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("pageIndex",position);
        bundle.putInt("guideRes",guideImageRes);
        bundle.putInt("videoRes",videoRes);
        fragment.e(bundle);
        return fragment;
    }

    private native void O();

    @Override
    public final native void I();

    public final native void J();

    public final native void K();

    @Override
    public final native View a(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup);

    @Override
    public final native void b(View paramView);

    @Override
    public final native void b(boolean visible);

    @Override
    public final native void c(Bundle paramBundle);

    @Override
    public final native void d();

    /**
     * Single callback with no arguments. The public listener field stays null until something
     * assigns it.
     */
    public interface OnVideoFinishedListener {
        void a();
    }
}
