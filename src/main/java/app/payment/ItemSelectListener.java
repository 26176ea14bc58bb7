/*
 * Handles the confirm click of a multi-choice dialog over DayFile items. It gathers the items
 * whose flags are set. If any were chosen and the host's activity is a BaseDialogActivity, it
 * shows loading and starts uploadLogs (LogUploadTask) in the fragment's lifecycle scope.
 */
package app.payment;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import base.BaseDialogActivity;
import app.log.DayFile;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ItemSelectListener implements DialogInterface.OnClickListener {
    public final List items;
    public final SettingFragment host;
    /**
     * Parallel to items by position and must be at least as long as items, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public final boolean[] checked;

    public ItemSelectListener(List list, SettingFragment fragment, boolean[] checked) {
        this.items = list;
        this.host = fragment;
        this.checked = checked;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ArrayList checkedItems = new ArrayList();

        int index = 0;
        for (Object item : this.items) {
            int currentIndex = index++;
            // The index goes negative only after int overflow, and throwIndexOverflow is called
            // in that case.
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            // Every element must be a DayFile, or this cast throws ClassCastException.
            DayFile dayFile = (DayFile) item;
            // For items [A, B, C] and checked [true, false, true], the collected list is [A, C].
            if (this.checked[currentIndex]) {
                checkedItems.add(item);
            }
        }

        // If nothing is checked, or the host is not a BaseDialogActivity, the click does nothing.
        if (!checkedItems.isEmpty()) {
            SettingFragment fragment = this.host;

            FragmentActivity activityGeneral = fragment.getActivity();
            BaseDialogActivity baseActivity = (activityGeneral instanceof BaseDialogActivity)?
                    (BaseDialogActivity)activityGeneral
                    : (BaseDialogActivity)null;

            if (baseActivity != null) {
                ((BaseDialogActivity) baseActivity).showLoading();

                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);

                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> LogUploadTaskKt.uploadLogs(checkedItems, baseActivity, fragment, continuation));
            }
        }
    }
}
