/*
 * Lock-screen clock page that inflates its layout and shows the time, battery state, cached
 * weather and a list of notifications, with small listener classes that share its fields. A hidden
 * CustomDigitalClock drives the visible time through ClockTextWatcher, and battery updates arrive
 * through showBattery. Weather values live in static fields that are loaded from the "PrefName"
 * preferences and read by the weather and refresh listeners. A tapped notification either sends a
 * missed-income broadcast or stores its package in pendingPackage and opens the popup, whose OK
 * and cancel listeners consume that package.
 */
package com.brirenix.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenix.CustomDigitalClock;
import com.brirenix.LockScreenView;
import com.brirenix.R;
import com.brirenix.missed.MissedIncomeFragment;

import java.util.ArrayList;

public class ClockFragment extends Fragment {

    private BatteryReceiver batteryReceiver;
    /**
     * Static so that ClockTextWatcher can reach the text through the class; every onCreateView run
     * reassigns it, so the most recently created view wins.
     */
    static CustomDigitalClock clock;
    /**
     * apmText, timeText and dateText hold the last pieces that ClockTextWatcher cut out of the
     * clock text.
     */
    static String apmText;

    static String timeText;
    static String dateText;

    private NotificationAddReceiver postedReceiver;
    private NotificationRemoveReceiver removedReceiver;
    private NotificationFilterReceiver listenerReceiver;

    /**
     * Weather state shared with the click listeners; onCreateView clears these and reloads them
     * from preferences, and a condition of 0 means there is no cached weather to show.
     */
    static int weatherCondition;
    static int weatherIcon;
    static String weatherTemp = "";
    /**
     * Saved latitude string, null until onCreateView loads it; the weather and refresh listeners
     * call equalsIgnoreCase on it, so they depend on that load having run. An empty string means
     * nothing was saved.
     */
    static String latitude;
    static String longitude = "";
    /**
     * Package chosen in the notification list and waiting for the popup: NotiItemClickListener
     * sets it, PopupOkListener launches it and clears it, and PopupCancelListener clears it.
     */
    static String pendingPackage = null;

    /**
     * Last query built by a weather or refresh click, in the form lat=<latitude>&lon=<longitude>.
     */
    String weatherQuery = null;
    Typeface typeface = null;
    SharedPreferences prefs = null;
    /**
     * Set in onCreateView; when true the battery views are hidden and no battery receiver is
     * registered, and onDestroyView checks the same flag before unregistering.
     */
    boolean notiBarOn = false;

    Activity activity = null;
    Context appContext = null;
    LockScreenView lockScreen = null;

    TextView apmView;
    TextView timeView;
    TextView dateView;
    TextView tempText;
    TextView batteryText;
    TextView popupText;

    NotiItem selectedItem;
    /**
     * This same list object is handed to notiAdapter, so the ListView shows its contents;
     * NotiItemClickListener indexes into it by row position, and onPause empties it.
     */
    ArrayList notiItems;
    NotiListAdapter notiAdapter;
    ImageView weatherImage;
    ImageView tempImage;
    ImageView batteryImage;
    ImageButton refreshButton;
    FrameLayout popupFrame;
    FrameLayout notiFrame;
    Button popupOkButton;
    Button popupCancelButton;
    RelativeLayout rootView;
    ListView notiListView = null;

    /**
     * Shows the level with a percent sign and picks the matching icon; level must be a decimal
     * integer string, otherwise parseInt throws NumberFormatException.
     */
    void showBattery(String level, int plugged) {
        batteryText.setText(new StringBuilder(String.valueOf(level)).append("%").toString());
        updateBattery(Integer.parseInt(level), plugged);
    }

    @SuppressWarnings("deprecation")
    private int dpToPx(int dp) {
        // Scales dp by the horizontal screen dpi over the 160 dpi baseline and rounds the result;
        // with an xdpi of 320, dpToPx(3) gives round(3 * 2.0) = 6 pixels.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Maps the level onto nine icons in bands of twelve, with 0 to 4 as the empty icon; for
     * example, a level of 30 falls in 29..40 and shows battery_3. Levels above 100 match no band
     * and leave the previous image in place.
     */
    private void updateBattery(int batteryLevel, int pluggedStatus) {
        // Any positive plugged value shows the charging icon, whatever the level.
        if (pluggedStatus > 0) {
            batteryImage.setImageResource(R.drawable.battery_charging);
        } else if (batteryLevel <= 4) {
            batteryImage.setImageResource(R.drawable.battery_0);
        } else if (5 <= batteryLevel && batteryLevel <= 16) {
            batteryImage.setImageResource(R.drawable.battery_1);
        } else if (17 <= batteryLevel && batteryLevel <= 28) {
            batteryImage.setImageResource(R.drawable.battery_2);
        } else if (29 <= batteryLevel && batteryLevel <= 40) {
            batteryImage.setImageResource(R.drawable.battery_3);
        } else if (41 <= batteryLevel && batteryLevel <= 52) {
            batteryImage.setImageResource(R.drawable.battery_4);
        } else if (53 <= batteryLevel && batteryLevel <= 64) {
            batteryImage.setImageResource(R.drawable.battery_5);
        } else if (65 <= batteryLevel && batteryLevel <= 76) {
            batteryImage.setImageResource(R.drawable.battery_6);
        } else if (77 <= batteryLevel && batteryLevel <= 88) {
            batteryImage.setImageResource(R.drawable.battery_7);
        } else if (89 <= batteryLevel && batteryLevel <= 100) {
            batteryImage.setImageResource(R.drawable.battery_8);
        }
    }

    void vibrate(int milliseconds) {
        ((Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    /**
     * Sends an app-wide broadcast asking for the notification with this id to be cancelled;
     * NotiItemClickListener passes a package name as the id.
     */
    void cancelNotification(String notiId) {
        Intent localIntent = new Intent("com.brirenix.notiCancel");
        localIntent.putExtra("notiId", notiId);

        appContext.sendBroadcast(localIntent);
    }

    /**
     * Vibrates, sets LockScreenView.startPage to 4 and MissedIncomeFragment.listVisible, then
     * broadcasts the isMissedMessage flag. The statics are set before sending, so they are already
     * in place when the broadcast is handled.
     */
    void sendMissedIncome(boolean isMissedMessage) {
        vibrate(150);
        LockScreenView.startPage = 4;
        MissedIncomeFragment.listVisible = true;
        Intent localIntent = new Intent("com.LockScreenView.isMissedIncome");
        localIntent.putExtra("isMissedMessage", isMissedMessage);
        appContext.sendBroadcast(localIntent);
    }

    public void showPopup() {
        popupFrame.setVisibility(View.VISIBLE);
        popupText.setVisibility(View.VISIBLE);
        popupOkButton.setVisibility(View.VISIBLE);
        popupCancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the page each time the view is created: it looks up and styles the views, loads
        // cached weather, registers the battery receiver if needed, and wires the listeners and
        // the notification list. It relies on onCreate having already set activity and appContext.
        this.rootView = (RelativeLayout) inflater.inflate(R.layout.activity_page2_clock, container, false);
        LockScreenView.applyTypeface(this.appContext, this.rootView);
        SharedPreferences localSharedPreferences = appContext.getSharedPreferences("PrefName", 0);
        int theme = localSharedPreferences.getInt("soti_preference_theme", R.drawable.real_theme_dot_redwine);
        // Only the zplus theme gets a translucent black background; every other theme keeps the
        // layout's own background.
        if (R.drawable.theme_zplus == theme) {
            this.rootView.setBackgroundColor(Color.parseColor("#33000000"));
        }
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Titillium.ttf");
        this.clock = ((CustomDigitalClock) this.rootView.findViewById(R.id.digitalClock1));
        // The clock stays hidden; its text only serves as the source that ClockTextWatcher splits
        // into the three visible views.
        this.clock.setVisibility(View.GONE);
        this.apmView = ((TextView) this.rootView.findViewById(R.id.apm));
        this.apmView.setTypeface(this.typeface);
        this.timeView = ((TextView) this.rootView.findViewById(R.id.timehhmm));
        this.timeView.setTypeface(this.typeface);
        this.dateView = ((TextView) this.rootView.findViewById(R.id.yymmdd));
        this.dateView.setTypeface(this.typeface);
        this.weatherImage = ((ImageView) this.rootView.findViewById(R.id.weather_in_main));
        this.refreshButton = ((ImageButton) this.rootView.findViewById(R.id.weather_refresh));
        this.batteryImage = ((ImageView) this.rootView.findViewById(R.id.battery_imageView));
        this.tempText = ((TextView) this.rootView.findViewById(R.id.temperature_text));
        this.batteryText = ((TextView) this.rootView.findViewById(R.id.battery_textView));
        this.tempText.setTypeface(this.typeface);
        this.batteryText.setTypeface(this.typeface);
        this.notiFrame = ((FrameLayout) this.rootView.findViewById(R.id.noti_list_frame));
        this.notiFrame.setVisibility(View.GONE);

        this.tempImage = ((ImageView) this.rootView.findViewById(R.id.temp_in_main));

        // The statics are cleared first so that no value from an earlier view survives, then
        // reloaded; keys that are missing give 0 or an empty string.
        weatherCondition = 0;
        weatherTemp = "";
        weatherIcon = 0;

        weatherCondition = localSharedPreferences.getInt("soti_preference_weather_condition", 0);
        weatherIcon = localSharedPreferences.getInt("soti_preference_weather_condition_icon", 0);
        weatherTemp = localSharedPreferences.getString("soti_preference_weather_temp", "");
        latitude = localSharedPreferences.getString("soti_preference_weather_lattitude", "");
        longitude = localSharedPreferences.getString("soti_preference_weather_longitude", "");
        // Any stored value other than ON, in any letter case, counts as off.
        if (localSharedPreferences.getString("soti_preference_notibar", "OFF").equalsIgnoreCase("ON")) {
            this.notiBarOn = true;
            this.batteryImage.setVisibility(View.INVISIBLE);
            this.batteryText.setVisibility(View.INVISIBLE);
        } else {
            this.notiBarOn = false;
            this.batteryImage.setVisibility(View.VISIBLE);
            this.batteryText.setVisibility(View.VISIBLE);
        }
        // The receiver is registered on the activity rather than on appContext, so it has to be
        // unregistered through the activity; onDestroyView does this under the same notiBarOn
        // test.
        if (!this.notiBarOn) {
            this.batteryReceiver = new BatteryReceiver(this);
            IntentFilter localIntentFilter2 = new IntentFilter();
            localIntentFilter2.addAction("android.intent.action.BATTERY_CHANGED");
            localIntentFilter2.addAction("android.intent.action.BATTERY_LOW");
            localIntentFilter2.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            localIntentFilter2.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");

            this.activity.registerReceiver(this.batteryReceiver, localIntentFilter2);
        }
        // Three outcomes: a nonzero saved condition shows the cached icon and temperature; both
        // live coordinates at 255.0 with no saved latitude show the no-location image; any other
        // combination leaves the layout's defaults.
        if (weatherCondition != 0) {
            showWeather();
        } else if ((LockScreenView.getLatitude() == 255.0D) && (LockScreenView.getLongitude() == 255.0D)
                && (weatherCondition == 0) && (latitude.equalsIgnoreCase(""))) {
            this.weatherImage.setImageResource(R.drawable.weather_no_loc);
            this.tempText.setText("");
            this.tempImage.setVisibility(View.GONE);
        }
        // Looked up again before the listener is attached; the lookup returns the same view found
        // earlier.
        this.refreshButton = ((ImageButton) this.rootView.findViewById(R.id.weather_refresh));
        this.refreshButton.setOnClickListener(new RefreshClickListener(this));

        this.weatherImage.setOnClickListener(new WeatherClickListener(this));
        this.clock.addTextChangedListener(new ClockTextWatcher(this));

        this.popupFrame = ((FrameLayout) this.rootView.findViewById(R.id.gallery_popup));
        this.popupText = ((TextView) this.rootView.findViewById(R.id.gallery_popup_txt));
        this.popupOkButton = ((Button) this.rootView.findViewById(R.id.gallery_popup_ok));
        this.popupCancelButton = ((Button) this.rootView.findViewById(R.id.gallery_popup_cancel));

        // The popup starts hidden; showPopup reveals it, and the popup listeners hide it again.
        this.popupFrame.setVisibility(View.GONE);
        this.popupText.setVisibility(View.GONE);
        this.popupOkButton.setVisibility(View.GONE);
        this.popupCancelButton.setVisibility(View.GONE);

        this.popupOkButton.setOnClickListener(new PopupOkListener(this));
        this.popupCancelButton.setOnClickListener(new PopupCancelListener(this));

        this.notiListView = ((ListView) this.rootView.findViewById(R.id.noti_listview));

        this.notiItems = new ArrayList();
        this.notiAdapter = new NotiListAdapter(this.activity, android.R.layout.simple_list_item_1, this.notiItems);
        this.notiListView.setDivider(null);
        // The divider drawable is removed but a 3 dp gap is kept, converted to pixels with dpToPx.
        this.notiListView.setDividerHeight(dpToPx(3));
        this.notiListView.setAdapter(this.notiAdapter);
        this.notiListView.setOnItemClickListener(new NotiItemClickListener(this));

        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the three notification receivers once per fragment instance rather than once
        // per view, and onDestroy unregisters them. activity and appContext are set here first
        // because onCreateView and the listeners use them.
        super.onCreate(savedInstanceState);

        this.activity = getActivity();

        this.appContext = this.activity.getApplicationContext();

        this.listenerReceiver = new NotificationFilterReceiver(this);

        IntentFilter localIntentFilter1 = new IntentFilter();
        localIntentFilter1.addAction("com.brirenix.NOTIFICATION_LISTENER");

        this.activity.registerReceiver(this.listenerReceiver, localIntentFilter1);

        this.postedReceiver = new NotificationAddReceiver(this);

        IntentFilter localIntentFilter2 = new IntentFilter();
        localIntentFilter2.addAction("com.brirenix.NOTIFICATION_POSTED");

        this.activity.registerReceiver(this.postedReceiver, localIntentFilter2);

        this.removedReceiver = new NotificationRemoveReceiver(this);

        IntentFilter localIntentFilter3 = new IntentFilter();
        localIntentFilter3.addAction("com.brirenix.NOTIFICATION_REMOVED");

        this.activity.registerReceiver(this.removedReceiver, localIntentFilter3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the parent activity as a LockScreenView while the fragment is resumed; onPause
        // drops the reference.
        this.lockScreen = ((LockScreenView) getActivity().getParent());
        // Broadcasts a request for all current notifications every time the page resumes.
        Intent localIntent2 = new Intent("com.brirenix.NLService.allNoti");
        this.appContext.sendBroadcast(localIntent2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeAll with the list itself as the argument empties it, so the list starts empty
        // before the next resume sends its request.
        this.notiItems.removeAll(this.notiItems);
        this.lockScreen = null;
    }

    @Override
    public void onDestroyView() {
        // The battery receiver goes with the view that onCreateView registered it for.
        if (!this.notiBarOn) {
            this.activity.unregisterReceiver(this.batteryReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the root's children, then unregisters the receivers that onCreate registered;
        // each unregister call needs its matching register call to have run.
        this.rootView.removeAllViews();
        this.activity.unregisterReceiver(this.listenerReceiver);
        this.activity.unregisterReceiver(this.postedReceiver);
        this.activity.unregisterReceiver(this.removedReceiver);
        super.onDestroy();
    }

    public void showLocationDialog() {
        // Shows a dialog with the lbs_popup strings, a settings button handled by
        // LocationSettingsListener, and a cancel button handled by CancelDialogListener.
        View localView = View.inflate(this.activity, R.layout.popup, null);
        AlertDialog locationDialog = new AlertDialog.Builder(this.activity)
                .setTitle(R.string.lbs_popup_title)
                .setMessage(R.string.lbs_popup_body)
                .setView(localView)
                .setPositiveButton(R.string.string_setting, new LocationSettingsListener(this))
                .setNegativeButton(R.string.string_cancel, new CancelDialogListener(this)).show();
        // The attributes are changed after show() because the dialog's window exists by then;
        // gravity TOP with x and y at 0 places the dialog at the top edge.
        WindowManager.LayoutParams localLayoutParams = locationDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        localLayoutParams.gravity = Gravity.TOP;
        locationDialog.getWindow().setAttributes(localLayoutParams);
    }

    void showWeather() {
        // Looks the views up again from rootView, uses the static weatherIcon as a drawable
        // resource id and weatherTemp as text, and makes the temperature icon visible. It needs
        // onCreateView to have set rootView and tempImage.
        this.weatherImage = ((ImageView) this.rootView.findViewById(R.id.weather_in_main));
        this.tempText = ((TextView) this.rootView.findViewById(R.id.temperature_text));
        this.weatherImage.setImageResource(weatherIcon);
        this.tempText.setText(weatherTemp);
        this.tempImage.setVisibility(View.VISIBLE);
    }
}
