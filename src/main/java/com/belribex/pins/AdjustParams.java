/*
 * Carries the fifteen slider values of an edit as one Parcelable object, so they can travel
 * through a Bundle or Intent and come back field for field. The getters only return the fields,
 * which are also public and can be written directly.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The adjustment sliders' values, each in -100..100 with 0 as neutral. FilterEngine maps them onto
 * its programs' intensities (applyAdjustParams).
 */
public class AdjustParams implements Parcelable {
    public float brightnessIntensity;
    public float contrastIntensity;
    public float saturationIntensity;
    public float sharpenIntensity;
    public float shadowIntensity;
    public float aberrationIntensity;
    public float vignetteIntensity;
    public float beatifyIntensity;
    public float temperatureIntensity;
    public float dreamIntensity;
    public float jamIntensity;
    public float electricityIntensity;
    public float pinkyTemperatureIntensity;
    public float blingIntensity;
    public float fantasyIntensity;

    /**
     * Java floats default to 0, so a fresh object has every slider at the neutral position.
     */
    public AdjustParams() {
    }

    public float getBrightnessIntensity() {
        return brightnessIntensity;
    }

    public float getContrastIntensity() {
        return contrastIntensity;
    }

    public float getSaturationIntensity() {
        return saturationIntensity;
    }

    public float getSharpenIntensity() {
        return sharpenIntensity;
    }

    public float getShadowIntensity() {
        return shadowIntensity;
    }

    public float getAberrationIntensity() {
        return aberrationIntensity;
    }

    public float getVignetteIntensity() {
        return vignetteIntensity;
    }

    public float getBeatifyIntensity() {
        return beatifyIntensity;
    }

    public float getTemperatureIntensity() {
        return temperatureIntensity;
    }

    public float getDreamIntensity() {
        return dreamIntensity;
    }

    public float getJamIntensity() {
        return jamIntensity;
    }

    public float getElectricityIntensity() {
        return electricityIntensity;
    }

    public float getPinkyTemperatureIntensity() {
        return pinkyTemperatureIntensity;
    }

    public float getBlingIntensity() {
        return blingIntensity;
    }

    public float getFantasyIntensity() {
        return fantasyIntensity;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special contents flags are reported.
        return 0;
    }

    /**
     * The order must match AdjustParams(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores these floats by position with no names, so swapping two writes without
        // swapping the matching reads would put, say, the contrast value into brightness. A new
        // slider has to be appended at the same place in both lists.
        dest.writeFloat(brightnessIntensity);
        dest.writeFloat(contrastIntensity);
        dest.writeFloat(saturationIntensity);
        dest.writeFloat(sharpenIntensity);
        dest.writeFloat(shadowIntensity);
        dest.writeFloat(aberrationIntensity);
        dest.writeFloat(vignetteIntensity);
        dest.writeFloat(beatifyIntensity);
        dest.writeFloat(temperatureIntensity);
        dest.writeFloat(dreamIntensity);
        dest.writeFloat(jamIntensity);
        dest.writeFloat(electricityIntensity);
        dest.writeFloat(pinkyTemperatureIntensity);
        dest.writeFloat(blingIntensity);
        dest.writeFloat(fantasyIntensity);
    }

    /**
     * Reads the fifteen floats back in write order; a parcel written with a different field list
     * would shift every value after the first mismatch.
     */
    public AdjustParams(Parcel in) {
        brightnessIntensity = in.readFloat();
        contrastIntensity = in.readFloat();
        saturationIntensity = in.readFloat();
        sharpenIntensity = in.readFloat();
        shadowIntensity = in.readFloat();
        aberrationIntensity = in.readFloat();
        vignetteIntensity = in.readFloat();
        beatifyIntensity = in.readFloat();
        temperatureIntensity = in.readFloat();
        dreamIntensity = in.readFloat();
        jamIntensity = in.readFloat();
        electricityIntensity = in.readFloat();
        pinkyTemperatureIntensity = in.readFloat();
        blingIntensity = in.readFloat();
        fantasyIntensity = in.readFloat();
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it has to stay
     * public, static and named this way.
     */
    public static final Creator<AdjustParams> CREATOR = new Creator<AdjustParams>() {
        @Override
        public AdjustParams createFromParcel(Parcel source) {
            return new AdjustParams(source);
        }

        @Override
        public AdjustParams[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new AdjustParams[size];
        }
    };
}
