/*
 * Builds a three-button radio group, checks the stored unit, and on a new choice saves both
 * preference keys, returns the result and closes.
 */
package com.zalraNia.Xtherm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.serenegiant.common.BaseActivity;
import com.serenegiant.utils.SPUtil;

/**
 * Chooses °C, °F or K: stores "temperatureUnit" ("1" / "2" / "3") and "UnitTemperature"
 * (0 / 1 / 2) and returns 10011 with "checkValue".
 */
public class UnitSetting_Activity extends BaseActivity {
    /**
     * The array order fixes the numbering: index 0, 1 and 2 match the stored unit values and
     * button ids 1, 2 and 3.
     */
    private static final String[] UNITS = {"°C", "°F", "K"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = new RadioGroup(this);
        // The stored "1" to "3" becomes index 0 to 2. If nothing is stored, the default "1"
        // selects °C.
        int current = Integer.parseInt(SPUtil.getString(this, "temperatureUnit", "1")) - 1;
        for (int i = 0; i < UNITS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Button id equals index + 1, so the id matches the stored string. For example,
            // tapping °F gives id 2, which stores "2" and 1 and returns "°F".
            button.setId(i + 1);
            button.setText(UNITS[i]);
            group.addView(button);
        }
        // The listener is attached only after this check, so showing the current choice does not
        // save it and close the screen.
        group.check(current + 1);
        group.setOnCheckedChangeListener((g, id) -> {
            int unit = id - 1;
            SPUtil.putString(this, "temperatureUnit", String.valueOf(id));
            SPUtil.putInt(this, "UnitTemperature", unit);
            setResult(10011, new Intent().putExtra("checkValue", UNITS[unit]));
            finish();
        });
        setContentView(group);
    }
}
