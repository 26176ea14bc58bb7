/*
 * View binding for pg_check.xml, the PG check overlay that activity_main includes, written as the
 * Android build generates it. bind looks up the views in the order MainActivity does and throws
 * NullPointerException naming the first one that is missing; the description, animation and title are
 * required but not kept. The root is a plain View so that MainActivity can bind against its own root view.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import com.airbnb.lottie.LottieAnimationView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class PgCheckBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout mplCard;

    @NonNull
    public final ImageView mplClose;

    @NonNull
    public final View mplView;

    public PgCheckBinding(@NonNull View rootView, @NonNull ConstraintLayout mplCard,
            @NonNull ImageView mplClose, @NonNull View mplView) {
        this.rootView = rootView;
        this.mplCard = mplCard;
        this.mplClose = mplClose;
        this.mplView = mplView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PgCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PgCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.pg_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PgCheckBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.mpl_card;
            ConstraintLayout mplCard = ViewBindings.findChildViewById(rootView, id);
            if (mplCard == null) {
                break missingId;
            }

            id = R.id.mpl_close;
            ImageView mplClose = ViewBindings.findChildViewById(rootView, id);
            if (mplClose == null) {
                break missingId;
            }

            id = R.id.mpl_description;
            TextView mplDescription = ViewBindings.findChildViewById(rootView, id);
            if (mplDescription == null) {
                break missingId;
            }

            id = R.id.mpl_lottie_ani;
            LottieAnimationView mplLottieAni = ViewBindings.findChildViewById(rootView, id);
            if (mplLottieAni == null) {
                break missingId;
            }

            id = R.id.mpl_title;
            TextView mplTitle = ViewBindings.findChildViewById(rootView, id);
            if (mplTitle == null) {
                break missingId;
            }

            id = R.id.mpl_view;
            View mplView = ViewBindings.findChildViewById(rootView, id);
            if (mplView == null) {
                break missingId;
            }

            return new PgCheckBinding(rootView, mplCard, mplClose, mplView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
