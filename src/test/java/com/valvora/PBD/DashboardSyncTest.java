/*
 * Starts DashboardTabs with saved credentials against the stub services, lets its queued
 * background tasks finish through TestSupport.drainTasks, and then checks what the dashboard
 * stored. The results are read from several places: shared preferences through AELUtil, files
 * under the app's storage paths, rows read back through ReaderDB, and static fields on Common and
 * Commons. Those static fields are shared state that one activity instance leaves behind for the
 * next, so resetState clears them before each test. The offline case flips the shadow
 * ConnectivityManager after an online start, so the two loads can be compared.
 */
package com.valvora.PBD;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valvora.PBD.bean.MyClassStudentsBean;
import com.valvora.PBD.bean.ProfileBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static com.valvora.PBD.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the dashboard loads and stores against the stubs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardSyncTest {

    @Before
    public void resetState() {
        // Clears the static flags and lists so that a redirect code, a pending click, a
        // wrong-password mark or classes left by an earlier test cannot steer this one. With fresh
        // lists, the isEmpty and size checks count only what this test loads.
        Common.is_login_redirect = 0;
        Common.perform_click = "";
        Common.wrong_password = false;
        Common.fac_classlist = new ArrayList<>();
        Common.stud_classlist = new ArrayList<>();
    }

    /**
     * Reads a string preference with an empty default, so a key that was never written fails the
     * equality checks below instead of throwing.
     */
    private static String pref(String key) {
        return AELUtil.getPreference(context(), key, "");
    }

    /** Sign-in, profile, counters, connection caches, invitations, badges, class list. */
    @Test
    public void startupSyncStoresFacultyData() throws Exception {
        // The first start after LoginActivity: the sign-in runs before the tasks that send its id.
        TestSupport.storeCredentials("ravi.faculty", "faculty123");
        // setup() drives the activity through create, start and resume. drainTasks then runs the
        // queued sign-in and sync tasks to the end, so every stored value is in place before the
        // assertions.
        DashboardTabs a = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        TestSupport.drainTasks();

        assertEquals("Ravi", pref("user_name"));
        String storage = AELUtil.getStoragePathWithinApp(a);
        // A length above zero shows that the downloaded image bytes were written, not just that an
        // empty file was created.
        assertTrue(new File(storage + "profile_image.jpg").length() > 0);
        assertEquals("78", pref("aptitude_score"));

        // The stored profile is read back under the id "11". The stub profile gives one entry to
        // each of the four sections, so each list must hold exactly one.
        ProfileBean profile = new ReaderDB().newProfileDetails(a, "11").get(0);
        assertEquals(1, profile.getAcademic_list().size());
        assertEquals(1, profile.getSkill_list().size());
        assertEquals(1, profile.getExperience_list().size());
        assertEquals(1, profile.getAward_list().size());

        assertEquals("3", pref("connectioncount"));
        assertEquals("2", pref("invitation_count"));
        assertTrue(pref("invitation_Array").contains("Arjun"));
        // The connection caches are plain files in the connections folder: connected.json holds
        // the connected members, and recommend.json holds a JSON response with numFound and start.
        File connections = new File(AELUtil.getStoragePathconnections(a));
        assertTrue(Common.readFile(connections + "/connected.json").contains("Ram Kumar"));
        JSONObject solr = new JSONObject(Common.readFile(connections + "/recommend.json"));
        assertTrue(solr.getJSONObject("response").getInt("numFound") > 0);
        // from the best match on
        assertEquals(0, solr.getJSONObject("response").getInt("start"));
        // jsonResult is stored as a JSON object string, so it must parse, and it must carry the
        // msgCount key.
        assertTrue(new JSONObject(pref("jsonResult")).has("msgCount"));
        assertFalse(Common.fac_classlist.isEmpty());
        // A successful sign-in must leave the wrong-password flag unset.
        assertFalse(Common.wrong_password);
    }

    /** A student's classes come from the service online, from ReaderDB offline. */
    @Test
    public void classListsOnlineThenOffline() {
        // The online load fills Common.stud_classlist from the service, and the stub student has
        // two classes.
        TestSupport.storeCredentials("ram.student", "student123");
        Robolectric.buildActivity(DashboardTabs.class).setup();
        TestSupport.drainTasks();
        assertEquals(2, Common.stud_classlist.size());

        // Offline, the stored classes replace those loaded online: none is counted twice.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next dashboard start take the offline path and read
        // classes from ReaderDB.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(DashboardTabs.class).setup();
        // getMyClassStudentsData is given an empty list, so the returned size counts only the
        // stored rows.
        ArrayList<MyClassStudentsBean> stored = ReaderDB.getMyClassStudentsData(context(), new ArrayList<>());
        assertTrue(stored.size() >= 2);
        // Equal sizes show that the offline load replaced the list instead of appending to the two
        // classes already loaded online.
        assertEquals(stored.size(), Common.stud_classlist.size());
    }

    /** Missing publisher details are fetched; stored ones are used as they are. */
    @Test
    public void publisherDetailsFetchedWhenMissing() {
        // Blanking both static fields makes the dashboard treat the publisher details as missing
        // and fetch them from the service.
        Commons.app_name = "";
        Commons.play_store_link = "";
        Robolectric.buildActivity(DashboardTabs.class).setup();
        TestSupport.drainTasks();
        assertEquals("Valvora Books", Commons.app_name);
        assertEquals("+91 44 2345 6789", Commons.publisher_phone);
        assertEquals("https://play.google.com/store/apps/details?id=com.valvora.PBD", Commons.play_store_link);

        // Only play_store_link is blanked here. The six other keys are written into APP_DATA_PREFS
        // so that the dashboard finds stored details and skips the fetch.
        Commons.play_store_link = "";
        android.content.SharedPreferences.Editor e = context().getSharedPreferences(DashboardTabs.APP_DATA_PREFS, 0).edit();
        for (String k : new String[] {"website", "full_address", "mobile_no", "abt_publisher", "app_name", "app_short_name"}) {
            e.putString(k, "stored " + k);
        }
        // commit() writes synchronously, so the next activity reads the stored values.
        e.commit();
        Robolectric.buildActivity(DashboardTabs.class).setup();
        TestSupport.drainTasks();
        assertEquals("stored app_name", Commons.app_name);
        // The link stays empty because no fetch ran to refill it.
        assertEquals("", Commons.play_store_link);
    }
}
