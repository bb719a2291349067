/*
 * Robolectric tests of changing a member's avatar, run against a StubServer. Each test registers a
 * member, opens its profile screen through ProfileTest.openProfile, and taps the avatar. It then
 * answers, by hand and in order, the chooser screen, the gallery pick or camera capture, and the
 * crop request, each through shadowOf(profile).receiveResult. The last step checks the success
 * toast and that the member's avatar URL on the server serves exactly the cropped bytes. Pictures
 * of different colours keep the original and the cropped bytes apart, so the check cannot pass on
 * the uncropped photo.
 */
package com.galtevio.goodcraftsman.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.business.BusinessCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.CustomerCenterActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.PersonalBaseInfoActivity;
import com.galtevio.goodcraftsman.ui.activity.project.PoPictureChangeIconActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.server.Member;
import stubs.server.StubServer;

/** A new avatar from the gallery or the camera: cropped, uploaded and set on the member. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /**
     * Replaced in setUp for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static byte[] picture(int color) {
        // A 64 x 64 bitmap filled with one colour and saved as JPEG at quality 90; different
        // colours give different byte arrays.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps the avatar and picks a source in the chooser, which answers the profile screen. */
    private static void choose(Activity profile, int button) {
        // civBusiness is the avatar view on both the customer and the business profile screens.
        profile.findViewById(R.id.civBusiness).performClick();
        Intent toChooser = TestSupport.waitForNextStarted(profile);
        // The chooser is started with the profile's own intent, so it sees the same extras.
        PoPictureChangeIconActivity chooser = TestSupport.start(PoPictureChangeIconActivity.class, toChooser);
        chooser.findViewById(button).performClick();
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code and intent back to the profile as the answer to the
        // request it sent.
        shadowOf(profile).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Answers the crop request as the cropper does: reads the picture, writes the square to EXTRA_OUTPUT. */
    private static void crop(Activity profile, byte[] picture, byte[] cropped) throws Exception {
        Intent crop = TestSupport.waitForNextStarted(profile);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input, read from the data URI's path, must be byte-for-byte the picture the app
        // was given.
        assertArrayEquals(picture, Files.readAllBytes(new File(crop.getData().getPath()).toPath()));
        // Guards the upload check: if both arrays matched, an upload of the original would also
        // pass.
        assertFalse(Arrays.equals(picture, cropped));
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped bytes are written to the file that EXTRA_OUTPUT points at, where the app
        // reads its result.
        Files.write(new File(out.getPath()).toPath(), cropped);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(out));
    }

    private void assertAvatarUploaded(String role, byte[] cropped) throws Exception {
        // The toast marks the end of the upload; the member is then read back from the server.
        TestSupport.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Member m = server.member(role, ProfileTest.MOBILE);
        try (InputStream in = new URL(m.avatar).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            // Reads byte by byte until read() returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                got.write(b);
            }
            assertArrayEquals(cropped, got.toByteArray());
        }
    }

    @Test
    public void avatarFromTheGallery() throws Exception {
        TestSupport.register(server, "user", ProfileTest.MOBILE);
        PersonalBaseInfoActivity profile = ProfileTest.openProfile(CustomerCenterActivity.class, PersonalBaseInfoActivity.class);
        // change_icon_native leads to a gallery pick through ACTION_GET_CONTENT.
        choose(profile, R.id.change_icon_native);
        Intent pick = TestSupport.waitForNextStarted(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The gallery's picture, as the media store holds it.
        byte[] photo = picture(Color.RED);
        ContentResolver resolver = profile.getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The shadow resolver returns these bytes when the app opens the picked URI.
        shadowOf(resolver).registerInputStream(picked, new ByteArrayInputStream(photo));
        // The pick answers with the media-store URI as the intent's data.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        byte[] cropped = picture(Color.GREEN);
        crop(profile, photo, cropped);
        assertAvatarUploaded("user", cropped);
    }

    @Test
    public void avatarFromTheCamera() throws Exception {
        TestSupport.register(server, "business", ProfileTest.MOBILE);
        // Role 2 is set after registering so the business profile and center are used.
        User.getInstance().setUserRole(2);
        BusinessBaseInfoActivity profile = ProfileTest.openProfile(BusinessCenterActivity.class, BusinessBaseInfoActivity.class);
        choose(profile, R.id.change_icon_camera);
        Intent shot = TestSupport.waitForNextStarted(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The capture request names the file the camera should write; the test writes the photo
        // there itself.
        Uri photoFile = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = picture(Color.BLUE);
        Files.write(new File(photoFile.getPath()).toPath(), photo);
        // A capture answers with no data intent because the picture is already in the file.
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);

        byte[] cropped = picture(Color.GREEN);
        crop(profile, photo, cropped);
        assertAvatarUploaded("business", cropped);
    }
}
