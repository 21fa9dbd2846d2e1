/*
 * Carries one login-form validation error as nullable string resource ids for the username and
 * password slots, which LoginActivity shows as toasts.
 */
package com.galletor.inkzone.ui.activity.login;

/**
 * 用于 LoginViewModel 之间回调
 */
class FormState {
    private Integer usernameError;
    private Integer passwordError;

    FormState(Integer usernameError, Integer passwordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
    }

    Integer getUsernameError() {
        return usernameError;
    }

    Integer getPasswordError() {
        return passwordError;
    }
}
