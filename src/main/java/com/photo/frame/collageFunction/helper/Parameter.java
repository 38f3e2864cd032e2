/*
 * Holds six integer photo settings that can be copied, reset, compared and passed through a
 * Parcel. The fields are written and read back in one fixed order, so the Parcel constructor and
 * writeToParcel must list them identically. A new field has to be added to both, and to set, reset
 * and differsFrom.
 */
package com.photo.frame.collageFunction.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The effect and adjustment state of the photo: chosen overlay and texture, crop offset,
 * brightness and contrast. Zero means "not set" for every field.
 */
public class Parameter implements Parcelable {

    public int overlayIndex;
    public int textureIndex;
    public int cropX;
    public int cropY;
    public int brightness;
    public int contrast;

    public Parameter() {
    }

    protected Parameter(Parcel in) {
        overlayIndex = in.readInt();
        textureIndex = in.readInt();
        cropX = in.readInt();
        cropY = in.readInt();
        brightness = in.readInt();
        contrast = in.readInt();
    }

    /**
     * Copies every field from other, which must not be null; other is left unchanged.
     */
    public void set(Parameter other) {
        overlayIndex = other.overlayIndex;
        textureIndex = other.textureIndex;
        cropX = other.cropX;
        cropY = other.cropY;
        brightness = other.brightness;
        contrast = other.contrast;
    }

    public void reset() {
        overlayIndex = 0;
        textureIndex = 0;
        cropX = 0;
        cropY = 0;
        brightness = 0;
        contrast = 0;
    }

    /**
     * True when any of the six fields differs; other must not be null.
     */
    public boolean differsFrom(Parameter other) {
        return overlayIndex != other.overlayIndex || textureIndex != other.textureIndex
                || cropX != other.cropX || cropY != other.cropY
                || brightness != other.brightness || contrast != other.contrast;
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(overlayIndex);
        dest.writeInt(textureIndex);
        dest.writeInt(cropX);
        dest.writeInt(cropY);
        dest.writeInt(brightness);
        dest.writeInt(contrast);
    }

    /**
     * Required by Parcelable to rebuild instances; it delegates to the Parcel constructor so the
     * read order stays in one place.
     */
    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
