/*
 * Binds one of two lists into a RecyclerView-style adapter: risk-assessed transactions or
 * unsettled settlement batches. The constructor's viewType chooses the list once for the whole
 * adapter. Callers fill the shared items list with objects of the matching DTO type. Creation and
 * binding both branch on that same constructor value, so every row uses one layout and one holder
 * type. Risk rows turn raw level and decision strings into labels, badges, colors and a score bar.
 * Settlement rows become timeline nodes whose dot, line and spacing depend on position.
 */
package app.ui.list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.math.MathUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.sfin.common.network.dto.RiskTransactionItemDto
import app.sfin.common.network.dto.UnsettledSettlementItemDto
import app.sfin.sfinpay.R
import util.RiskLevelMapper
import common.AmountFormatter
import java.util.Locale

// viewType 0: 위험 거래 목록, 그 외: 미정산 목록
class RiskSettlementAdapter(val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are untyped here. Each entry must be a RiskTransactionItemDto when viewType is 0 and an
     * UnsettledSettlementItemDto otherwise, or the casts in onBindViewHolder throw.
     */
    val items = mutableListOf<Any>()

    /**
     * Replaces the rows with list, diffed against the previous rows by ListDiffCallback2 of the
     * same kind (0 risk, 1 settlements), so the RecyclerView only rebinds what changed.
     */
    fun submitList(list: List<Any?>) {
        val newItems = list.filterNotNull()
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback2(items.toList(), newItems, if (viewType == 0) 0 else 1))
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Both modes report the full list size, so there are no extra header or footer rows.
     */
    override fun getItemCount(): Int = when (viewType) {
        0    -> items.size
        else -> items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This branches on the adapter's own viewType through this, not on the per-row parameter
        // that shadows it, so every row gets the same holder.
        return when (this.viewType) {
            0 -> {
                RiskItemViewHolder(this, inflater.inflate(R.layout.item_risk_transaction, parent, false))
            }
            else -> {
                SettlementViewHolder(this, inflater.inflate(R.layout.item_unsettled_settlement, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val vh = holder as RiskItemViewHolder
                val item = items[position] as RiskTransactionItemDto
                val ctx = vh.itemView.context

                vh.merchantName.text = item.merchantName
                vh.merchantCode.text = item.merchantCode
                // detectedAt is split at the first T. The date is everything before it, and the
                // time keeps the first five characters after it.
                val datePart = item.detectedAt.substringBefore('T')
                val timePart = item.detectedAt.substringAfter('T', "").take(5)
                // With no T in the string the time part is empty, so only the date is shown, with
                // no trailing space.
                val dateTime = if (timePart.isNotEmpty()) "$datePart $timePart" else datePart
                vh.detectedAt.text = "$dateTime 평가"
                vh.score.text = item.totalRiskScore.toString()

                val riskLevel = RiskLevelMapper.levelOf(item.riskLevel)
                // The badge drawable comes from a case-insensitive match on the raw string. The
                // colors below use the level from RiskLevelMapper instead.
                val badgeLevel = when (item.riskLevel.uppercase(Locale.ROOT)) {
                    "LOW"      -> 1
                    "MEDIUM"   -> 2
                    "HIGH"     -> 3
                    "CRITICAL" -> 4
                    else       -> 0
                }
                // Unknown levels fall back to the low badge drawable, and HIGH and CRITICAL share
                // the high one.
                val badgeBgRes = when (badgeLevel) {
                    1    -> R.drawable.bg_risk_badge_low
                    2    -> R.drawable.bg_risk_badge_mid
                    3, 4 -> R.drawable.bg_risk_badge_high
                    else -> R.drawable.bg_risk_badge_low
                }
                val scoreColor = ctx.getColor(when (riskLevel) {
                    1    -> R.color.primary_blue
                    2    -> R.color.risk_mid_text
                    3, 4 -> R.color.error
                    else -> R.color.text_muted
                })
                // The four known levels show Korean labels, and any other raw value is displayed
                // unchanged.
                vh.levelBadge.text = when (item.riskLevel.uppercase(Locale.ROOT)) {
                    "LOW" -> "낮음"
                    "MEDIUM" -> "중간"
                    "HIGH" -> "높음"
                    "CRITICAL" -> "심각"
                    else -> item.riskLevel
                }
                vh.levelBadge.setBackgroundResource(badgeBgRes)
                vh.levelBadge.setTextColor(scoreColor)

                // The card uses the alert background when the mapped level is at least the mapped
                // level of HIGH.
                vh.riskCard.setBackgroundResource(
                    if (RiskLevelMapper.levelOf(item.riskLevel) >= RiskLevelMapper.levelOf("HIGH"))
                        R.drawable.bg_risk_card_alert else R.drawable.bg_risk_card
                )

                // The score is read on a 0–100 scale, so 40 becomes 0.4f before it goes to
                // MathUtils.ratio. The fill and rest weights are ratio and 1 - ratio, which always
                // sum to 1.
                val ratio = MathUtils.clamp(item.totalRiskScore.toFloat() / 100f, 0f, 1f)
                (vh.scoreFill.layoutParams as LinearLayout.LayoutParams).apply {
                    weight = ratio
                    // layoutParams is assigned again so the changed weight takes effect on the
                    // next layout.
                    vh.scoreFill.layoutParams = this
                }
                (vh.scoreRest.layoutParams as LinearLayout.LayoutParams).apply {
                    weight = 1f - ratio
                    vh.scoreRest.layoutParams = this
                }
                val fillColor = ctx.getColor(when (riskLevel) {
                    1    -> R.color.primary_blue
                    2    -> R.color.warning
                    3, 4 -> R.color.error
                    else -> R.color.text_disabled
                })
                vh.scoreFill.backgroundTintList = ColorStateList.valueOf(fillColor)

                // This label match is case-sensitive, while the color check below uppercases
                // first.
                vh.decision.text = "최종판단 " + when (item.finalDecision) {
                    "APPROVE" -> "승인"
                    "REVIEW" -> "검토필요"
                    "CHALLENGE" -> "추가인증"
                    "BLOCK" -> "차단"
                    else -> item.finalDecision
                }
                vh.decision.setTextColor(
                    ctx.getColor(
                        if (item.finalDecision.uppercase(Locale.ROOT) == "REVIEW") R.color.primary_blue
                        else R.color.text_secondary
                    )
                )
            }
            else -> {
                val vh = holder as SettlementViewHolder
                val item = items[position] as UnsettledSettlementItemDto
                // isFirst and isLast drive the timeline styling, so they must be recomputed on
                // every bind.
                val isFirst = position == 0
                val isLast = position == items.size - 1
                val ctx = vh.itemView.context

                // 2090-01-01 이후 날짜는 입금일 미정으로 취급
                val isPending = item.settleDueDate >= "2090-01-01"

                vh.settleDueDate.text = if (isPending) "입금일 미정"
                    else {
                        var date = item.settleDueDate
                        // Only strings of at least ten characters, such as yyyy-MM-dd, are cut to
                        // MM.dd. Shorter values are shown as received.
                        if (date.length >= 10) {
                            date = date.substring(5, 7) + "." + date.substring(8, 10)
                        }
                        "$date 입금"
                    }

                vh.settleDueDate.setTextColor(ctx.getColor(
                    if (isPending) R.color.pending_text else R.color.text_primary
                ))

                AmountFormatter.setAmount(vh.settleAmount, item.baseExpectedSettlementAmount)

                // Pending rows say the card company is still confirming, and both variants show
                // the transaction count.
                vh.settleTxCount.text = if (isPending)
                    "카드사 확인 중 · ${item.transactionCount}건" else "정산 예정 ${item.transactionCount}건"

                // 타임라인 점 배경 및 색상 설정
                vh.timelineDot.setBackgroundResource(
                    when {
                        isPending -> R.drawable.bg_timeline_dot_pending
                        isFirst   -> R.drawable.bg_timeline_dot_first
                        else      -> R.drawable.bg_timeline_dot
                    }
                )
                // A tint applies only to non-pending rows after the first: the second row is mid
                // blue and later rows are light blue.
                if (!isPending && !isFirst) {
                    val dotColor = ctx.getColor(when (position) {
                        0    -> R.color.primary_blue
                        1    -> R.color.mid_blue
                        else -> R.color.light_blue
                    })
                    vh.timelineDot.backgroundTintList = ColorStateList.valueOf(dotColor)
                } else {
                    // Holders are recycled, so the tint is cleared here. Otherwise a tint left
                    // from an earlier row would recolor a pending or first dot.
                    vh.timelineDot.backgroundTintList = null
                }

                // 마지막 항목 라인 숨김
                vh.timelineLine.visibility = if (isLast) View.INVISIBLE else View.VISIBLE

                // 하단 여백: 마지막 항목은 0, 나머지는 14dp
                val spacingPx = if (isLast) 0 else (14 * vh.itemView.resources.displayMetrics.density).toInt()
                // At density 3.0 the 14dp gap becomes 42px, and toInt truncates any fractional
                // pixel.
                vh.settleContent.setPadding(0, 0, 0, spacingPx)
            }
        }
    }
}
