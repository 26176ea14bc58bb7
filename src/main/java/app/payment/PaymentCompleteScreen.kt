/*
 * Opens the payment complete screen (PaymentCompleteFragment) over the main screen for an
 * approval's print info, as a PaymentFragment extension (Java: PaymentCompleteScreen).
 */
@file:JvmName("PaymentCompleteScreen")

package app.payment

import android.os.Bundle

/**
 * Shows the payment complete screen over the main screen for an approval's print info (laid out
 * as buildPrintInfoList describes); printType "" leaves out the receipt print.
 */
fun PaymentFragment.showPaymentComplete(paymentType: String, printInfo: ArrayList<String>, printType: String) {
    val args = Bundle()
    args.putString("payment_type", paymentType)
    args.putString("total_amount", printInfo[3])
    args.putString("supply_amount", printInfo[19])
    args.putString("vat_amount", printInfo[16])
    args.putString("approval_number", printInfo[2])
    args.putString("merchant_number", printInfo[10])
    args.putString("card_number", printInfo[0])
    args.putString("installment", printInfo[1])
    args.putString("is_cancel", if (isCancelMode) "Y" else "N")
    args.putString("purchase_name", printInfo[8])
    args.putString("issuer_name", printInfo[6])
    args.putString("tran_div", printInfo[21])
    args.putString("tran_name", printInfo[22])
    args.putString("approved_at", printInfo[4])
    args.putString("print_type", printType)
    args.putStringArrayList("print_info", printInfo)
    val complete = PaymentCompleteFragment()
    complete.arguments = args
    resetAmountDisplay()
    parentFragmentManager.beginTransaction()
        .add(android.R.id.content, complete, "payment_complete")
        .addToBackStack("payment_complete")
        .commit()
}
