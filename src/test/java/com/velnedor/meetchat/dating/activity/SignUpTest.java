/*
 * Drives the email sign-up wizard end to end against the test backend, from the splash through the
 * login chooser to the main screen. Each test starts from TestHost.freshInstall, then switches
 * Fresco to a pure-Java pipeline so images can be decoded on the host. The Cloud Vision check on
 * the picked photo is served by the VisionSaysSafe shadow. page, next and answer carry the flow
 * between wizard steps and the picker screens, and SignInTest.next hands over each started screen
 * in turn. The test ends by reading the new profile back from the backend.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The email sign-up wizard from the login chooser, then the tag choice, to the main screen. */
@RunWith(RobolectricTestRunner.class)
// The picked photo is shown through ImageView.setImageURI: real decoding (its file descriptors
// need the JVM option --add-opens java.base/java.io=ALL-UNNAMED).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SignUpTest.VisionSaysSafe.class, instrumentedPackages = "com.google.api.client.extensions.android.http")
public class SignUpTest {

    /** Cloud Vision's transport: answers "not adult" itself, so the check never leaves the host. */
    @Implements(AndroidHttp.class)
    public static class VisionSaysSafe {
        /**
         * SafeSearch likelihood written into the adult field of the canned reply. It is static and
         * read on each newCompatibleTransport call, so a change only affects transports built
         * after it.
         */
        static String adult = "VERY_UNLIKELY";

        /**
         * Replaces AndroidHttp.newCompatibleTransport. Every request sent through the returned
         * MockHttpTransport gets this same JSON reply, whatever the request body was.
         */
        @Implementation
        public static HttpTransport newCompatibleTransport() {
            return new MockHttpTransport.Builder().setLowLevelHttpResponse(new MockLowLevelHttpResponse()
                    .setContentType("application/json")
                    .setContent("{\"responses\":[{\"safeSearchAnnotation\":{\"adult\":\"" + adult + "\"}}]}")).build();
        }
    }

    /**
     * freshInstall must run first, because javaFresco hands App.getInstance() to Fresco.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        javaFresco();
    }

    /** Fresco's native memory and codecs exist only on a device: the host's pipeline uses Java buffers. */
    static void javaFresco() {
        // Shutting down first lets the buffer-memory, no-native config replace any pipeline that
        // was set up earlier.
        Fresco.shutDown();
        Fresco.initialize(App.getInstance(), ImagePipelineConfig.newBuilder(App.getInstance())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build(), null, false);
    }

    /** Writes a plain JPEG as the photo the user picks. */
    static File photo(String name) throws Exception {
        // The file lives in the app's cache dir. It is a 300 by 400 RGB image whose pixels are
        // never set, so it is all black.
        File picked = new File(App.getInstance().getCacheDir(), name);
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        return picked;
    }

    /** The shown step, by the pager's tag for it: after a recreation the restored pages are shown. */
    private static View page(WeSignUpProfileActivity a) throws Exception {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>".
        // With item 2 shown, the lookup is for "android:switcher:<ViewPagerLayout id>:2".
        String tag = "android:switcher:" + R.id.ViewPagerLayout + ":" + a.viewPager.getCurrentItem();
        // The fragment can be attached before its view is created, so the wait requires both the
        // fragment and its view.
        TestHost.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Records the index before tapping Continue and asserts the pager moved by exactly one. A step
     * that rejects its input stays put, and this fails.
     */
    private static void next(WeSignUpProfileActivity a) throws Exception {
        int at = a.viewPager.getCurrentItem();
        page(a).findViewById(R.id.btnContinue).performClick();
        assertTrue(TestHost.runUntil(() -> a.viewPager.getCurrentItem() == at + 1));
    }

    /** Answers the screen the activity started for a result with the given screen's result. */
    static void answer(Activity a, Class<? extends Activity> screen, Intent result) throws Exception {
        // Works on the requests this activity started for a result, not on plain starts.
        ShadowActivity shadow = shadowOf(a);
        TestHost.runUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        // getNext… removes the request, so the following answer call sees the request after it.
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        if (screen != null) {
            // The answering screen is only created, never resumed. Its result code and intent are
            // whatever it set in onCreate, and they are relayed back with the original request.
            ShadowActivity s = shadowOf(Robolectric.buildActivity(screen, asked).create().get());
            shadow.receiveResult(asked, s.getResultCode(), s.getResultIntent());
        } else {
            shadow.receiveResult(asked, Activity.RESULT_OK, result);
        }
    }

    @Test
    public void emailSignUpWithPhotoThenTagsOpensTheMainScreen() throws Exception {
        // Anna's account is made on the backend first, so her email is already taken when the
        // wizard tries it.
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        Robolectric.buildActivity(WeAppActivity.class).setup();
        Robolectric.buildActivity(LoginGuideActivity.class, SignInTest.next()).setup().get()
                .findViewById(R.id.btnSignUp).performClick();
        ActivityController<WeSignUpProfileActivity> wizard = Robolectric.buildActivity(WeSignUpProfileActivity.class,
                SignInTest.next()).setup();
        ((EditText) page(wizard.get()).findViewById(R.id.editNick)).setText("Cara");
        next(wizard.get());
        // A rotation recreates the wizard, which keeps the nickname it was given.
        WeSignUpProfileActivity a = wizard.recreate().get();
        next(a);
        // The female choice is what the backend later returns as sex 1.
        page(a).findViewById(R.id.radioFemale).performClick();
        next(a);
        EditText email = page(a).findViewById(R.id.editEmail);
        email.setText("anna@example.org");
        // Continue is clicked directly, not through next, because this step must not advance. The
        // wait is for the taken-email error on the field instead.
        page(a).findViewById(R.id.btnContinue).performClick();
        assertTrue(TestHost.runUntil(() -> a.getString(R.string.error_email_taken).equals(String.valueOf(email.getError()))));
        email.setText("cara@example.org");
        next(a);
        ((EditText) page(a).findViewById(R.id.editPassword)).setText("secret1");
        next(a);

        // The photo: picked from the gallery, cropped, checked and uploaded.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = photo("me.jpg");
        page(a).findViewById(R.id.btnContinue).performClick();
        // The gallery request is answered with RESULT_OK and the file's Uri.
        answer(a, null, new Intent().setData(Uri.fromFile(picked)));
        // The crop request is answered by building CropImageActivity on it and passing its own
        // result back.
        answer(a, CropImageActivity.class, null);
        File chat = new File(Environment.getExternalStorageDirectory(), "chat");
        // The checked and uploaded photo shows up as at least one file under external storage's
        // chat folder. list() is null until that folder exists.
        assertTrue(TestHost.runUntil(() -> chat.list() != null && chat.list().length > 0));
        SignInTest.noScreen(); // the picker's screens
        page(a).findViewById(R.id.btnContinue).performClick();

        Intent tags = SignInTest.next();
        assertEquals(SignUpEditTagActivity.class.getName(), tags.getComponent().getClassName());

        // One tag picked and saved, then the main screen for the new account.
        Activity t = Robolectric.buildActivity(SignUpEditTagActivity.class, tags).setup().get();
        // The recycler holds tag groups. Each group row has an inner rv whose first child is the
        // first tag of that group.
        ViewGroup groups = t.findViewById(R.id.recyclerView);
        TestHost.runUntil(() -> groups.getChildCount() > 0);
        ((ViewGroup) groups.getChildAt(0).findViewById(R.id.rv)).getChildAt(0).performClick();
        shadowOf(t).clickMenuItem(R.id.save);
        Intent main = SignInTest.next();
        assertEquals(WeMainActivity.class.getName(), main.getComponent().getClassName());
        // The extra records that the account came from email sign-up.
        assertEquals("email", main.getStringExtra("new_account_origin"));
        String id = String.valueOf(App.getInstance().getAccountId());
        // The profile is read back as the new account, using the id and token the app now holds.
        JsonObject me = TestHost.post("profile.get.inc.php", "accountId", id,
                "accessToken", App.getInstance().getAccessToken(), "profileId", id);
        assertEquals("Cara", me.get("fullname").getAsString());
        assertEquals(1, me.get("sex").getAsInt());
        // A photo URL starting with http shows the upload reached the backend.
        assertTrue(me.get("lowPhotoUrl").getAsString().startsWith("http"));
        assertEquals(1, me.get("tags_count").getAsInt());
    }
}
