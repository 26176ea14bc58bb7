/*
 * Handles callbacks for the card scan screen, with the action number choosing the branch. Actions
 * 0 and 1 take a clicked view and close the screen with result 0. The default branch takes
 * recognized text from CardScanAnalyzer and fills in the activity's cardNumber and expiry over
 * successive frames. Once both are known, or the number has waited 3 seconds without an expiry, it
 * shows the success state and returns the result. The activity's fields carry progress from frame
 * to frame, so each call only adds what earlier frames missed.
 */
package ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.sfin.common.view.ScanOverlayView;
import app.sfin.sfinpay.activity.CardScanActivity;

import app.sfin.sfinpay.databinding.ActivityCardScanBinding;
import scan.ScanState;
import scan.CardPatterns;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.mlkit.vision.text.Text;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;

public final class CardScanCallback implements Function1 {
    public final int action;
    public final CardScanActivity activity;

    public CardScanCallback(CardScanActivity cardScanActivity, int action) {
        this.action = action;
        this.activity = cardScanActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        CardScanActivity cardScanActivity = this.activity;
        switch (this.action) {
            case 0:
                View view = (View) obj;
                int defaultValue = CardScanActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "it");
                // Result 0 is Activity.RESULT_CANCELED, so the caller sees a cancelled scan.
                cardScanActivity.setResult(0);
                cardScanActivity.finish();
                return unit;
            case 1:
                View view2 = (View) obj;
                int defaultValue2 = CardScanActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view2, "it");
                cardScanActivity.setResult(0);
                cardScanActivity.finish();
                return unit;
            default:
                Text textResult = (Text) obj;
                int defaultValue3 = CardScanActivity.DEFAULT_VALUE;
                String text = textResult.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                // Once a number is stored, later frames skip this search, so the first valid
                // number is kept.
                if (cardScanActivity.cardNumber == null) {
                    // Every CARD_NUMBER match is tried in order. continue moves on to the next
                    // match when the checksum fails, and break leaves after the first match that
                    // passes or once the matches run out.
                    Sequence matches = CardPatterns.CARD_NUMBER.findAll(text, 0);
                    Iterator matchIterator = matches.iterator();
                    while (true) {
                        String candidate;
                        if (matchIterator.hasNext()) {
                            candidate = CollectionsKt.joinToString(CollectionsKt.drop(((MatchResult) matchIterator.next()).getGroupValues(), 1), "", "", "", -1, "...", null);
                            // Luhn checksum: every second digit from the right is doubled
                            int index = candidate.length() - 1;
                            int sum = 0;
                            int doubleDigit = 0;
                            // Worked example for 79927398713: the digits left as they are (3, 7,
                            // 9, 7, 9, 7) sum to 42. The doubled digits 1, 8, 3, 2, 9 become 2, 7,
                            // 6, 4, 9 and sum to 28; 8 doubled is 16, reduced by 9 to 7. The total
                            // is 70, so the number passes.
                            for (; -1 < index; index--) {
                                int digit = candidate.charAt(index) - '0';
                                if (doubleDigit != 0) {
                                    digit *= 2;
                                    if (digit > 9) {
                                        digit -= 9;
                                    }
                                }
                                sum += digit;
                                doubleDigit ^= 1;
                            }
                            // A total that is not divisible by 10 rejects this match, and the loop
                            // tries the next one.
                            if (sum % 10 != 0) {
                                continue;
                            }
                        } else {
                            candidate = null;
                        }
                        if (candidate != null) {
                            cardScanActivity.cardNumber = candidate;
                            // cardNumberFoundAt starts the 3-second wait for an expiry that is
                            // checked further down.
                            cardScanActivity.cardNumberFoundAt = System.currentTimeMillis();
                            ActivityCardScanBinding noticeQnaBinding = cardScanActivity.binding;
                            if (noticeQnaBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((TextView) noticeQnaBinding.statusText).setText("카드번호 인식 완료 · 유효기간 확인 중");
                        }
                        break;
                    }
                }
                // Only the first EXPIRY match is used, with groups 1 and 2 becoming the pair's
                // month and year. A frame without a match leaves expiry as it was.
                if (cardScanActivity.expiry == null) {
                    MatchResult expiryMatch = CardPatterns.EXPIRY.find(text, 0);
                    Pair cardExpiry;
                    if (expiryMatch == null) {
                        cardExpiry = null;
                    } else {
                        Object month = expiryMatch.getGroupValues().get(1);
                        Object year = expiryMatch.getGroupValues().get(2);
                        cardExpiry = new Pair(month, year);
                    }
                    if (cardExpiry != null) {
                        cardScanActivity.expiry = cardExpiry;
                    }
                }
                String cardNumber = cardScanActivity.cardNumber;
                if (cardNumber != null) {
                    Pair cardExpiry2 = cardScanActivity.expiry;
                    // Holds once 3000 ms have passed since the number was stored. If the number
                    // was found at time T, a frame at T+2999 still waits for an expiry, and a
                    // frame at T+3000 completes without one.
                    boolean timedOut = System.currentTimeMillis() - cardScanActivity.cardNumberFoundAt >= 3000;
                    // completed guards the success path, so later frames do not repeat the UI
                    // changes, the camera call or the delayed result.
                    if ((cardExpiry2 != null || timedOut) && !cardScanActivity.completed) {
                        cardScanActivity.completed = true;
                        // The steps below set the overlay to SUCCESS, make the guide title and
                        // message invisible (visibility 4), and set the status text. The success
                        // badge is then shown and grows from 0.6 to full scale over 180 ms.
                        ActivityCardScanBinding noticeQnaBinding2 = cardScanActivity.binding;
                        if (noticeQnaBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((ScanOverlayView) noticeQnaBinding2.scanOverlay).setState(ScanState.SUCCESS);
                        ActivityCardScanBinding noticeQnaBinding3 = cardScanActivity.binding;
                        if (noticeQnaBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding3.guideMessage).setVisibility(4);
                        ActivityCardScanBinding noticeQnaBinding4 = cardScanActivity.binding;
                        if (noticeQnaBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding4.guideTitle).setVisibility(4);
                        ActivityCardScanBinding noticeQnaBinding5 = cardScanActivity.binding;
                        if (noticeQnaBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding5.statusText).setText("인식 완료");
                        ActivityCardScanBinding noticeQnaBinding6 = cardScanActivity.binding;
                        if (noticeQnaBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding6.successBadge).setVisibility(0);
                        ActivityCardScanBinding noticeQnaBinding7 = cardScanActivity.binding;
                        if (noticeQnaBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding7.successBadge).setScaleX(0.6f);
                        ActivityCardScanBinding noticeQnaBinding8 = cardScanActivity.binding;
                        if (noticeQnaBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding8.successBadge).setScaleY(0.6f);
                        ActivityCardScanBinding noticeQnaBinding9 = cardScanActivity.binding;
                        if (noticeQnaBinding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding9.successBadge).animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L).start();
                        ActivityCardScanBinding noticeQnaBinding10 = cardScanActivity.binding;
                        if (noticeQnaBinding10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((ConstraintLayout) noticeQnaBinding10.root).performHapticFeedback(16);
                        // When cameraProvider is set, its a.g() is called. When it is null, this
                        // step is skipped and the rest still runs.
                        ProcessCameraProvider cameraProvider = cardScanActivity.cameraProvider;
                        if (cameraProvider != null) {
                            cameraProvider.unbindAll();
                        }
                        // extra_card_number is always put in the result. The expiry month and year
                        // are added only when an expiry was read, so a scan that timed out returns
                        // the number alone.
                        Intent intent = new Intent();
                        intent.putExtra("extra_card_number", cardNumber);
                        if (cardExpiry2 != null) {
                            intent.putExtra("extra_expiry_month", (String) cardExpiry2.getFirst());
                            intent.putExtra("extra_expiry_year", (String) cardExpiry2.getSecond());
                        }
                        // The intent goes to ActionRunnable 450 ms later, after the 180 ms badge
                        // animation has ended.
                        // ActionRunnable kind 19, written out while that R8-merged class stays out of
                        // the build: RESULT_OK (-1) with the intent, then the scan screen closes.
                        cardScanActivity.handler.postDelayed(() -> {
                            cardScanActivity.setResult(-1, intent);
                            cardScanActivity.finish();
                        }, 450L);
                    }
                }
                return unit;
        }
    }
}
