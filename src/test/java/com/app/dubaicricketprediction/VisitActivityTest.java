/*
 * Drives the launcher's visit form end to end under Robolectric. The test writes JPEG files and
 * feeds results back in place of the camera and crop screens, and a JDK HttpServer on a free port
 * records each request body in received and replies with answer. Tests run in name order, so
 * unreachableServerShowsTheError, which stops the shared server, comes last.
 */
package com.app.dubaicricketprediction;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The visit screen; the test plays the camera, the crop screen and the server. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VisitActivityTest {
    /**
     * The order must match the activity's request, which the permissions test compares array to
     * array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static HttpServer server;
    /**
     * Static because the server thread writes received and reads answer, which must be set before
     * any request arrives.
     */
    private static String received, answer;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/addCard", exchange -> {
            // The \A delimiter makes the whole body one token; ISO-8859-1 maps every byte to one
            // char, so image bytes survive for the regex check.
            received = new Scanner(exchange.getRequestBody(), "ISO-8859-1").useDelimiter("\\A").next();
            exchange.sendResponseHeaders(200, answer.length());
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
        // Set before any test, so the Retrofit client, built from api.url when its class first
        // loads, targets this server.
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Before
    public void start() throws Exception {
        activity = Launch.start();
    }

    private static void writeJpeg(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // 1200 pixels a side, above the 612 limit, so compression has to shrink it.
            Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private Intent tapPhoto() {
        // Granted first, so the tap opens the camera at once instead of asking for permissions.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        activity.findViewById(R.id.imgVisted).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void takeAndCropPhoto() throws Exception {
        Intent camera = tapPhoto();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo file has to exist at the path behind the content URI, named by its last
        // segment, before the result is delivered.
        writeJpeg(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/exidelubricant/" + photo.getLastPathSegment());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The activity must open the crop screen on exactly the camera photo.
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped file is written where the crop intent asks, then handed back in the result's
        // extra.
        writeJpeg(output.getPath());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    private Dialog submit(String name, String description) throws Exception {
        ((EditText) activity.findViewById(R.id.edtName)).setText(name);
        ((EditText) activity.findViewById(R.id.edtDis)).setText(description);
        activity.findViewById(R.id.btnSubmit).performClick();
        // Either the validation dialog or the progress dialog, whichever the click showed last.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main thread until the progress dialog gives way to an answer or a toast. */
    private static Dialog answer(Dialog progress) throws Exception {
        // At most 200 rounds of 20 ms, about 4 s; each idle runs the Retrofit callbacks posted to
        // the main looper, and the loop ends when a new dialog or a toast appears.
        for (int i = 0; i < 200 && progress == ShadowDialog.getLatestDialog() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsToolbarAndFormAndBackCloses() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.client), toolbar.getTitle());
        assertTrue(activity.findViewById(R.id.btnSubmit).isShown());
        assertNotNull(toolbar.getNavigationIcon());
        // Child 1 is taken as the navigation button, which should finish the screen.
        toolbar.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAreAskedThenAGrantOpensTheCameraAndARefusalCancels() throws Exception {
        activity.findViewById(R.id.fabSelectImage).performClick();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();
        // Request code 1001 with one denial (-1) must cancel with a toast and start no camera.
        activity.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{0, -1, 0});
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{0, 0, 0});
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A FileProvider content URI for a file named IMG_ plus eight digits, an underscore and
        // six digits.
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()
                .matches("content://com.app.dubaicricketprediction.provider/.*/IMG_\\d{8}_\\d{6}\\.jpg"));
        Path storage = Files.createTempDirectory("storage");
        // The pictures folder is a link to a path that cannot exist, so creating it fails and the
        // grant must end in that toast with no camera.
        Files.createSymbolicLink(Files.createDirectories(storage.resolve("Pictures")).resolve("exidelubricant"), Paths.get("/proc/none"));
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        activity.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{0, 0, 0});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Cannot create the pictures folder.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropsThePhotoAfterTheScreenIsRecreated() {
        // A controller is needed to recreate the screen; Launch gives back only the activity.
        ActivityController<?> controller = Robolectric.buildActivity(activity.getClass()).setup();
        activity = controller.get();
        Uri photo = tapPhoto().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        activity = controller.recreate().get();
        // Code 500 reaches the new instance, which can open the crop on the same photo only if the
        // URI survived recreation.
        shadowOf(activity).callOnActivityResult(500, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void croppedPhotoIsCompressedAndShown() throws Exception {
        takeAndCropPhoto();
        assertEquals(612, ((ImageView) activity.findViewById(R.id.imgVisted)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cropErrorShowsItsMessage() {
        shadowOf(activity).receiveResult(tapPhoto(), Activity.RESULT_OK, null);
        // Crop.RESULT_ERROR with the throwable in the error extra must toast that throwable's
        // message.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Crop.RESULT_ERROR,
                new Intent().putExtra("error", new RuntimeException("No memory")));
        assertEquals("No memory", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitListsEveryMissingItemAndSendsNothing() throws Exception {
        // No photo, an empty name and a blank description trip all three rules, in photo, name,
        // description order.
        Dialog dialog = submit("", " ");
        assertEquals(activity.getString(R.string.app_name), text(dialog, R.id.txtRATitle));
        assertEquals("Please take a photo\nPlease enter the name\nPlease enter the description\n", text(dialog, R.id.txtRAMessage));
        dialog.findViewById(R.id.txtRAFirst).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());
        // The validation dialog was the only one, so no progress dialog appeared and no request
        // was sent.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void submitPostsTheVisitAndShowsTheAnswer() throws Exception {
        // commit writes at once, so the user_id that SharedPref reads from app_pref is there
        // before the submit.
        activity.getSharedPreferences("app_pref", 0).edit().putString("user_id", "42").commit();
        takeAndCropPhoto();
        answer = "{\"status\":0,\"message\":\"Name taken\"}";
        ProgressDialog progress = (ProgressDialog) submit("Stadium", "Met the <b>manager</b>");
        assertEquals(activity.getString(R.string.please_wait), shadowOf(progress).getMessage());
        Dialog refused = answer(progress);
        // Status 0 shows the server's message; its first button only closes the dialog.
        assertEquals("Name taken", text(refused, R.id.txtRAMessage));
        refused.findViewById(R.id.txtRAFirst).performClick();
        assertFalse(refused.isShowing() || activity.isFinishing());
        // The image part carries the CMP_ name from compressImage and holds JPEG data.
        assertTrue(received.matches("(?s).*\"image\"; filename=\"CMP_IMG_[0-9_]*\\.jpg\".*\u00ff\u00d8.*"));
        // Each field name and value must end a line of its own, so the description is sent with
        // its tags intact.
        for (String part : new String[]{"user_id\"", "42", "name\"", "Stadium", "description\"", "Met the <b>manager</b>"}) {
            assertTrue(part, received.contains(part + "\r\n"));
        }

        answer = "{\"status\":1,\"message\":\"Card 1 saved\"}";
        Dialog saved = answer(submit("Stadium", "Met the <b>manager</b>"));
        assertEquals("Card 1 saved", text(saved, R.id.txtRAMessage));
        saved.findViewById(R.id.txtRASecond).performClick();
        assertFalse(saved.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheError() throws Exception {
        // Stopping the server makes the call fail; no new dialog appears, so answer returns the
        // progress dialog itself, and the toast names the host.
        server.stop(0);
        takeAndCropPhoto();
        Dialog progress = submit("Stadium", "Visit");
        assertSame(progress, answer(progress));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }
}
