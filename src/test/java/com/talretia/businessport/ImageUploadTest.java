/*
 * Tests for picking an image from the album or camera and uploading it. The tests go through a
 * small subclass of BaseImageSelectActivity whose callbacks only store their arguments in fields.
 * Each test clicks the button, picks an entry in the choice dialog and takes the intent that was
 * started for a result. It then hands back a result through the shadow activity and waits for the
 * upload callback. Uploaded images are fetched back from the returned URL to check their size and
 * that they decode. A second test calls UpLoadImageToServer directly with an empty file to reach
 * the failure callback.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.ui.CustomTitleBar;
import com.talretia.businessport.base.BaseImageSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a picture from the album or the camera, compressing it and uploading it. */
public class ImageUploadTest extends TestBase {

    /** The tree has no screen built on BaseImageSelectActivity: this one has a button that opens the choice. */
    public static class PhotoActivity extends BaseImageSelectActivity {
        /**
         * Each field stays null until its callback fires; the tests poll these fields and reset
         * uploaded between flows.
         */
        String selected, uploaded, failed;

        @Override
        protected void initTitle(CustomTitleBar title) {
        }

        @Override
        protected void initView(RelativeLayout contentView) {
            Button button = new Button(this);
            button.setText("上传图片");
            // The choose helper finds this button by its text, so the text here and the text in
            // choose must match.
            button.setOnClickListener(v -> showPicTypeDialog());
            contentView.addView(button);
        }

        @Override
        public void OnImageSelected(String imageChoosePath, File imgFile) {
            selected = imageChoosePath;
        }

        @Override
        public void OnUploadImageSuccess(String imagePath) {
            uploaded = imagePath;
        }

        @Override
        public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
            failed = rawRes;
        }
    }

    @Test
    public void albumAndCameraPicturesAreCompressedAndUploaded() throws Exception {
        // 2000x1500 is wider and taller than 1024, so the size check after the upload can only
        // pass if the image was scaled down.
        File picture = File.createTempFile("album", ".jpg");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", picture);

        final PhotoActivity screen = start(PhotoActivity.class);
        ShadowActivity.IntentForResult album = choose(screen, com.talretia.businessport.R.id.album);
        assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(picture.getPath(), screen.selected);
        waitFor(() -> screen.uploaded != null);
        BufferedImage stored = fetch(screen.uploaded);
        assertTrue(stored.getWidth() <= 1024 && stored.getHeight() <= 1024);

        // Cleared so the following wait sees the camera upload, not the album upload that already
        // finished.
        screen.uploaded = null;
        // Set to mounted before the camera choice, so the camera flow runs with external storage
        // reported as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult camera = choose(screen, com.talretia.businessport.R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a file:// Uri is refused when the intent leaves the app
        // the camera writes the shot where the app's FileProvider maps the Uri: its external cache
        File shot = new File(screen.getExternalCacheDir(), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // The camera result carries no data Intent, so the screen must use the output location it
        // set in the capture intent; the assertion checks it reports that file.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(shot.getPath(), screen.selected);
        waitFor(() -> screen.uploaded != null);
        // ImageIO.read returns null for bytes it cannot decode, so this asserts that a readable
        // image was stored.
        assertNotNull(fetch(screen.uploaded));
        assertNull(screen.failed);
    }

    @Test
    public void refusedUploadReachesFail() throws Exception {
        final PhotoActivity screen = start(PhotoActivity.class);
        File empty = File.createTempFile("empty", ".jpg");
        empty.deleteOnExit();
        // A zero-byte file goes straight to the upload method, skipping the picker, so the
        // server's refusal comes back through OnUploadImageFail.
        screen.UpLoadImageToServer(empty.getPath());
        waitFor(() -> screen.failed != null);
        assertNull(screen.uploaded);
        assertEquals("请选择文件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Clicks the upload button, then the given entry of the latest dialog, and takes the next
     * activity started for a result from the shadow's queue.
     */
    private static ShadowActivity.IntentForResult choose(PhotoActivity screen, int choice) {
        MessageTest.withText(screen, "上传图片").performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static BufferedImage fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in);
        }
    }
}
