/*
 * Shows a searchable list of franchises. Its onCreateView inflates the layout, fills the view fields
 * and binds the clear button, the reset button and the row callback through FranchiseClickHandler.
 * It then attaches a text watcher to the search field and starts loadFranchises. filterFranchises
 * recomputes the visible rows from the franchises list and the query, then updates the icon tint,
 * clear button, result count and empty state together. showProgress and showEmptyState share
 * emptyBox, so showing progress always hides the empty message.
 */
package app.payment;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLogger;
import app.model.Franchise;
import app.sfin.sfinpay.R;
import app.task.CoroutineBlock;
import util.ClickBinder;
import app.ui.list.FranchiseAdapter;
import ui.ActivityTextWatcher;

import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;

public final class FranchiseFragment extends Fragment {
  public RecyclerView franchiseRecyclerView;
  public EditText searchInput;
  public ProgressBar progress;
  public TextView emptyView;
  public TextView emptySubView;
  public View emptyBox;
  public TextView btnResetSearch;
  public ImageView ivSearchIcon;
  public View btnSearchClear;
  public TextView tvResultCount;
  public FranchiseAdapter franchiseAdapter;
  /**
   * Checked by loadFranchises so the spinner appears only while nothing has been loaded yet; this
   * class never sets it.
   */
  public boolean hasLoaded;
  /**
   * Starts as an empty list and is read through Iterable and List casts, so anything stored here
   * must be a List of Franchise.
   */
  public Object franchises = EmptyList.INSTANCE;

  public static final void filterFranchises(FranchiseFragment franchiseFragment, String str) {
    // The trimmed query is used for matching, for the adapter and for the count text, so all
    // three see the same string.
    String query = StringsKt.trim((CharSequence) str).toString();
    ArrayList arrayList = new ArrayList();
    // Keeps every franchise whose matches accepts the query, in list order; the franchises list
    // itself is not changed.
    for (Object obj : (Iterable) franchiseFragment.franchises) {
      if (((Franchise) obj).matches(query)) {
        arrayList.add(obj);
      }
    }
    FranchiseAdapter franchiseAdapter = franchiseFragment.franchiseAdapter;
    if (franchiseAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("franchiseAdapter");
      throw null;
    }
    franchiseAdapter.updateItems(query, arrayList);
    RecyclerView recyclerView = franchiseFragment.franchiseRecyclerView;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("franchiseRecyclerView");
      throw null;
    }
    recyclerView.scrollToPosition(0);

    // A query is active when it is non-empty; this flag drives the icon tint, the clear button,
    // the count wording and the reset button below.
    boolean isNotBlank = query.length() > 0;
    // ivSearchIcon 색상: 검색어 있으면 파란색, 없으면 회색
    ImageView imageView = franchiseFragment.ivSearchIcon;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ivSearchIcon");
      throw null;
    }
    imageView.setImageTintList(ColorStateList.valueOf(franchiseFragment.requireContext().getColor(isNotBlank ? R.color.primary_blue : R.color.text_disabled)));
    // X 버튼 표시/숨김
    View view = franchiseFragment.btnSearchClear;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("btnSearchClear");
      throw null;
    }
    view.setVisibility(isNotBlank ? 0 : 8);
    // tvResultCount 텍스트
    TextView textView = franchiseFragment.tvResultCount;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tvResultCount");
      throw null;
    }
    // Example: with query ab and 2 matches, the text quotes ab and reports 2 search results; with
    // an empty query, the text gives the total with a prefix and unit.
    textView.setText(isNotBlank ? "'" + query + "' 검색 결과 " + arrayList.size() + "개" : "전체 " + arrayList.size() + "개");
    // tvResultCount 가시성: 전체 목록 있을 때만 표시
    View textView2 = franchiseFragment.tvResultCount;
    if (textView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tvResultCount");
      throw null;
    }
    // The count is hidden while the loaded list is empty, even though its text was just set.
    textView2.setVisibility(!((List) franchiseFragment.franchises).isEmpty() ? 0 : 8);

    // Order matters: any match hides the empty box. An empty source list gets the no-franchises
    // message without a reset button. Otherwise it is the no-results message, whose reset button
    // shows only for an active query.
    if (!arrayList.isEmpty()) {
      franchiseFragment.showEmptyState(null, null, false);
      return;
    }
    if (((List) franchiseFragment.franchises).isEmpty()) {
      franchiseFragment.showEmptyState("등록된 가맹점이 없습니다", "관리 중인 가맹점이 조회되지 않습니다", false);
      return;
    }
    franchiseFragment.showEmptyState("검색 결과가 없습니다", "가맹점명, 대표자명, 사업자번호로 다시 검색해 보세요", isNotBlank);
  }

  @Override
  public final void onHiddenChanged(boolean z) {
    // A refresh is posted only when the fragment is shown again and its view exists; posting runs it
    // later on that view's message queue.
    if (!z) {
      View view = getView();
      if (view != null) {
        view.post(new FeatureRefreshRunnable(this, 0));
      }
    }
  }

  @Override
  public final void onResume() {
    // The kind 1 refresh is posted only when the fragment is not hidden and its view exists.
    super.onResume();
    if (!isHidden()) {
      View view = getView();
      if (view != null) {
        view.post(new FeatureRefreshRunnable(this, 1));
      }
    }
  }

  public final void loadFranchises() {
    // Later loads keep the current list on screen without the spinner.
    if (!this.hasLoaded) {
      showProgress(true);
    }
    // Launches CoroutineBlock with code 18 for this fragment; the loading work itself happens
    // there, not in this method.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineBlock(this, null, 18));
  }

  public final void showProgress(boolean z) {
    View view = this.progress;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("progress");
      throw null;
    }
    view.setVisibility(z ? 0 : 8);
    // Showing progress also hides the empty box, but hiding progress leaves the box as it is, so
    // the caller must then set the empty state.
    if (z) {
      View view2 = this.emptyBox;
      if (view2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("emptyBox");
        throw null;
      }
      view2.setVisibility(8);
    }
  }

  public final void showEmptyState(String str, String str2, boolean z) {
    View view = this.emptyBox;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("emptyBox");
      throw null;
    }
    // A null title hides the whole empty box, and both texts are still set, to empty strings when
    // null.
    view.setVisibility(str != null ? 0 : 8);
    TextView textView = this.emptyView;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("emptyView");
      throw null;
    }
    if (str == null) {
      str = "";
    }
    textView.setText(str);
    TextView textView2 = this.emptySubView;
    if (textView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("emptySubView");
      throw null;
    }
    if (str2 == null) {
      str2 = "";
    }
    textView2.setText(str2);
    // 보조설명: null이거나 공백뿐이면 감춤
    View view2 = this.emptySubView;
    if (view2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("emptySubView");
      throw null;
    }
    // The sub text is hidden when it is blank.
    view2.setVisibility((str2 == null || StringsKt.isBlank(str2)) ? 8 : 0);
    // btnResetSearch: 검색 중일 때만 표시
    View view3 = this.btnResetSearch;
    if (view3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("btnResetSearch");
      throw null;
    }
    // filterFranchises passes true only for the no-results case with an active query.
    view3.setVisibility(z ? 0 : 8);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    AppLogger.INSTANCE.debug("onCreateView");
    View inflate = inflater.inflate(R.layout.fragment_franchise, container, false);
    Intrinsics.checkNotNull(inflate);
    // Every view field is assigned here from the inflated layout; methods that use them throw the
    // uninitialized-property error if they run before this point.
    View viewFindViewById = inflate.findViewById(R.id.franchiseRecyclerView);
    this.franchiseRecyclerView = (RecyclerView) viewFindViewById;
    View viewFindViewById2 = inflate.findViewById(R.id.searchInput);
    this.searchInput = (EditText) viewFindViewById2;
    View viewFindViewById3 = inflate.findViewById(R.id.franchiseProgress);
    this.progress = (ProgressBar) viewFindViewById3;
    View viewFindViewById4 = inflate.findViewById(R.id.franchiseEmpty);
    this.emptyView = (TextView) viewFindViewById4;
    View viewFindViewById5 = inflate.findViewById(R.id.franchiseEmptySub);
    this.emptySubView = (TextView) viewFindViewById5;
    View viewFindViewById6 = inflate.findViewById(R.id.llFranchiseEmpty);
    this.emptyBox = viewFindViewById6;
    View viewFindViewById7 = inflate.findViewById(R.id.btnResetSearch);
    this.btnResetSearch = (TextView) viewFindViewById7;
    View viewFindViewById8 = inflate.findViewById(R.id.ivSearchIcon);
    this.ivSearchIcon = (ImageView) viewFindViewById8;
    View viewFindViewById9 = inflate.findViewById(R.id.btnSearchClear);
    this.btnSearchClear = viewFindViewById9;
    View viewFindViewById10 = inflate.findViewById(R.id.tvResultCount);
    this.tvResultCount = (TextView) viewFindViewById10;

    int i = 0;
    View view = this.btnSearchClear;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("btnSearchClear");
      throw null;
    }
    // The kind 0 and kind 1 handlers both clear the search field, and kind 2 goes to the adapter
    // as the row-tap callback.
    ClickBinder.bind(view, new FranchiseClickHandler(this, i));

    TextView textView = this.btnResetSearch;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("btnResetSearch");
      throw null;
    }
    ClickBinder.bind(textView, new FranchiseClickHandler(this, 1));

    this.franchiseAdapter = new FranchiseAdapter(new FranchiseClickHandler(this, 2));
    RecyclerView recyclerView = this.franchiseRecyclerView;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("franchiseRecyclerView");
      throw null;
    }
    recyclerView.getContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    FranchiseAdapter franchiseAdapter = this.franchiseAdapter;
    if (franchiseAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("franchiseAdapter");
      throw null;
    }
    recyclerView.setAdapter(franchiseAdapter);
    // 항목 변경 애니메이션 비활성화
    recyclerView.setItemAnimator(null);

    TextView editText = this.searchInput;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("searchInput");
      throw null;
    }
    editText.addTextChangedListener(new ActivityTextWatcher(3, this));

    // Loading starts only once all views exist, because showProgress touches progress and
    // emptyBox.
    loadFranchises();
    return inflate;
  }
}
