/*
 * Stand-in for the app's own variant of the Volley HTTP library: its listeners.
 */
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response, String trxcode);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
