/*
 * Robolectric tests for the user's own profile: the profile tab, avatar upload with an image
 * check, the photo gallery, editing of details and tags, and Instagram linking. Each result is
 * checked by reading the backend back as the `anna` account. setUp signs in, grants storage, calls
 * SignUpTest.javaFresco and sets the VisionSaysSafe shadow's adult likelihood to VERY_UNLIKELY,
 * which a test may change before picking a photo. Two tests swap the static ApiClient.service
 * field for a reflective proxy to reroute or answer chosen calls. They restore the real service in
 * a finally block, so later tests see the normal service.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.common.api.Api;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.DataCallAdapterFactory;
import com.velnedor.meetchat.dating.common.api.JsonConverterFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/** The own profile tab, its photos, details, tags and Instagram. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = SignUpTest.VisionSaysSafe.class, instrumentedPackages = "com.google.api.client.extensions.android.http")
public class MyProfileTest {

    private JsonObject anna;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        anna = TestHost.signUp("anna@example.org", "secret1", "Anna", 1);
        TestHost.signInApp("anna@example.org", "secret1");
        // Storage permissions are granted up front so the gallery and picker flows are not held up
        // by a permission request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignUpTest.javaFresco();
        SignUpTest.VisionSaysSafe.adult = "VERY_UNLIKELY";
        // FileProvider keeps the roots of the first test's storage in a static cache.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection. Clearing the map makes
        // FileProvider build its roots again from this test's storage.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Answers the gallery picker with a photo. */
    private static void pick(Activity a) throws Exception {
        // Answers the activity's pending picker request with an intent whose data is a file URI
        // for the test photo p.jpg from SignUpTest.photo.
        SignUpTest.answer(a, null, new Intent().setData(android.net.Uri.fromFile(SignUpTest.photo("p.jpg"))));
    }

    private boolean photos(int n) {
        try {
            // True when the backend lists exactly n photos. Any read failure counts as false, so
            // this can be polled with runUntil.
            return as("photos.get.inc.php", "profileId", anna.get("accountId").getAsString()).getAsJsonArray("photos").size() == n;
        } catch (Exception e) {
            return false;
        }
    }

    private WeMainActivity pickAvatar() throws Exception {
        // Granted beforehand: the main screen's own permission requests, left open, would take the picker's result.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeMainActivity main = profileTab();
        // Clicking the avatar opens the picker, which is answered with the photo, and the crop
        // screen's request is then answered with no data. The check and the upload run afterwards,
        // so callers wait on the backend.
        main.findViewById(R.id.profilePhoto).performClick();
        pick(main);
        SignUpTest.answer(main, com.theartofdev.edmodo.cropper.CropImageActivity.class, null);
        return main;
    }

    private boolean avatar() {
        try {
            // The avatar counts as uploaded once the profile's lowPhotoUrl starts with http. Read
            // errors count as not uploaded.
            return as("profile.get.inc.php", "profileId", anna.get("accountId").getAsString()).get("lowPhotoUrl").getAsString().startsWith("http");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void pickedAvatarIsCroppedCheckedAndUploaded() throws Exception {
        pickAvatar();
        assertTrue(TestHost.runUntil(this::avatar));
    }

    @Test
    public void rejectedAvatarShowsTheInvalidPhotoDialogAndIsNotUploaded() throws Exception {
        // A LIKELY adult result must make the app show the invalid-photo dialog with an OK button
        // and leave the profile without an http avatar.
        SignUpTest.VisionSaysSafe.adult = "LIKELY";
        pickAvatar();
        assertTrue(TestHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null));
        // avatar is read only once, after the dialog appears, so this assertion relies on the
        // upload having been stopped by then.
        assertTrue(!avatar());
    }

    private JsonObject as(String path, String... fields) throws Exception {
        return TestHost.as(anna, path, fields);
    }

    private WeMainActivity profileTab() throws Exception {
        WeMainActivity main = Robolectric.buildActivity(WeMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_profile).performClick();
        TestHost.runUntil(() -> main.findViewById(R.id.profileNickname) != null);
        return main;
    }

    @Test
    public void profileTabShowsTheAccount() throws Exception {
        // Funds of 250 are added on the backend, and the app signs in again so the reloaded
        // account carries them. The coin label is waited for, while the completion label is only
        // checked to end with a percent sign.
        as("account.addFunds.inc.php", "funds", "250");
        TestHost.signInApp("anna@example.org", "secret1");
        WeMainActivity main = profileTab();
        assertEquals("Anna", ((TextView) main.findViewById(R.id.profileNickname)).getText().toString());
        assertTrue(TestHost.runUntil(() -> "250".contentEquals(((TextView) main.findViewById(R.id.tv_coins)).getText())));
        assertTrue(((TextView) main.findViewById(R.id.tv_profile_count)).getText().toString().endsWith("%"));
        // Preview starts a screen whose origin extra is preview, and edit starts
        // ProfileEditActivity.
        main.findViewById(R.id.btnPreview).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("preview", preview.getStringExtra("origin"));
        main.findViewById(R.id.btnEdit).performClick();
        assertEquals(ProfileEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryListsGuidesTheFirstAddAndDeletes() throws Exception {
        // One photo is stored before the gallery opens, and its grid is expected to show nine
        // cells. Tapping cell 1 first brings up a guide dialog. Cell 0 holds the stored photo, and
        // confirming its dialog's positive button must leave zero photos.
        as("photos.new.inc.php", "imgUrl", "http://127.0.0.1/a.jpg", "accessMode", "0");
        ActivityController<PhotoEditActivity> c = Robolectric.buildActivity(PhotoEditActivity.class).setup();
        RecyclerView grid = c.get().findViewById(R.id.recyclerView);
        assertTrue(TestHost.runUntil(() -> grid.getChildCount() == 9));
        grid.getChildAt(1).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.btn_got).performClick();
        grid.getChildAt(0).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.runUntil(() -> photos(0)));
        // Picking a photo into the gallery uploads it, which leaves one photo on the backend.
        pick(c.get());
        assertTrue(TestHost.runUntil(() -> photos(1)));

        // A photo whose record the server refuses is marked failed, not left uploading.
        Api real = ApiClient.getService();
        Field service = ApiClient.class.getDeclaredField("service");
        service.setAccessible(true);
        // The proxy forwards every Api call to the real service. The one exception is a call whose
        // first argument is photos.new.inc.php, which goes to photos.none.inc.php instead, so
        // recording that photo on the backend does not succeed.
        service.set(null, Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class}, (proxy, m, args) ->
                m.invoke(real, args != null && "photos.new.inc.php".equals(args[0]) ? new Object[] {"photos.none.inc.php", args[1]} : args)));
        try {
            grid.getChildAt(1).performClick();
            pick(c.get());
            assertTrue(TestHost.runUntil(() -> {
                List<UploadPhoto> uploads = WeDataBase.getInstance().getUploadPhotoDao().getUploadPhotos(App.getInstance().getAccountId());
                // The local upload table must then hold two entries for the account, the second
                // one, the rerouted upload, with status -1.
                return uploads.size() == 2 && uploads.get(1).getStatus() == -1;
            }));
        } finally {
            service.set(null, real);
        }
    }

    @Test
    public void editedDetailsAreSavedWhenLeaving() throws Exception {
        ActivityController<ProfileEditActivity> c = Robolectric.buildActivity(ProfileEditActivity.class).setup();
        // The body-type item opens a dialog with a wheel. Value 2 is chosen, and its displayed
        // text, read back from the wheel, must show in tv_body.
        c.get().findViewById(R.id.item_body).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = findWheel((ViewGroup) picker.getWindow().getDecorView());
        wheel.setValue(2);
        picker.findViewById(R.id.tv_confirm).performClick();
        String body = wheel.getDisplayedValues()[2];
        assertEquals(body, ((TextView) c.get().findViewById(R.id.tv_body)).getText().toString());
        c.get().findViewById(R.id.item_bio).performClick();
        // The bio item starts WeProfileEditActivity for a result. peek leaves that request queued,
        // and the reply carries the new text in the value extra.
        Intent asked = shadowOf(c.get()).peekNextStartedActivityForResult().intent;
        assertEquals(WeProfileEditActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(c.get()).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("value", "Hiking and tea"));
        // Nothing is asserted before leaving. Pausing, stopping and destroying the screen is what
        // must save body type and bio to the backend.
        c.pause().stop().destroy();
        assertTrue(TestHost.runUntil(() -> {
            try {
                JsonObject p = as("profile.get.inc.php", "profileId", anna.get("accountId").getAsString());
                return body.equals(p.get("bodytype").getAsString()) && "Hiking and tea".equals(p.get("bio").getAsString());
            } catch (Exception e) {
                return false;
            }
        }));
        // A fresh sign-in reloads the account, and a new edit screen must show the saved bio.
        TestHost.signInApp("anna@example.org", "secret1");
        c = Robolectric.buildActivity(ProfileEditActivity.class).setup();
        assertEquals("Hiking and tea", ((TextView) c.get().findViewById(R.id.tv_bio)).getText().toString());
    }

    /**
     * Depth-first search for the first visible NumberPicker. Hidden pickers are skipped, and null
     * is returned if none is found.
     */
    private static NumberPicker findWheel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker && child.getVisibility() == View.VISIBLE) {
                return (NumberPicker) child;
            }
            NumberPicker inner = child instanceof ViewGroup ? findWheel((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void chosenTagsAreSaved() throws Exception {
        ActivityController<WeProfileEditTagsActivity> c = Robolectric.buildActivity(WeProfileEditTagsActivity.class).setup();
        RecyclerView groups = c.get().findViewById(R.id.recyclerView);
        // The nested tag list in the first group row is found by searching that row's views. Its
        // first tag is chosen, and save is then invoked as a menu item.
        RecyclerView tags = findList((ViewGroup) groups.getChildAt(0));
        TextView tag = tags.getChildAt(0).findViewById(R.id.text);
        tags.getChildAt(0).performClick();
        c.get().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertTrue(TestHost.runUntil(() -> c.get().isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // After the screen finishes with RESULT_OK, the chosen tag's text must be the first tag of
        // the first group App holds.
        assertEquals(tag.getText().toString(), App.getInstance().getTags().get(0).getTags().get(0).tag);
    }

    /**
     * Depth-first search that returns the first RecyclerView below the group, or null if there is
     * none.
     */
    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            RecyclerView inner = child instanceof ViewGroup ? findList((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void instagramLoginBringsItsPhotos() throws Exception {
        Api real = ApiClient.getService();
        // This client answers every request itself with status 200. A path containing oauth gets
        // an access token, and any other path gets a single media item, so no request leaves the
        // test.
        OkHttpClient answers = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), chain.request().url().encodedPath().contains("oauth")
                        ? "{\"access_token\":\"tok1\"}"
                        : "{\"data\":[{\"id\":\"m1\",\"images\":{\"standard_resolution\":{\"url\":\"http://127.0.0.1/i.jpg\",\"width\":640,\"height\":640}}}]}"))
                .build()).build();
        // A second Retrofit on that client, using the app's own call adapter and converter, so its
        // answers are parsed the same way as the real service's.
        Api instagram = new Retrofit.Builder().baseUrl("https://api.instagram.com/").client(answers)
                .addCallAdapterFactory(new DataCallAdapterFactory()).addConverterFactory(new JsonConverterFactory())
                .build().create(Api.class);
        Field service = ApiClient.class.getDeclaredField("service");
        service.setAccessible(true);
        // Api methods whose names contain Ins go to the local instagram service, and every other
        // method still reaches the real one.
        service.set(null, Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, m, args) -> m.invoke(m.getName().contains("Ins") ? instagram : real, args)));
        try {
            WeMainActivity main = profileTab();
            main.findViewById(R.id.btnConnectIns).performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            // The connect button starts WebViewActivity with the authorize URL. The redirect
            // carrying code c1 is fed to its WebViewClient, and that must finish the web screen.
            assertTrue(login.getStringExtra("url").startsWith("https://api.instagram.com/oauth/authorize/"));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, login).setup().get();
            WebView view = web.findViewById(R.id.webView);
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ciao://instagram/auth?code=c1");
            assertTrue(web.isFinishing());
            // Once the code is exchanged, the Instagram pager must become visible and the backend
            // must list one ins photo, the single media item answered above.
            assertTrue(TestHost.runUntil(() -> main.findViewById(R.id.insPager).getVisibility() == View.VISIBLE));
            assertTrue(TestHost.runUntil(() -> {
                try {
                    return as("photos.get.inc.php", "profileId", anna.get("accountId").getAsString()).getAsJsonArray("ins").size() == 1;
                } catch (Exception e) {
                    return false;
                }
            }));
        } finally {
            service.set(null, real);
        }
    }
}
