/*
 * Runs one guide page: a picture, a cover image and a VideoView playing a raw video resource.
 * newInstance packs the page index, picture id and video id into arguments, onCreate reads them
 * and builds the video URI, and onViewCreated wires the views to PreparedListener, InfoListener,
 * CompletionListener and ClickListener. playVideo begins a load, and PreparedListener starts
 * playback only while the page is user-visible. InfoListener hides the cover at the first frame,
 * CompletionListener marks the page completed and notifies listener, and ClickListener replays a
 * completed page. These listeners share the loading, pageVisible and pageCompleted flags through
 * the static access$ methods.
 */
package com.belribex.pins.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belribex.pins.BaseFragment;
import com.belribex.pintu.R;

public class VideoGuideFragment extends BaseFragment {

	/**
	 * Null until initStatic runs in the static block.
	 */
	private static String TAG2 = null;
    public OnVideoFinishedListener listener;

 	private int       guideRes;
 	private ImageView guideImage;
    private ImageView coverImage;
    /**
     * True from startVideo until stopVideo; while it is true, playVideo does nothing, so a load
     * already underway is not restarted.
     */
    private boolean   loading;
    private int pageIndex;
    /**
     * Starts true and is updated by setUserVisibleHint; PreparedListener reads it to choose
     * between starting and stopping a prepared video.
     */
    private boolean pageVisible;
    /**
     * Nothing sets it back to false, so once a video has ended, every later tap replays it.
     */
    private boolean pageCompleted;
    private View          rootView;
    private String        videoPath;
    private int playCount;
    private boolean videoPlayed;
    private VideoView videoView;
    private TextView titleText;

    static {
        initStatic();
    }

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

    static boolean access$1000(VideoGuideFragment fragment) {
        fragment.videoPlayed = true;
        return true;
    }

    static boolean access$1100(VideoGuideFragment fragment) {
        return fragment.pageCompleted;
    }

    static boolean access$1200(VideoGuideFragment fragment) {
        fragment.pageCompleted = true;
        return true;
    }

    static void initStatic() {
        TAG2 = VideoGuideFragment.class.getSimpleName();
    }

    /**
     * The keys pageIndex, guideRes and videoRes must match the keys onCreate reads.
     */
    public static VideoGuideFragment newInstance(int position, int guideImageRes, int videoRes){
        VideoGuideFragment fragment=new VideoGuideFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("pageIndex",position);
        bundle.putInt("guideRes",guideImageRes);
        bundle.putInt("videoRes",videoRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the page's video from its start; PreparedListener starts it.
     */
    private void startVideo() {
        loading = true;
        playCount++;
        coverImage.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoPath);
    }

    /**
     * A page that comes into view plays its video.
     */
    @Override
    public final void onVisible() {
        playVideo();
    }

    public final void playVideo() {
        // A null videoView means the view has not been created yet or has already been destroyed.
        if (videoView == null || loading) {
            return;
        }
        startVideo();
    }

    public final void stopVideo() {
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        loading = false;
        coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState) {
        rootView = paramLayoutInflater.inflate(R.layout.video_guide_page, paramViewGroup, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View paramView, Bundle savedInstanceState) {
        super.onViewCreated(paramView, savedInstanceState);
        videoView = (VideoView) paramView.findViewById(R.id.guide_video);
        coverImage = (ImageView) paramView.findViewById(R.id.guide_cover);
        guideImage = (ImageView) paramView.findViewById(R.id.guide_image);
        guideImage.setImageResource(guideRes);
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        paramView.setOnClickListener(new ClickListener(this));
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        pageVisible = visible;
        super.setUserVisibleHint(visible);
    }

    /**
     * Reads the page's place, picture and video (a raw resource) from its arguments.
     */
    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        pageIndex = getArguments().getInt("pageIndex");
        guideRes = getArguments().getInt("guideRes");
        videoPath = "android.resource://" + getActivity().getPackageName() + "/" + getArguments().getInt("videoRes");
    }

    @Override
    public final void onDestroyView() {
        stopVideo();
        // Nulling videoView makes later playVideo and stopVideo calls return early instead of
        // touching a destroyed view.
        videoView = null;
        super.onDestroyView();
    }

    public interface OnVideoFinishedListener {
        void a();
    }
}
