/*
 * Shows card transactions that match a set of search conditions. onCreate builds the view binding,
 * reads the conditions from Intent extras, draws them as chips with renderConditions, shows
 * loading and launches work in the lifecycle scope. renderTransactionGroups and updateSummary are
 * static and take the activity explicitly; they fill the grouped list and the summary card from a
 * list of TransactionDto. The condition fields are the shared state: renderConditions draws them
 * and openSearchPopup hands them back to SearchPopupActivity. binding must be assigned by onCreate
 * before any render method runs, because every one of them writes through it.
 */
package app.sfin.sfinpay.activity;

import app.task.CoroutineBlock;

import app.ui.ActionClickListener;
import c8.ClickListener;
import app.util.Comparators;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import app.sfin.common.network.dto.TransactionDto;
import app.sfin.sfinpay.R;

import common.AmountFormatter;

import ui.MultiModeHandler;
import ui.SearchResultClickHandler;
import ui.SearchResultFieldClearer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.sfin.sfinpay.databinding.ActivitySearchResultBinding;

import base.BaseDialogActivity;

import androidx.viewbinding.ViewBindings;

import util.ClickBinder;
import util.ViewCleaner;

public final class SearchResultActivity extends BaseDialogActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in onCreate only after every required child view has been found. The render methods
     * cast its fields to LinearLayout or TextView.
     */
    public ActivitySearchResultBinding binding;

    /**
     * Search conditions, where null means the condition is not set. onCreate turns blank strings,
     * a negative amount and a non-positive merchantId into null.
     */
    public String startDate;
    public String endDate;
    public String authCd;
    public Long amount;
    public Integer merchantId;

    /**
     * Passes every set condition back to SearchPopupActivity as an extra and leaves unset ones
     * out, so the popup sees them as absent. It then finishes this screen so it is not left under
     * the popup on the back stack. Amount goes as a long, which matches the getLongExtra read in
     * onCreate.
     */
    public final void openSearchPopup() {
        SimpleDateFormat simpleDateFormat = SearchPopupActivity.DATE_FORMAT;
        String str = this.startDate;
        String str2 = this.endDate;
        String str3 = this.authCd;
        Long l = this.amount;
        Intent intent = new Intent(this, (Class<?>) SearchPopupActivity.class);
        if (str != null) {
            intent.putExtra("startDate", str);
        }
        if (str2 != null) {
            intent.putExtra("endDate", str2);
        }
        if (str3 != null) {
            intent.putExtra("authCd", str3);
        }
        if (l != null) {
            intent.putExtra("amount", l.longValue());
        }
        if (this.merchantId != null) {
            intent.putExtra("merchantId", this.merchantId.intValue());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Adds a condition chip; when a remove callback is given, the chip shows a close icon and runs it on click.
     */
    public final void addConditionChip(String str, Function0 clickListener) {
        LinearLayout linearLayout = new LinearLayout(this);
        // Orientation 0 is horizontal and gravity 16 centres the children vertically.
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setBackgroundResource(R.drawable.bg_cond_chip);
        linearLayout.setPadding(dp(9), dp(5), dp(9), dp(5));
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setIncludeFontPadding(false);
        // Unit 1 is dip, so the label stays at 10dp on any screen density.
        textView.setTextSize(1, 10.0f);
        Typeface typeface = ResourcesCompat.getFont(textView.getContext(), R.font.nanumsquareneobold);
        textView.setTypeface(typeface);
        textView.setTextColor(textView.getContext().getColor(R.color.primary_blue));
        linearLayout.addView(textView);
        // Without a callback the chip is display-only, with no close icon and no click listener.
        if (clickListener != null) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_close_24);
            ColorStateList color = ColorStateList.valueOf(imageView.getContext().getColor(R.color.primary_blue));
            imageView.setImageTintList(color);
            // The content description lets screen readers announce the chip label followed by the
            // removal wording.
            imageView.setContentDescription(str + " 조건 제거");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(12), dp(12));
            layoutParams.setMarginStart(dp(5));
            imageView.setLayoutParams(layoutParams);
            linearLayout.addView(imageView);
            // The listener goes on the whole chip rather than only the icon, so a tap anywhere on
            // the chip runs the callback.
            linearLayout.setOnClickListener(new ActionClickListener(clickListener, 2, this));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        // Only chips after the first get a start margin, so the row starts flush. This depends on
        // renderConditions clearing llConditions first.
        if (((LinearLayout) this.binding.llConditions).getChildCount() > 0) {
            layoutParams2.setMarginStart(dp(6));
        }
        ((LinearLayout) this.binding.llConditions).addView(linearLayout, layoutParams2);
    }

    /**
     * Converts dp to pixels by truncating rather than rounding. At density 2.75, dp(9) is 24.75
     * and becomes 24.
     */
    public final int dp(int n) {
        return (int) (n * getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the chip row from the condition fields. Clearing first lets it run again after a
     * field changes without duplicating chips.
     */
    public final void renderConditions() {
        ((LinearLayout) this.binding.llConditions).removeAllViews();
        String start = this.startDate;
        // The date range chip needs both ends set and has no remove callback, so it cannot be
        // removed here. Dashes become dots, so yyyy-MM-dd is shown as yyyy.MM.dd.
        if (start != null && this.endDate != null) {
            String string = StringsKt.replace(start, "-", ".", false);
            String str = this.endDate;
            addConditionChip(string + " ~ " + StringsKt.replace(str, "-", ".", false), null);
        }
        String code = this.authCd;
        if (code != null) {
            // Index 0 and index 1 of SearchResultFieldClearer tell the authorization code chip
            // apart from the amount chip.
            addConditionChip("승인번호 ".concat(code), new SearchResultFieldClearer(this, 0));
        }
        Long value = this.amount;
        if (value != null) {
            // The amount is shown with grouping separators and no decimals, so 1500000 gives a
            // chip reading "1,500,000원". If parsing fails, the chip shows 0 instead of throwing.
            Double d = (double) value.longValue();
            DecimalFormat decimalFormat = new DecimalFormat("#,##0");
            String formattedAmt;
            try {
                String replace = StringsKt.replace(d.toString(), ",", "", false);
                formattedAmt = decimalFormat.format(Double.parseDouble(replace));
            } catch (Exception e) {
                e.printStackTrace();
                formattedAmt = decimalFormat.format(0L);
            }
            addConditionChip(formattedAmt + "원", new SearchResultFieldClearer(this, 1));
        }
    }

    /**
     * Shows the transactions grouped by date, each group with a header holding its count and total.
     */
    public static final void renderTransactionGroups(SearchResultActivity activity, List<TransactionDto> list) {
        ((LinearLayout) activity.binding.llGroups).removeAllViews();
        ((LinearLayout) activity.binding.llEmpty).setVisibility(list.isEmpty() ? 0 : 8);
        // Visibility 0 is VISIBLE and 8 is GONE. The empty-state panel shows only for an empty
        // list, and in that case nothing else is drawn.
        if (list.isEmpty()) {
            return;
        }
        // Buckets transactions by the part of transactionAt before "T" and keeps first-seen order.
        // A value shaped yyyy-MM-ddTHH:mm:ss lands under key yyyy-MM-dd. A missing timestamp goes
        // into the "" bucket instead of being dropped.
        Map mutableMap = new LinkedHashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            String transactionAt = ((TransactionDto) element).getTransactionAt();
            String date = transactionAt != null ? StringsKt.substringBefore(transactionAt, "T", transactionAt) : null;
            if (date == null) {
                date = "";
            }
            Object existingItem = mutableMap.get(date);
            if (existingItem == null) {
                existingItem = new ArrayList();
                mutableMap.put(date, existingItem);
            }
            ((List) existingItem).add(element);
        }
        Comparator dateKeyComparator = Collections.reverseOrder();
        // The TreeMap reorders the buckets newest date first (reverse order of the yyyy-MM-dd
        // keys), so header order comes from that comparator and not from the input order.
        TreeMap treeMap = new TreeMap(dateKeyComparator);
        treeMap.putAll(mutableMap);
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String str3 = (String) entry.getKey();
            List<TransactionDto> list3 = (List<TransactionDto>) entry.getValue();
            LinearLayout linearLayout = (LinearLayout) activity.binding.llGroups;
            LinearLayout linearLayout2 = new LinearLayout(activity);
            linearLayout2.setOrientation(0);
            // Each header row holds the date text on the left, followed by the count and total.
            linearLayout2.setPadding(activity.dp(20), activity.dp(16), activity.dp(20), activity.dp(2));
            TextView textView2 = new TextView(activity);
            textView2.setText(StringsKt.replace(str3, "-", ".", false));
            textView2.setIncludeFontPadding(false);
            textView2.setTextSize(1, 11.0f);
            Typeface load = ResourcesCompat.getFont(textView2.getContext(), R.font.nanumsquareneobold);
            textView2.setTypeface(load);
            textView2.setTextColor(textView2.getContext().getColor(R.color.text_muted));
            linearLayout2.addView(textView2);
            TextView textView3 = new TextView(activity);
            // The sum includes negative, cancelled amounts, so they lower the header total. A
            // group with 10000 and -3000 shows " · 2건 7,000원".
            double sum = 0.0d;
            for (TransactionDto transactionDto : list3) {
                sum = transactionDto.getAmount() + sum;
            }
            double d = sum;
            DecimalFormat decimalFormat = new DecimalFormat("#,##0");
            String formattedAmt;
            try {
                String replace2 = StringsKt.replace(String.valueOf(Double.valueOf(d)), ",", "", false);
                formattedAmt = decimalFormat.format(Double.parseDouble(replace2));
            } catch (Exception e) {
                e.printStackTrace();
                formattedAmt = decimalFormat.format(0L);
            }
            textView3.setText(" · " + list3.size() + "건 " + formattedAmt + "원");
            textView3.setIncludeFontPadding(false);
            textView3.setTextSize(1, 11.0f);
            Typeface typefaceLoft = ResourcesCompat.getFont(textView3.getContext(), R.font.nanumsquareneo);
            textView3.setTypeface(typefaceLoft);
            textView3.setTextColor(textView3.getContext().getColor(R.color.chevron));
            linearLayout2.addView(textView3);
            linearLayout.addView(linearLayout2);
            // Rows within a group are ordered by Comparators(5), newest first. Each row is inflated
            // without attaching to its parent and is added explicitly at the end of the loop.
            for (TransactionDto transactionDto2 : (List<TransactionDto>) CollectionsKt.sortedWith(list3, new Comparators(5))) {
                LinearLayout linearLayout3 = (LinearLayout) activity.binding.llGroups;
                View view = LayoutInflater.from(activity).inflate(R.layout.item_search_transaction, (LinearLayout) activity.binding.llGroups, false);
                TextView textView4 = view.findViewById(R.id.tv_issuer);
                String issuer = issuerLabel(transactionDto2);
                textView4.setText(issuer);
                TextView cardNoView = view.findViewById(R.id.tv_card_no);
                String maskedCardNumber = transactionDto2.getMaskedCardNumber();
                // Spaces are stripped before masking, so positions count only the remaining
                // characters. An empty or missing number shows "-".
                String numberCleaned = maskedCardNumber != null ? StringsKt.replace(maskedCardNumber, " ", "", false) : null;
                String numberStr = numberCleaned != null ? numberCleaned : "";
                String cardNoText;
                if (numberStr.length() == 0) {
                    cardNoText = "-";
                } else {
                    // Hides the digits at positions 6 to 11, then regroups the number with spaces
                    ArrayList<Character> maskedChars = new ArrayList<>(numberStr.length());
                    int index = 0;
                    int position = 0;
                    while (position < numberStr.length()) {
                        char ch = numberStr.charAt(position);
                        int nextIndex = index + 1;
                        // Non-digit characters at positions 6 to 11 are kept but still use up a
                        // position. "1234567890123456" becomes "123456******3456" before it is
                        // regrouped.
                        if (6 <= index && index < 12 && Character.isDigit(ch)) {
                            ch = '*';
                        }
                        maskedChars.add(Character.valueOf(ch));
                        position++;
                        index = nextIndex;
                    }
                    cardNoText = CollectionsKt.joinToString(StringsKt.chunked(CollectionsKt.joinToString(maskedChars, "", "", "", -1, "...", null), 4), " ", "", "", -1, "...", null);
                }
                cardNoView.setText(cardNoText);
                // A negative amount marks a cancelled transaction. This flag drives the label, the
                // colour and the strike-through below.
                boolean cancelled = transactionDto2.getAmount() < 0.0d;
                TextView subView = view.findViewById(R.id.tv_sub);
                String transactionAt = transactionDto2.getTransactionAt();
                String timeText;
                // The time is the first five characters after "T", so "...T09:41:30" gives
                // "09:41". A shorter or missing part drops the time.
                if (transactionAt != null) {
                    String afterT = StringsKt.substringAfter(transactionAt, "T", "");
                    if (afterT.length() < 5) {
                        afterT = null;
                    }
                    if (afterT != null) {
                        timeText = afterT.substring(0, 5);
                    } else {
                        timeText = null;
                    }
                } else {
                    timeText = null;
                }
                String cancelLabel = cancelled ? "취소" : null;
                String authCd = transactionDto2.getAuthCd();
                if (authCd == null || StringsKt.isBlank(authCd)) {
                    authCd = null;
                }
                // listOfNotNull drops the missing pieces. A row with only a time shows "09:41",
                // and a cancelled row with a code shows "09:41 · 취소 · " followed by the code.
                subView.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{timeText, cancelLabel, authCd}), " · ", "", "", -1, "...", null));
                TextView amountView = view.findViewById(R.id.tv_amount);
                // The absolute value is shown, and cancellation is signalled by colour and
                // strike-through instead of a minus sign.
                double amount = Math.abs(transactionDto2.getAmount());
                AmountFormatter.setAmount(amountView, amount);
                amountView.setTextColor(activity.getColor(cancelled ? R.color.error : R.color.text_primary));
                // Flag 16 is the Paint strike-through bit. OR sets it for cancelled rows, and AND
                // with -17 clears only that bit for the others.
                amountView.setPaintFlags(cancelled ? amountView.getPaintFlags() | 16 : amountView.getPaintFlags() & -17);
                linearLayout3.addView(view);
            }
        }
    }

    /**
     * The short Korean name of a row's card issuer, as the result rows and the day detail show it.
     */
    public static String issuerLabel(TransactionDto transactionDto2) {
        String issuer = transactionDto2.getIssuer();
        // Codes are matched case-insensitively by uppercasing with Locale.ROOT, which
        // avoids locale-specific case rules. A recognised code becomes a short Korean
        // label.
        String issuerResult = issuer != null ? issuer.toUpperCase(Locale.ROOT) : null;
        if (issuerResult != null) {
            switch (issuerResult) {
                case "SAMSUNG":
                    issuer = "삼성";
                    break;
                case "SHINHAN":
                    issuer = "신한";
                    break;
                // An empty code, like a null issuer, shows the generic "카드".
                case "":
                    issuer = "카드";
                    break;
                case "BC":
                    issuer = "BC";
                    break;
                case "KB":
                    issuer = "국민";
                    break;
                case "NH":
                    issuer = "농협";
                    break;
                case "HANA":
                    issuer = "하나";
                    break;
                case "LOTTE":
                    issuer = "롯데";
                    break;
                case "WOORI":
                    issuer = "우리";
                    break;
                case "KOOKMIN":
                    issuer = "국민";
                    break;
                case "HYUNDAI":
                    issuer = "현대";
                    break;
                // An unrecognised code keeps the issuer's original spelling, not the
                // uppercased form.
                default:
                    break;
            }
        } else {
            issuer = "카드";
        }
        return issuer;
    }

    /**
     * Shows the total amount and count; a notice appears when only part of the results was loaded.
     */
    public static final void updateSummary(SearchResultActivity activity, List<TransactionDto> list, int i) {
        // The total is the signed sum of the loaded rows, so cancellations subtract from it. The
        // count shown is i, not the list size.
        double totalAmount = 0.0d;
        for (TransactionDto transaction : list) {
            totalAmount += transaction.getAmount();
        }
        AmountFormatter.setAmount((TextView) activity.binding.tvTotalAmount, totalAmount);
        ((TextView) activity.binding.tvResultCount).setText(AmountFormatter.formatNumber(Double.valueOf(i), "#,##0") + "건");
        // An i larger than the loaded size means only part was loaded. With i of 250 and 100 rows,
        // the notice reads "총 250건 중 최근 100건의 합계입니다".
        boolean isPartialResult = i > list.size();
        ((TextView) activity.binding.tvPartialNotice).setVisibility(isPartialResult ? 0 : 8);
        // The notice text is built only when it is shown. The summary card is hidden for an empty
        // list whatever i is.
        if (isPartialResult) {
            TextView tvPartialNotice = (TextView) activity.binding.tvPartialNotice;
            String total = "총 " + AmountFormatter.formatNumber(Double.valueOf(i), "#,##0") + "건 중 최근 " + list.size() + "건의 합계입니다";
            tvPartialNotice.setText(total);
        }
        ((LinearLayout) activity.binding.cardSummary).setVisibility(list.isEmpty() ? 8 : 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The layout is inflated with no parent, and each required child is looked up in turn.
        // missingId always holds the ID being checked, so a failed lookup reports exactly that
        // view.
        View view = getLayoutInflater().inflate(R.layout.activity_search_result, null, false);
        int missingId = R.id.btn_empty_edit;
        TextView btnEmptyEdit = (TextView) ViewBindings.findChildViewById(view, R.id.btn_empty_edit);
        if (btnEmptyEdit != null) {
            missingId = R.id.card_summary;
            LinearLayout cardSummary = (LinearLayout) ViewBindings.findChildViewById(view, R.id.card_summary);
            if (cardSummary != null) {
                missingId = R.id.hsv_conditions;
                if ((HorizontalScrollView) ViewBindings.findChildViewById(view, R.id.hsv_conditions) != null) {
                    missingId = R.id.ll_conditions;
                    LinearLayout llConditions = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_conditions);
                    if (llConditions != null) {
                        missingId = R.id.ll_empty;
                        LinearLayout llEmpty = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_empty);
                        if (llEmpty != null) {
                            missingId = R.id.ll_groups;
                            LinearLayout llGroups = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_groups);
                            if (llGroups != null) {
                                ConstraintLayout root = (ConstraintLayout) view;
                                missingId = R.id.tv_partial_notice;
                                TextView tvPartialNotice = (TextView) ViewBindings.findChildViewById(view, R.id.tv_partial_notice);
                                if (tvPartialNotice != null) {
                                    missingId = R.id.tv_result_count;
                                    TextView tvResultCount = (TextView) ViewBindings.findChildViewById(view, R.id.tv_result_count);
                                    if (tvResultCount != null) {
                                        missingId = R.id.tv_total_amount;
                                        TextView tvTotalAmount = (TextView) ViewBindings.findChildViewById(view, R.id.tv_total_amount);
                                        if (tvTotalAmount != null) {
                                            // Every required view was found, so the binding is
                                            // filled in and its root becomes the content view.
                                            ActivitySearchResultBinding binding = new ActivitySearchResultBinding();
                                            binding.btnEmptyEdit = btnEmptyEdit;
                                            binding.cardSummary = cardSummary;
                                            binding.llConditions = llConditions;
                                            binding.llEmpty = llEmpty;
                                            binding.llGroups = llGroups;
                                            binding.root = root;
                                            binding.tvPartialNotice = tvPartialNotice;
                                            binding.tvResultCount = tvResultCount;
                                            binding.tvTotalAmount = tvTotalAmount;
                                            this.binding = binding;
                                            setContentView(root);
                                            ConstraintLayout rootLayout = (ConstraintLayout) this.binding.root;
                                            // An insets listener is attached to the root once it
                                            // is the content view.
                                            MultiModeHandler insetsHandler = new MultiModeHandler(6);
                                            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsHandler);
                                            TextView titleView = findViewById(R.id.tv_header_title);
                                            titleView.setText("조회 결과");
                                            // Wires the header back button, the "조건 수정" action and
                                            // the empty-state button. The last two use
                                            // SearchResultClickHandler with index 0 and index 1.
                                            findViewById(R.id.iv_back).setOnClickListener(new ClickListener(5, this));
                                            TextView btnAction = findViewById(R.id.tv_header_action);
                                            btnAction.setText("조건 수정");
                                            btnAction.setVisibility(0);
                                            ClickBinder.bind(btnAction, new SearchResultClickHandler(this, 0));
                                            ClickBinder.bind((TextView) this.binding.btnEmptyEdit, new SearchResultClickHandler(this, 1));
                                            // Blank strings count as unset, so renderConditions
                                            // draws no empty chip for them.
                                            String startDateExtra = getIntent().getStringExtra("startDate");
                                            this.startDate = (startDateExtra == null || StringsKt.isBlank(startDateExtra)) ? null : startDateExtra;
                                            String endDateExtra = getIntent().getStringExtra("endDate");
                                            this.endDate = (endDateExtra == null || StringsKt.isBlank(endDateExtra)) ? null : endDateExtra;
                                            String authCd = getIntent().getStringExtra("authCd");
                                            this.authCd = (authCd == null || StringsKt.isBlank(authCd)) ? null : authCd;
                                            // -1 means the extra is absent. Any amount of 0 or
                                            // more is kept, so an amount of 0 is a real condition,
                                            // while merchantId must be positive.
                                            long amountExtra = getIntent().getLongExtra("amount", -1L);
                                            this.amount = (amountExtra >= 0 ? 1 : 0) != 0 ? Long.valueOf(amountExtra) : null;
                                            int merchantExtra = getIntent().getIntExtra("merchantId", -1);
                                            this.merchantId = (merchantExtra > 0 ? 1 : 0) != 0 ? Integer.valueOf(merchantExtra) : null;
                                            // Conditions are drawn before loading starts, so the
                                            // chips show while results are pending. The launched
                                            // block runs in the lifecycle scope and is cancelled
                                            // when the activity is destroyed.
                                            renderConditions();
                                            showLoading();
                                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineBlock(this, null, 15));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child view is missing, and the message names its resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Clean-up errors are swallowed so that super.onDestroy is always reached.
        try {
            View root = getWindow().getDecorView();
            ViewCleaner.clean(root);
        } catch (Exception unused) {
        }
        System.gc();
        super.onDestroy();
    }
}
