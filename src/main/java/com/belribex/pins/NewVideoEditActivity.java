/*
 * Lets the user preview and trim a list of media items passed in by another screen. Each item gets
 * one preview fragment in a ViewPager, and a horizontal strip shows the thumbnails. mediaList and
 * fragments are kept index-aligned: initData builds one fragment per item, onResume removes both
 * at the same index, and completeEdit copies each fragment's clip range back to the item at the
 * same position. The edited list is either returned to the caller on back or handed on to the
 * cut-paste screen.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belribex.pintu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewVideoEditActivity extends BaseActivity
{
   public View nextButton;
   public ViewPager viewPager;
   public RecyclerView thumbnailRecycler;
   public MediaPagerAdapter pagerAdapter;
   public DataBean.PosterBean poster;
   public ArrayList<MediaItem> mediaList = new ArrayList<MediaItem>();
   public ItemViewHolderBinder thumbAdapter;
   public List<BaseFragment> fragments = new ArrayList<BaseFragment>();

   /**
    * Passes the items and poster under the same extra keys that initData reads. It starts this
    * screen for a result with request code 100, so the caller can receive the list that
    * completeEdit(true) sends back.
    */
   public static void launch(Activity paramActivity, ArrayList<MediaItem> paramArrayList, DataBean.PosterBean paramPoster)
   {
      Intent localIntent = new Intent(paramActivity, NewVideoEditActivity.class);
      localIntent.putParcelableArrayListExtra("intentExtraMedia", paramArrayList);
      localIntent.putExtra("intentExtraPoster", (Parcelable)paramPoster);
      paramActivity.startActivityForResult(localIntent, 100);
      ActivityTransition.applyTransition(paramActivity, true);
   }

   /**
    * Copies each video item's clip start and duration from its preview fragment, matched by index.
    * With true, the updated list goes back as the activity result and the screen finishes. With
    * false, the list is sent on to the cut-paste screen and this activity stays open.
    */
   public final void completeEdit(boolean paramBoolean)
   {
      int i = 0;
      for(int j = 0; j < this.fragments.size(); j++)
      {
         MediaItem mediaItem2 = ((MediaPreviewFragment)this.fragments.get(j)).ensureMediaClip();
         MediaItem mediaItem1 = (MediaItem)this.mediaList.get(j);
         // Only video items take clip bounds; images and null entries are left unchanged.
         if ((mediaItem1 != null) && (mediaItem2 != null) && (mediaItem1.isVideo()))
         {
            mediaItem1.setClipStartUsec(mediaItem2.getClipStartUsec());
            mediaItem1.setClipDurationUsec(mediaItem2.getClipDurationUsec());
         }
      }
      if (paramBoolean)
      {
         Intent localIntent = new Intent();
         localIntent.putExtra("intentExtraMedia", this.mediaList);
         if (!paramBoolean)
            i = -1;
         setResult(i, localIntent);
         finish();
      }
      else
      {
         Analytics.logEvent(this, "video_clip_next_click");
         CutpasteActivity.startCutpaste(this, this.mediaList, 3, 0, this.poster);
      }
   }

   public void initViews()
   {
      View.OnClickListener localOnClickListener = new View.OnClickListener()
      {
         // The next-button case falls out of the switch to the code below it; every other id
         // returns before reaching that code.
         public void onClick(View paramView)
         {
            switch (paramView.getId())
            {
            default:
               return;
            case R.id.dz:
               NewVideoEditActivity.this.onBackPressed();
               return;
            case R.id.l2:
            }
            // Disabled so repeated taps cannot start the cut-paste screen twice; onResume enables
            // it again.
            NewVideoEditActivity.this.nextButton.setEnabled(false);
            NewVideoEditActivity.this.completeEdit(false);
         }
      };
      findViewById(R.id.dz).setOnClickListener(localOnClickListener);
      this.nextButton = findViewById(R.id.l2);
      this.nextButton.setOnClickListener(localOnClickListener);
      this.viewPager = ((ViewPager)findViewById(R.id.mu));
      this.thumbnailRecycler = ((RecyclerView)findViewById(R.id.i2));
      // Keeps up to three pages on each side of the current one attached instead of destroying
      // them.
      this.viewPager.setOffscreenPageLimit(3);
      this.viewPager.addOnPageChangeListener(new PagerPageListener(this));
      this.thumbAdapter = new ItemViewHolderBinder(this);
      // Orientation 0 is horizontal, and the layout is not reversed.
      this.thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
      this.thumbAdapter.itemClickCallback = new ThumbItemListener(this);
      this.thumbnailRecycler.setAdapter(this.thumbAdapter);
   }

   // All previews get the longest clip duration, at least 10 seconds
   public void syncClipDuration()
   {
      // Example: clip durations of 4 s and 12 s give 12,000,000 µs. If every clip is shorter than
      // 10 s, each preview gets 10,000,000.
      long l = 10000000L;
      for (int i = 0; i < this.fragments.size(); i++)
         l = Math.max(l, ((MediaPreviewFragment)this.fragments.get(i)).ensureMediaClip().getClipDurationUsec());
      for (int j = 0; j < this.fragments.size(); j++)
         ((MediaPreviewFragment)this.fragments.get(j)).setCurrentPosition(l);
   }

   public void onBackPressed()
   {
      // Saves the clip bounds and sets the result before the default back handling runs;
      // completeEdit already calls finish here.
      completeEdit(true);
      super.onBackPressed();
   }

   public void onCreate(Bundle paramBundle)
   {
      super.onCreate(paramBundle);
      setContentView(R.layout.a7);
      // initViews must run first, because initData uses the viewPager and thumbAdapter that it
      // creates.
      initViews();
      initData();
   }

   public void onResume()
   {
      super.onResume();
      if (this.nextButton != null)
         this.nextButton.setEnabled(true);
      if (this.mediaList != null)
      {
         List<MediaItem> localList = null;
         // Collect media whose files were deleted while the screen was hidden
         for (int i = 0; i < this.mediaList.size(); i++)
         {
            MediaItem mediaItem = (MediaItem)this.mediaList.get(i);
            if (!new File(mediaItem.getPath()).exists())
            {
               if (localList == null)
                  localList = new ArrayList<MediaItem>();
               localList.add(mediaItem);
            }
         }
         if (localList != null)
         {
            for (MediaItem mediaItem2 : localList)
            {
               // indexOf matches by equals and finds the first match. The same index is then
               // removed from fragments so the two lists stay aligned.
               int j = this.mediaList.indexOf(mediaItem2);
               if (j >= 0)
               {
                  this.mediaList.remove(j);
                  this.fragments.remove(j);
               }
            }
            // If every item was deleted, nothing is left to preview and the screen closes.
            // Otherwise the thumbnails and the pager adapter's own fragment list are rebuilt from
            // the trimmed lists.
            if ((this.mediaList.size() > 0) && (this.fragments.size() > 0))
            {
               this.thumbAdapter.updateItems(this.mediaList, true);
               MediaPagerAdapter localPagerAdapter = this.pagerAdapter;
               List<BaseFragment> localFragments = this.fragments;
               if (localPagerAdapter.fragmentList == null)
                  localPagerAdapter.fragmentList = new ArrayList<BaseFragment>();
               localPagerAdapter.fragmentList.clear();
               localPagerAdapter.fragmentList.addAll(localFragments);
               localPagerAdapter.notifyDataSetChanged();
            }
            else
               finish();
         }
      }
   }

   public void initData()
   {
      this.mediaList = getIntent().getParcelableArrayListExtra("intentExtraMedia");
      this.poster = ((DataBean.PosterBean)getIntent().getParcelableExtra("intentExtraPoster"));
      // Each item gets its own fragment, which carries the item under the same key, so fragment i
      // previews mediaList item i.
      for (int i = 0; i < this.mediaList.size(); i++)
      {
         MediaItem localMediaItem = (MediaItem)this.mediaList.get(i);
         MediaPreviewFragment localMediaPreviewFragment = new MediaPreviewFragment();
         Bundle localBundle = new Bundle();
         localBundle.putParcelable("intentExtraMedia", localMediaItem);
         localMediaPreviewFragment.setArguments(localBundle);
         this.fragments.add(localMediaPreviewFragment);
      }
      this.pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), this.fragments);
      this.viewPager.setAdapter(this.pagerAdapter);
      // Starts with the first thumbnail selected, matching the pager's first page.
      this.thumbAdapter.selectedPosition = 0;
      this.thumbAdapter.updateItems(this.mediaList, true);
      // Runs after every fragment exists, so each preview receives the common duration.
      syncClipDuration();
   }
}
