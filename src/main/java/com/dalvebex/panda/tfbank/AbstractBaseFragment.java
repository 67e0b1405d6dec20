package com.dalvebex.panda.tfbank;

import androidx.fragment.app.Fragment;

/**
 * Base of the bank screen's fragments.
 */
public abstract class AbstractBaseFragment extends Fragment {
}
