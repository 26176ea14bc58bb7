/*
 * Shows the result screen for an approved or cancelled payment. onCreate copies trimmed Bundle
 * values into public fields. w inflates the layout and fills a PaymentCompleteBinding, then F uses
 * those fields to set the status, amount and subtitle and to build the info card row by row.
 * addInfoRow creates each card row and also appends a "label value" line to a list that F joins
 * into printText. formatAmount and toPx serve all of these steps, and isCancel decides the sign of
 * every amount. The fields must be set before F runs, and binding only lives between w and
 * onDestroyView, which is why slideOutSheet checks it for null.
 */
package app.payment;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.sfin.sfinpay.R;

import com.airbnb.lottie.LottieAnimationView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.sfin.sfinpay.databinding.FragmentPaymentCompleteBinding;
import common.AmountFormatter;
import kotlin.Triple;
import kotlin.text.StringsKt;
import ui.BackPressHandler;
import ui.MainClickListener;
import logging.AppLogger;
import scroll.ScrollChangeListener;
import util.ClickBinder;
import util.TextStyler;

/**
 * 결제 완료 화면 프래그먼트.
 * <p>
 * 결제 완료 정보(결제 유형, 금액, 거래 정보 등)를 Bundle로 전달받아
 * 금액, 할부 정보, 승인/취소 일시 등을 표시합니다.
 * </p>
 */
public final class PaymentCompleteFragment extends Fragment {
    /** 뷰 바인딩 참조. 뷰가 파괴되면 null 로 비웁니다. */
    public FragmentPaymentCompleteBinding binding;
    /** 결제 유형 (카드/간편결제/SMS·수기). */
    public String paymentType = "";
    /** 총 거래금액. */
    public String totalAmount = "";
    /** 공급가액. */
    public String supplyAmount = "";
    /** 부가세. */
    public String vatAmount = "";
    /** 승인번호. */
    public String approvalNumber = "";
    /** 가맹점번호. */
    public String merchantNumber = "";
    /** 카드번호. */
    public String cardNumber = "";
    /** 할부정보. */
    public String installment = "";
    /** 취소 여부 ("Y"/"N"). */
    public String isCancel = "N";
    /** 매입사명. */
    public String purchaseName = "";
    /** 발급사명. */
    public String issuerName = "";
    /** 거래구분. */
    public String tranDiv = "";
    /** 거래명. */
    public String tranName = "";
    /** 인쇄 정보 라인 목록. */
    public java.util.ArrayList<String> printInfo = new java.util.ArrayList<>();
    /** 승인일시. */
    public String approvedAt = "";
    /** 인쇄 유형. */
    public String printType = "";
    /** 정보 카드의 각 행을 줄 단위로 합친 텍스트. */
    public String printText = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the field initializers stay in place, so paymentType remains empty
        // instead of taking the 카드 default that applies to a missing key.
        Bundle args = getArguments();
        if (args != null) {
            // Every value is trimmed once here, so later length checks and comparisons see trimmed
            // text. A key that is absent takes its default, e.g. a missing total_amount becomes
            // "0".
            paymentType = StringsKt.trim(args.getString("payment_type", "카드")).toString();
            totalAmount = StringsKt.trim(args.getString("total_amount", "0")).toString();
            supplyAmount = StringsKt.trim(args.getString("supply_amount", "0")).toString();
            vatAmount = StringsKt.trim(args.getString("vat_amount", "0")).toString();
            approvalNumber = StringsKt.trim(args.getString("approval_number", "")).toString();
            merchantNumber = StringsKt.trim(args.getString("merchant_number", "")).toString();
            cardNumber = StringsKt.trim(args.getString("card_number", "")).toString();
            installment = StringsKt.trim(args.getString("installment", "일시불")).toString();
            isCancel = StringsKt.trim(args.getString("is_cancel", "N")).toString();
            purchaseName = StringsKt.trim(args.getString("purchase_name", "")).toString();
            issuerName = StringsKt.trim(args.getString("issuer_name", "")).toString();
            tranDiv = StringsKt.trim(args.getString("tran_div", "")).toString();
            tranName = StringsKt.trim(args.getString("tran_name", "")).toString();
            approvedAt = StringsKt.trim(args.getString("approved_at", "")).toString();
            printType = StringsKt.trim(args.getString("print_type", "")).toString();
            ArrayList<String> info = args.getStringArrayList("print_info");
            // A missing list becomes an empty one, so the print button check in F can call isEmpty
            // without a null test.
            printInfo = (info != null) ? info : new ArrayList<>();
        }
    }

    /**
     * 레이아웃을 inflate 하고 바인딩을 구성합니다.
     * 필수 뷰가 없으면 해당 ID 이름으로 예외를 던집니다.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_complete, group, false);
        // missingId is moved forward before each lookup, so the exception names the first view
        // that is absent. For example, a layout without pc_confirm reports that ID even if later
        // views are also missing.
        int missingId = R.id.pc_amount;
        TextView amountView = (TextView) ViewBindings.findChildViewById(view, R.id.pc_amount);
        if (amountView != null) {
            missingId = R.id.pc_check_lottie;
            LottieAnimationView checkLottie = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.pc_check_lottie);
            if (checkLottie != null) {
                missingId = R.id.pc_confirm;
                TextView confirmView = (TextView) ViewBindings.findChildViewById(view, R.id.pc_confirm);
                if (confirmView != null) {
                    missingId = R.id.pc_info_card;
                    LinearLayout infoCardLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pc_info_card);
                    if (infoCardLayout != null) {
                        missingId = R.id.pc_print;
                        TextView printView = (TextView) ViewBindings.findChildViewById(view, R.id.pc_print);
                        if (printView != null) {
                            // The cast assumes the inflated root itself is a FrameLayout; it
                            // becomes both holder.root and the returned view.
                            FrameLayout rootLayout = (FrameLayout) view;
                            missingId = R.id.pc_sheet;
                            LinearLayout sheetLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pc_sheet);
                            if (sheetLayout != null) {
                                missingId = R.id.pc_sheet_scroll;
                                NestedScrollView sheetScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.pc_sheet_scroll);
                                if (sheetScrollView != null) {
                                    missingId = R.id.pc_status;
                                    TextView statusView = (TextView) ViewBindings.findChildViewById(view, R.id.pc_status);
                                    if (statusView != null) {
                                        missingId = R.id.pc_subtitle;
                                        TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, R.id.pc_subtitle);
                                        if (subtitleView != null) {
                                            FragmentPaymentCompleteBinding holder = new FragmentPaymentCompleteBinding();
                                            holder.amount = amountView;
                                            holder.checkLottie = checkLottie;
                                            holder.confirm = confirmView;
                                            holder.infoCard = infoCardLayout;
                                            holder.print = printView;
                                            holder.root = rootLayout;
                                            holder.sheet = sheetLayout;
                                            holder.sheetScroll = sheetScrollView;
                                            holder.status = statusView;
                                            holder.subtitle = subtitleView;
                                            // binding is only assigned after all ten views were
                                            // found, so it is never left partly filled.
                                            binding = holder;
                                            return rootLayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 화면 UI 요소를 초기화합니다.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout sheet = (LinearLayout) binding.sheet;
        // The sheet's window insets go through ScrollChangeListener, and requestApplyInsets asks
        // for a new dispatch so the listener also receives insets that were delivered before it
        // was set.
        ViewCompat.setOnApplyWindowInsetsListener(sheet, new ScrollChangeListener(28, this));
        ViewCompat.requestApplyInsets((LinearLayout) binding.sheet);

        ((TextView) binding.status).setText(
                "Y".equals(isCancel) ? "취소되었습니다" : "승인되었습니다");
        ((TextView) binding.amount).setText(formatAmount(totalAmount));

        // The issuer and the type label are joined by a space, and that text is then joined with
        // the approval part by " · ". For example, issuer "A카드", installment "03" and approval
        // "12345678" give "A카드 3개월 · 승인 12345678". Empty pieces drop out together with their
        // separators.
        List<String> subtitleParts = new ArrayList<>();
        String issuer = issuerName.length() > 0 ? issuerName : null;
        if (issuer != null) subtitleParts.add(issuer);
        String typeLabel;
        switch (paymentType) {
            case "카드":
            case "간편결제":
            case "SMS":
            case "수기":
                // Leading zeros are stripped, so "03" reads 3개월, while "0", "00" or an empty value
                // becomes 일시불.
                String digits = StringsKt.trim(installment).toString();
                String stripped = StringsKt.trimStart(digits, '0');
                typeLabel = (stripped.length() == 0 || "일시불".equals(stripped)) ? "일시불" : (stripped + "개월");
                break;
            // Payment types outside the card-like four show the transaction name instead of an
            // installment label.
            default:
                typeLabel = tranName;
        }
        if (typeLabel.length() > 0) subtitleParts.add(typeLabel);
        String typePart = String.join(" ", subtitleParts);

        String approval = approvalNumber.length() > 0 ? approvalNumber : null;
        String approvalPart = approval != null ? "승인 " + approval : null;

        List<String> allParts = new ArrayList<>();
        allParts.add((typePart.length() == 0) ? null : typePart);
        allParts.add(approvalPart);

        // Null parts are filtered out, so a missing approval number or an empty type part leaves
        // no dangling " · ".
        List<String> nonNull = new ArrayList<>();
        for (String part : allParts) {
            if (part != null) {
                nonNull.add(part);
            }
        }
        String separator = " · ";
        String joined = String.join(separator, nonNull);

        ((TextView) binding.subtitle).setText(TextStyler.style((TextView) binding.subtitle, joined, null));
        TextView subtitle = (TextView) binding.subtitle;
        // The subtitle is hidden when styling leaves no text, so an empty subtitle takes no space.
        subtitle.setVisibility(
                subtitle.getText() != null && subtitle.getText().length() != 0 ? View.VISIBLE : View.GONE);

        LinearLayout infoCard = (LinearLayout) binding.infoCard;
        // Rows are rebuilt from scratch, so running F again does not duplicate them; txtLines
        // collects one line for each row actually added.
        infoCard.removeAllViews();
        List<String> txtLines = new ArrayList<>();

        // SMS and 수기 payments skip the supply amount and VAT rows; every other type shows both,
        // with the cancel sign applied by formatAmount.
        List<String> paymentList = Arrays.asList("SMS", "수기");
        if (!paymentList.contains(paymentType)) {
            addInfoRow(infoCard, this, txtLines, "공급가액", formatAmount(supplyAmount) + "원", true);
            addInfoRow(infoCard, this, txtLines, "부가세", formatAmount(vatAmount) + "원", true);
        }

        String txtDate = "Y".equals(isCancel) ? "취소일시" : "승인일시";

        // The input must match the compact 14-digit pattern. An empty or malformed approvedAt
        // makes parse throw, which lands in the catch below.
        SimpleDateFormat apiFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        Date parsedDate = null;
        try {
            parsedDate = apiFormat.parse(approvedAt);
        } catch (Throwable t) {
            // 해석할 수 없으면 현재 시각으로 표시합니다.
        }
        if (parsedDate == null) {
            parsedDate = new Date();
        }
        // A formatted date string is never empty, so the date row is always added, and infoCard
        // has at least one child before the divider check below.
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA);
        String dateStr = displayFormat.format(parsedDate);
        addInfoRow(infoCard, this, txtLines, txtDate, dateStr, true);

        // Card-like types label the number as a card number. Other types use 사업자번호 when tranDiv is
        // "VANE" and 고객구분번호 otherwise.
        List<String> cardTypes = Arrays.asList("카드", "간편결제", "SMS", "수기");
        boolean isCard = cardTypes.contains(paymentType);
        String numLabel;
        if (isCard) {
            numLabel = "카드번호";
        } else {
            numLabel = "VANE".equals(tranDiv) ? "사업자번호" : "고객구분번호";
        }

        List<Triple<String, String, Boolean>> rows = new ArrayList<>(10);
        // 이미 '*'로 가려진 번호는 그대로 두고, 16자리 이상이면 앞 6자리와 뒤 4자리만 남깁니다.
        String maskedNumber = cardNumber.length() > 0 ? cardNumber : null;
        // A value that contains '*' is kept as it is. A value of 16 or more characters keeps its
        // first 6 and last 4, with length minus 10 stars between them: 1234567890123456 becomes
        // 123456******3456. Anything shorter without '*' is shown unchanged.
        if (maskedNumber != null) {
            if (maskedNumber.indexOf('*') >= 0) {
                maskedNumber = StringsKt.trim(maskedNumber).toString();
            } else if (maskedNumber.length() >= 16) {
                String start = maskedNumber.substring(0, 6);
                String end = maskedNumber.substring(maskedNumber.length() - 4);
                String stars_ = StringsKt.repeat("*", maskedNumber.length() - 10);
                maskedNumber = start + stars_ + end;
            }
        } else {
            maskedNumber = null;
        }
        // The number row always comes first; when the masked number is null, the filter below
        // removes it.
        rows.add(new Triple<>(numLabel, maskedNumber, Boolean.TRUE));

        // The merchant number, acquirer and card kind rows exist only for card-like types. The
        // merchant number is passed with false, so addInfoRow shows it without TextStyler.
        if (isCard) {
            rows.add(new Triple<>("가맹점번호", merchantNumber, Boolean.FALSE));
            rows.add(new Triple<>("매입사명", purchaseName, Boolean.TRUE));
            rows.add(new Triple<>("카드종류", this.issuerName, Boolean.TRUE));
        }

        // Rows with a null or empty value are dropped before the divider decision, so a divider
        // appears only when at least one of these rows will follow it.
        List<Triple<String, String, Boolean>> filledRows = new ArrayList<>();
        for (Triple<String, String, Boolean> next : rows) {
            CharSequence seq = next.getSecond();
            if (seq != null && seq.length() != 0) {
                filledRows.add(next);
            }
        }

        // The divider separates the amount and date rows from the number rows below. It is 1dp
        // high, spans the full width and has a 13dp top margin.
        if (!filledRows.isEmpty() && infoCard.getChildCount() > 0) {
            View divider = new View(this.requireContext());
            int dividerHeight = toPx(1);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, dividerHeight);
            dividerParams.topMargin = toPx(13);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(this.requireContext().getColor(R.color.paid_divider));
            infoCard.addView(divider);
        }

        int count = filledRows.size();
        for (int i = 0; i < count; i++) {
            Triple<String, String, Boolean> row = filledRows.get(i);
            addInfoRow(infoCard, this, txtLines, row.getFirst(), row.getSecond(), row.getThird());
        }

        // printText gets one line per shown row in display order, e.g. "부가세 1,000원". It is only
        // assigned once all rows have been added.
        this.printText = String.join("\n", txtLines);
        // The card is hidden only when no row was added. Because the date row is always present,
        // it is visible whenever F reaches this point.
        infoCard.setVisibility((infoCard.getChildCount() > 0) ? View.VISIBLE : View.GONE);

        // Both buttons use PaymentCompleteClickAction; only the second argument differs, 0 for
        // confirm and 1 for print.
        ClickBinder.bind((TextView) binding.confirm, new ReceiptClickListener(this, 0));

        // The print button is offered only when the arguments carried both a print type and at
        // least one print line.
        if (printType.length() == 0 || printInfo.isEmpty()) {
            ((TextView) binding.print).setVisibility(View.GONE);
        } else {
            ClickBinder.bind((TextView) binding.print, new ReceiptClickListener(this, 1));
        }

        ((FrameLayout) binding.root).setOnClickListener(new MainClickListener(1));

        ((LinearLayout) binding.infoCard).setOnLongClickListener(new CopyLongClickListener(0, this));

        // A system animator duration scale of 0 means animations are turned off, so the check mark
        // jumps to its last frame instead of playing. If the setting cannot be read, animations
        // stay enabled.
        boolean animEnabled = true;
        try {
            float scale = Settings.Global.getFloat(requireContext().getContentResolver(), "animator_duration_scale", 1.0f);
            animEnabled = scale > 0.0f;
        } catch (Exception ex) {
            // ignore, assume enabled
        }
        // When animating, SheetRunnable(this, 1) is queued on sheetScroll and runs after F
        // returns. Meanwhile the status text starts 14dp lower and fully transparent, then slides
        // up and fades in after 500 ms, taking 400 ms.
        if (!animEnabled) {
            ((LottieAnimationView) binding.checkLottie).setProgress(1.0f);
        } else {
            ((LottieAnimationView) binding.checkLottie).setRepeatCount(0);
            ((LottieAnimationView) binding.checkLottie).playAnimation();
            ((NestedScrollView) binding.sheetScroll).post(new DeferredAction(this, 1));
            ((TextView) binding.status).setAlpha(0.0f);
            ((TextView) binding.status).setTranslationY(toPx(14));
            ((TextView) binding.status).animate()
                    .alpha(1.0f)
                    .translationY(0f)
                    .setStartDelay(500L)
                    .setDuration(400L)
                    .start();
            ((FrameLayout) binding.root).performHapticFeedback(16);
        }

        // The callback is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed, the same moment binding is cleared.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), new BackPressHandler(3, this));
    }

    /**
     * 금액 문자열을 천단위 콤마 포맷으로 변환합니다.
     * 취소 결제("Y")인 경우 음수 부호를 붙입니다.
     *
     * @param amount 포맷할 금액 문자열
     * @return 콤마 구분 포맷된 금액 문자열
     */
    public final String formatAmount(String amount) {
        // Example: "15000" gives "15,000", or "-15,000" when isCancel is "Y". Text that
        // Long.parseLong rejects, such as "", "1,500" or a number beyond the long range, is logged
        // and handed to AmountFormatter with the same pattern.
        try {
            long value = isCancel.equals("Y") ? (-1 * Long.parseLong(amount)) : Long.parseLong(amount);
            // The pattern groups thousands and allows up to two decimals, but because the value
            // comes from a long, no decimals ever appear.
            DecimalFormat df = new DecimalFormat("#,##0.##");
            try {
                String str = Long.toString(value);
                String removed = StringsKt.replace(str, ",", "", false);
                return df.format(Double.parseDouble(removed));
            } catch (Exception e) {
                e.printStackTrace();
                return df.format(0L);
            }
        } catch (NumberFormatException e) {
            AppLogger.INSTANCE.log("e: " + e);
            return AmountFormatter.formatNumber(amount, "#,##0.##");
        }
    }

    public final void slideOutSheet() {
        FragmentPaymentCompleteBinding b = binding;
        // Returns early once the view is destroyed and binding is null, so a late call does not
        // touch released views.
        if (b == null) return;
        ((TextView) binding.confirm).setEnabled(false);
        // Confirm is disabled first, so a second tap cannot start another slide. The scroll view
        // then moves down by its own height over 280 ms before SheetRunnable(this, 0) runs.
        int h = ((NestedScrollView) binding.sheetScroll).getHeight();
        ((NestedScrollView) binding.sheetScroll).animate()
                .translationY((float) h)
                .setDuration(280L)
                .withEndAction(new DeferredAction(this, 0))
                .start();
    }

    /**
     * Leaves the screen the way the confirm button does (the back key's action).
     */
    public final void close() {
        slideOutSheet();
    }

    /**
     * Multiplies by the screen density and truncates. For example, 13dp at density 2.75 gives
     * 35.75, which becomes 35 pixels.
     */
    public final int toPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public static void addInfoRow(
            LinearLayout layout, PaymentCompleteFragment self,
            List<String> txtLines, String label, String value, boolean isBold) {
        // A null or empty value adds nothing, not even a txtLines entry, so callers may pass
        // optional fields directly.
        if (value == null || value.length() == 0) return;
        LinearLayout row = new LinearLayout(self.requireContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(16);
        // Spacing is based on infoCard's current children, including a divider. Every row except
        // the first one in the card gets a 13dp top margin, which assumes layout is infoCard, as
        // in every call from F.
        int childCount = ((LinearLayout) self.binding.infoCard).getChildCount();
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        if (childCount > 0) {
            rowParams.topMargin = self.toPx(13);
        }
        row.setLayoutParams(rowParams);

        TextView labelTv = new TextView(self.requireContext());
        labelTv.setText(label);
        labelTv.setTextSize(1, 12.5f);
        labelTv.setTextColor(self.requireContext().getColor(R.color.text_muted));
        labelTv.setTypeface(ResourcesCompat.getFont(self.requireContext(), R.font.nanumsquareneo));
        labelTv.setIncludeFontPadding(false);
        row.addView(labelTv);

        TextView valueTv = new TextView(self.requireContext());
        valueTv.setGravity(8388613);
        valueTv.setTextSize(1, 12.5f);
        valueTv.setTextColor(self.requireContext().getColor(R.color.text_secondary));
        valueTv.setTypeface(ResourcesCompat.getFont(self.requireContext(), R.font.nanumsquareneobold));
        valueTv.setIncludeFontPadding(false);
        // When isBold is true, the value goes through TextStyler with Boolean.TRUE; otherwise the
        // raw string is shown.
        CharSequence formatted = isBold ? TextStyler.style(valueTv, value, Boolean.TRUE) : value;
        valueTv.setText(formatted);
        // Width 0 with weight 1 lets the value take all the space the label leaves, 10dp from the
        // label.
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        valueParams.setMarginStart(self.toPx(10));
        valueTv.setLayoutParams(valueParams);
        row.addView(valueTv);

        layout.addView(row);
        // The plain-text line is only recorded for rows that were actually added, which keeps
        // printText in step with the card.
        txtLines.add(label + " " + value);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing binding drops the view references once the view is gone; slideOutSheet depends
        // on this null to stop early.
        binding = null;
    }

}
