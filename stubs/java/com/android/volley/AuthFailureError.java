/*
 * Stand-in for the app's own variant of the Volley HTTP library: thrown by Request.getParams().
 */
package com.android.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
