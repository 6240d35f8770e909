/*
 * Parcelable wrapper around the raw json string of an error, so it can travel in intents and
 * bundles.
 */
package com.cydatix.base.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错误信息附带的数据，原样保存其 json 文本
 */
public class ErrorPayload implements Parcelable {
    private String data;

    public ErrorPayload() {
    }

    protected ErrorPayload(Parcel in) {
        // Reads fields in the same order writeToParcel writes them; adding a field means changing
        // both.
        this.data = in.readString();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unparcels through this static CREATOR field.
     */
    public static final Creator<ErrorPayload> CREATOR = new Creator<ErrorPayload>() {
        @Override
        public ErrorPayload createFromParcel(Parcel source) {
            return new ErrorPayload(source);
        }

        @Override
        public ErrorPayload[] newArray(int size) {
            return new ErrorPayload[size];
        }
    };
}
