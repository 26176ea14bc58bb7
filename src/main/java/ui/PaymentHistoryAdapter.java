/*
 * Binds one of three row shapes, chosen by kind and fixed by the constructor used. Kind 0 shows
 * payment records for VanHistoryActivity. Kind 1 shows transactions grouped under optional date
 * headers for an ActionDispatcher. Kind 2 shows calendar day cells with a DispatchFunction owner.
 * For every kind, items holds the List, and a, c, d and e each switch on kind to count, type,
 * inflate and fill rows from it. Only kind 1 has two view types, and only it is refilled through
 * setItems, which rebuilds the rows and applies a diff built from ListDiffCallback.
 */
package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionClickListener;
import app.ui.ActionDispatcher;

import app.sfin.common.history.PaymentRecord;
import app.sfin.sfinpay.R;
import app.sfin.sfinpay.activity.VanHistoryActivity;

import app.ui.list.CardItemViewHolder;
import app.ui.list.DateHeaderViewHolder;
import app.ui.list.ListDiffCallback;

import app.model.TransactionItem;
import item.DateHeaderItem;
import item.ListItem;
import item.TransactionListItem;

import app.payment.CalendarDayData;
import app.payment.CalendarDayViewHolder;

import common.AmountFormatter;
import common.DateParser;
import common.DispatchFunction;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class PaymentHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Set to 0, 1 or 2 by the constructor and read by every switch below; kind 2 falls into the
     * default branches, which serve the calendar.
     */
    public final int kind;
    /**
     * Declared as Object but cast to List wherever it is read; setItems changes its contents in
     * place and never reassigns it.
     */
    public Object items;
    /**
     * Holds the constructor's VanHistoryActivity, ActionDispatcher or DispatchFunction, depending
     * on kind; kind 0 rows reach it through their holder and cast it to VanHistoryActivity.
     */
    public final Object owner;

    /**
     * Kind 2: stores the caller's list reference itself, so the caller and this adapter share one
     * list.
     */
    public PaymentHistoryAdapter(List list, DispatchFunction dispatchFunction) {
        this.kind = 2;
        this.items = list;
        this.owner = dispatchFunction;
    }

    /**
     * Kind 0: items starts as lc.r_2.W rather than a list of its own; the field is public and not
     * final, so it can be replaced later.
     */
    public PaymentHistoryAdapter(VanHistoryActivity activity) {
        this.kind = 0;
        this.owner = activity;
        this.items = CollectionsKt.emptyList();
    }

    // Key that tells list items apart when diffing
    public static final String itemKey(PaymentHistoryAdapter adapter, ListItem listItem) {
        // Header keys start with H and transaction keys with P, so a header never shares a key
        // with a transaction row.
        if (listItem instanceof DateHeaderItem) {
            return "H|" + ((DateHeaderItem) listItem).key;
        }
        // Any other ListItem subtype is rejected by throwing a5.a_2, as in c and d.
        if (!(listItem instanceof TransactionListItem)) {
            throw new NoWhenBranchMatchedException();
        }
        TransactionItem transactionItem = ((TransactionListItem) listItem).item;
        String dateKey = transactionItem.dateKey;
        String label = transactionItem.label;
        String cardNo = transactionItem.cardNo;
        String amount = transactionItem.amount;
        // dateKey "d1", label "Cafe", cardNo "1234" and amount "5000" give "P|d1|Cafe|1234|5000";
        // status is not part of the key, so a change of status alone keeps the same key.
        return "P|" + dateKey + "|" + label + "|" + cardNo + "|" + amount;
    }

    /**
     * Each branch casts the holder without checking, so it must be the class that e created for
     * the same kind and view type.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        switch (this.kind) {
            case 0: {
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolderBase;
                // Each kind 0 entry is a PaymentRecordItem: selected shows the date header above
                // the row, and highlighted shows the cancel button.
                PaymentRecordItem paymentRecordItem = (PaymentRecordItem) ((List) this.items).get(position);
                PaymentRecord paymentRecord = paymentRecordItem.record;
                boolean selected = paymentRecordItem.selected;
                boolean highlighted = paymentRecordItem.highlighted;
                View cancelButton = historyViewHolder.cancelButton;
                TextView identifierView = historyViewHolder.identifierView;
                TextView statusView = historyViewHolder.cancelledBadgeView;
                TextView amountView = historyViewHolder.amountView;
                TextView dateHeaderView = historyViewHolder.dateHeaderView;
                // Visibility 8 is GONE and 0 is VISIBLE; the header text is set only when the
                // header is shown, and any length other than six is displayed as it came.
                dateHeaderView.setVisibility(selected ? 0 : 8);
                if (selected) {
                    String sevDate = paymentRecord.getSevDate();
                    // yyMMdd is shown as 20yy.MM.dd
                    if (sevDate.length() == 6) {
                        String year = sevDate.substring(0, 2);
                        String month = sevDate.substring(2, 4);
                        String day = sevDate.substring(4, 6);
                        sevDate = new StringBuilder("20").append(year).append(".").append(month).append(".").append(day).toString();
                    }
                    dateHeaderView.setText(sevDate);
                }
                Context context = historyViewHolder.itemView.getContext();
                historyViewHolder.methodView.setText(paymentRecord.getMethodLabel());
                String statusLabel = paymentRecord.getStatusLabel();
                // A null status label hides the chip and blanks its text; pending records get the
                // primary chip background with blue text, and all others get the dormant
                // background with muted text.
                statusView.setText(statusLabel == null ? "" : statusLabel);
                statusView.setVisibility(statusLabel == null ? 8 : 0);
                statusView.setBackgroundResource(paymentRecord.isPending() ? R.drawable.bg_chip_recent_primary : R.drawable.bg_merchant_badge_dormant);
                statusView.setTextColor(context.getColor(paymentRecord.isPending() ? R.color.primary_blue : R.color.text_muted));
                // A row counts as inactive unless it is approved and not cancelled; inactive rows
                // get the disabled amount colour.
                boolean inactive = !(paymentRecord.isApproved() && !paymentRecord.isCancelled());
                // The long total is boxed and printed, passed with "," and "" through hd.r_2.h,
                // then parsed back; if any step throws, the amount shows as 0.
                Double totalAmount = (double) paymentRecord.getTotalAmount();
                // The pattern groups thousands and shows no fraction, so a total of 1234567 shows
                // as 1,234,567.
                NumberFormat decimalFormat = new DecimalFormat("#,##0");
                String amountText;
                try {
                    amountText = decimalFormat.format(Double.parseDouble(totalAmount.toString().replace(",", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                    amountText = decimalFormat.format(0L);
                }
                amountView.setText(amountText);
                amountView.setTextColor(context.getColor(inactive ? R.color.text_disabled : R.color.text_primary));
                // Flag 16 is the strike-through paint flag; cancelled records set it and others
                // clear it with mask -17, so a reused holder does not keep a line from an earlier
                // record.
                amountView.setPaintFlags(paymentRecord.isCancelled() ? amountView.getPaintFlags() | 16 : amountView.getPaintFlags() & (-17));
                // The lump-sum label is used when getInstall is "00" or hd.j.u accepts it;
                // otherwise the value hd.j.L gives for it with '0' is followed by the month
                // suffix.
                String installment = (!"00".equals(paymentRecord.getInstall()) && !StringsKt.isBlank(paymentRecord.getInstall())) ? StringsKt.trimStart(paymentRecord.getInstall(), '0') + "개월" : "일시불";
                TextView detailView = historyViewHolder.detailView;
                boolean isApproved = paymentRecord.isApproved();
                String expiryText = null;
                String detail;
                // Unapproved records list send time, customer name and, when pending, expiry;
                // approved records list time, issuer, installment and approval number.
                if (!isApproved) {
                    String sentTime = HistoryViewHolder.formatTime(paymentRecord.getSevTime()) + " 발송";
                    String customerName = paymentRecord.getCustomerName();
                    if (StringsKt.isBlank(customerName)) {
                        customerName = null;
                    }
                    if (paymentRecord.isPending()) {
                        // Expiry appears only when getExpiresAt parses to millis; a time at or
                        // before now reads as overdue with HH:mm in brackets, and a later time
                        // reads as the HH:mm it lasts until.
                        Long parseToMillis = DateParser.parseTimestamp(paymentRecord.getExpiresAt());
                        if (parseToMillis != null) {
                            long longValue = parseToMillis;
                            String format = new SimpleDateFormat("HH:mm", Locale.KOREA).format(parseToMillis);
                            if (longValue <= System.currentTimeMillis()) {
                                expiryText = "기한 지남 (" + format + ")";
                            } else {
                                expiryText = format + "까지";
                            }
                        }
                    }
                    detail = String.join(" · ", ArraysKt.filterNotNull(new String[]{sentTime, customerName, expiryText}));
                } else {
                    String formatTime = HistoryViewHolder.formatTime(paymentRecord.getSevTime());
                    String issuerName = paymentRecord.getIssuerName();
                    if (StringsKt.isBlank(issuerName)) {
                        issuerName = null;
                    }
                    // Installment text is kept only when getTranDiv is VANC or VANA; for every
                    // other type it becomes null.
                    if (!SetsKt.setOf("VANC", "VANA").contains(paymentRecord.getTranDiv())) {
                        installment = null;
                    }
                    String authNo = paymentRecord.getAuthNo();
                    if (StringsKt.isBlank(authNo)) {
                        authNo = null;
                    }
                    // When there is no approval number, the last part falls back to expiryText,
                    // which is always null on this approved path.
                    detail = String.join(" · ", ArraysKt.filterNotNull(new String[]{formatTime, issuerName, installment,
                            authNo != null ? "승인 ".concat(authNo) : expiryText}));
                }
                detailView.setText(detail);
                // The identifier line reads label, space, identifier; when hd.j.u accepts the
                // identifier, the text is empty and the view is GONE.
                identifierView.setText(!StringsKt.isBlank(paymentRecord.getIdentifier()) ? paymentRecord.getIdentifierLabel() + " " + paymentRecord.getIdentifier() : "");
                identifierView.setVisibility(StringsKt.isBlank(paymentRecord.getIdentifier()) ? 8 : 0);
                cancelButton.setVisibility(highlighted ? 0 : 8);
                // The holder's owner is this adapter, and its owner is cast to VanHistoryActivity,
                // which holds only for adapters built by the activity constructor.
                VanHistoryActivity activity = (VanHistoryActivity) historyViewHolder.owner.owner;
                // A new listener is set on every bind, so the button always carries the record now
                // shown, with code 3.
                cancelButton.setOnClickListener(new ActionClickListener(activity, 3, paymentRecord));
                return;
            }
            case 1: {
                List list = (List) this.items;
                ListItem listItem = (ListItem) list.get(position);
                if (listItem instanceof DateHeaderItem) {
                    DateHeaderViewHolder dateHeaderViewHolder = (DateHeaderViewHolder) viewHolderBase;
                    dateHeaderViewHolder.dateHeader.setText(((DateHeaderItem) listItem).key);
                } else {
                    if (!(listItem instanceof TransactionListItem)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    CardItemViewHolder cardItemViewHolder = (CardItemViewHolder) viewHolderBase;
                    TransactionListItem transactionListItem = (TransactionListItem) listItem;
                    // Only the final row hides its divider.
                    boolean isLast = position == list.size() - 1;
                    View itemView = cardItemViewHolder.itemView;
                    TextView amountView = cardItemViewHolder.amount;
                    TransactionItem transactionItem = transactionListItem.item;
                    TextView issuerView = cardItemViewHolder.issuer;
                    PaymentHistoryAdapter paymentHistoryAdapter = cardItemViewHolder.owner;
                    String issuerName = transactionItem.issuerCode;
                    // Locale.ROOT keeps the upper-casing independent of the device locale. Known
                    // codes map to Korean short names, and KB and KOOKMIN give the same name. An
                    // empty code gives the generic card label, and unknown codes are shown as they
                    // came.
                    String upperCase = issuerName.toUpperCase(Locale.ROOT);
                    switch (upperCase) {
                        case "SAMSUNG":
                            issuerName = "삼성";
                            break;
                        case "SHINHAN":
                            issuerName = "신한";
                            break;
                        case "":
                            issuerName = "카드";
                            break;
                        case "BC":
                            issuerName = "BC";
                            break;
                        case "KB":
                            issuerName = "국민";
                            break;
                        case "NH":
                            issuerName = "농협";
                            break;
                        case "HANA":
                            issuerName = "하나";
                            break;
                        case "LOTTE":
                            issuerName = "롯데";
                            break;
                        case "WOORI":
                            issuerName = "우리";
                            break;
                        case "KOOKMIN":
                            issuerName = "국민";
                            break;
                        case "HYUNDAI":
                            issuerName = "현대";
                            break;
                        default:
                            break;
                    }
                    issuerView.setText(issuerName);
                    // The card number is first passed with " " and "" through hd.r_2.h; an empty
                    // result shows "-".
                    String cardNo = transactionItem.cardNo.replace(" ", "");
                    String maskedCardNo;
                    if (cardNo.length() == 0) {
                        maskedCardNo = "-";
                    } else {
                        // Digits at positions 6 to 11 are masked
                        ArrayList chars = new ArrayList(cardNo.length());
                        // charIndex counts every character, not only digits, so digits at indexes
                        // 6 to 11 become '*', and other characters keep their place;
                        // "1234567890123456" becomes "123456******3456".
                        int charIndex = 0;
                        for (int pos = 0; pos < cardNo.length(); pos++) {
                            char charAt = cardNo.charAt(pos);
                            int nextIndex = charIndex + 1;
                            if (6 <= charIndex && charIndex < 12 && Character.isDigit(charAt)) {
                                charAt = '*';
                            }
                            chars.add(Character.valueOf(charAt));
                            charIndex = nextIndex;
                        }
                        // The masked characters are joined, passed through hd.j.k, and the result
                        // is joined again with spaces.
                        maskedCardNo = String.join(" ", StringsKt.chunked(CollectionsKt.joinToString(chars, "", "", "", -1, "...", null), 4));
                    }
                    cardItemViewHolder.cardNo.setText(maskedCardNo);
                    String label = transactionItem.label;
                    // Labels of five or more characters are cut to their first five; shorter ones
                    // are shown whole.
                    if (label.length() >= 5) {
                        label = label.substring(0, 5);
                    }
                    cardItemViewHolder.subText.setText(label);
                    AmountFormatter.setAmountText(amountView, transactionItem.amount);
                    // Status "C" turns the amount red with strike-through; every other status
                    // restores the primary colour and clears flag 16, since holders are reused.
                    if (transactionItem.status.equals("C")) {
                        amountView.setTextColor(itemView.getContext().getColor(R.color.error));
                        amountView.setPaintFlags(amountView.getPaintFlags() | 16);
                    } else {
                        amountView.setTextColor(itemView.getContext().getColor(R.color.text_primary));
                        amountView.setPaintFlags(amountView.getPaintFlags() & (-17));
                    }
                    cardItemViewHolder.divider.setVisibility(isLast ? 8 : 0);
                    // Row taps create an ActionClickListener with the holder's owner adapter, code
                    // 5 and this transaction.
                    itemView.setOnClickListener(new ActionClickListener(paymentHistoryAdapter, 5, transactionItem));
                }
                return;
            }
            default: {
                // Reached for kind 2 and any kind other than 0 or 1, and binds one calendar day
                // cell.
                CalendarDayViewHolder calendarDayViewHolder = (CalendarDayViewHolder) viewHolderBase;
                View dotView = calendarDayViewHolder.dotView;
                TextView dayText = calendarDayViewHolder.dayText;
                View dayCell = calendarDayViewHolder.dayCell;
                CalendarDayData calendarDayData = (CalendarDayData) ((List) this.items).get(position);
                View itemView = calendarDayViewHolder.itemView;
                Context context = itemView.getContext();
                boolean isEmpty = calendarDayData.isEmpty;
                String holidayName = calendarDayData.holidayName;
                int dotLevel = calendarDayData.dotLevel;
                boolean isSelected = calendarDayData.isSelected;
                // Empty cells become INVISIBLE (4) rather than GONE, so they keep their grid slot,
                // and they are not clickable; their text and colours are left untouched.
                if (isEmpty) {
                    itemView.setVisibility(4);
                    dayCell.setClickable(false);
                } else {
                    itemView.setVisibility(0);
                    dayCell.setClickable(true);
                    dayText.setText(String.valueOf(calendarDayData.day));
                    int dayOfWeek = calendarDayData.dayOfWeek;
                    // Sunday (0) or any holiday counts as a red day; Saturday (6) gets its own
                    // colour only when it is not a holiday.
                    boolean isRedDay = dayOfWeek == 0 || holidayName != null;
                    boolean isSaturday = dayOfWeek == 6 && holidayName == null;
                    int colorRes;
                    // The order is: selected, then future red day, future day, red day, Saturday,
                    // day with dots, and finally disabled. An unselected past Saturday holiday is
                    // red, because isRedDay is tested before isSaturday.
                    if (isSelected) {
                        colorRes = R.color.white;
                    } else {
                        boolean isFuture = calendarDayData.isFuture;
                        colorRes = isFuture && isRedDay ? R.color.cell_future_sunday
                                : isFuture ? R.color.cell_future
                                : isRedDay ? R.color.error
                                : isSaturday ? R.color.calendar_saturday
                                : dotLevel > 0 ? R.color.cell_text : R.color.text_disabled;
                    }
                    dayText.setTextColor(context.getColor(colorRes));
                    // The selected background takes precedence over today's; 0 removes any
                    // background left on a reused cell.
                    dayCell.setBackgroundResource(isSelected ? R.drawable.bg_day_selected : calendarDayData.isToday ? R.drawable.bg_day_today : 0);
                    // The dot is INVISIBLE at level 0; its tint is white when the day is selected,
                    // primary blue from level 2 up, and light blue at level 1.
                    dotView.setVisibility(dotLevel > 0 ? 0 : 4);
                    dotView.setBackgroundTintList(ColorStateList.valueOf(context.getColor(isSelected ? R.color.white : dotLevel >= 2 ? R.color.primary_blue : R.color.light_blue)));
                }
                return;
            }
        }
    }

    /**
     * Every kind counts the same items list, so the count always matches what d can read by
     * position.
     */
    @Override
    public final int getItemCount() {
        int size;
        switch (this.kind) {
            case 0:
                size = ((List) this.items).size();
                break;
            case 1:
                size = ((List) this.items).size();
                break;
            default:
                size = ((List) this.items).size();
                break;
        }
        return size;
    }

    /**
     * Only kind 1 returns its own types: 0 for date headers and 1 for transactions, the same
     * values e expects; other kinds defer to the superclass.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.kind) {
            case 1: {
                ListItem listItem = (ListItem) ((List) this.items).get(position);
                if (listItem instanceof DateHeaderItem) {
                    return 0;
                }
                if (!(listItem instanceof TransactionListItem)) {
                    throw new NoWhenBranchMatchedException();
                }
                return 1;
            }
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Layouts are inflated without attaching to parent; kind 1 throws for view types other than 0
     * or 1, and kinds other than 0 and 1 get a calendar cell.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (this.kind) {
            case 0: {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_van_transaction, parent, false);
                return new HistoryViewHolder(this, inflate);
            }
            case 1: {
                if (viewType != 0) {
                    if (viewType != 1) {
                        throw new IllegalArgumentException("Invalid view type");
                    }
                    View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false);
                    viewHolder = new CardItemViewHolder(this, inflate2);
                } else {
                    View inflate3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_date_header, parent, false);
                    viewHolder = new DateHeaderViewHolder(inflate3);
                }
                return viewHolder;
            }
            default: {
                View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_day, parent, false);
                return new CalendarDayViewHolder(this, inflate4);
            }
        }
    }

    /**
     * Rebuilds the kind 1 rows from list and applies the change as a diff; each entry is cast to
     * TransactionItem, and items is modified in place.
     */
    public void setItems(List<TransactionItem> list) {
        List items = (List) this.items;
        // The old rows given to the diff come from lc.j.G(items), taken before items is cleared
        // below.
        List oldItems = CollectionsKt.toList(items);
        // The LinkedHashMap keeps dates in first-seen order and merges equal dateKeys even when
        // they are not adjacent; dates A, B, A give header A, items 1 and 3, header B, item 2.
        LinkedHashMap groupedItems = new LinkedHashMap();
        for (Object obj : list) {
            String dateKey = ((TransactionItem) obj).dateKey;
            Object group = groupedItems.get(dateKey);
            if (group == null) {
                group = new ArrayList();
                groupedItems.put(dateKey, group);
            }
            ((List) group).add(obj);
        }
        // Date headers are only shown when the items span more than one date
        boolean showHeaders = groupedItems.size() > 1;
        // With one date, only transaction rows are added; an empty list yields no rows at all.
        ArrayList newList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) groupedItems.entrySet()) {
            String key = (String) entry.getKey();
            List groupItems = (List) entry.getValue();
            if (showHeaders) {
                newList.add(new DateHeaderItem(key));
            }
            Iterator it = groupItems.iterator();
            while (it.hasNext()) {
                newList.add(new TransactionListItem((TransactionItem) it.next()));
            }
        }
        // The diff is computed while items still holds the old rows and dispatched only after
        // items holds newList, so the notifications match the new contents.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback(oldItems, newList, this, 1));
        items.clear();
        items.addAll(newList);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Kind 1: owns a fresh ArrayList that setItems later clears and refills in place.
     */
    public PaymentHistoryAdapter(ActionDispatcher actionDispatcher) {
        this.kind = 1;
        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
        this.owner = actionDispatcher;
    }
}
