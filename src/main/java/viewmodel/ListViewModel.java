/*
 * A view model that owns one GaugeAnimator, items, and exposes a shared factory that providers can
 * use to build it.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import collection.GaugeAnimator;

import util.StringUtils;

public class ListViewModel extends ViewModel {
    /**
     * Kind 0 is the factory case that returns a new ListViewModel, so this factory always produces
     * this class.
     */
    public static final ViewModelFactory FACTORY = new ViewModelFactory(0);
    public final GaugeAnimator items = new GaugeAnimator();

    @Override
    public final void onCleared() {
        GaugeAnimator gaugeAnimator = this.items;
        int size = gaugeAnimator.size;
        if (size > 0) {
            throw StringUtils.toException(gaugeAnimator.values[0]);
        }
        Object[] values = gaugeAnimator.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        gaugeAnimator.size = 0;
    }
}
