/*
 * Holds one city's weather. The constructor reads it from a JSON object by field name, and getters
 * expose it. optString gives an empty string for a missing field, so no getter returns null. The
 * JSON field pm is kept in PM.
 */
package com.eldero.android.product.base.light.mvp;

import org.json.JSONObject;

/**
 * Weather of one city as the weather_new interface answers it.
 */
public class WeatherEntity {
    private String city, weather, temperature, daypicurl, PM, advice;

    public WeatherEntity(JSONObject jo) {
        city = jo.optString("city");
        weather = jo.optString("weather");
        temperature = jo.optString("temperature");
        daypicurl = jo.optString("daypicurl");
        PM = jo.optString("pm");
        advice = jo.optString("advice");
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getDaypicurl() {
        return daypicurl;
    }

    public String getPM() {
        return PM;
    }

    public String getAdvice() {
        return advice;
    }
}
