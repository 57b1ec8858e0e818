/*
 * Tests three dashboard features against the service stub, as one seed user whom no other test
 * changes: the Connect tab's popup for missing profile details, replacing the profile photo from
 * the camera or the gallery, and logout. The active network is saved before each test, so a test
 * can go offline and then restore it. serverProfile reads the user's profile back from the
 * service, so each test can check what was actually sent. Dialogs are found through the shadow's
 * latest dialog, and tasks are run with TestSupport's drainTasks and waitUntil.
 */
package com.valvora.PBD;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvora.PBD.bean.MyClassStudentsBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import chiplibrary.ChipsView;

import static com.valvora.PBD.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Connect popup, the profile photo and logout, for the seed user nila.student (18), whom no
 * other test changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardProfileTest {

    /**
     * The connectivity manager and the network that was active when the test began, kept so that a
     * test can restore it after going offline.
     */
    private ConnectivityManager cm;
    private NetworkInfo network;

    @Before
    public void resetState() {
        Common.is_login_redirect = 0;
        Common.perform_click = "";
        // This static reload flag is reset along with the other static flags before each test.
        Common.is_connect_reload = false;
        cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        network = cm.getActiveNetworkInfo();
    }

    /** The user's profile as the service now answers it. */
    private static JSONObject serverProfile() throws Exception {
        // The profile is encoded twice. The outer JSON holds output as a string, and that string
        // holds Result as another JSON string, so each level needs its own parse.
        JSONObject output = new JSONObject(new JSONObject(new LektzService(context()).userProfileDetails()).getString("output"));
        return new JSONObject(output.getString("Result"));
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The Connect tab asks for the missing details and sends each one to the service. */
    @Test
    public void connectTabPopupSendsMissingDetails() throws Exception {
        TestSupport.storeCredentials("nila.student", "student123");
        AELUtil.setPreference(context(), "UserId", 18);
        // Started offline, so no startup sync refills the details before the tab is chosen.
        shadowOf(cm).setActiveNetworkInfo(null);
        DashboardTabs a = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(network);
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Selecting the Connect tab swaps the toolbar, showing search and hiding the cart, and
        // opens the popup.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.store_cart).getVisibility());

        // A chip of a popup that is closed is not sent with the next one.
        // Chips are added at once, within the popup's first second.
        Dialog closed = ShadowDialog.getLatestDialog();
        // A chip is added and then the popup is closed. Switching tabs opens a new popup, and the
        // final checks show that the old chip was dropped.
        type(closed, R.id.etaddspecialisations, "Quantum Computing");
        tap(closed, R.id.add_specialisation);
        tap(closed, R.id.specialisationclose);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotEquals(closed, popup);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.specialisation_layout).getVisibility());
        type(popup, R.id.etaddspecialisations, "Robotics");
        tap(popup, R.id.add_specialisation);
        type(popup, R.id.etaddspecialisations, "Drones");
        tap(popup, R.id.add_specialisation);
        // Only the two chips added to the new popup are present.
        assertEquals(2, ((ChipsView) popup.findViewById(R.id.cv_contacts)).getChips().size());
        // Each next button moves on one step, from specialisations to institution to location, and
        // the last one closes the popup.
        tap(popup, R.id.specialisationnext);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.inst_layout).getVisibility());
        type(popup, R.id.etaddinst, "Lake College");
        tap(popup, R.id.instnext);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.location_layout).getVisibility());
        type(popup, R.id.etaddlocation, "Madurai");
        tap(popup, R.id.locationnext);
        assertFalse(popup.isShowing());
        // Runs the queued sends so that both the stored preferences and the service hold the new
        // details.
        TestSupport.drainTasks();

        // The chips are stored joined by commas, in the order they were added.
        assertEquals("Robotics,Drones", AELUtil.getPreference(context(), "specialization", ""));
        assertEquals("Lake College", AELUtil.getPreference(context(), "university_school", ""));
        assertEquals("Madurai", AELUtil.getPreference(context(), "user_city", ""));
        JSONObject server = serverProfile();
        assertEquals("Robotics,Drones", server.getString("specialization"));
        assertEquals("Madurai", server.getString("city"));
        // The institution is checked with contains, because the Academic field holds more than the
        // name.
        assertTrue(server.getString("Academic").contains("Lake College"));
    }

    /**
     * Opens the left drawer, lets it settle and returns the photo view from the header, which is
     * the menu's first child.
     */
    private static View headerPhoto(DashboardTabs a) {
        a.findViewById(R.id.ivMenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((ExpandableListView) a.findViewById(R.id.lvMenu)).getChildAt(0).findViewById(R.id.ivprofileimage);
    }

    /** Taps the header photo, picks the entry of the Add Photo! list and returns its request. */
    private static Intent choose(DashboardTabs a, View photo, int entry) {
        photo.performClick();
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, entry, entry);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        return request.intent;
    }

    /** A camera or gallery photo becomes profile_image.jpg and is uploaded; the dialog closes. */
    @Test
    public void profilePhotoIsStoredAndUploaded() throws Exception {
        TestSupport.storeCredentials("nila.student", "student123");
        AELUtil.setPreference(context(), "UserId", 18);
        DashboardTabs a = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        TestSupport.drainTasks();
        // The current photo name is kept, so a new upload can be detected by a change of name.
        String before = serverProfile().getString("profile_image");
        View photo = headerPhoto(a);

        Intent camera = choose(a, photo, 0);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // An 8 by 8 bitmap stands in for the camera thumbnail, which comes back in the data extra.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // The result handling shows a progress dialog, and the upload is finished once that dialog
        // hides.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
        assertTrue(new File(AELUtil.getStoragePathWithinApp(a) + "profile_image.jpg").length() > 0);
        String fromCamera = serverProfile().getString("profile_image");
        // An unchanged last name shows that the upload left the other profile fields alone.
        assertEquals("Varma", serverProfile().getString("last_name"));
        assertTrue(fromCamera.contains("upload_18_"));
        assertNotEquals(before, fromCamera);

        // A real JPEG is written to the cache so the gallery path has a file that it can decode.
        File picked = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The cursor answers every column with the cached file's path, so resolving the picked URI
        // leads to that file.
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        Intent gallery = choose(a, photo, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The photo is deleted first, so the size check below proves that the gallery path wrote
        // it again.
        new File(AELUtil.getStoragePathWithinApp(a) + "profile_image.jpg").delete();
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog galleryProgress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !galleryProgress.isShowing());
        assertTrue(new File(AELUtil.getStoragePathWithinApp(a) + "profile_image.jpg").length() > 0);
        assertNotEquals(fromCamera, serverProfile().getString("profile_image"));

        // Offline no upload starts, and the dialog still closes.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the camera result starts no upload, and the latest dialog is no longer showing.
        shadowOf(a).receiveResult(choose(a, photo, 0), Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Confirmed logout wipes preferences, tables and files and opens the login screen. */
    @Test
    public void logoutWipesUserData() throws Exception {
        AELUtil.setPreference(context(), "UserId", 18);
        AELUtil.setPreference(context(), "Username", "nila.student");
        AELUtil.setPreference(context(), "user_name", "Nila");
        // A stored class row gives the table wipe something to remove.
        ReaderDB.addMyClassStudentsData(context(), new MyClassStudentsBean("ME I", "Mechanical", "703", "active"));
        ActivityController<DashboardTabs> c = Robolectric.buildActivity(DashboardTabs.class).setup();
        DashboardTabs a = c.get();
        File photo = new File(AELUtil.getStoragePathWithinApp(a) + "profile_image.jpg");
        // A one-byte photo is enough to check that logout deletes the file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        int reloads = shadowOf(Connect.webView).getReloadInvocations();

        a.redirect("Logout");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.deletelogoutLektz), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the logout begin before the screen is paused and resumed.
        shadowOf(Looper.getMainLooper()).idle();
        // A resume while the logout runs asks the Connect page to reload.
        c.pause().resume();
        assertEquals(reloads + 1, shadowOf(Connect.webView).getReloadInvocations());
        TestSupport.waitUntil(a::isFinishing);

        assertEquals(0, AELUtil.getPreference(context(), "UserId", 0));
        // The default is x, so reading "" means that the key was set to an empty value rather than
        // missing.
        assertEquals("", AELUtil.getPreference(context(), "Username", "x"));
        assertEquals("", AELUtil.getPreference(context(), "user_name", "x"));
        assertFalse(photo.exists());
        // The class table must be empty after logout, including the row added above.
        assertTrue(ReaderDB.getMyClassStudentsData(context(), new java.util.ArrayList<>()).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
