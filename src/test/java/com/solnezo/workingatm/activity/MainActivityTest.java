/*
 * Drives MainActivity end to end under Robolectric, against a local HTTP server started once for
 * the class and the place table in stubs.ShadowGeocoder. Server answers arrive on another thread
 * and their callbacks are posted to the main looper, so the helpers idle that looper and await
 * polls until a screen shows. The server keeps working-state changes until the class ends, so a
 * test that marks an ATM must leave it as the other tests expect.
 */
package com.solnezo.workingatm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.fragment.ATMDetailFragment;
import com.solnezo.workingatm.fragment.ATMListFragment;
import com.solnezo.workingatm.fragment.CityFragment;
import com.solnezo.workingatm.fragment.StateFragment;
import com.solnezo.workingatm.fragment.ZipCodeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AtmServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int GREEN = Color.parseColor("#F0FFF0");
    private static final int RED   = Color.parseColor("#FFE4E1");

    private MainActivity activity;

    /**
     * Port 8765 must be the one R.string.server_url points at, or every list wait times out.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AtmServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        AtmServer.stop();
    }

    /** Launches the app and picks option 0 or 1 in the choice dialog, then Proceed. */
    private void launchAndChoose(int option) {
        // setupActivity runs create, start and resume, so with GPS on the latest dialog is the
        // choice dialog.
        activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Clicking the row view built by the adapter marks that option as chosen; the id passed
        // equals the position.
        items.performItemClick(items.getAdapter().getView(option, null, items), option, option);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted fragment transaction, so the chosen screen is in place and its request
        // is enqueued.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers of the server come from another thread. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, each followed by idling so that posted
        // callbacks run. The final assert turns a timeout into a test failure instead of a hang.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Waits for the top screen to be a list of the given kind, and gives its rows. */
    private RecyclerView list(final Class<? extends Fragment> kind) throws InterruptedException {
        // Requires the right fragment, its view and at least one row, so an empty or failed answer
        // ends in await's assertion.
        await(() -> kind.isInstance(top()) && top().getView() != null
                && ((RecyclerView) top().getView()).getChildCount() > 0);
        return (RecyclerView) top().getView();
    }

    private List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row layout (states, cities and ATMs alike) is read through tvStateName; ATM
            // rows hold the name and the vicinity joined by a newline.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvStateName)).getText().toString());
        }
        return rows;
    }

    private void tap(RecyclerView list, String row) {
        // A row that is not shown gives index -1, getChildAt returns null, and the test fails with
        // an exception.
        list.getChildAt(rows(list).indexOf(row)).performClick();
        idle();
    }

    private int colour(RecyclerView list, int row) {
        // Assumes the row's linearLayout background is a plain ColorDrawable; any other drawable
        // fails the cast.
        return ((ColorDrawable) list.getChildAt(row).findViewById(R.id.linearLayout).getBackground()).getColor();
    }

    /** States, then Maharashtra's cities, then the ATMs near the tapped city. */
    private RecyclerView atmsNear(String city) throws InterruptedException {
        launchAndChoose(0);
        tap(list(StateFragment.class), "Maharashtra");
        tap(list(CityFragment.class), city);
        return list(ATMListFragment.class);
    }

    @Test
    public void startShowsChoiceAndProceedAddsTheChosenScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals("By State/City List", items.getAdapter().getItem(0));
        assertEquals("By Zip/Postal Code", items.getAdapter().getItem(1));

        // Proceed with nothing chosen asks again
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(top());
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // Turning the device while the choice is asked asks again
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // recreate runs a configuration change; the check wants a new dialog showing, not the old
        // one kept.
        activity = controller.recreate().get();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // launchAndChoose replaces activity with a new launch, and the recreated activity is left
        // as it is.
        launchAndChoose(1);
        assertTrue(top() instanceof ZipCodeFragment);
    }

    @Test
    public void gpsOffAlertOpensSettingsOrCancelsWithToast() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns GPS off before the activity is built, so its first check shows the turn-on alert
        // instead of the choice.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();

        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("App will not work without location", ShadowToast.getTextOfLatestToast());
        assertNull(top());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back from the settings with GPS on, the choice is asked
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This lifecycle walk imitates coming back from the settings; the activity must check GPS
        // again during it and now ask for the choice.
        controller.pause().stop().restart().start().resume();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice != alert && choice.isShowing());
        assertEquals("By State/City List", choice.getListView().getAdapter().getItem(0));
    }

    @Test
    public void theStateListShowsTheServersStates() throws Exception {
        launchAndChoose(0);
        assertEquals(List.of("Maharashtra", "Karnataka"), rows(list(StateFragment.class)));
    }

    @Test
    public void aTappedStateShowsItsCities() throws Exception {
        launchAndChoose(0);
        tap(list(StateFragment.class), "Maharashtra");
        assertEquals(List.of("Mumbai", "Pune", "Lonavala"), rows(list(CityFragment.class)));
    }

    @Test
    public void aTappedCityShowsTheATMsNearItTintedByWorkingState() throws Exception {
        RecyclerView atms = atmsNear("Mumbai");
        // Three ATMs near Mumbai in the server's nearest-first order, with each row showing name
        // and vicinity on two lines.
        assertEquals(List.of("SBI ATM\nFort, Mumbai", "HDFC Bank ATM\nColaba, Mumbai", "ICICI Bank ATM\nDadar, Mumbai"), rows(atms));
        // Only the first two rows are checked for colour: SBI working and HDFC not working, as the
        // server holds them at start.
        assertEquals(GREEN, colour(atms, 0));
        assertEquals(RED, colour(atms, 1));
    }

    @Test
    public void theDevicesOwnCityListsTheATMsNearTheDevice() throws Exception {
        Location hinjewadi = new Location(LocationManager.GPS_PROVIDER);
        // ShadowGeocoder maps 18.59, 73.74 to Pune, the nearest of its places (about 0.14 degrees
        // away against 0.97 for Mumbai). Tapping Pune should therefore list the ATMs around these
        // coordinates: only the Hinjewadi one, not the Camp ATM that the postal-code search finds
        // near Pune's centre.
        hinjewadi.setLatitude(18.5900);
        hinjewadi.setLongitude(73.7400);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Must be set before the activity is built, because StateFragment reads the last known fix
        // when it is created.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, hinjewadi);

        assertEquals(List.of("SBI ATM\nHinjewadi, Pune"), rows(atmsNear("Pune")));
        assertEquals("Pune", StateFragment.userCurrentCity);
    }

    @Test
    public void aCityThatCannotBePlacedGivesToastAndNoScreen() throws Exception {
        launchAndChoose(0);
        tap(list(StateFragment.class), "Maharashtra");
        // Lonavala comes from the server but is missing from the geocoder's table, so no
        // coordinates can be had for it.
        tap(list(CityFragment.class), "Lonavala");
        assertEquals("Unable to find location of the selected city", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof CityFragment);
    }

    private void searchZip(String code) {
        ((EditText) activity.findViewById(R.id.etZipCode)).setText(code);
        activity.findViewById(R.id.btnSearch).performClick();
        idle();
    }

    @Test
    public void anIndianPostalCodeListsTheATMsNearIt() throws Exception {
        launchAndChoose(1);
        // Pune's postal code in the geocoder table; ATMs are then listed around its coordinates.
        searchZip("411001");
        assertEquals(List.of("Axis Bank ATM\nCamp, Pune"), rows(list(ATMListFragment.class)));
    }

    @Test
    public void aPostalCodeOfAnotherLengthOrNotInIndiaGivesToastAndNoScreen() {
        launchAndChoose(1);
        // A five-character code, a Canadian code that the geocoder places in Canada, and a
        // six-digit code it does not know.
        for (String code : new String[] {"41100", "K1A0B1", "999999"}) {
            ShadowToast.reset();
            searchZip(code);
            // The code is used as the assertion message, so a failure names the input that got
            // through.
            assertEquals(code, "Enter valid Indian postal code", ShadowToast.getTextOfLatestToast());
            assertTrue(top() instanceof ZipCodeFragment);
        }
    }

    /** Taps the first ATM near Mumbai, marks it, and lists the ATMs near Mumbai again. */
    private RecyclerView markFirstATMNearMumbai(int button, String state) throws Exception {
        tap(atmsNear("Mumbai"), "SBI ATM\nFort, Mumbai");
        assertTrue(top() instanceof ATMDetailFragment);
        final TextView status = activity.findViewById(R.id.tvWorkingOrNot);
        assertEquals("SBI ATM", ((TextView) activity.findViewById(R.id.tvPlaceName)).getText().toString());
        activity.findViewById(button).performClick();
        // The update is asynchronous, so the label is polled rather than checked at once.
        await(() -> status.getText().toString().equals(state));
        // A fresh activity and a new list request show what the server now holds, as another user
        // would see it.
        return atmsNear("Mumbai");
    }

    @Test
    public void markingAnATMReachesTheNextListOfEveryUser() throws Exception {
        // Not Working comes first, then Working, so the SBI ATM ends as the other tests expect it
        // at start; the reverse order would leave it red for the rest of the class.
        assertEquals(RED, colour(markFirstATMNearMumbai(R.id.btnNotWorking, "Not Working"), 0));
        assertEquals(GREEN, colour(markFirstATMNearMumbai(R.id.btnWorking, "Working"), 0));
    }

    @Test
    public void backWalksBackThroughTheStackedScreens() throws Exception {
        atmsNear("Mumbai");
        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof CityFragment);
        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof StateFragment);
        // The state list is the bottom screen, so back here finishes the activity instead of
        // popping a screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShareItemSendsTheAppsText() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The menu item is clicked even though the choice dialog is still up after setupActivity.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("list of all nearby ATMs"));
    }
}
