/*
 * Handles popup callbacks for PaymentFragment, where both confirm and cancel call retryPayment, so
 * closing the popup either way retries. apply ignores its input and follows the fragment's o0
 * field when it is set, otherwise the activity's g0.
 */
package app.payment;

import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;

import base.PopupListener;

/**
 * PaymentFragment의 팝업 콜백 구현체.
 * <p>
 * 팝업의 확인/취소 모두 결제를 다시 시도하며,
 * {@code apply}는 액티비티 결과 레지스트리를 호스트 또는 액티비티에서 가져옵니다.
 * </p>
 */
public final class PaymentFragmentCallback implements PopupListener, Function {

    public final PaymentFragment fragment;

    public PaymentFragmentCallback(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.retryPayment();
    }

    @Override
    public void onCancel() {
        fragment.retryPayment();
    }

    /**
     * 호스트가 있으면 호스트 액티비티의 결과 레지스트리를, 없으면 현재 액티비티의 것을 반환합니다.
     */
    @Override
    public Object apply(Object input) {
        Fragment owner = fragment;
        Object host = owner.getHost();
        if (host instanceof ActivityResultRegistryOwner) {
            return ((ActivityResultRegistryOwner) host).getActivityResultRegistry();
        }
        return owner.requireActivity().getActivityResultRegistry();
    }
}
