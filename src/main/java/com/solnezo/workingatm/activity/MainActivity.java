package com.solnezo.workingatm.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.fragment.ATMDetailFragment;
import com.solnezo.workingatm.fragment.ATMListFragment;
import com.solnezo.workingatm.fragment.CityFragment;
import com.solnezo.workingatm.fragment.StateFragment;
import com.solnezo.workingatm.fragment.ZipCodeFragment;
import com.solnezo.workingatm.model.ATMListModel;
import com.solnezo.workingatm.model.CityListModel;
import com.solnezo.workingatm.model.StateListModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Hosts every list and detail screen in one container and receives their selection callbacks. Each
 * callback stacks the next screen on top of the current one.
 */
public class MainActivity extends AppCompatActivity implements StateFragment.StateDataPassListener,
        CityFragment.CityDataPassListener, ATMListFragment.ATMDataPassListener, ZipCodeFragment.ZipDataPassListener {

    private FrameLayout        frameLayout;
    /**
     * These labels double as the values compared in the Proceed handler, so renaming one changes
     * both the dialog text and the match.
     */
    private String             OPTION_1        = "By State/City List";
    private String             OPTION_2        = "By Zip/Postal Code";
    /**
     * Set only when the user taps an item in the choice dialog.
     */
    private String             selection;
    /**
     * Set when the GPS alert sends the user to the location settings.
     */
    private boolean            openedGPSSettings;
    /**
     * Static, so other classes can read the last chosen city and it outlives any single activity
     * instance in the process.
     */
    public static String selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Checking weather GPS is enable or not
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // Only while no screen is added. After recreation the fragment manager restores the
            // fragments already added, so showing the dialog again would stack a second list.
            if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
                AlertDialogView();
            }
        } else {
            // The choice dialog is shown once the user comes back from the settings with GPS on.
            showGPSDisabledAlertToUser();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (openedGPSSettings && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            openedGPSSettings = false;
            AlertDialogView();
        }
    }

    //=========================
    // This dialog come for enable the GPS service and call for setting intent also.
    //========================
    private void showGPSDisabledAlertToUser() {
        // Not cancellable, so the user must choose Settings or Cancel. Cancel only shows a toast
        // and adds no fragment.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int id) {
                                           Intent callGPSSettingIntent = new Intent(
                                                   android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                           openedGPSSettings = true;
                                           startActivity(callGPSSettingIntent);
                                       }
                                   });
        alertDialogBuilder.setNegativeButton("Cancel",
                                             new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int id) {
                                                     Toast.makeText(MainActivity.this,
                                                                    "App will not work without location", Toast.LENGTH_SHORT).show();
                                                     dialog.cancel();
                                                 }
                                             });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    //=======================
    // Initializing UI views
    //=======================
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        frameLayout = findViewById(R.id.fragmentContainer);
    }

    //=======================
    // Toolbar menu: share the app
    //=======================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            shareApp(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //=======================
    // Back Stack
    //=======================
    @Override
    public void onBackPressed() {
        // Pops one fragment per press, so back walks through the stacked screens before leaving.
        // The first screen is never put on the back stack, so it stays until the activity
        // finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    //=======================================
    // Method implemented to get data from
    // Call back of State adapter and then
    // Set argument to the City Fragment and
    // start the City Fragment to display list
    //=======================================
    @Override
    public void passData(StateListModel.STATELIST data) {
        // Added rather than replaced, so earlier screens stay in the container underneath and back
        // returns to them with their state.
        CityFragment cityFragment = CityFragment.getInstance();
        // Create a new Bundle and put a string
        Bundle bundle = new Bundle();
        bundle.putString(CityFragment.KEY_STATE_ID, data.getSTATEID().toString());
        // set Fragment argument
        cityFragment.setArguments(bundle);
        // add the fragment to the back stack
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null).add(R.id.fragmentContainer, cityFragment).commit();
    }

    //=======================================
    // Method implemented to get data from
    // Call back of City adapter and then
    // Set argument to the ATMList Fragment
    // and start the ATMList Fragment to
    // display list
    //=======================================

    @Override
    public void passData(CityListModel.CITYLIST data) {
        // Stored before the location lookup, so it keeps the new city even if the lookup then
        // fails.
        selectedCity = data.getCITYNAME();

        Bundle bundle = new Bundle();

        // This is a substring match. If the user's current city text contains the chosen name, the
        // device coordinates are reused and no geocoder call is made.
        if (StateFragment.userCurrentCity != null && StateFragment.userCurrentCity.contains(selectedCity)) {
            bundle.putString(ATMListFragment.KEY_LAT, String.valueOf(StateFragment.userCurrentLat));
            bundle.putString(ATMListFragment.KEY_LNG, String.valueOf(StateFragment.userCurrentLng));
        } else {
            // The geocoder lookup runs synchronously on this thread. A null result means no match
            // or a failure.
            LatLng latlng = getLocationFromAddress(this, selectedCity);
            if (latlng == null) {
                Toast.makeText(this, "Unable to find location of the selected city", Toast.LENGTH_SHORT).show();
                // No screen is pushed when the city cannot be located.
                return;
            }
            // Coordinates are passed as decimal strings, not doubles.
            bundle.putString(ATMListFragment.KEY_LAT, String.valueOf(latlng.latitude));
            bundle.putString(ATMListFragment.KEY_LNG, String.valueOf(latlng.longitude));
        }
        // send Fragment an argument
        ATMListFragment atmListFragment = ATMListFragment.getInstance();
        atmListFragment.setArguments(bundle);
        // add the fragment to the back stack
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null).add(R.id.fragmentContainer, atmListFragment).commit();

    }

    //=======================================
    // Method implemented to get data from
    // Call back of ATMList adapter and then
    // Set argument to the ATM detail Fragment
    // to send data to make call and set to
    // working or not state
    //=======================================
    @Override
    public void passATMData(ATMListModel.Result atmData) {
        ATMDetailFragment atmDetailFragment = ATMDetailFragment.getInstance();
        // Create a new Bundle and put the ATM data
        Bundle bundle = new Bundle();
        // The result is stored as Serializable, so all of its fields must be serializable for the
        // argument bundle to be saved.
        bundle.putSerializable(ATMDetailFragment.KEY_ATM_DATA, atmData);
        // set Fragment argument
        atmDetailFragment.setArguments(bundle);
        // add the fragment to the back stack
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack(null).add(R.id.fragmentContainer, atmDetailFragment).commit();
    }

    //=======================================
    // Method implemented to share the app
    //=======================================
    public static void shareApp(Context context) {
        String app_url = "After announcement of the denomination of Rs.500 and Rs.1000 currency notes. The issue of currency and shortage of working ATM has occurred. So, our focus is to help people and to overcome from this situation. This app provide list of all nearby ATMs and help user to know it's working state. User can also help others by changing the state working/not-working ATMs, through simple UI interface, and others will be able to know particular Atm is working or not. Please download app and share with your famiily and friends too. https://play.google.com/store/apps/details?id=com.solnezo.workingatm";

        Intent send_app = new Intent();
        send_app.setAction(Intent.ACTION_SEND);
        send_app.putExtra(Intent.EXTRA_TEXT, app_url);
        send_app.setType("text/plain");
        context.startActivity(send_app);
    }


    //=======================================
    // Method implemented to get Lat and Lng
    // from put address
    //=======================================
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        // Asks for up to 5 matches, but only the first one is used.
        Geocoder coder = new Geocoder(context);
        List<Address> addresses;
        LatLng latlng = null;
        try {
            // May throw an IOException
            addresses = coder.getFromLocationName(strAddress, 5);
            // A null list returns null. An empty list makes get(0) throw, and the catch below
            // turns that into a null return too.
            if (addresses == null) {
                return null;
            }
            Address address = addresses.get(0);
            latlng = new LatLng(address.getLatitude(), address.getLongitude());
        } catch (Exception ex) {

            // Every failure, including a geocoder IOException, ends in a null return, which
            // callers treat as not found.
            ex.printStackTrace();
        }
        return latlng;
    }

    //=======================================
    // Method implemented to get data from
    // Call back of Zip Fragment and then
    // Set argument to the ATMList Fragment
    // and start the ATMList Fragment to
    // display list of nearby ATM according
    // to the Zip/Postal code
    //=======================================
    @Override
    public void passData(String data) {
        // Only the length is checked, so any 6 characters reach the geocoder. Indian postal codes
        // are six digits.
        if (data.length() != 6) {
            Toast.makeText(this, "Enter valid Indian postal code", Toast.LENGTH_SHORT).show();
        } else {
            // Null covers no match, a match outside India and a geocoder IOException alike, so all
            // three show the same toast.
            LatLng latlng = getLocationFromZip(this, data);
            if (latlng == null) {
                Toast.makeText(this, "Enter valid Indian postal code", Toast.LENGTH_SHORT).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(ATMListFragment.KEY_LAT, String.valueOf(latlng.latitude));
                bundle.putString(ATMListFragment.KEY_LNG, String.valueOf(latlng.longitude));
                // send Fragment an argument
                ATMListFragment atmListFragment = ATMListFragment.getInstance();
                atmListFragment.setArguments(bundle);
                // add the fragment to the back stack
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().addToBackStack(null).add(R.id.fragmentContainer, atmListFragment).commit();
            }
        }
    }

    //=======================================
    // Method implemented to get Lat and Lng
    // from Zip/Postal Code
    //=======================================
    public LatLng getLocationFromZip(Context context, String zipCode) {
        Geocoder geocoder = new Geocoder(this);
        LatLng latlng = null;
        try {
            List<Address> addresses = geocoder.getFromLocationName(zipCode, 1);
            if ((addresses == null) || (addresses.isEmpty())) {
                return latlng;
            } else {
                Address address = addresses.get(0);
                // Matches outside India are rejected by comparing the country name text, ignoring
                // case.
                if ("India".equalsIgnoreCase(address.getCountryName())) {
                    latlng = new LatLng(address.getLatitude(), address.getLongitude());
                } else {
                    return latlng;
                }
            }
        } catch (java.io.IOException e) {
        }
        return latlng;
    }

    //=======================================
    // Method implemented to initialize Alert
    // Dialog
    //=======================================
    private void AlertDialogView() {
        // Order fixes the indices: item 0 is OPTION_1 and item 1 is OPTION_2. The -1 below means
        // nothing is preselected.
        final CharSequence[] items = {OPTION_1, OPTION_2};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose an option to get ATM List:");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selection = items[item].toString();
            }
        });
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (OPTION_1.equals(selection)) {
                    Fragment stateFragment = StateFragment.getInstance();
                    // add the fragment to the container
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The first screen is added without addToBackStack, so pressing back on it
                    // leaves the activity instead of emptying the container.
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, stateFragment).commit();
                } else if (OPTION_2.equals(selection)) {
                    Fragment postalCodeFragment = ZipCodeFragment.getInstance();
                    // add the fragment to the container
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, postalCodeFragment).commit();
                } else {
                    // Nothing chosen yet: ask again
                    AlertDialogView();
                }
            }
        });
        AlertDialog alert = builder.create();
        // Both the builder and the dialog block dismissal, so the dialog closes only through
        // Proceed, which shows it again while nothing is chosen.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
