/*
 * Click handler for NoticeAdapter rows that keeps the adapter, the bound NoticeItem and its
 * position. Every kind value does the same thing: it logs the click through AppLog, then calls
 * NoticeAdapter.toggleItem for that position and item.
 */
package app.ui.list;

import android.view.View;

import model.NoticeItem;

import app.log.AppLog;

import java.util.concurrent.ExecutorService;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final NoticeAdapter host;
    public final NoticeItem item;
    /**
     * Captured when the listener is created and not updated if rows move later.
     */
    public final int position;

    public ItemClickListener(NoticeAdapter noticeAdapter, int i, NoticeItem noticeItem, int i2) {
        this.kind = i2;
        this.host = noticeAdapter;
        this.position = i;
        this.item = noticeItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        NoticeItem noticeItem = this.item;
        int i2 = this.position;
        NoticeAdapter noticeAdapter = this.host;
        switch (i) {
            case 0: {
                ExecutorService executor = AppLog.executor;
                AppLog.logClick(view);
                NoticeAdapter.toggleItem(noticeAdapter, i2, noticeItem);
                return;
            }
            default: {
                ExecutorService executor = AppLog.executor;
                AppLog.logClick(view);
                NoticeAdapter.toggleItem(noticeAdapter, i2, noticeItem);
                return;
            }
        }
    }
}
