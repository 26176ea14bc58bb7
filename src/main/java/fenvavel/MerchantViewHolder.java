/*
 * Holds the views of one merchant picker row and formats amounts for them; the adapter binds each
 * row through these fields and resets selection styling through setSelectedState before its own
 * per-row changes.
 */
package fenvavel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sfin.sfinpay.R;

/** item_merchant_picker 행 바인딩 ViewHolder. */
public final class MerchantViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout row;
    public final TextView avatar, name, badge, sub, amount;
    public final View divider;

    public MerchantViewHolder(View v) {
        super(v);
        View root = v;
        row = root.findViewById(R.id.mpi_row);
        avatar = root.findViewById(R.id.mpi_avatar);
        name = root.findViewById(R.id.mpi_name);
        badge = root.findViewById(R.id.mpi_badge);
        sub = root.findViewById(R.id.mpi_sub);
        amount = root.findViewById(R.id.mpi_amount);
        divider = root.findViewById(R.id.mpi_divider);
    }

    /** hasAmounts가 false면 "—", 아니면 #,##0 형식 금액(null은 0). */
    public static String formatAmount(Double v, boolean hasAmounts) {
        // Without amounts the text is always the dash, whatever v holds.
        if (!hasAmounts) return "—";
        double val = (v == null ? 0.0d : v);
        // Groups thousands with no decimals, so 1234567.0 becomes "1,234,567"; on any exception
        // the result is the formatted 0, "0".
        java.text.NumberFormat fmt = new java.text.DecimalFormat("#,##0");
        try { return fmt.format(Double.parseDouble(String.valueOf(val).replace(",", ""))); }
        catch (Exception e) { e.printStackTrace(); return fmt.format(0L); }
    }

    /** 선택 시 행 배경(tint_blue) 적용 및 하단 구분선 숨김. */
    public void setSelectedState(boolean selected) {
        if (selected) row.setBackgroundColor(itemView.getContext().getColor(R.color.tint_blue));
        else row.setBackground(null);
        // Resets the divider on every bind, so a recycled holder never keeps a divider hidden from
        // an earlier position.
        divider.setVisibility(selected ? View.GONE : View.VISIBLE);
    }
}
