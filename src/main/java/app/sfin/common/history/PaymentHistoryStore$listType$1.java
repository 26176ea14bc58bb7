package app.sfin.common.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 기기 내 결제 기록 목록 ([PaymentHistoryStore]가 Gson으로 직렬화/역직렬화). */
public final class PaymentHistoryStore$listType$1 extends TypeToken<List<? extends PaymentRecord>> {}
