/*
 * Runs the login, settings and personal-centre screens under Robolectric against an AppServer
 * started before each test. The server's printed output carries the SMS codes, and its reports()
 * list collects usage reports. BaseUrl is pointed at that server, activities are opened through
 * Device, and waitFor pumps the main looper until asynchronous replies land. The tests cover an
 * SMS login that returns its result to Set, a refused wrong code, a picked country code, local
 * input checks, a nickname change with logout, and the usage report sent on camera connect.
 */
package com.zalraNia.Xtherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalraNia.Xtherm.tools.BaseUrl;
import com.zalraNia.Xtherm.ui.Login;
import com.zalraNia.Xtherm.ui.Personal_Center;
import com.zalraNia.Xtherm.ui.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appserver.AppServer;

/** Login, the personal centre and the usage report, against the server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CanvasSurfaceView.class, PreviewTextureView.class}, qualifiers = "w800dp-h480dp-land")
public class AccountTest {
    // Receives everything the server prints, including the SMS texts whose codes smsCode reads
    // back.
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        Device.newProcess();
        // the main screen stores the language at the start
        com.serenegiant.utils.LanguageUtil.initLanguage(RuntimeEnvironment.getApplication());
        // The server prints into sms through an autoflushing stream, so text can be read as soon
        // as it is written.
        server = new AppServer(0, new PrintStream(sms, true));
        server.start();
        // The static BaseUrl must point at this server before any screen is opened, so that the
        // app's requests reach it.
        BaseUrl.BaseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        Device.endProcess();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls at most 100 times, 50 ms apart (about 5 s in all). Each round idles the main
        // looper, so callbacks posted from network threads run. On a timeout, the final assertion
        // shows the latest toast to help explain it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private String smsCode() throws Exception {
        waitFor(() -> sms.toString().contains("your code is"));
        Matcher m = Pattern.compile("your code is (\\d+)").matcher(sms.toString());
        // The last match wins, so when several codes were printed the newest one is used.
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Logs the phone number in as a user would, with the code that the SMS brought. */
    private Login logIn(UsbDevice camera, String phone, boolean rightCode) throws Exception {
        Login login = Device.open(Login.class, new Intent().putExtra("usbdevice", camera));
        ((EditText) login.findViewById(R.id.et_Phone)).setText(phone);
        login.findViewById(R.id.bt_sendSms).performClick();
        // For a wrong code the test types 000000, or 111111 if the real code happens to be 000000,
        // so the entry always differs from the real code.
        String code = smsCode();
        ((EditText) login.findViewById(R.id.et_vCode)).setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        // radio_img is the agreement box. Without it ticked, Login refuses with the checkPriAndReg
        // message, as the validation test shows.
        login.findViewById(R.id.radio_img).performClick();
        login.findViewById(R.id.bt_Login).performClick();
        // Login is over once the server's answer shows in an alert dialog, which happens for both
        // acceptance and refusal.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return login;
    }

    /** The server's answer, shown in the login screen's dialog, and its OK pressed. */
    private static String answer() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Pressing OK is what lets Login act on an accepted answer; in the first test it then
        // finishes with result 10022.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void aNewPhoneLogsInWithThePrintedCodeAndSettingsShowsTheUser() throws Exception {
        UsbDevice camera = Device.plugInCamera(true);
        Set set = Device.open(Set.class, new Intent().putExtra("usbdevice", camera));
        set.findViewById(R.id.login).performClick();
        // The intent that Set started is kept, so Login's result can be delivered back to Set as
        // if Login had returned.
        Intent toLogin = shadowOf(set).getNextStartedActivity();
        Login login = logIn(camera, "13800000001", true);
        answer();
        assertTrue(login.isFinishing());
        assertEquals(10022, shadowOf(login).getResultCode());
        assertTrue(((TextView) login.findViewById(R.id.bt_sendSms)).getText().toString().matches(".*\\d+.*"));
        shadowOf(set).receiveResult(toLogin, 10022, shadowOf(login).getResultIntent());
        // Set shows the account as the typed number with the +86 prefix, so 13800000001 becomes
        // +8613800000001.
        assertEquals("+8613800000001", ((TextView) set.findViewById(R.id.login_msg)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        UsbDevice camera = Device.plugInCamera(true);
        Login login = logIn(camera, "13800000002", false);
        assertEquals("Wrong code", answer());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void thePickedCountrysCodeIsUsed() throws Exception {
        UsbDevice camera = Device.plugInCamera(true);
        Login login = Device.open(Login.class, new Intent().putExtra("usbdevice", camera));
        login.findViewById(R.id.tv_country).performClick();
        Intent toPicker = shadowOf(login).getNextStartedActivity();
        com.sahooz.library.countrypicker.PickActivity picker = Device.open(com.sahooz.library.countrypicker.PickActivity.class, toPicker);
        android.widget.ListView countries = (android.widget.ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Row 6 is chosen by calling the list's click listener directly, and the next assertion
        // expects its prefix to be +7.
        countries.getOnItemClickListener().onItemClick(countries, null, 6, 6);
        shadowOf(login).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+7", ((TextView) login.findViewById(R.id.tv_country)).getText().toString());
        ((EditText) login.findViewById(R.id.et_Phone)).setText("9001234567");
        login.findViewById(R.id.bt_sendSms).performClick();
        // The server log confirms that the SMS went to the picked prefix joined to the number, +7
        // followed by 9001234567.
        waitFor(() -> sms.toString().contains("SMS to +79001234567"));
    }

    @Test
    public void withoutCameraOrAgreementLoginRefusesWithItsOwnMessages() throws Exception {
        // Opened without a usbdevice extra, so sending the SMS is refused with the insertandlogin
        // message.
        Login login = Device.open(Login.class, new Intent());
        login.findViewById(R.id.bt_sendSms).performClick();
        assertEquals(login.getString(R.string.insertandlogin), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_vCode)).setText("123456");
        login.findViewById(R.id.bt_Login).performClick();
        assertEquals(login.getString(R.string.checkPriAndReg), ShadowToast.getTextOfLatestToast());
        // Ticking the agreement and then clearing the code makes the next tap reach the empty-code
        // check.
        login.findViewById(R.id.radio_img).performClick();
        ((EditText) login.findViewById(R.id.et_vCode)).setText("");
        login.findViewById(R.id.bt_Login).performClick();
        assertEquals(login.getString(R.string.inputvCode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePersonalCentreShowsTheServersUserKeepsANewNicknameAndLogsOut() throws Exception {
        UsbDevice camera = Device.plugInCamera(true);
        logIn(camera, "13800000003", true);
        answer();

        Personal_Center centre = Device.open(Personal_Center.class, new Intent().putExtra("usbdevice", camera));
        TextView name = centre.findViewById(R.id.login_msg);
        // The centre fills in the name from the server's reply later, hence the wait. Until a
        // nickname is set, the name is the phone number with its prefix.
        waitFor(() -> name.getText().toString().equals("+8613800000003"));
        assertEquals(Device.NAME, ((TextView) centre.findViewById(R.id.two_img1_value)).getText().toString());
        assertTrue(((TextView) centre.findViewById(R.id.first_login_time)).getText().toString().matches(".*\\d{4}-\\d\\d-\\d\\d.*"));

        name.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_value)).setText("Mia");
        input.findViewById(R.id.dialog_positive).performClick();
        // Success shows in the userName entry of the setting_share preferences once the server
        // call completes.
        waitFor(() -> "Mia".equals(centre.getSharedPreferences("setting_share", 0).getString("userName", "")));

        Personal_Center reopened = Device.open(Personal_Center.class, new Intent().putExtra("usbdevice", camera));
        // A newly opened centre must show the kept nickname instead of the phone number.
        waitFor(() -> ((TextView) reopened.findViewById(R.id.login_msg)).getText().toString().equals("Mia"));

        Set set = Device.open(Set.class, new Intent().putExtra("usbdevice", camera));
        set.findViewById(R.id.login).performClick();
        Intent toCentre = shadowOf(set).getNextStartedActivity();
        // While the user is logged in, Set's login row opens the personal centre rather than
        // Login.
        assertEquals(Personal_Center.class.getName(), toCentre.getComponent().getClassName());
        reopened.findViewById(R.id.outLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // After logout is confirmed, returning 10022 with no data to Set makes Set show the
        // login-or-register prompt again.
        shadowOf(set).receiveResult(toCentre, 10022, null);
        assertEquals(set.getString(R.string.loginregister), ((TextView) set.findViewById(R.id.login_msg)).getText().toString());
    }

    @Test
    public void theServerGetsTheUsageReportOfAConnectAlsoWhereNoPlaceIsKnown() throws Exception {
        // a location fix for which the geocoder knows no place
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The fix is set as the network provider's last known location, so GPSService delivers it
        // at once without waiting for updates.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Starting with the camera connected triggers the usage report sent to the server.
        Device.startWithCamera();
        waitFor(() -> !server.reports().isEmpty());
        JsonObject report = server.reports().get(0);
        assertEquals("SN0001", report.get("deviceSn").getAsString());
        assertEquals(Device.NAME, report.get("deviceNo").getAsString());
        // The city is GPSUtils' unknown placeholder, so a missing place still yields a complete
        // report.
        assertEquals("unknown", report.get("city").getAsString());
    }
}
