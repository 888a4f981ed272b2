/*
 * Stand-in for the app's own variant of the Volley HTTP library: a request whose answer is a
 * String, handed to the listener with the URL's trxcode parameter.
 */
package com.android.volley.toolbox;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response, Uri.parse(getUrl()).getQueryParameter("trxcode"));
    }
}
