/*
 * Holds no state; the NFC devices fragment obtains it through ViewModelProvider.
 */
package com.galletor.inkzone.ui.fragment.devicesnfc;

import androidx.lifecycle.ViewModel;

public class DevicesNfcViewModel extends ViewModel {

    public DevicesNfcViewModel() {
    }
}
