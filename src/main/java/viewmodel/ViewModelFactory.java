/*
 * Builds view models for a ViewModelProvider, choosing by the kind fixed at construction and
 * ignoring the requested class: kind 0 gives a new ListViewModel, and any other kind gives a
 * StateViewModel built with true.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import state.StateViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;

    public ViewModelFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final ViewModel create(Class cls) {
        switch (this.kind) {
            case 0:
                return new ListViewModel();
            default:
                return new StateViewModel(true);
        }
    }
}
