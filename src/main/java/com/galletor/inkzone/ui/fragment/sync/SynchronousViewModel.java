/*
 * Empty ViewModel that the sync screen obtains but never reads.
 */
package com.galletor.inkzone.ui.fragment.sync;

import androidx.lifecycle.ViewModel;

public class SynchronousViewModel extends ViewModel {

    public SynchronousViewModel() {

    }
}
