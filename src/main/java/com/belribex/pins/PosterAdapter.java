/*
 * Binds PosterBean entries into a staggered grid of poster cards. Each bind picks a frame drawable
 * and vertical padding from the poster's scale, sizes the card to half the screen width using the
 * poster's height-to-width ratio, loads the preview through Glide, and shows a download indicator
 * unless the poster and any music file are already on disk with matching MD5 digests. Progress
 * goes to a LoadingMask and taps go to a DownloadClickListener holding this adapter, the bean and
 * the indicator. refreshStorageState rebinds everything only when storage readiness changes.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.pins.widget.LoadingMask;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belribex.pintu.R;

import java.io.File;

public class PosterAdapter extends BaseRecyclerAdapter {
    /**
     * Pixel size of 1 dp from AdTracker.dpToPx, used as horizontal frame padding and as the base
     * that vertical padding is scaled from.
     */
    public int basePadding;
    
    public Context context;
    /**
     * Selects the poster directory passed to MediaFileDirs and whether the R.id.fc view is shown.
     */
    public boolean external;
    
    public int horizontalPadding;
    
    /**
     * Shared by all cells: bindItem overwrites this and paddingY for each recognized scale before
     * applying them.
     */
    public int imageRes;
    
    public PosterClickListener listener;
    
    public int paddingY;
    
    public int screenWidth;
    
    /**
     * Last observed storage readiness, compared in refreshStorageState to skip needless rebinding.
     */
    public boolean storageReady;
    
    public int spacing;
    
    public interface PosterClickListener {
    }
    
    public PosterAdapter(Context paramContext, boolean paramBoolean) {
        super(paramContext);
        this.context = paramContext;
        this.external = paramBoolean;
        this.screenWidth = paramContext.getResources().getDisplayMetrics().widthPixels;
        this.imageRes = R.drawable.ie;
        this.horizontalPadding = AdTracker.dpToPx(paramContext, 5.0F);
        this.spacing = AdTracker.dpToPx(paramContext, 5.0F);
        this.basePadding = AdTracker.dpToPx(paramContext, 1.0F);
        this.paddingY = AdTracker.dpToPx(paramContext, 1.0F);
        this.storageReady = AdTracker.isStorageReady();
    }
    
    /**
     * Returns true only when the poster file named by DataUtils.getFileName exists in the poster
     * directory with an MD5 equal to the bean's md5 and, if the bean has both a music URL and a
     * music MD5, the music file named by that MD5 also exists in the music directory with a
     * matching digest. A null md5 or file name gives false.
     */
    public final boolean isPosterCached(DataBean.PosterBean paramPosterBean)
    {
        String md5 = paramPosterBean.getMd5();
        if (md5 == null) {
            return false;
        }
        String posterMd5 = DataUtils.getFileName(paramPosterBean);
        if (posterMd5 == null) {
            return false;
        }
        // Creates the poster directory if missing, as a side effect; if creation fails the poster
        // counts as not cached.
        String posterDir = MediaFileDirs.getPosterDir(context, external).getAbsolutePath();
        File dir=new File(posterDir);
        if (!dir.exists()&&!dir.mkdirs())
        {

            return false;
        }

        File posterMd5File=new File(posterDir+File.separator+posterMd5);

        if (posterMd5File.exists())
        {
            String posterFileMd5=DigestUtil.fileMd5(posterMd5File);
            if ((posterFileMd5==null) || (!posterFileMd5.equals(md5))) {
                return false;
            }
            String musicUrl=paramPosterBean.getMusicUrl();
            String musicMd5=paramPosterBean.getMusicMd5();
            // A poster without music needs only the poster check.
            if ((TextUtils.isEmpty(musicUrl))||(TextUtils.isEmpty(musicMd5))) {
                return true;
            }
            String musicDir = MediaFileDirs.getMusicDir(context);
            musicDir=musicDir+File.separator+musicMd5;
            File musicMd5File=new File(musicDir);
            if (musicMd5File.exists())
            {
                String musicFileMd5=DigestUtil.fileMd5(musicMd5File);
                if (musicFileMd5.equals(musicMd5)){
                    return true;
                }
            }

        }
        return false;
    }
    
    @Override
    public void bindItem(int paramInt1, View paramView, int paramInt2, Object paramObject) {
        DataBean.PosterBean posterBean = (DataBean.PosterBean) paramObject;
        if (posterBean != null) {
            // An empty scale is treated as 9:16. Only 1:1, 9:16 and 9:18 set the frame; with
            // basePadding 3 px, paddingY becomes 3, 4 (3 × 1.6 = 4.8 truncated) or 5 respectively.
            Object localObject3 =posterBean.getScale();
            if (TextUtils.isEmpty((CharSequence) localObject3)) {
                localObject3 = "9:16";
            }
            if ("1:1".equals(localObject3)) {
                imageRes = R.drawable.id;
                paddingY = ((int)(basePadding * 1.0F));
            }

            if ("9:16".equals(localObject3)) {
                imageRes = R.drawable.ie;
                paddingY = ((int)(basePadding * 1.6F));
            }
            if ("9:18".equals(localObject3)) {
                imageRes = 2131165515;
                paddingY = ((int)(basePadding * 1.8F));
            }

            ImageView localImageView1 = (ImageView) AdTracker.findViewCached(paramView, R.id.f1);

            localImageView1.setImageResource(imageRes);
            localImageView1.setPadding(basePadding, paddingY, basePadding, paddingY);

            // The ratio is taken from the poster's own size before width and height are reused for
            // the card; casting to float keeps the fraction.
            int width = posterBean.getWidth();
            int height = posterBean.getHeight();
            float f = (float) height / width;

            // Example: screenWidth 1080 with horizontalPadding and spacing of 15 px gives width
            // 525, height 30 and base 495; a 1080 × 1920 poster has f ≈ 1.778, so the card is 525
            // px wide and 495 × 1.778 + 30 = 910 px tall. Only base is scaled; the 2 × spacing
            // part is added unscaled.
            width=screenWidth / 2 - horizontalPadding;
            height = spacing * 2;

            float base=(float)(width -height);
            View viewFy = AdTracker.findViewCached(paramView, R.id.fy);
            // The cast requires R.id.fy's layout params to be
            // StaggeredGridLayoutManager.LayoutParams; any other type throws ClassCastException
            // here.
            ViewGroup.MarginLayoutParams marginParam = (StaggeredGridLayoutManager.LayoutParams)viewFy.getLayoutParams();
            marginParam.width=((int)(base+height));
            marginParam.height=((int)((base* f) + height));
            viewFy.setLayoutParams(marginParam);
            ImageView localImageView2 = (ImageView) AdTracker.findViewCached(paramView, R.id.et);
            String localObject4 =posterBean.getImage();

            // The preview is centre-cropped with a cross-fade and a solid colour placeholder, and
            // Glide caches both source and transformed results on disk.
            localObject3= Glide.with(context).load(localObject4);
            ((DrawableTypeRequest)localObject3).centerCrop();
            ((DrawableTypeRequest)localObject3).crossFade();
            ((DrawableTypeRequest)localObject3).placeholder(new ColorDrawable(-1052169));
            ((DrawableTypeRequest)localObject3).diskCacheStrategy(DiskCacheStrategy.ALL);
            ((DrawableTypeRequest)localObject3).into(localImageView2);
            View viewDownload = AdTracker.findViewCached(paramView, R.id.e_);
            // An active download always shows the indicator; otherwise it is hidden only when
            // isPosterCached confirms the files, which hashes them on disk during binding.
            if (posterBean.isDownloading()) {

                viewDownload.setVisibility(View.VISIBLE);
            }
            else if(isPosterCached(posterBean)){
                viewDownload.setVisibility(View.GONE);
            }
            else{
                viewDownload.setVisibility(View.VISIBLE);
            }


            LoadingMask localLoadingMask = (LoadingMask) AdTracker.findViewCached(paramView, R.id.gl);
            // Progress of 100 or more is clamped to 100; lower values, negatives included, pass
            // unchanged.
            paramInt1 = posterBean.getProgress();
            if (paramInt1 < 100) {
                localLoadingMask.setProgress(paramInt1);
            } else {
                localLoadingMask.setProgress(100);
            }
            // A new listener is made on every bind so a tap acts on the bean now shown in this
            // recycled view.
            localImageView2.setOnClickListener(new DownloadClickListener(this, posterBean, viewDownload));

            View localView1 = AdTracker.findViewCached(paramView, R.id.fc);
            if (this.external) {
                localView1.setVisibility(View.VISIBLE);
            } else {
                localView1.setVisibility(View.INVISIBLE);
            }

            // A null image URL hides the frame, download indicator and R.id.fc view after the
            // normal setup has run.
            if (localObject4 != null)
                paramInt1 = 0;
            else {
                paramInt1 = 1;
            }
            if (paramInt1 != 0) {
                localImageView1.setVisibility(View.INVISIBLE);
                viewDownload.setVisibility(View.INVISIBLE);
                localView1.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public ItemLayout[] getItemLayouts() {
        // One layout, type 0, matching getItemViewType, which returns 0 for every position.
        return new ItemLayout[]{
       new ItemLayout(0, R.layout.cc)
        };
    }
    @Override
    public int getItemViewType(int paramInt)
    {
        return 0;
    }

    @Override
    public void onItemViewAttached(View paramView, int paramInt) {}

    /**
     * Call when storage may have changed; notifyDataSetChanged runs only if
     * AdTracker.isStorageReady differs from the stored value, which is then updated.
     */
    public void refreshStorageState()
    {
        boolean sdcardAvailable;
        sdcardAvailable = AdTracker.isStorageReady();
        if (this.storageReady != sdcardAvailable) {
            storageReady = sdcardAvailable;
            notifyDataSetChanged();
        }
    }
}
