package com.galletor.inkzone.utils;

import static com.galletor.inkzone.utils.Preconditions.checkNotNull;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions used by the activities.
 */
public class ActivityUtils {

    /**
     * Replaces whatever is in frameId with fragment, without a back stack entry: Back does not
     * return to the previous content.
     */
    public static void replaceFragmentToNullBackStack(@NonNull FragmentManager fragmentManager,
                                                      @NonNull Fragment fragment, @IdRes int frameId) {
        checkNotNull(fragmentManager, "fragmentManager cannot be null");
        checkNotNull(fragment, "fragment cannot be null");
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .commit();
    }

    /**
     * Adds fragment on top of frameId's content and records it on the back stack, so
     * popBackStack (MainActivity.onBack) removes it again.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, @IdRes int frameId) {
        checkNotNull(fragmentManager, "fragmentManager cannot be null");
        checkNotNull(fragment, "fragment cannot be null");
        fragmentManager.beginTransaction()
                .add(frameId, fragment)
                .addToBackStack(null)
                .commit();
    }
}
