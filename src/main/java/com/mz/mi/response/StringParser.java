/*
 * Passes the raw response text to deliverData unchanged. The two constructors mirror
 * BaseApiRequest's, and the second also takes the show-error-message flag.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.net2.BaseApiRequest;

public class StringParser extends BaseApiRequest<String> {

    public StringParser(Context context) {
        super(context);
    }

    public StringParser(Context context, boolean isShowErrorMessage) {
        super(context, isShowErrorMessage);
    }

    @Override
    protected void parseResponse(String response) {
        deliverData(response);
    }
}
