/*
 * Drives LoginViewModel's phone, code and password checks one input at a time. After each, it
 * asserts that the form state carries the expected message as its username error and no password
 * error. At the end it asserts that accepted inputs change no state and post no login or code
 * result.
 */
package com.galletor.inkzone.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.R;
import com.galletor.inkzone.data.LoginDataSource;
import com.galletor.inkzone.data.LoginRepository;

import org.junit.Test;

/** LoginViewModel's checks on phone, code and password, before anything reaches the server. */
public class LoginViewModelTest extends AppTestCase {

    @Test
    public void validationRules() {
        LoginViewModel model = new LoginViewModel(LoginRepository.getInstance(new LoginDataSource()));

        model.getPhoneCode("");
        assertError(model, R.string.string_phone_not_null);
        // An 11-digit number starting 120 is refused, as is one starting 199 below.
        model.getPhoneCode("12012345678");
        assertError(model, R.string.string_phone_not_correct);

        model.loginPhone(null, "123456");
        assertError(model, R.string.string_phone_not_null);
        model.loginPhone("19912345678", "123456");
        assertError(model, R.string.string_phone_not_correct);
        model.loginPhone("13812345678", "");
        assertError(model, R.string.string_code_not_null);
        model.loginPhone("13812345678", "12345");
        // A code of five digits is refused as wrong.
        assertError(model, R.string.string_code_error);

        model.loginEmail("13800000000", "");
        // Six spaces are refused for spacing, five letters as too short and seventeen as too long.
        assertError(model, R.string.string_pass_not_null);
        model.loginEmail("13800000000", "      ");
        assertError(model, R.string.string_pass_has_spacing);
        model.loginEmail("13800000000", "abcde");
        assertError(model, R.string.string_pass_not_min_let);
        model.loginEmail("13800000000", "abcdefghijklmnopq");
        assertError(model, R.string.string_pass_not_max_let);

        // An accepted password (spaces count toward the length) and an e-mail account set no error.
        FormState last = model.getFormState().getValue();
        model.loginEmail("13800000000", "  abc ");
        model.loginEmail("a@b.c", "");
        // assertSame shows that neither call posted a new state.
        assertSame(last, model.getFormState().getValue());
        assertNull(model.getLoginResult().getValue());
        assertNull(model.getCodeResult().getValue());
    }

    private static void assertError(LoginViewModel model, int message) {
        FormState state = model.getFormState().getValue();
        // Every message here, password ones included, lands in the username error.
        assertEquals(Integer.valueOf(message), state.getUsernameError());
        assertNull(state.getPasswordError());
    }
}
