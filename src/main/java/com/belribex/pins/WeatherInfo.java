package com.belribex.pins;

/**
 * The weather answer (getWeather.php) for the weather watermark.
 */
public class WeatherInfo {
    public String temperature;

    public String getTemperature() {
        return temperature;
    }
}
