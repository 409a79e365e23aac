/*
 * Robolectric tests of the settings screen and the screens it opens, run with native graphics, the
 * two shadows that draw surfaces and the texture preview, and an 800 × 480 dp landscape screen.
 * Most tests start MainActivity with a camera through Device.startWithCamera, open a settings
 * screen with Device.open, act on it by clicks, direct seekbar listener calls or dialog answers,
 * then check the screen's text and fields of the camera handler's mSensor read by reflection
 * through Screen.field. Robolectric only records started activities, so results between screens
 * are handed over with receiveResult.
 */
package com.zalraNia.Xtherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.serenegiant.MyApp;
import com.serenegiant.utils.SPUtil;
import com.zalraNia.Xtherm.ui.Helper;
import com.zalraNia.Xtherm.ui.LanguageSet;
import com.zalraNia.Xtherm.ui.Login;
import com.zalraNia.Xtherm.ui.PrivacyAgreement;
import com.zalraNia.Xtherm.ui.Set;
import com.zalraNia.Xtherm.ui.TempParametersMB;
import com.zalraNia.Xtherm.ui.TemperatureMeasurementAlarm;
import com.zalraNia.Xtherm.ui.TemperatureMeasurementParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CanvasSurfaceView.class, PreviewTextureView.class}, qualifiers = "w800dp-h480dp-land")
public class SettingsTest {
    // Every test begins from Device.newProcess and ends with Device.endProcess around it.
    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @org.junit.After
    public void endProcess() {
        Device.endProcess();
    }

    // getNextStartedActivity removes the intent it returns, so each call sees only what its own
    // click started; null means the click started nothing.
    private static Class<?> opened(Activity from, int row) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : org.robolectric.Shadows.shadowOf(next).getIntentClass();
    }

    // Each row's click must start exactly the screen class expected, and three switches must write
    // their stored values.
    @Test
    public void eachRowOfTheSettingsScreenOpensItsScreen() {
        Set set = Device.open(Set.class, new Intent());
        assertEquals(Login.class, opened(set, R.id.login));
        assertEquals(TemperatureMeasurementAlarm.class, opened(set, R.id.two_img1_click));
        assertEquals(UnitSetting_Activity.class, opened(set, R.id.temp_unit));
        assertEquals(TemperatureMeasurementParameters.class, opened(set, R.id.temp_param));
        assertEquals(LanguageSet.class, opened(set, R.id.six_img1_click));
        assertEquals(Helper.class, opened(set, R.id.seven_img1_click));
        assertEquals(PrivacyAgreement.class, opened(set, R.id.eight_img1_click));
        // Two rows lead to the same PrivacyAgreement class.
        assertEquals(PrivacyAgreement.class, opened(set, R.id.nine_img1_click));
        assertEquals(About_Activity.class, opened(set, R.id.ten_img1_click));

        ((android.widget.Switch) set.findViewById(R.id.three_img1_switch)).setChecked(true);
        ((android.widget.Switch) set.findViewById(R.id.three_img2_switch)).setChecked(true);
        ((android.widget.Switch) set.findViewById(R.id.three_img3_switch)).setChecked(false);
        // The switches write to "setting_share", except Watermark, which is read through SPUtil as
        // the int 1.
        assertTrue(set.getSharedPreferences("setting_share", 0).getBoolean("AutomaticShutter", false));
        assertEquals(1, SPUtil.getInt(set, "Watermark", 0));
        assertEquals(false, set.getSharedPreferences("setting_share", 0).getBoolean("TimeWatermark", true));
        // GPS on and location already allowed: the switch is kept
        shadowOf((android.location.LocationManager) set.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // With both location permissions granted and GPS enabled, checking the switch is expected
        // to stick and be stored.
        shadowOf(set.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ((android.widget.Switch) set.findViewById(R.id.four_img1_switch)).setChecked(true);
        assertTrue(set.getSharedPreferences("setting_share", 0).getBoolean("GPSPositioning", false));
    }

    // Picks a unit, hands the result back to the settings screen, then checks the alarm screen,
    // the live reading and the parameter screen all in that unit.
    @Test
    public void theUnitChosenShowsOnSettingsMainScreenAndAlarm() throws Exception {
        MainActivity main = Device.startWithCamera();
        main.findViewById(R.id.ll_setting).performClick();
        Set set = Device.open(Set.class, shadowOf(main).getNextStartedActivity());
        UnitSetting_Activity unit = Device.open(UnitSetting_Activity.class, new Intent());
        ((android.widget.RadioButton) unit.findViewById(2)).performClick();
        // The result code 10011 is set by the click itself, before the screen is finished.
        assertEquals(10011, shadowOf(unit).getResultCode());
        // Clicking the row first queues the intent that receiveResult then answers with the unit
        // screen's result.
        set.findViewById(R.id.temp_unit).performClick();
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivity(), 10011, shadowOf(unit).getResultIntent());
        assertEquals("°F", ((TextView) set.findViewById(R.id.tempUnit)).getText().toString());

        TemperatureMeasurementAlarm alarm = Device.open(TemperatureMeasurementAlarm.class, new Intent());
        // 140.0 is 60 converted with × 1.8 + 32.
        assertEquals("140.0°F", ((TextView) alarm.findViewById(R.id.gwfz_value)).getText().toString());

        // Device.last is taken through pause, stop, restart, start and resume before frames run
        // again.
        Device.last.pause().stop().restart().start().resume();
        Screen.run(main, Duration.ofSeconds(3));
        com.serenegiant.widget.UVCCameraTextureView view = main.findViewById(R.id.camera_view);
        // Index 3 of the readings is expected near 58 × 1.8 + 32 = 136.4; until polls for up to
        // 4000 ms of real time.
        Screen.until(main, () -> Math.abs(view.GetTemperatureData()[3] - (58f * 1.8f + 32)) < 1f, 4000);
        assertEquals(58f * 1.8f + 32, view.GetTemperatureData()[3], 1f);
        // in °F the correction shows as an offset, and the steps stop where the seekbar does
        TemperatureMeasurementParameters params = Device.open(TemperatureMeasurementParameters.class, new Intent());
        assertEquals("0.0°F", ((TextView) params.findViewById(R.id.correction_text)).getText().toString());
        // Twenty presses, more than the bar allows, so the text shows where the seekbar stops.
        for (int i = 0; i < 20; i++) params.findViewById(R.id.addReflection).performClick();
        assertEquals("104.0°F", ((TextView) params.findViewById(R.id.reflection_text)).getText().toString());
    }

    // Moves the correction bar, checks mSensor gets it, steps humidity, then rebuilds MainActivity
    // and checks the value is still on the new handler's sensor.
    @Test
    public void aParameterReachesTheCameraAndIsStillThereAfterARestart() throws Exception {
        MainActivity main = Device.startWithCamera();
        TemperatureMeasurementParameters params = Device.open(TemperatureMeasurementParameters.class, new Intent());
        SeekBar correction = params.findViewById(R.id.correction_seekbar);
        // setProgress does not call onStopTrackingTouch, which is where the value is sent, so the
        // listener is called directly.
        correction.setProgress(50);
        ((SeekBar.OnSeekBarChangeListener) Screen.field(params, "mOnEmissivitySeekBarChangeListener")).onStopTrackingTouch(correction);
        // Lets the posted work that passes the value on run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Object sensor = Screen.field(MainScreenTest.handler(main), "mSensor");
        // Progress 50 gives a fix of 2 on the sensor.
        assertEquals(2f, (float) Screen.field(sensor, "fix"), 0.001f);
        // the step buttons land on every hundredth
        for (int i = 0; i < 12; i++) params.findViewById(R.id.addHumidity).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("0.57", ((TextView) params.findViewById(R.id.humidity_text)).getText().toString());
        assertEquals(0.57f, (float) Screen.field(sensor, "humi"), 0.0001f);
        AppStart.save(params.getWindow().getDecorView(), "parameters");

        // The first activity is finished and destroyed so the one built next starts the camera
        // fresh.
        main.finish();
        Device.last.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.surfaceReady(again);
        Screen.run(again, Duration.ofSeconds(6));
        com.serenegiant.widget.UVCCameraTextureView view = again.findViewById(R.id.camera_view);
        // Waits up to 4000 ms for reading index 3 to reach 60 within 0.5 before checking.
        Screen.until(again, () -> Math.abs(view.GetTemperatureData()[3] - 60f) < 0.5f, 4000);
        assertEquals(2f, (float) Screen.field(Screen.field(MainScreenTest.handler(again), "mSensor"), "fix"), 0.001f);
        assertEquals(60f, ((com.serenegiant.widget.UVCCameraTextureView) again.findViewById(R.id.camera_view)).GetTemperatureData()[3], 0.5f);
    }

    // Checks which values reach mSensor when the product flag is set, when two bars move before
    // any idle, and after the default button.
    @Test
    public void theCameraKeepsTheOtherParametersAfterARestartWhenTwoMoveAtOnceAndOnDefaults() throws Exception {
        // A stored Fix of 2 before start; the later check shows it reaching the sensor when all
        // six values are sent.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("setting_share", 0).edit().putFloat("Fix", 2f).commit();
        MainActivity main = Device.startWithCamera();
        Object sensor = Screen.field(MainScreenTest.handler(main), "mSensor");
        TemperatureMeasurementParameters params = Device.open(TemperatureMeasurementParameters.class, new Intent());
        SeekBar.OnSeekBarChangeListener bars = (SeekBar.OnSeekBarChangeListener) Screen.field(params, "mOnEmissivitySeekBarChangeListener");
        SeekBar correction = params.findViewById(R.id.correction_seekbar), reflection = params.findViewById(R.id.reflection_seekbar);
        // a new product is sent all six values, the saved correction among them
        MyApp.isNewProduct = true;
        reflection.setProgress(45);
        bars.onStopTrackingTouch(reflection);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, (float) Screen.field(sensor, "fix"), 0.001f);
        // The flag is cleared so later moves are sent alone; both moves happen before idling, and
        // both must arrive.
        MyApp.isNewProduct = false;
        correction.setProgress(40);
        bars.onStopTrackingTouch(correction);
        reflection.setProgress(40);
        bars.onStopTrackingTouch(reflection);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Progress 40 gives fix 1 and refl 30.
        assertEquals(1f, (float) Screen.field(sensor, "fix"), 0.001f);
        assertEquals(30f, (float) Screen.field(sensor, "refl"), 0.001f);

        SeekBar distance = params.findViewById(R.id.distance_seekbar);
        distance.setProgress(3);
        bars.onStopTrackingTouch(distance);
        // After distance progress 3 and the def button, 4 s of idle leaves distance stored as 1.
        params.findViewById(R.id.def).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, main.getSharedPreferences("setting_share", 0).getInt("distance", 0));
    }

    // Builds the text a test types into the latest input dialog.
    private static CustomInputDialogAnswer answer(String value, String name) {
        return new CustomInputDialogAnswer(value, name);
    }

    // One answer for the dialog's value and name fields; give applies it to whichever dialog
    // opened last.
    static final class CustomInputDialogAnswer {
        final String value, name;

        CustomInputDialogAnswer(String value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * A null name is passed to setText, which a TextView shows as empty.
         */
        void give() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dialog_value)).setText(value);
            ((EditText) dialog.findViewById(R.id.dialog_name)).setText(name);
            // Idling after the positive click lets any toast or posted work appear before the
            // caller checks.
            dialog.findViewById(R.id.dialog_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Saves a template, picks it from the list screen, and checks it restores both the bar and the
    // sensor.
    @Test
    public void aSavedTemplateIsListedAndChoosingItSetsTheParameters() throws Exception {
        MainActivity main = Device.startWithCamera();
        TemperatureMeasurementParameters params = Device.open(TemperatureMeasurementParameters.class, new Intent());
        ((SeekBar) params.findViewById(R.id.reflection_seekbar)).setProgress(50);
        params.findViewById(R.id.save_item).performClick();
        // An empty name must be refused with the toast checked next.
        answer("", null).give();
        assertEquals(params.getString(R.string.pleaseenteratemplatename), ShadowToast.getTextOfLatestToast());
        params.findViewById(R.id.save_item).performClick();
        answer("hot", null).give();

        TempParametersMB list = Device.open(TempParametersMB.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.tpmbList);
        // The RecyclerView gets no layout on its own here, so it is measured and laid out by hand
        // to create view holders.
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 480);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the row opens a dialog whose positive button returns result 10011.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(10011, shadowOf(list).getResultCode());

        TemperatureMeasurementParameters again = Device.open(TemperatureMeasurementParameters.class, new Intent());
        ((SeekBar) again.findViewById(R.id.reflection_seekbar)).setProgress(35);
        again.findViewById(R.id.check_item).performClick();
        // The list screen's result is fed to the new parameter screen as if it had returned.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), 10011, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(50, ((SeekBar) again.findViewById(R.id.reflection_seekbar)).getProgress());
        // Progress 50 gives refl 40 on the sensor.
        assertEquals(40f, (float) Screen.field(Screen.field(MainScreenTest.handler(main), "mSensor"), "refl"), 0.001f);
    }

    // The custom emissivity dialog must reject an empty name, 1.5 and ".", each with its own
    // toast, and accept two entries.
    @Test
    public void customEmissivitiesAreCheckedListedAndUsable() throws Exception {
        MainActivity main = Device.startWithCamera();
        TemperatureMeasurementParameters params = Device.open(TemperatureMeasurementParameters.class, new Intent());
        params.findViewById(R.id.custom_emissivity).performClick();
        answer("0.5", "").give();
        assertEquals(params.getString(R.string.pleaseenteraname), ShadowToast.getTextOfLatestToast());
        params.findViewById(R.id.custom_emissivity).performClick();
        answer("1.5", "glass").give();
        assertEquals(params.getString(R.string.cannot1), ShadowToast.getTextOfLatestToast());
        params.findViewById(R.id.custom_emissivity).performClick();
        answer(".", "glass").give();
        assertEquals(params.getString(R.string.pleaseenteranumericalvalue), ShadowToast.getTextOfLatestToast());
        params.findViewById(R.id.custom_emissivity).performClick();
        answer("0.5", "paper").give();
        params.findViewById(R.id.custom_emissivity).performClick();
        answer("0.7", "wood").give();

        // A new screen is opened so the list is read from what was saved.
        TemperatureMeasurementParameters again = Device.open(TemperatureMeasurementParameters.class, new Intent());
        com.zalraNia.Xtherm.adapter.PopupwindowList popup =
                ((com.zalraNia.Xtherm.custom.CustomPopupWindow) Screen.field(again, "mpopDA")).popupwindowList;
        java.util.List<?> beans = (java.util.List<?>) Screen.field(popup, "mList");
        // The last saved entry is last in the list, shown as its name followed by the value in
        // parentheses.
        com.zalraNia.Xtherm.bean.PopupwindowBean wood = (com.zalraNia.Xtherm.bean.PopupwindowBean) beans.get(beans.size() - 1);
        assertEquals("wood(0.7)", wood.getName());
        ((com.zalraNia.Xtherm.adapter.PopupwindowList.OnItemClickListener) Screen.field(popup, "mListener")).onClick(beans.size() - 1, wood);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.7f, (float) Screen.field(Screen.field(MainScreenTest.handler(main), "mSensor"), "emiss"), 0.001f);
    }

    // The button must only show a toast while isZengyi is false, and set mRange to 400 once it is
    // true.
    @Test
    public void theHighRangeReachesTheCameraOnlyForCamerasThatHaveIt() throws Exception {
        MainActivity main = Device.startWithCamera();
        // The main screen's camera is passed to the settings screen under "usbdevice".
        UsbDevice camera = (UsbDevice) Screen.field(main, "mUsbDevice");
        MyApp.isZengyi = false;
        Set set = Device.open(Set.class, new Intent().putExtra("usbdevice", camera));
        set.findViewById(R.id.two_img4_click).performClick();
        assertEquals(set.getString(R.string.no_zengyi), ShadowToast.getTextOfLatestToast());
        MyApp.isZengyi = true;
        set.findViewById(R.id.two_img4_click).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(400, Screen.field(Screen.field(MainScreenTest.handler(main), "mSensor"), "mRange"));
    }

    @Test
    public void policyTermsAndGuideOpenWithTheirPageCount() {
        // the first one opens before any language is stored
        PrivacyAgreement policy = Device.open(PrivacyAgreement.class, new Intent().putExtra("showTab", 0));
        // Opened first, before any language is stored.
        assertEquals("1 / 2", ((TextView) policy.findViewById(R.id.pt_pagenum)).getText().toString());
        PrivacyAgreement terms = Device.open(PrivacyAgreement.class, new Intent().putExtra("showTab", 1));
        assertEquals(terms.getString(R.string.userterms), ((TextView) terms.findViewById(R.id.title_content)).getText().toString());
        Set set = Device.open(Set.class, new Intent());
        set.findViewById(R.id.seven_img1_click).performClick();
        Helper guide = Device.open(Helper.class, shadowOf(set).getNextStartedActivity());
        // The guide PDF must load with three pages.
        assertEquals(3, ((com.joanzapata.pdfview.PDFView) guide.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void aboutShowsTheVersionAndTheCamera() throws Exception {
        MainActivity main = Device.startWithCamera();
        main.findViewById(R.id.ll_setting).performClick();
        Intent toSet = shadowOf(main).getNextStartedActivity();
        Set set = Device.open(Set.class, toSet);
        set.findViewById(R.id.ten_img1_click).performClick();
        About_Activity about = Device.open(About_Activity.class, shadowOf(set).getNextStartedActivity());
        // The version text need only contain "1.0".
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("1.0"));
        String camera = ((TextView) about.findViewById(R.id.about_camera)).getText().toString();
        // The camera text must name both Device.NAME and the model string.
        assertTrue(camera, camera.contains(Device.NAME) && camera.contains("XT-SIM"));
    }

    @Test
    public void choosingEnglishOrRussianRestartsTheAppInThatLanguage() throws Exception {
        // Rows 1 and 2 of the language list, checked against the English and Russian messages
        // below.
        for (int language : new int[]{1, 2}) {
            LanguageSet screen = Device.open(LanguageSet.class, new Intent());
            RecyclerView rows = screen.findViewById(R.id.language_set);
            rows.measure(0, 0);
            rows.layout(0, 0, 800, 480);
            // The click must end with exit code 0 as reported by Device.exitCode and start
            // MainActivity.
            int code = Device.exitCode(() -> rows.findViewHolderForAdapterPosition(language).itemView.performClick());
            assertEquals(0, code);
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // A new process makes the next MainActivity start with the chosen language; without a
            // camera it shows the alert checked below.
            Device.newProcess();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String expected = language == 1 ? "No camera found" : "Камера не найдена";
            assertEquals(expected, shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }
}
