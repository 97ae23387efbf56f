/*
 * Robolectric test of the long-picture editor. Photos are picked in the picker opened with type 3
 * and confirmed, and the recorded intent is used to build CutpasteActivity, whose margin fragment
 * stacks the photos top to bottom. The test reuses the picker helpers from MainActivityTest and
 * idle and slide from CutpasteActivityTest. Having no setUp, it grants storage access and
 * registers the media store itself.
 */
package com.belribex.pins;

import static com.belribex.pins.CutpasteActivityTest.idle;
import static com.belribex.pins.CutpasteActivityTest.slide;
import static com.belribex.pins.MainActivityTest.openPicker;
import static com.belribex.pins.MainActivityTest.settle;
import static com.belribex.pins.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.belribex.pins.widget.RoundImageView;
import com.belribex.pintu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaEditFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static int colourOf(RoundImageView view) {
        // The photos are single-coloured, so any pixel gives the colour; the cast throws if the
        // view holds something other than a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /**
     * Photos picked for a long picture are stacked, each showing its photo; the selected one moves
     * up; the sliders give the picture a margin and the photos gaps.
     */
    @Test
    public void longPictureStacksReordersAndSpacesThePhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.permissions);
        MediaStoreProvider.register();
        File camera = folder.newFolder("Camera");
        MediaStoreProvider.insertPhoto(camera, "red.png", Color.RED, 60, 80);
        MediaStoreProvider.insertPhoto(camera, "green.png", Color.GREEN, 80, 60);
        MediaStoreProvider.insertPhoto(camera, "blue.png", Color.BLUE, 70, 70);
        PhotoPickFragment picker = openPicker(3);
        for (int i = 0; i < 3; i++) {
            tap(picker.photoGrid, i, R.id.dk);
        }
        assertEquals(3, picker.selectedAdapter.getItemCount());
        // The confirm button is used here instead of a layout tap, and it sends layoutType 1.
        picker.confirmButton.performClick();
        Intent next = shadowOf(picker.getActivity()).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("layoutType", -1));

        final CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class, next).setup().get();
        final MediaEditFragment longPicture = editor.marginFragment;
        // Bitmaps decode in the background; the stack is checked only after all three are cached.
        settle(() -> longPicture.bitmapCache.size() == 3);
        int[] colours = {Color.BLUE, Color.GREEN, Color.RED};
        // Each photo's top must equal the previous photo's bottom, starting at 0, so the photos
        // touch with no gap before spacing is set.
        int top = 0;
        for (int i = 0; i < 3; i++) {
            RoundImageView photo = longPicture.imageViews.get(i);
            assertEquals(top, photo.getTop());
            assertEquals(colours[i], colourOf(photo));
            top = photo.getBottom();
        }

        // Green sits at index 1 because the grid lists the newest first.
        RoundImageView green = longPicture.imageViews.get(1);
        green.performClick();
        // With green selected, this moves it up one place, from index 1 to index 0.
        longPicture.leftButton.performClick();
        idle();
        assertEquals(green, longPicture.imageViews.get(0));
        assertEquals(0, green.getTop());
        // Blue now follows directly below green.
        assertEquals(green.getBottom(), longPicture.imageViews.get(1).getTop());

        // Opens the panel that holds the two spacing sliders.
        editor.tab4Button.performClick();
        idle();
        slide(editor.spacingFragment.firstSeekBar, 0, 1);
        slide(editor.spacingFragment.secondSeekBar, 0, 1);
        // After its slide, the first slider leaves the picture's top margin at the fragment's
        // maximum.
        assertEquals(longPicture.maxTopMargin, ((FrameLayout.LayoutParams) longPicture.photoContainer.getLayoutParams()).topMargin);
        // The gap between the first two photos equals the spacing set by the second slider.
        assertEquals(longPicture.itemSpacing, longPicture.imageViews.get(1).getTop() - longPicture.imageViews.get(0).getBottom());
    }
}
