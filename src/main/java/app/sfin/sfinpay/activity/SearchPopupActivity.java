/*
 * A filter dialog that collects a date range, an approval number and an amount, then returns them
 * to the result screen (ui/SearchPopupAction 0) as intent extras. onCreate inflates the layout, fails fast if a required
 * view is missing, restores any values passed in the launch intent and wires the listeners.
 * selectPreset is the single place where the date mode changes: it records selectedPreset,
 * optionally rewrites both date fields from getDateRange, and recolors the chips. onSearch
 * recomputes the range for the current preset and packs every field into the result. binding and
 * selectedPreset are shared by all methods, and binding must exist before any of them touches a
 * view.
 */
package app.sfin.sfinpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBindings;

import app.sfin.sfinpay.R;
import app.sfin.sfinpay.application.App;

import base.BaseDialogActivity;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;

import app.sfin.sfinpay.databinding.ActivitySearchPopupBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import ui.AmountFormatWatcher;
import ui.SearchPopupAction;
import search.DatePreset;
import ui.ViewVisibilityWatcher;

import util.ClickBinder;
import util.ViewCleaner;

public final class SearchPopupActivity extends BaseDialogActivity {
    /**
     * Shared by every instance. The yyyy-MM-dd text is what the date fields show and what the
     * intent extras carry, so findPreset can compare ranges as plain strings.
     */
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Only an initial value: every path through onCreate calls selectPreset, which replaces it
     * before the first search.
     */
    public DatePreset selectedPreset = DatePreset.THIS_MONTH;
    /**
     * Stays null until the view lookup in onCreate succeeds. The methods below dereference it
     * without checks, so none of them may run earlier.
     */
    public ActivitySearchPopupBinding binding;

    /* ================= 라이프사이클 ================= */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // The layout is inflated without a parent, and its root must be a FrameLayout because of
        // the cast further down.
        View view = getLayoutInflater().inflate(R.layout.activity_search_popup, null, false);
        // 필수 뷰를 순서대로 찾는다. 하나라도 없으면 그 ID로 실패
        int id;
        // Each lookup stores its resource ID in id before testing for null. On an early break, id
        // therefore names the first missing view and binding stays null. Some views are only
        // checked for presence and are not kept.
        missingId:
        {
            id = R.id.btn_reset;
            TextView btnReset = ViewBindings.findChildViewById(view, id);
            if (btnReset == null) break missingId;
            id = R.id.btn_search;
            TextView btnSearch = ViewBindings.findChildViewById(view, id);
            if (btnSearch == null) break missingId;
            id = R.id.chip_custom;
            TextView chipCustom = ViewBindings.findChildViewById(view, id);
            if (chipCustom == null) break missingId;
            id = R.id.chip_last7;
            TextView chipLast7 = ViewBindings.findChildViewById(view, id);
            if (chipLast7 == null) break missingId;
            id = R.id.chip_last_month;
            TextView chipLastMonth = ViewBindings.findChildViewById(view, id);
            if (chipLastMonth == null) break missingId;
            id = R.id.chip_this_month;
            TextView chipThisMonth = ViewBindings.findChildViewById(view, id);
            if (chipThisMonth == null) break missingId;
            id = R.id.et_amount;
            EditText etAmount = ViewBindings.findChildViewById(view, id);
            if (etAmount == null) break missingId;
            id = R.id.et_approval;
            EditText etApproval = ViewBindings.findChildViewById(view, id);
            if (etApproval == null) break missingId;
            id = R.id.et_date_from;
            TextView etDateFrom = ViewBindings.findChildViewById(view, id);
            if (etDateFrom == null) break missingId;
            id = R.id.et_date_to;
            TextView etDateTo = ViewBindings.findChildViewById(view, id);
            if (etDateTo == null) break missingId;
            id = R.id.iv_calendar_from;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_calendar_to;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_clear_amount;
            ImageView ivClearAmount = ViewBindings.findChildViewById(view, id);
            if (ivClearAmount == null) break missingId;
            id = R.id.iv_clear_approval;
            ImageView ivClearApproval = ViewBindings.findChildViewById(view, id);
            if (ivClearApproval == null) break missingId;
            id = R.id.iv_close;
            ImageButton ivClose = ViewBindings.findChildViewById(view, id);
            if (ivClose == null) break missingId;
            id = R.id.ll_amount;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.ll_approval;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.ll_date_from;
            LinearLayout llDateFrom = ViewBindings.findChildViewById(view, id);
            if (llDateFrom == null) break missingId;
            id = R.id.ll_date_to;
            LinearLayout llDateTo = ViewBindings.findChildViewById(view, id);
            if (llDateTo == null) break missingId;
            id = R.id.sp_card;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            // The root is passed both as the first and the last constructor argument. The rest of
            // the class reaches it through binding.rootWrapper.
            FrameLayout rootWrapper = (FrameLayout) view;
            id = R.id.tv_date_separator;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_label_amount;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_label_approval;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_title;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_won;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            binding = new ActivitySearchPopupBinding(rootWrapper, btnReset, btnSearch, chipCustom, chipLast7,
                    chipLastMonth, chipThisMonth, etAmount, etApproval, etDateFrom, etDateTo,
                    ivClearAmount, ivClearApproval, ivClose, llDateFrom, llDateTo, rootWrapper);
        }
        // Reached with a null binding only when the labeled block exited early, so the message
        // names the view that broke the lookup.
        if (binding == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(binding.rootWrapper);

        // 시스템 바 안전 영역 적용: 루트 래퍼에 패딩
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootWrapper, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // 배경 터치 시 닫기
        binding.rootWrapper.setOnClickListener(v -> finish());

        // X → 정산결과 (이전 화면 전체 종료)
        ClickBinder.bind(binding.ivClose, v -> {
            // The result is set first. finishAffinity then closes this activity together with the
            // activities below it in the task that share its affinity.
            setResult(RESULT_OK);
            finishAffinity();
        });

        // 프리셋 칩
        binding.chipThisMonth.setOnClickListener(v -> selectPreset(DatePreset.THIS_MONTH, true));
        binding.chipLast7.setOnClickListener(v -> selectPreset(DatePreset.LAST_7, true));
        binding.chipLastMonth.setOnClickListener(v -> selectPreset(DatePreset.LAST_MONTH, true));
        binding.chipCustom.setOnClickListener(v -> {
            selectPreset(DatePreset.CUSTOM, false);
            showDateRangePicker(); // 직접선택 → 바로 달력
        });

        // 날짜 필드 탭 → 직접선택으로 전환 + picker
        ClickBinder.bind(binding.llDateFrom, v -> {
            selectPreset(DatePreset.CUSTOM, false);
            showDateRangePicker();
        });
        ClickBinder.bind(binding.llDateTo, v -> {
            selectPreset(DatePreset.CUSTOM, false);
            showDateRangePicker();
        });

        // 초기화 → 이번달 + 나머지 초기화
        ClickBinder.bind(binding.btnReset, v -> {
            // Resetting goes through selectPreset, so the chips and both date fields return to the
            // current month in one step.
            selectPreset(DatePreset.THIS_MONTH, true);
            binding.etApproval.setText("");
            binding.etAmount.setText("");
        });

        // 작성완료 → 정산결과로 결과 전달
        ClickBinder.bind(binding.btnSearch, new SearchPopupAction(this, 0));

        // 승인번호/금액 X 버튼
        bindClearIcon(binding.etApproval, binding.ivClearApproval);
        // Both clear icons are bound before the intent values are restored below, so the watchers
        // react to those restored texts.
        bindClearIcon(binding.etAmount, binding.ivClearAmount);

        // 금액 자동 천단위 콤마
        binding.etAmount.addTextChangedListener(new AmountFormatWatcher(this));

        // 정산결과 → 팝업으로 들어올 때 기존 값 복원
        String inStart = getIntent().getStringExtra("startDate");
        String inEnd = getIntent().getStringExtra("endDate");
        if (inStart != null && !StringsKt.isBlank(inStart)
                && inEnd != null && !StringsKt.isBlank(inEnd)) {
            binding.etDateFrom.setText(inStart);
            binding.etDateTo.setText(inEnd);
            selectPreset(findPreset(inStart, inEnd), false);
        } else {
            selectPreset(DatePreset.THIS_MONTH, true);
        }

        String inApprovalNo = getIntent().getStringExtra("authCd");
        // A present but empty extra still sets the field, which leaves it empty.
        if (inApprovalNo != null) {
            binding.etApproval.setText(inApprovalNo);
        }

        // -1 marks the extra as absent, so a stored amount of 0 is restored as "0".
        long inAmount = getIntent().getLongExtra("amount", -1L);
        if (inAmount >= 0) {
            binding.etAmount.setText(String.valueOf(inAmount));
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from the cleanup is swallowed, so the flag reset and super.onDestroy
        // always run.
        try {
            ViewCleaner.clean(getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        App.instance.initialized = false;
        System.gc();
        super.onDestroy();
    }

    /* ================= 내부 동작 ================= */

    public static void bindClearIcon(EditText field, ImageView icon) {
        // The initial visibility is set here from the current text, because the watcher added next
        // reacts only to later edits.
        icon.setVisibility(field.getText().length() > 0 ? View.VISIBLE : View.GONE);
        field.addTextChangedListener(new ViewVisibilityWatcher(icon, View.VISIBLE));
        // Clearing through setText also notifies the field's text watchers.
        ClickBinder.bind(icon, v -> { field.setText(""); });
    }

    /**
     * Pass false when the fields already hold the wanted dates, as after a restore or a picker
     * selection. CUSTOM never rewrites the fields, since its range is read back from them.
     */
    public void selectPreset(DatePreset preset, boolean updateDates) {
        selectedPreset = preset;

        if (updateDates && preset != DatePreset.CUSTOM) {
            Pair<String, String> range = getDateRange(preset);
            String start = range.component1();
            String end = range.component2();
            binding.etDateFrom.setText(start);
            binding.etDateTo.setText(end);
        }

        // 칩 highlight 갱신
        for (Pair<TextView, DatePreset> entry : CollectionsKt.listOf(
                new Pair<>(binding.chipThisMonth, DatePreset.THIS_MONTH),
                new Pair<>(binding.chipLast7, DatePreset.LAST_7),
                new Pair<>(binding.chipLastMonth, DatePreset.LAST_MONTH),
                new Pair<>(binding.chipCustom, DatePreset.CUSTOM)
        )) {
            TextView chip = entry.component1();
            DatePreset value = entry.component2();
            // Each preset appears once in the list, so exactly one chip is highlighted.
            boolean active = (selectedPreset == value);
            chip.setBackgroundResource(
                    active ? R.drawable.bg_preset_chip_on : R.drawable.bg_preset_chip_off);
            chip.setTextColor(getColor(active ? R.color.white : R.color.sub_text));
        }
    }

    /**
     * Ranges are computed for the current day. If restored from the 1st through the 15th on the
     * 15th, the result is THIS_MONTH; the same strings restored on the 16th give CUSTOM. When two
     * presets produce the same range, the earlier one in DatePreset declaration order wins.
     */
    public DatePreset findPreset(String start, String end) {
        for (DatePreset preset : DatePreset.values()) {
            // CUSTOM is skipped because its range is the field text itself and would always match.
            if (preset == DatePreset.CUSTOM) continue;
            if (getDateRange(preset).equals(new Pair<>(start, end))) {
                return preset;
            }
        }
        return DatePreset.CUSTOM;
    }

    public Pair<String, String> getDateRange(DatePreset preset) {
        // The end of THIS_MONTH and LAST_7 is the current moment; the format drops the time part.
        Calendar now = Calendar.getInstance();

        switch (preset) {
            case THIS_MONTH: {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.DAY_OF_MONTH, 1);
                String startStr = DATE_FORMAT.format(start.getTime());
                String endStr = DATE_FORMAT.format(now.getTime());
                return new Pair<>(startStr, endStr);
            }
            case LAST_7: {
                Calendar start = Calendar.getInstance();
                // Today counts as one of the seven days: on the 10th, the start is the 4th, and
                // the 4th through the 10th is seven days. Calendar.add carries the value across
                // month and year boundaries.
                start.add(Calendar.DAY_OF_MONTH, -6);
                String startStr = DATE_FORMAT.format(start.getTime());
                String endStr = DATE_FORMAT.format(now.getTime());
                return new Pair<>(startStr, endStr);
            }
            case LAST_MONTH: {
                Calendar start = Calendar.getInstance();
                // The month is moved back first and day 1 is set afterwards, so the start is
                // always the first day of the previous month.
                start.add(Calendar.MONTH, -1);
                start.set(Calendar.DAY_OF_MONTH, 1);

                Calendar end = Calendar.getInstance();
                end.add(Calendar.MONTH, -1);
                // On the 31st, stepping back a month into a shorter month pins the day to that
                // month's last day. Setting getActualMaximum then makes the end that month's real
                // last day either way.
                end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));

                String startStr = DATE_FORMAT.format(start.getTime());
                String endStr = DATE_FORMAT.format(end.getTime());
                return new Pair<>(startStr, endStr);
            }
            case CUSTOM: {
                // The field text is returned as is, without validation; it is empty if the field
                // is empty.
                String from = binding.etDateFrom.getText().toString();
                String to = binding.etDateTo.getText().toString();
                return new Pair<>(from, to);
            }
            default:
                // Reached only if DatePreset gains a constant that has no case here.
                throw new NoWhenBranchMatchedException();
        }
    }

    /** 작성완료 → 정산결과 화면에 조회조건 전달 후 X창 닫기 */
    private void onSearch() {
        String approvalStr = binding.etApproval.getText().toString();
        // The thousands separators added by AmountFormatWatcher are stripped, so a typed 12,000 is
        // sent as "12000". The amount goes out as a String and may be empty.
        String amountStr = binding.etAmount.getText().toString().replaceAll(",", "");

        // Non-custom presets are recomputed at search time rather than read from the fields. They
        // match the displayed dates unless the day has changed while the dialog was open.
        Pair<String, String> range = getDateRange(selectedPreset);
        String startStr = range.component1();
        String endStr = range.component2();

        Intent data = new Intent();
        data.putExtra("startDate", startStr);
        data.putExtra("endDate", endStr);
        data.putExtra("authCd", approvalStr);
        // cardNo is always sent empty and amountType always carries the same fixed value.
        data.putExtra("cardNo", "");
        data.putExtra("amount", amountStr);
        data.putExtra("amountType", "전체");

        setResult(RESULT_OK, data);

        // The result is already set, so it is delivered when the delayed finish runs 500 ms later.
        // A second tap within that window sets the result again with the values current at that
        // moment.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::finish, 500);
    }

    /* ================= 직접선택 Date Range Picker ================= */

    public void showDateRangePicker() {
        // 미래 날짜 선택 차단: 오늘까지만
        Calendar now = Calendar.getInstance();
        // The calendar's upper bound is the last millisecond of today in local time.
        // DateValidatorPointBackward.now() additionally disables days after the current moment.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        long todayEnd = now.getTimeInMillis();

        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder()
                .setEnd(todayEnd)
                .setValidator(DateValidatorPointBackward.now());

        MaterialDatePicker<androidx.core.util.Pair<Long, Long>> picker =
                MaterialDatePicker.Builder.dateRangePicker()
                        .setTitleText("날짜 범위 선택")
                        .setCalendarConstraints(constraintsBuilder.build())
                        .setTheme(R.style.ThemeOverlay_App_DatePicker)
                        .build();

        picker.addOnPositiveButtonClickListener(selection -> {
            Long startDate = selection.first;
            Long endDate = selection.second;
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String start = utcFormat.format(new Date(startDate));
            String end = utcFormat.format(new Date(endDate));

            binding.etDateFrom.setText(start);
            binding.etDateTo.setText(end);
            // 날짜가 이미 채워졌으므로 그대로 CUSTOM 유지
            selectPreset(DatePreset.CUSTOM, false);
        });

        picker.show(getSupportFragmentManager(), "DATE_RANGE_PICKER");
    }
}
