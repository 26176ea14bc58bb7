/*
 * Handles each incoming push message and each new push token. A message with an eventType is
 * screened by eventKey against PushEventStore. A cancel event may look up its transaction and flip
 * one local record to cancelled, and the key is then saved to the stored list. Any other message
 * snapshots the request keys of pending records and runs the reconcile task. It then rereads the
 * history and posts one notification per payment that left the pending set as approved.
 */
package app.sfin.common.push;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import api.ApiResult;
import api.ApiSuccess;

import app.log.AppLog;
import app.payment.history.PaymentHistoryStore;
import app.sfin.common.history.PaymentRecord;
import app.sfin.common.network.dto.TransactionDetailDto;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.MainActivity;
import app.sfin.sfinpay.application.App;
import app.task.SyncTaskLambda;

import auth.AuthStore;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import config.FeatureFlags;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.BuildersKt;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import logging.AppLogger;

import kotlinx.coroutines.CoroutineStart;

import com.google.gson.Gson;

import push.PushCoroutine;
import pushsync.PushEventStore;
import push.PushRegistrar;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * FCM 수신.
 *
 * 결제 이벤트(eventType)는 eventKey로 중복을 거르고, 취소 이벤트는 거래를 조회해 전액 취소가 확인된 경우에만
 * 이 단말의 기록에 반영한다. 그 밖의 푸시는 미확정(pending) 기록을 즉시 대조하고, 그중 이번에 승인된 결제만
 * 알린다. 기기의 알림 권한이 없으면 알림은 건너뛴다.
 */
public final class SfinMessagingService extends FirebaseMessagingService {

    /**
     * Reads the payload through message.b(), whose values are cast to String. The whole payload
     * goes to AppLog under PUSH before any branching, so duplicates and failed lookups still leave
     * a log line.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        try {
        ExecutorService executor = AppLog.executor;
        String received = "수신 " + message.getData();
        AppLog.log("PUSH", received);

        if (message.getData().get("eventType") != null) {
            java.util.Map data = message.getData();
            String eventKey = (String) data.get("eventKey");
            // A missing eventKey becomes an empty string. When j.u(eventKey) holds, both the
            // duplicate check and the later key save are skipped, so such events are never
            // deduplicated.
            if (eventKey == null) {
                eventKey = "";
            }
            String eventType = (String) data.get("eventType");
            Log.i("SfinPush", "PUSH_EVENT type=" + eventType + " eventKey=" + eventKey);
            if (!StringsKt.isBlank(eventKey)) {
                boolean contains;
                synchronized (PushEventStore.LOCK) {
                    contains = PushEventStore.loadKeys().contains(eventKey);
                }
                // A duplicate returns before FeatureFlags.refresh and before any history change,
                // so a redelivered event has no further effect.
                if (contains) {
                    Log.i("SfinPush", "PUSH_EVENT 중복 — 넘긴다");
                    return;
                }
            }
            FeatureFlags.INSTANCE.refresh();
            if (Intrinsics.areEqual(eventType, "PAYMENT_CANCELED")) {
                Gson historySerializer = PaymentHistoryStore.INSTANCE.getEMPTY_HISTORY();
                String paymentId = (String) data.get("paymentId");
                if (paymentId == null) {
                    paymentId = "";
                }
                PaymentRecord record = null;
                // The record is the first entry in loadSortedRecords order with the same
                // paymentId. It stays null when j.u(paymentId) holds or when no record matches.
                if (!StringsKt.isBlank(paymentId)) {
                    Iterator iterator = PaymentHistoryStore.loadSortedRecords().iterator();
                    while (iterator.hasNext()) {
                        PaymentRecord candidate = (PaymentRecord) iterator.next();
                        if (Intrinsics.areEqual(candidate.getPaymentId(), paymentId)) {
                            record = candidate;
                            break;
                        }
                    }
                }
                String transactionId = (String) data.get("transactionId");
                if (transactionId == null) {
                    transactionId = "";
                }
                if (record != null && !record.isCancelled() && !StringsKt.isBlank(transactionId)) {
                    // 거래 상세를 조회해 전액 취소일 때만 기록을 취소로 바꾼다.
                    PushCoroutine fetchDetail = new PushCoroutine(transactionId);
                    ApiResult result = (ApiResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, fetchDetail);
                    if (!(result instanceof ApiSuccess)) {
                        Log.i("SfinPush", "PUSH_EVENT 거래 조회 실패 — 다음에 다시");
                        // Returning here skips saving the eventKey. When the same event arrives
                        // again it passes the duplicate check and the lookup is retried.
                        return;
                    }
                    if (((TransactionDetailDto) ((ApiSuccess) result).value).isFullyCanceled()) {
                        Gson cancelSerializer = PaymentHistoryStore.INSTANCE.getEMPTY_HISTORY();
                        // The record is marked through its authNo and sevDate rather than the
                        // paymentId used to find it, with an empty third argument.
                        PaymentHistoryStore.markCancelled(record.getAuthNo(), record.getSevDate(), "");
                        Log.i("SfinPush", "PUSH_EVENT 이 단말 기록을 취소로 반영");
                    }
                }
            }
            // Runs for every non-duplicate keyed event, including cancel events whose record was
            // missing or whose transaction was not fully cancelled.
            if (!StringsKt.isBlank(eventKey)) {
                // 처리한 eventKey를 맨 뒤로 옮겨 저장하고, 최근 200개만 남긴다.
                synchronized (PushEventStore.LOCK) {
                    Iterable keys = PushEventStore.loadKeys();
                    ArrayList others = new ArrayList<>();
                    for (Object key : keys) {
                        if (!Intrinsics.areEqual((String) key, eventKey)) {
                            others.add(key);
                        }
                    }
                    List appended = CollectionsKt.plus(others, eventKey);
                    int size = appended.size();
                    List kept;
                    // Example: if the store already held 200 other keys, appended has 201 entries.
                    // The loop then copies indexes 1 through 200, dropping the oldest key.
                    if (200 >= size) {
                        kept = CollectionsKt.toList(appended);
                    } else {
                        ArrayList latest = new ArrayList<>(200);
                        for (int index = size - 200; index < size; index++) {
                            latest.add(appended.get(index));
                        }
                        kept = latest;
                    }
                    SharedPreferences prefs = App.prefs;
                    // The kept keys are joined with newlines into the pushEventKeys preference.
                    // apply() updates the in-memory preferences at once and writes to disk later.
                    prefs.edit().putString("pushEventKeys", CollectionsKt.joinToString(kept, "\n", "", "", -1, "...", null)).apply();
                }
                return;
            }
        } else {
            String type = (String) message.getData().get("type");
            String keys = (String) message.getData().get("requestKey");
            AppLogger.logger.log("[푸시] 수신 type=" + type + " requestKey=" + keys);
            Log.i("SfinPush", "PUSH_RECEIVED type=" + type + " requestKey=" + keys);

            // Request keys are collected before reconciling because reconciliation can move
            // records out of the pending state. This set is then the only trace of which payments
            // were pending.
            ArrayList pendingRecords = PaymentHistoryStore.loadPendingRecords();
            ArrayList pendingKeys = new ArrayList<>(pendingRecords.size());
            int size = pendingRecords.size();
            int index = 0;
            while (index < size) {
                Object o = pendingRecords.get(index);
                index++;
                pendingKeys.add(((PaymentRecord) o).getRequestKey());
            }
            Set pendingRequestKeys = CollectionsKt.toSet(pendingKeys);
            // 미확정 기록을 대조하고, 상태가 바뀐 건수를 받는다.
            SyncTaskLambda reconcile = new SyncTaskLambda(15, 0);
            int settled = ((Number) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, reconcile)).intValue();
            Log.i("SfinPush", "PUSH_RECONCILED changed=" + settled);
            // When settled is zero, the history is not reread and no notification is posted.
            if (settled != 0) {
                // 대조 전에 미확정이었던 결제 중 지금 승인된 것만 알린다.
                Iterable records = PaymentHistoryStore.loadSortedRecords();
                ArrayList approvedRecords = new ArrayList<>();
                for (Object o : records) {
                    PaymentRecord record = (PaymentRecord) o;
                    // Example: a record pending before this push that is now approved and not
                    // cancelled is notified. A record already approved earlier is absent from
                    // pendingRequestKeys and is skipped.
                    if (pendingRequestKeys.contains(record.getRequestKey()) && record.isApproved() && !record.isCancelled()) {
                        approvedRecords.add(o);
                    }
                }
                if (!approvedRecords.isEmpty()) {
                    // Below API 33 no runtime check is made. On API 33 and above, a missing
                    // POST_NOTIFICATIONS grant ends the method with the reconciled records kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        AppLogger.logger.log("[푸시] 알림 권한이 없어 저장만 했다");
                        return;
                    }

                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    // The channel is created only when absent, so its settings come from the first
                    // creation. A null manager skips creation, but the notifications are still
                    // built and posted below.
                    if (notificationManager != null && notificationManager.getNotificationChannel("payment_result") == null) {
                        NotificationChannel channel = new NotificationChannel("payment_result", "결제 결과",
                                NotificationManager.IMPORTANCE_HIGH);
                        channel.setDescription("SMS 결제가 완료되면 알려 줍니다");
                        notificationManager.createNotificationChannel(channel);
                    }

                    int count = approvedRecords.size();
                    int position = 0;
                    while (position < count) {
                        Object o = approvedRecords.get(position);
                        position++;
                        PaymentRecord record = (PaymentRecord) o;
                        String customerName = record.getCustomerName();
                        // When j.u(customerName) holds, the name becomes null before the h_2.l
                        // call. The amount uses %,d, so in a locale with comma grouping 12000
                        // becomes 12,000원.
                        if (StringsKt.isBlank(customerName)) {
                            customerName = null;
                        }
                        String customerLine = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{customerName,
                                String.format("%,d",
                                        Arrays.copyOf(new Object[]{Long.valueOf(record.getTotalAmount())}, 1)).concat("원")}),
                                " · ", "", "", -1, "...", null);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "payment_result");
                        builder.setSmallIcon(R.drawable.ic_stat_notify);
                        builder.setColor(getColor(R.color.primary_blue));
                        builder.setContentTitle(record.getMethodLabel() + " 승인");
                        builder.setContentText(customerLine);
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Every notification uses request code 0 with the same MainActivity
                        // intent, so they share one PendingIntent. FLAG_UPDATE_CURRENT lets the
                        // latest build replace it.
                        PendingIntent activity = PendingIntent.getActivity(this, 0, intent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(activity);
                        Notification notification = builder.build();
                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                        // 같은 결제는 같은 알림 id를 쓴다.
                        int notificationId = record.getRequestKey().hashCode();
                        BaseBundle extras = notification.extras;
                        // With the side-channel extra set, the task is queued through the shared
                        // q_2, which is created lazily under t1.r_2.e. Any posted notification
                        // with this id is then cancelled, and continue moves on to the next
                        // record.
                        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                            notificationManagerCompat.notify(null, notificationId, notification);
                            continue;
                        }
                        // Otherwise the notification is posted with a null tag and the
                        // requestKey-derived id, so a later push for the same payment replaces its
                        // notification rather than adding one.
                        notificationManagerCompat.notify(null, notificationId, notification);
                    }
                }
            }
        }
        } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /**
     * Called with each new push token. It stores the token under fcmToken in App.prefs and logs a
     * shortened form before deciding whether to register it.
     */
    @Override
    public final void onNewToken(String token) {
        AppLogger logger = AppLogger.logger;
        logger.log("[푸시] 새 토큰 발급");
        SharedPreferences prefs = App.prefs;
        prefs.edit().putString("fcmToken", token).apply();
        logger.log("[푸시] 토큰 저장 (" + StringsKt.take(token, 12) + "…)");
        Log.i("SfinPush", "FCM_TOKEN=".concat(token));
        PushRegistrar registrar = PushRegistrar.INSTANCE;
        SharedPreferences securePrefs = AuthStore.getSecurePrefs();
        String refreshToken = securePrefs.getString("refreshToken", null);
        // 로그인된 상태에서만 새 토큰을 등록한다.
        if (refreshToken != null && refreshToken.length() != 0) {
            BuildersKt.launch(registrar.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SyncTaskLambda(11, 0));
        }
    }
}
