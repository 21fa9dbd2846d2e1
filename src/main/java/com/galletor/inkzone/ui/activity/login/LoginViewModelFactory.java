/*
 * Builds the login screen's ViewModel for ViewModelProvider, wiring a new LoginViewModel to the
 * repository that LoginRepository.getInstance returns for a fresh LoginDataSource.
 */
package com.galletor.inkzone.ui.activity.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galletor.inkzone.data.LoginDataSource;
import com.galletor.inkzone.data.LoginRepository;

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype of LoginViewModel, such as ViewModel itself;
        // any other requested class throws.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(LoginRepository.getInstance(new LoginDataSource()));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
