/*
 * Empty ViewModel that AddFragment obtains from ViewModelProvider scoped to itself.
 */
package com.galletor.inkzone.ui.fragment.add;

import androidx.lifecycle.ViewModel;

public class AddViewModel extends ViewModel {
    public AddViewModel() {
    }

}
