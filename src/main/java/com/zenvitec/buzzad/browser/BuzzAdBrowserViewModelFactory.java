/*
 * Builds BuzzAdBrowserViewModel for a ViewModelProvider, which it cannot construct itself because
 * that class's constructor is package-private.
 */
package com.zenvitec.buzzad.browser;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BuzzAdBrowserViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
        // Accepts BuzzAdBrowserViewModel or any of its supertypes, such as ViewModel; any other
        // requested class throws.
        if (modelClass.isAssignableFrom(BuzzAdBrowserViewModel.class)) {
            return (T) new BuzzAdBrowserViewModel();
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
