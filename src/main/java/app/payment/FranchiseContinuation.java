/*
 * Holds the suspended state of RiskManageFragment.fetchRiskTransactions: the spilled fields keep
 * locals across a suspension, result receives the resumed value and label records the resume
 * point.
 */
package app.payment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class FranchiseContinuation extends ContinuationImpl {
  public List spilledList;
  public int spilledFirstInt;
  public int spilledSecondInt;
  public Object result;
  public int label;
  public final RiskManageFragment fragment;

  public FranchiseContinuation(RiskManageFragment riskManageFragment, ContinuationImpl continuation) {
    super(continuation);
    this.fragment = riskManageFragment;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Setting the sign bit marks the next call as a resumption, per the Kotlin coroutine
    // convention, while the lower bits keep the resume point.
    this.label |= Integer.MIN_VALUE;
    return this.fragment.fetchRiskTransactions(this);
  }
}
