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

import databinding.NoticeQnaBinding;
import app.dispatch.ActionRunnable;
import overlay.ScanState;
import scan.CardPatterns;

public final class CardScanCallback implements yc.l_2 {
    public final int action;
    public final CardScanActivity activity;

    public CardScanCallback(CardScanActivity cardScanActivity, int action) {
        this.action = action;
        this.activity = cardScanActivity;
    }

    @Override
    public final Object h(Object obj) {
        kc.m_2 unit = kc.m_2.a;
        CardScanActivity cardScanActivity = this.activity;
        switch (this.action) {
            case 0:
                View view = (View) obj;
                int defaultValue = CardScanActivity.DEFAULT_VALUE;
                zc.i.e(view, "it");
                // Result 0 is Activity.RESULT_CANCELED, so the caller sees a cancelled scan.
                cardScanActivity.setResult(0);
                cardScanActivity.finish();
                return unit;
            case 1:
                View view2 = (View) obj;
                int defaultValue2 = CardScanActivity.DEFAULT_VALUE;
                zc.i.e(view2, "it");
                cardScanActivity.setResult(0);
                cardScanActivity.finish();
                return unit;
            default:
                db.e_2 textResult = (db.e_2) obj;
                int defaultValue3 = CardScanActivity.DEFAULT_VALUE;
                String text = textResult.a;
                zc.i.d(text, "getText(...)");
                // Once a number is stored, later frames skip this search, so the first valid
                // number is kept.
                if (cardScanActivity.cardNumber == null) {
                    // Every CARD_NUMBER match is tried in order. continue moves on to the next
                    // match when the checksum fails, and break leaves after the first match that
                    // passes or once the matches run out.
                    gd.g_2 matches = hd.h_2.b(CardPatterns.CARD_NUMBER, text);
                    gd.f_2 matchIterator = new gd.f_2(matches);
                    while (true) {
                        String candidate;
                        if (matchIterator.hasNext()) {
                            candidate = lc.j.v(lc.j.o(((hd.f_2) matchIterator.next()).a()), "", null, null, null, 62);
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
                            NoticeQnaBinding noticeQnaBinding = cardScanActivity.binding;
                            if (noticeQnaBinding == null) {
                                zc.i.j("binding");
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
                    hd.f_2 expiryMatch = CardPatterns.EXPIRY.a(text, 0);
                    kc.f_2 cardExpiry;
                    if (expiryMatch == null) {
                        cardExpiry = null;
                    } else {
                        Object month = ((hd.e_2) expiryMatch.a()).get(1);
                        Object year = ((hd.e_2) expiryMatch.a()).get(2);
                        cardExpiry = new kc.f_2(month, year);
                    }
                    if (cardExpiry != null) {
                        cardScanActivity.expiry = cardExpiry;
                    }
                }
                String cardNumber = cardScanActivity.cardNumber;
                if (cardNumber != null) {
                    kc.f_2 cardExpiry2 = cardScanActivity.expiry;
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
                        NoticeQnaBinding noticeQnaBinding2 = cardScanActivity.binding;
                        if (noticeQnaBinding2 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((ScanOverlayView) noticeQnaBinding2.scanOverlay).setState(ScanState.SUCCESS);
                        NoticeQnaBinding noticeQnaBinding3 = cardScanActivity.binding;
                        if (noticeQnaBinding3 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding3.guideMessage).setVisibility(4);
                        NoticeQnaBinding noticeQnaBinding4 = cardScanActivity.binding;
                        if (noticeQnaBinding4 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding4.guideTitle).setVisibility(4);
                        NoticeQnaBinding noticeQnaBinding5 = cardScanActivity.binding;
                        if (noticeQnaBinding5 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding5.statusText).setText("인식 완료");
                        NoticeQnaBinding noticeQnaBinding6 = cardScanActivity.binding;
                        if (noticeQnaBinding6 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding6.successBadge).setVisibility(0);
                        NoticeQnaBinding noticeQnaBinding7 = cardScanActivity.binding;
                        if (noticeQnaBinding7 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding7.successBadge).setScaleX(0.6f);
                        NoticeQnaBinding noticeQnaBinding8 = cardScanActivity.binding;
                        if (noticeQnaBinding8 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding8.successBadge).setScaleY(0.6f);
                        NoticeQnaBinding noticeQnaBinding9 = cardScanActivity.binding;
                        if (noticeQnaBinding9 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((TextView) noticeQnaBinding9.successBadge).animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L).start();
                        NoticeQnaBinding noticeQnaBinding10 = cardScanActivity.binding;
                        if (noticeQnaBinding10 == null) {
                            zc.i.j("binding");
                            throw null;
                        }
                        ((ConstraintLayout) noticeQnaBinding10.root).performHapticFeedback(16);
                        // When cameraProvider is set, its a.g() is called. When it is null, this
                        // step is skipped and the rest still runs.
                        c1.h_2 cameraProvider = cardScanActivity.cameraProvider;
                        if (cameraProvider != null) {
                            cameraProvider.a.g();
                        }
                        // extra_card_number is always put in the result. The expiry month and year
                        // are added only when an expiry was read, so a scan that timed out returns
                        // the number alone.
                        Intent intent = new Intent();
                        intent.putExtra("extra_card_number", cardNumber);
                        if (cardExpiry2 != null) {
                            intent.putExtra("extra_expiry_month", (String) cardExpiry2.W);
                            intent.putExtra("extra_expiry_year", (String) cardExpiry2.X);
                        }
                        // The intent goes to ActionRunnable 450 ms later, after the 180 ms badge
                        // animation has ended.
                        cardScanActivity.handler.postDelayed(new ActionRunnable(cardScanActivity, 19, intent), 450L);
                    }
                }
                return unit;
        }
    }
}
