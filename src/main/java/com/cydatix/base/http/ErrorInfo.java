/*
 * Holds an error's tip code, tip type, message, action buttons and extra payload, and moves them
 * between components as a Parcelable. The getters fill gaps: a missing tip reads as 0, and a zero
 * tip type falls back to the tip. The parcel carries only tipType, message, buttons and payload,
 * which the Parcel constructor reads back in that same order.
 */
package com.cydatix.base.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ErrorInfo implements Parcelable {
    /**
     * Boxed so that "never set" can be told apart from 0; getTip turns null into 0.
     */
    private Integer tip;
    private int tipType;
    private String message;
    private List<Button2> buttons;
    private ErrorPayload payload;

    public ErrorPayload getPayload() {
        return payload;
    }

    public Integer getTip() {
        return tip == null ? 0 : tip;
    }

    public void setTip(Integer tip) {
        this.tip = tip;
    }

    public void setPayload(ErrorPayload payload) {
        this.payload = payload;
    }

    public int getTipType() {
        // For example, tipType 0 with tip 3 gives 3, and tipType 2 gives 2 whatever the tip is.
        return tipType == 0 ? getTip() : tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Button2> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button2> buttons) {
        this.buttons = buttons;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order must match the Parcel constructor
        // exactly.
        dest.writeInt(this.tipType);
        dest.writeString(this.message);
        dest.writeList(this.buttons);
        dest.writeParcelable(this.payload, flags);
    }

    public ErrorInfo() {
    }

    protected ErrorInfo(Parcel in) {
        this.tipType = in.readInt();
        this.message = in.readString();
        // readList adds into a list it is given and does not create one, so an empty list is made
        // first; Button2's class loader lets it resolve the stored elements.
        this.buttons = new ArrayList<Button2>();
        in.readList(this.buttons,Button2.class.getClassLoader());
        this.payload = (ErrorPayload) in.readParcelable(ErrorPayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel source) {
            return new ErrorInfo(source);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };

    /**
     * One action button on an error, holding its title, type and URL; it is Serializable so
     * writeList can store it inside the parcel.
     */
    public static class Button2 implements Serializable {
        private String title;
        private int type;

        private String url;


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
