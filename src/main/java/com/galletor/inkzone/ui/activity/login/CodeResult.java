package com.galletor.inkzone.ui.activity.login;

import androidx.annotation.Nullable;

/**
 * Result of a phone code request: success (the server's reply) or an error message, never both.
 */
class CodeResult {
    @Nullable
    private LoggedInUserView success;
    @Nullable
    private String error;

    CodeResult(@Nullable String error) {
        this.error = error;
    }

    CodeResult(@Nullable LoggedInUserView success) {
        this.success = success;
    }

    @Nullable
    LoggedInUserView getSuccess() {
        return success;
    }

    @Nullable
    String getError() {
        return error;
    }
}
