package com.zalnetix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zalnetix.doctor.R;

/**
 * Province and city wheels from R.array.provinces and R.array.cities; item i of cities holds
 * province i's cities separated by ",".
 */
public class CityPicker extends LinearLayout {

    private NumberPicker province, city;
    private String[] provinces, cities, shownCities;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.city_picker, this);
        provinces = getResources().getStringArray(R.array.provinces);
        cities = getResources().getStringArray(R.array.cities);
        province = (NumberPicker) findViewById(R.id.province);
        city = (NumberPicker) findViewById(R.id.city);
        province.setDisplayedValues(provinces);
        province.setMinValue(0);
        province.setMaxValue(provinces.length - 1);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        showCities(0);
    }

    private void showCities(int provinceIndex) {
        shownCities = cities[provinceIndex].split(",");
        // The old names must go first: NumberPicker rejects a shorter list than its range.
        city.setDisplayedValues(null);
        city.setMinValue(0);
        city.setMaxValue(shownCities.length - 1);
        city.setDisplayedValues(shownCities);
        city.setValue(0);
    }

    /** The chosen province followed by the chosen city. */
    public String getCity_string() {
        return provinces[province.getValue()] + shownCities[city.getValue()];
    }
}
