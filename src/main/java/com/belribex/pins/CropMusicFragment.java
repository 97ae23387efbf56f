/*
 * Fragment panel for trimming a music track and setting its volume. onCreateView inflates the
 * layout and wires the clip view, confirm button and volume seek bar to listener objects that
 * receive this fragment. It also styles the volume mask with rounded corners. onHiddenChanged
 * restarts playback of the bound music whenever the panel becomes visible, using the host
 * activity's audio player. Fields such as music, startClipTime and player are shared state that
 * those listeners and callbacks read and update.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pins.ui.custom.AdjustSeekBar;
import com.belribex.pins.widget.AudioClipView;
import com.belribex.pintu.R;

public class CropMusicFragment extends BaseLoadingFragment {

    /**
     * Confirms the trim; its clicks go to a ClipEditClickListener bound to this fragment.
     */
    public ImageView confirmButton;

    /**
     * 声音裁剪监听
     */
    public MusicTrimListener trimListener;

    /**
     * 裁剪UI控件
     */
    public AudioClipView trimView;

    /**
     * 裁剪时间轴
     */
    public long musicDuration, startClipTime, clipDuration;

    /**
     * 媒体信息
     */
    public EditLayer editLayer;

    /**
     * Fetched from the host activity on first show and reused afterwards.
     */
    public VideoPlayer player;

    /**
     * 监听声音调节
     */
    public VolumeListener volumeListener;

    /**
     * 音量调节SeekBar
     */
    public AdjustSeekBar volumeSeekBar;

    /**
     * Current volume level, kept alongside the seek bar that adjusts it.
     */
    public float volume;

    /**
     * 剪辑标题
     */
    public TextView musicNameView;

    /**
     * 音乐信息
     */
    public EditMusicInfo music;

    /**
     * When the panel is shown, playback of the bound music starts on the clip view's thread, only
     * if the music has a non-empty path.
     */
    @Override
    public void onHiddenChanged(boolean show) {
        // Fragment passes its hidden flag here, so this branch runs when the panel becomes visible
        // despite the parameter's name.
        if (!show) {
            trimView.post(new Runnable() {
                @Override
                public void run() {
                    // 判断当前是否绑定音乐信息
                    if (null != music && !TextUtils.isEmpty(music.getMusicPath())) {
                        String uri = music.getMusicPath();
                        // Any current playback is paused and stopped before the playlist is
                        // replaced.
                        if (null != player && player.isPlaying()) {
                            player.pause2();
                            player.stop2();
                        }
                        if (null == player) {
                            // Assumes the host is a CutpasteActivity; any other activity makes
                            // this cast throw.
                            player = ((CutpasteActivity) getActivity()).getAudioPlayer();
                        }
                        if (null != music) {
                            // The music's stored volume is applied to both channels before the new
                            // source is set.
                            float musicVolume = music.getVolume();
                            player.setVolume2(musicVolume, musicVolume, false);
                        }
                        player.setPlaylist2(new VideoPlayer.DataSource[]{VideoPlayer.DataSource.fromUrl(uri)});
                        if (null != player && (player.isPlaying() || player.isPaused())) {
                            // The cast applies before the division: startClipTime 5,000,000
                            // becomes 5000. The seek only happens when the player reports playing
                            // or paused after the new playlist is set.
                            player.seekTo2((int) startClipTime / 1000);
                        }
                        // 播放
                        player.readyListener = new TimelineSeekCallback(CropMusicFragment.this);
                        // Both callbacks are bound to this fragment before play2 so they see the
                        // first events.
                        player.setProgressListener(new PlayerProgressListener(CropMusicFragment.this));
                        player.play2(0);
                    }
                }
            });
        }
    }

    /**
     * 声音裁剪监听
     */
    public interface MusicTrimListener {
        void onClipChanged(EditMusicInfo music, long clipDuration);
    }

    /**
     * 监听声音调节
     */
    public interface VolumeListener {
        void onVolumeChanged(EditMusicInfo music, float volume);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager attaches the returned root.
        View root = inflater.inflate(R.layout.bc, container, false);
        // 声音裁剪
        trimView = (AudioClipView) root.findViewById(R.id.gt);
        musicNameView = (TextView) root.findViewById(R.id.k1);
        trimView.setOnMusicClipListener(new AudioClipListener(this));
        // 确认裁剪
        confirmButton = (ImageView) root.findViewById(R.id.at);
        confirmButton.setOnClickListener(new ClipEditClickListener(this));
        // 音量遮罩
        View maskView = root.findViewById(R.id.bd);
        // An 18dp corner radius is converted to pixels for the mask.
        float radius = AdTracker.dpToPx(getContext(), 18.0F);
        ViewStyle request = AdTracker.createRequest();
        request.color(-1); // 单色填充
        // Eight values; only the first four carry the radius, the rest are zero.
        request.radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0}; // 圆角
        request.into(maskView);
        // 音量调节
        volumeSeekBar = (AdjustSeekBar) root.findViewById(R.id.a5);
        AdjustSeekBarListener scroller = new AdjustSeekBarListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(scroller);
        // The seek bar runs from 0 to 100.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setMin(0);
        return root;
    }
}
