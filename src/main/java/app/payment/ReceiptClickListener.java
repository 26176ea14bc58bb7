package app.payment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import logging.AppLogger;
import app.router.IntentRouter;
import dispatch.PrintBuilder;
import receipt.ReceiptRowFormatter;
import common.AmountFormatter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class ReceiptClickListener implements Function1 {
    public final int kind;
    public final PaymentCompleteFragment owner;

    public ReceiptClickListener(PaymentCompleteFragment paymentCompleteFragment, int i) {
        this.kind = i;
        this.owner = paymentCompleteFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((View) obj, "it");
                this.owner.slideOutSheet();
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((View) obj, "it");
                PaymentCompleteFragment paymentCompleteFragment = this.owner;
                Fragment baseFragmentC = paymentCompleteFragment.getParentFragmentManager().findFragmentByTag("payment");
                PaymentFragment paymentFragment = baseFragmentC instanceof PaymentFragment ? (PaymentFragment) baseFragmentC : null;
                if (paymentFragment == null) {
                    Toast.makeText(paymentCompleteFragment.requireContext(), "영수증을 출력할 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> info = paymentCompleteFragment.printInfo;
                    String type = paymentCompleteFragment.printType;
                    Intrinsics.checkNotNullParameter(info, "info");
                    Intrinsics.checkNotNullParameter(type, "type");
                    AppLogger logger = AppLogger.INSTANCE;
                    logger.log("========== 영수증생성.시작 ==========");
                    PrintBuilder printBuilder = new PrintBuilder(4);
                    printBuilder.width = 48;
                    ReceiptRowFormatter receiptRowFormatter = new ReceiptRowFormatter(16);
                    printBuilder.append(receiptRowFormatter.leftCell(48, "[샘플상사]"));
                    printBuilder.append(receiptRowFormatter.leftCell(16, "000-00-00000") + receiptRowFormatter.leftCell(20, "Tel:0000-0000") + receiptRowFormatter.rightCell(12, "홍길동"));
                    printBuilder.append("서울특별시 예시구 예시로 1, 101호");
                    printBuilder.newLine();
                    String strSubstring = info.get(4).substring(0, 4);
                    Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
                    String strSubstring2 = info.get(4).substring(4, 6);
                    Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
                    String strSubstring3 = info.get(4).substring(6, 8);
                    Intrinsics.checkNotNullExpressionValue(strSubstring3, "substring(...)");
                    String strJoinWith = strSubstring + "-" + strSubstring2 + "-" + strSubstring3;
                    String strSubstring4 = info.get(4).substring(8, 10);
                    Intrinsics.checkNotNullExpressionValue(strSubstring4, "substring(...)");
                    String strSubstring5 = info.get(4).substring(10, 12);
                    Intrinsics.checkNotNullExpressionValue(strSubstring5, "substring(...)");
                    String strSubstring6 = info.get(4).substring(12, 14);
                    Intrinsics.checkNotNullExpressionValue(strSubstring6, "substring(...)");
                    String strJoinWith2 = strSubstring4 + ":" + strSubstring5 + ":" + strSubstring6;
                    printBuilder.append(receiptRowFormatter.leftCell(24, "거래일자") + receiptRowFormatter.rightCell(24, strJoinWith));
                    printBuilder.newLine();
                    printBuilder.append(receiptRowFormatter.leftCell(48, "[결제내역]"));
                    Object objParseInt = paymentFragment.isCancelMode ? Integer.parseInt(info.get(19)) * (-1) : info.get(19);
                    printBuilder.append(receiptRowFormatter.leftCell(20, "공급가액") + receiptRowFormatter.rightCell(28, AmountFormatter.formatNumber(objParseInt, "#,##0.##") + "원"));
                    Object objParseInt2 = paymentFragment.isCancelMode ? Integer.parseInt(info.get(16)) * (-1) : info.get(16);
                    printBuilder.append(receiptRowFormatter.leftCell(20, "부가세액") + receiptRowFormatter.rightCell(28, AmountFormatter.formatNumber(objParseInt2, "#,##0.##") + "원"));
                    // ESC G 1 / ESC ! 0x20: emphasized, double-width text
                    printBuilder.appendRaw("\u001bG\u0001");
                    printBuilder.appendRaw("\u001b! ");
                    Object objParseInt3 = paymentFragment.isCancelMode ? Integer.parseInt(info.get(3)) * (-1) : info.get(3);
                    printBuilder.append(receiptRowFormatter.leftCell(10, "결제금액") + receiptRowFormatter.rightCell(14, AmountFormatter.formatNumber(objParseInt3, "#,##0.##") + "원"));
                    // ESC G 0 / GS ! 0: back to normal text
                    printBuilder.appendRaw("\u001bG\u0000");
                    printBuilder.appendRaw("\u001d!\u0000");
                    printBuilder.newLine();
                    String str = AmountFormatter.formatNumber(objParseInt3, "#,##0.##") + "원";
                    printBuilder.appendRaw("\u001bG\u0001");
                    printBuilder.appendRaw("\u001b! ");
                    printBuilder.append(receiptRowFormatter.leftCell(12, type.equals("S") ? "간편결제" : type.equals("C") ? "카드" : "현금") + receiptRowFormatter.rightCell(12, str));
                    printBuilder.appendRaw("\u001bG\u0000");
                    printBuilder.appendRaw("\u001d!\u0000");
                    String str2 = paymentFragment.isCancelMode ? "취소" : "승인";
                    printBuilder.newLine();
                    int iHashCode3 = type.hashCode();
                    printBuilder.append(receiptRowFormatter.leftCell(42, "[" + str2 + " 정보]"));
                    printBuilder.append(receiptRowFormatter.leftCell(20, "승인일시") + receiptRowFormatter.rightCell(28, strJoinWith + " " + strJoinWith2));
                    if (iHashCode3 != 67) {
                        if (iHashCode3 != 82) {
                            if (iHashCode3 == 83) {
                                type.equals("S");
                            }
                        } else if (type.equals("R")) {
                            printBuilder.append(receiptRowFormatter.leftCell(20, "구분") + receiptRowFormatter.rightCell(28, StringsKt.trim(info.get(22)).toString()));
                        }
                    } else if (type.equals("C")) {
                        printBuilder.append(receiptRowFormatter.leftCell(20, "할부") + receiptRowFormatter.rightCell(28, "일시불"));
                    }
                    if (iHashCode3 == 82 && type.equals("R")) {
                        String strTrim = StringsKt.trim(info.get(21)).toString();
                        if (Intrinsics.areEqual(strTrim, "VANI") || Intrinsics.areEqual(strTrim, "VANV")) {
                            printBuilder.append(receiptRowFormatter.leftCell(20, "고객구분번호") + receiptRowFormatter.rightCell(28, StringsKt.trim(info.get(0)).toString()));
                        } else {
                            printBuilder.append(receiptRowFormatter.leftCell(20, "사업자번호") + receiptRowFormatter.rightCell(28, StringsKt.trim(info.get(0)).toString()));
                        }
                    } else if ((iHashCode3 == 67 && type.equals("C")) || (iHashCode3 == 83 && type.equals("S"))) {
                        printBuilder.append(receiptRowFormatter.leftCell(20, "카드번호") + receiptRowFormatter.rightCell(28, StringsKt.trim(info.get(0)).toString()));
                        printBuilder.append(receiptRowFormatter.leftCell(20, "가맹점번호") + receiptRowFormatter.rightCell(28, StringsKt.trim(info.get(10)).toString()));
                    }
                    printBuilder.append(receiptRowFormatter.leftCell(20, "승인번호") + receiptRowFormatter.rightCell(28, info.get(2)));
                    if (type.equals("C") || type.equals("S")) {
                        printBuilder.append(receiptRowFormatter.leftCell(20, "매입사명") + receiptRowFormatter.rightCell(28, info.get(8)));
                        printBuilder.append(receiptRowFormatter.leftCell(20, "카드종류") + receiptRowFormatter.rightCell(28, info.get(6)));
                    }
                    printBuilder.append("");
                    logger.log("========== 영수증생성.종료 ==========");
                    String string = printBuilder.toString();
                    logger.log("영수증프린터정보: ".concat(string));
                    try {
                        Intent intentBuildBillPrintIntent = IntentRouter.buildBillPrintIntent(string);
                        paymentFragment.vposLauncher.launch(intentBuildBillPrintIntent);
                    } catch (Exception e) {
                        AppLogger logger2 = AppLogger.INSTANCE;
                        String message = String.valueOf(e.getMessage());
                        logger2.log(message);
                        Toast.makeText(paymentCompleteFragment.requireContext(), "영수증을 출력할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
