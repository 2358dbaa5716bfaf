// Stand-in for the UMP consent SDK, which is not served: only the members that the app calls.
// The consent update succeeds at once, no form is needed, and ads may be requested after it.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
