/*
 * Contract through which an implementer is handed a Fragment whenever a caller invokes
 * onAttachFragment.
 */
package app.setting;

import androidx.fragment.app.Fragment;

public interface FragmentAttachListener {
    void onAttachFragment(Fragment fragment);
}
