/*
 * One card transaction row of the payment history list. The constructor takes the row as the
 * loader builds it (date, time, type, issuer, card, amount); the list reads the date as the group
 * key (dateKey), the time as label, the type as status ("C" for a cancel), the issuer code and the
 * masked card number. amount is the already formatted amount text. Two items are equal when all
 * six values are.
 */
package app.model

class TransactionItem(
    date: String,
    time: String,
    type: String,
    issuer: String,
    card: String,
    @JvmField val amount: String
) {
    @JvmField val dateKey: String = date
    @JvmField val label: String = time
    @JvmField val status: String = type
    @JvmField val issuerCode: String = issuer
    /** The row's title as the click log names it: the issuer. */
    @JvmField val title: String = issuer
    @JvmField val cardNo: String = card

    override fun equals(other: Any?): Boolean =
        other is TransactionItem && dateKey == other.dateKey && label == other.label && status == other.status &&
            issuerCode == other.issuerCode && cardNo == other.cardNo && amount == other.amount

    override fun hashCode(): Int = listOf(dateKey, label, status, issuerCode, cardNo, amount).hashCode()

    override fun toString(): String = "TransactionItem($dateKey $label $status $issuerCode $cardNo $amount)"
}
