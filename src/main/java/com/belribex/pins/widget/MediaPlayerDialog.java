/*
 * Full-screen transparent dialog that shows a cover image, either the given bitmap or the media
 * URL loaded by Glide, and plays the URL on a repeating VideoPlayer in a TextureView. When a size
 * is given, the card view is fitted to the video's aspect ratio inside the screen. Playback starts
 * each time the window gains focus and stops when it loses focus or the dialog stops; the player
 * is created once and reused.
 */
package com.belribex.pins.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belribex.pins.EditLayer;
import com.belribex.pins.MediaPlayerDialogListener;
import com.belribex.pins.VideoPlayer;
import com.bumptech.glide.Glide;
import com.belribex.pintu.R;

public class MediaPlayerDialog extends Dialog {
    public ImageView mIvVideo;
    public TextureView mTextureView;
    public ViewGroup mCardView;
    public ImageView mImageView;

    public Context context;
    public String mediaUrl;
    public VideoPlayer player;
    public EditLayer mediaSize;
    public Bitmap coverBitmap;

    public MediaPlayerDialog(Context context, String mediaUrl, EditLayer captation, Bitmap bitmap, int theme) {
        super(context, theme);
        this.context = context;
        this.mediaUrl = mediaUrl;
        this.coverBitmap = bitmap;
        this.mediaSize = captation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b5);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must follow setContentView, since the binding looks the views up in the content and
        // throws if a required one is missing.
        ButterKnife.bind(this);
        if (coverBitmap != null) {
            mImageView.setImageBitmap(coverBitmap);
        } else {
            Glide.with(context).load(mediaUrl).into(mImageView);
        }
        if (mediaSize != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            float width, height;
            // If reading the default display throws, the display metrics supply the screen size
            // instead.
            try {
                width = wm.getDefaultDisplay().getWidth();
                height = wm.getDefaultDisplay().getHeight();
            } catch (Exception e) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
            float video_width = mediaSize.width;
            float video_height = mediaSize.height;
            // The smaller ratio fits both sides. Example: screen 1080x1920, video 1920x1080 gives
            // min(0.5625, 1.78) = 0.5625 and a card of 1080x607.
            float scale = Math.min(width / video_width, height / video_height);
            ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
            layoutParams.width = (int) (scale * video_width);
            layoutParams.height = (int) (scale * video_height);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null)
            player.stop2();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mIvVideo != null)
                mIvVideo.setVisibility(View.INVISIBLE);
            TextureView mediaView = mTextureView;
            String urls = mediaUrl;
            // The player is built once; every later focus gain resets its view, playlist and
            // listener and plays again from index 0.
            if (player == null) {
                player = new VideoPlayer(context, null);
                player.setPlayMode2(VideoPlayer.PlayMode.ALL_REPEAT);
                player.setKeepScreenOn2(false);
                player.updateLocks(false);

            }
            player.setDisplayView2(mediaView);
            VideoPlayer.DataSource mediaSource = VideoPlayer.DataSource.fromUrl(urls);
            player.setPlaylist2(new VideoPlayer.DataSource[]{mediaSource});
            // A new listener replaces the previous one on each focus gain.
            player.playbackListener = new MediaPlayerDialogListener(this, null);
            player.play2(0);
        } else {
            if (player != null)
                player.stop2();
        }
    }
}
