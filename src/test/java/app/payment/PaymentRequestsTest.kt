package app.payment

import android.content.Intent
import api.ApiSuccess
import api.AuthRepository
import api.PortalApi
import app.payment.history.PaymentHistoryStore
import app.sfin.common.network.dto.KeyInPaymentRequest
import app.sfin.sfinpay.activity.PopupActivity
import app.sfin.sfinpay.application.App
import auth.AuthStore
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalServer
import java.util.UUID

/**
 * J17 and J19 through the payment tab's portal requests, as franchise user shop01 of the stand-in
 * server: an SMS payment request is sent and recorded as pending; the latest payment is cancelled
 * (and a second cancel finds it already cancelled); the cancel is refused when the cancelled amount
 * isn't the stored one; the merchant app is the user's available one.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentRequestsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            val server = PortalServer.start(0)
            System.setProperty("sfin.server", server.baseUrl())
            AndroidKeyStoreStandIn.install()
        }
    }

    private lateinit var fragment: PaymentFragment

    @Before
    fun signIn() {
        fragment = Robolectric.buildActivity(PaymentHostActivity::class.java).setup().get().fragment
        // The device already holds its push token, so the login doesn't wait for Firebase.
        App.preferences!!.edit().putString("fcmToken", "test-fcm-token").apply()
        val login = runBlocking { AuthRepository.login("shop01", "Sfin1234!") }
        AuthStore.accessToken = (login as ApiSuccess).value.accessToken
    }

    private fun nextPopupMessage(): String? {
        val intent: Intent? = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertNotNull(intent)
        assertEquals(PopupActivity::class.java.name, intent!!.component!!.className)
        // The popup is taken as answered, so the next one can open.
        App.instance!!.isPopupShowing = false
        return intent.getStringExtra("msg")
    }

    /** An approved key-in payment of the stand-in, stored for "직전 취소" as the key-in flow stores it. */
    private fun approvedKeyIn(amount: Long): Pair<Int, String> {
        val appId = runBlocking { fragment.selectMerchantAppId(fragment.keyInApiType, fragment.smsRequestCode) }!!
        val request = KeyInPaymentRequest(
            trackId = "MOB-KEYIN-" + UUID.randomUUID(), merchantAppId = appId, amount = amount,
            customerName = "홍길동", customerTelNo = "01012345678", cardNumber = "4111111111111111",
            cardExpireDate = "2912", cardHolderBirthday = "800101", cardPasswordFirst2 = "12", installmentMonths = 0
        )
        val data = (runBlocking { PortalApi.keyInPayment(request, fragment.generateRequestKey("keyin")) } as ApiSuccess).value
        assertEquals("APPROVED", data.status)
        App.preferences!!.edit().putInt("cancelamt", amount.toInt()).putString("canceltype", "ADMIN_KEYIN").apply()
        return Pair(appId, data.paymentId!!)
    }

    @Test
    fun smsRequestIsSentAndRecordedAsPending() {
        fragment.appendAmountDigit("15000")
        runBlocking { fragment.smsPaymentRequestFlow(15000L, "홍길동", "01012345678") }
        assertEquals("SMS 결제 요청을 보냈습니다.\n고객이 결제하면 결제 내역에 반영됩니다.", nextPopupMessage())
        assertEquals("", fragment.amountDigits)
        assertEquals(null, fragment.pendingRequestKey)
        assertEquals(7, fragment.selectedMerchantAppId)
        val record = PaymentHistoryStore.loadRecords().last()
        assertEquals("ADMIN_SMS", record.tranDiv)
        assertEquals("PENDING", record.status)
        assertEquals(15000L, record.supplyAmount)
        assertTrue(record.requestKey.isNotBlank())
    }

    @Test
    fun latestPaymentIsCancelledOnceThenFoundCancelled() {
        val (appId, paymentId) = approvedKeyIn(23000L)
        runBlocking { CancelPaymentRequester(appId, paymentId, fragment).run() }
        assertEquals("결제가 취소되었습니다.\n취소금액: 23,000원", nextPopupMessage())
        assertEquals("", App.preferences!!.getString("canceltype", ""))

        App.preferences!!.edit().putInt("cancelamt", 23000).apply()
        runBlocking { CancelPaymentRequester(appId, paymentId, fragment).run() }
        assertEquals("이미 취소된 거래입니다.", nextPopupMessage())
    }

    @Test
    fun cancelOfAnotherAmountIsNotTakenAsDone() {
        val (appId, paymentId) = approvedKeyIn(8000L)
        App.preferences!!.edit().putInt("cancelamt", 9000).apply()
        runBlocking { CancelPaymentRequester(appId, paymentId, fragment).run() }
        val message = nextPopupMessage()!!
        assertTrue(message, message.startsWith("취소 처리 결과를 확인해주세요. (상태: "))
        assertEquals("ADMIN_KEYIN", App.preferences!!.getString("canceltype", ""))
    }

    @Test
    fun merchantAppIsTheUsersAvailableOne() {
        assertEquals(7, runBlocking { fragment.selectMerchantAppId("KEY_IN", null) })
        assertEquals(null, runBlocking { fragment.selectMerchantAppId("KEY_IN", 999) })
    }
}
