/*
 * Drives the image module's pick flows in Robolectric: a plain activity calls ImageModule, the
 * test launches the ImagePickerActivity intent that the call started, taps one of its options,
 * captures the system intent the picker started for a result and hands a result back itself.
 * Results reach the test through callbacks that append to a local list, and idle() lets queued
 * main-thread work deliver them. The third test builds a MultiImageLy grid in code, saves the
 * activity's state through a Parcel and rebuilds the activity to check that the grid's paths come
 * back. image() supplies the picked files as small files in the app cache.
 */
package com.welbelia.mainland.publibs.imagemodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;

import com.welbelia.basic.JobTest;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.mainland.publibs.imagemodule.view.ImagePickerActivity;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * OT06 pick images: the picker page, then the system's photo picker (its result handed back as the system does).
 */
public class ImagePickJobsTest extends JobTest {

    /** OT06: two images chosen in the album come back to the caller as files. */
    @Test
    public void ot06_pickImagesFromAlbum() throws Exception {
        // Filled by the pick callback (addAll), so its size and order show exactly what the module
        // handed back.
        final ArrayList<String> picked = new ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The limit of 3 leaves room for the two images chosen below.
        ImageModule.getInstance().pickMultiImages(caller, picked::addAll, 3);
        // launch turns the intent that pickMultiImages started into a running picker page the test
        // can tap.
        ImagePickerActivity picker = launch(ImagePickerActivity.class, waitForStarted(ImagePickerActivity.class));
        view(picker, R.id.tvPhoto_imagemodule_image_picker).performClick();
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, album.getAction());
        // The empty label is only a placeholder; the second URI is added as an item so the result
        // carries two images in ClipData, as a multi-select reply does.
        ClipData chosen = ClipData.newRawUri("", image("a.jpg"));
        Uri second = image("b.jpg");
        chosen.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(chosen);
        // Delivered to the picker's onActivityResult as if the album had returned RESULT_OK with
        // this data.
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, result);
        idle();
        assertEquals(2, picked.size());
        // Order is kept: the second path in the callback is the second ClipData item, b.jpg.
        assertEquals("b.jpg", new File(picked.get(1)).getName());
    }

    /** OT06: a camera shot that can't be read back is a failed pick, not a picture with an empty path. */
    @Test
    public void ot06_unreadablePhotoIsAFailedPick() throws Exception {
        // Records "picked <uri>" or "failed" in call order, so the last assertion proves one
        // failure call and no success call.
        final ArrayList<String> result = new ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageModule.getInstance().createSingleImgPickerBuilder(caller, new ImageModule.SingleImgPicker1() {
            @Override
            public void onSingleImgPickSucc(Uri imageUri) {
                result.add("picked " + imageUri);
            }

            @Override
            public void onSingleImgPickFail() {
                result.add("failed");
            }
        }).startPick();
        // Granted before the tap; the test then expects the picker's next started activity to be
        // the capture intent.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        ImagePickerActivity picker = launch(ImagePickerActivity.class, waitForStarted(ImagePickerActivity.class));
        view(picker, R.id.tvCamera_imagemodule_image_picker).performClick();
        // Lets the picker's queued work start the camera intent before it is read back.
        idle();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent()); // nothing was written at its output
        idle();
        assertEquals(Arrays.asList("failed"), result);
    }

    /** OT06: the image grid (built in code) keeps its pictures when its page comes back after the process died. */
    @Test
    public void ot06_imageGridKeepsPicturesAfterProcessDeath() throws Exception {
        ActivityController<Activity> before = Robolectric.buildActivity(Activity.class).setup();
        MultiImageLy grid = grid(before.get());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(image("a.jpg").getPath(), image("b.jpg").getPath()));
        grid.setInitImgs(paths);
        // Idling 200 ms runs the grid's delayed step with margin; with less the path list would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the grid takes them 100 ms later
        assertEquals(paths, grid.getLocalBitmapPathList());
        Bundle state = new Bundle();
        // Saves the view hierarchy's state, which includes the grid because grid() gives it an id.
        before.saveInstanceState(state);
        Parcel parcel = Parcel.obtain(); // after the process died, only the parcelled state is left
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ActivityController<Activity> after = Robolectric.buildActivity(Activity.class).create(restored);
        // The grid is added after create but before restoreInstanceState, so the saved state finds
        // a view with the same id to restore into.
        MultiImageLy again = grid(after.get());
        after.start().restoreInstanceState(restored).postCreate(restored).resume().visible();
        idle();
        assertEquals(paths, again.getLocalBitmapPathList());
    }

    /**
     * Every grid gets the same fixed id, since Android saves and restores view state only for
     * views with an id and matches it by that id.
     */
    private static MultiImageLy grid(Activity page) {
        MultiImageLy grid = new MultiImageLy(page);
        grid.setId(android.R.id.custom);
        grid.initView(4, 9);
        page.setContentView(grid);
        return grid;
    }

    /**
     * Writes three fixed bytes to a file of that name in the app cache, overwriting any earlier
     * one, and returns its file URI.
     */
    private Uri image(String name) throws Exception {
        File file = new File(mApp.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        return Uri.fromFile(file);
    }
}
