/*
 * Seeds the stored preferences of a signed-in user with a finished profile, then opens the
 * dashboard and goes through its menu icon and profile entry. It checks that the profile screen
 * shows the stored names and email, sets each spinner from a stored code, and keeps every spinner
 * disabled.
 */
package com.bridatix.MPSC.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;
import android.widget.TextView;

import com.bridatix.MPSC.Library.activity.DashboardActivity;
import com.bridatix.MPSC.Library.activity.ProfileActivity;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: the drawer's profile entry shows the stored profile, read-only. */
public class ProfileTest extends AppTest {

    /**
     * Reads the current text of a view on the profile screen. The cast means the id must belong to
     * a TextView or a subclass such as an EditText.
     */
    private static String shown(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerProfileShowsStoredNamesEmailAndChoices() {
        AppSharedPreferance prefs = prefs();
        prefs.addString("SP_USER_DEVICE_ID", "this-phone");
        prefs.addString("SP_USER_USER_ID", "1");
        prefs.addString("SP_USER_USER_PROFILE_COMPLETED_STATUS", "1");
        prefs.addString("SP_USER_USER_FIRST_NAME", "Asha");
        prefs.addString("SP_USER_USER_LAST_NAME", "Patil");
        prefs.addString("SP_USER_USER_EMAIL", "asha@students.example");
        prefs.addString("SP_USER_USER_GENDER", "2");
        prefs.addString("SP_USER_USER_LOCATION", "5");
        prefs.addString("SP_USER_USER_IS_EMPLOYED", "3");
        prefs.addString("SP_USER_USER_IS_MARRIED", "1");

        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.ivMenuIcon).performClick();
        home.findViewById(R.id.llProfile).performClick();
        ProfileActivity profile = next(ProfileActivity.class);

        // The title joins the first and last name with one space.
        assertEquals("Asha Patil", shown(profile, R.id.tvActionBarTitle));
        assertEquals("Asha", shown(profile, R.id.edFirstName));
        assertEquals("Patil", shown(profile, R.id.edLastName));
        assertEquals("asha@students.example", shown(profile, R.id.edEmail));
        // Each pair holds a spinner id and its expected position. A stored code n selects position
        // n - 1, so gender "2" gives 1, location "5" gives 4 and married "1" gives 0.
        int[][] spinners = {{R.id.spGender, 1}, {R.id.spLocation, 4},
                {R.id.spEmploymentStatus, 2}, {R.id.spMartialStatus, 0}};
        for (int[] s : spinners) {
            Spinner spinner = profile.findViewById(s[0]);
            assertEquals(s[1], spinner.getSelectedItemPosition());
            assertFalse(spinner.isEnabled());
        }
        // Position 1 of the gender spinner must carry the gender_male label, which ties stored
        // code "2" to it.
        assertEquals(profile.getString(R.string.gender_male),
                ((Spinner) profile.findViewById(R.id.spGender)).getSelectedItem().toString());
    }
}
