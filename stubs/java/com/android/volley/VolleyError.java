/*
 * Stand-in for the app's own variant of the Volley HTTP library: a failed request.
 */
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
