/*
 * An empty ViewModel with no state; ThemeListFragment gets it but stores nothing in it.
 */
package com.galletor.inkzone.ui.fragment.themlist;

import androidx.lifecycle.ViewModel;

public class ThemeListViewModel extends ViewModel {
}
