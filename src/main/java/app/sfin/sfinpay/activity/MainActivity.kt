/*
 * Hosts the app's bottom-tab screen: onCreate builds the navigation menu from the stored user
 * type, wires insets, the top bar and back handling, then opens the tab named by the launching
 * intent. Tabs are fragments added once under fixed tags and afterwards only shown or hidden, so
 * each keeps its state between switches. handleIntent and the bottom-bar listener both route to
 * showTab, which uses currentTag to skip repeat selections and picks a slide direction from the
 * tabs' visible positions. settingMenuAdded, fixed during onCreate, decides whether settings live
 * in the bottom bar or behind the top-bar icon.
 */
package app.sfin.sfinpay.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.sfin.sfinpay.R
import app.sfin.sfinpay.application.App

import actions.ResumeTask
import base.BaseDialogActivity
import app.sfin.sfinpay.databinding.PgCheckBinding
import callbacks.TabCommitCallback
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import app.payment.FranchiseFragment
import app.payment.HomeFragment
import app.payment.PaymentFragment
import app.payment.RiskManageFragment
import app.payment.SalesCalendarFragment
import app.payment.SettingFragment
import kotlinx.coroutines.launch
import ui.BackPressHandler
import ui.MainClickListener
import app.log.AppLog
import logging.AppLogger
import model.UserType
import d3.ActionRunnable
import tasks.SettingClickAction
import app.task.SyncTaskLambda
import util.ClickBinder
import util.MainThread

class MainActivity : BaseDialogActivity() {

    // 마지막으로 표시된 탭의 태그
    @JvmField
    var currentTag: String? = null
    @JvmField
    var lastBackPressedAt: Long = 0
    /**
     * Maps each bottom-bar item id to the fragment tag used in the fragment manager; showTab
     * ignores ids not listed here and also reads the map in reverse to recover the previous tab's
     * id.
     */
    val navIdToTag = mapOf(
        R.id.nav_home to "home",
        R.id.nav_calendar to "calendar",
        R.id.nav_risk_manage to "riskmanage",  // 앞의 아이콘은 리스크 관리, 가맹점일때는 미정산 내역
        R.id.nav_franchise to "franchise",
        R.id.nav_payment to "payment", // 가맹점일 때만 보임
        R.id.nav_setting to "setting"
    )
    lateinit var bottomNav: BottomNavigationView
    private lateinit var pgcheckBinding: PgCheckBinding
    private lateinit var rootView: View
    private lateinit var topBar: View
    private lateinit var topBarDivider: View
    private lateinit var fhSetting: ImageView
    private lateinit var fhSearch: ImageView

    /**
     * True when a settings item was appended to the bottom bar; showTab then hides the top bar and
     * its settings icon.
     */
    private var settingMenuAdded = false
    @JvmField
    var exitToast: Toast? = null         // Toast 인스턴스 유지

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logger.info("mainActivity")
        super.onCreate(savedInstanceState)

        // Edge-to-Edge 활성화
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)

        rootView = findViewById(R.id.main_root)

        // pgcheck 레이아웃의 필수 뷰가 모두 있어야 바인딩을 만든다.
        pgcheckBinding = run {
            // missingId always holds the id checked most recently, so the exception below names
            // the first required view that is absent; the description, lottie and title views are
            // only checked, not passed to the binding.
            var missingId = R.id.mpl_card
            val mplCard = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId)
            if (mplCard != null) {
                missingId = R.id.mpl_close
                val mplClose = ViewBindings.findChildViewById<ImageView>(rootView, missingId)
                if (mplClose != null) {
                    missingId = R.id.mpl_description
                    if (ViewBindings.findChildViewById<TextView>(rootView, missingId) != null) {
                        missingId = R.id.mpl_lottie_ani
                        if (ViewBindings.findChildViewById<LottieAnimationView>(rootView, missingId) != null) {
                            missingId = R.id.mpl_title
                            if (ViewBindings.findChildViewById<TextView>(rootView, missingId) != null) {
                                missingId = R.id.mpl_view
                                val mplView = ViewBindings.findChildViewById<View>(rootView, missingId)
                                if (mplView != null) {
                                    return@run PgCheckBinding(rootView, mplCard, mplClose, mplView)
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
            )
        }

        // 시스템 인셋 적용
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBars = insets.getInsets(Type.systemBars())
            v.updatePadding(
                top = systemBars.top,              // 상단 여백 (상태바 높이)
                bottom = systemBars.bottom         // 하단 여백 (네비게이션바 높이)
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        // 하단 네비게이션바 설정
        bottomNav = findViewById(R.id.bottomNav)

        // 상단바 (가맹점 탭에서만 표시)
        topBar = findViewById(R.id.topBar)
        topBarDivider = findViewById(R.id.topBarDivider)
        fhSetting = findViewById(R.id.fh_setting)
        ClickBinder.bind(fhSetting, SettingClickAction(7, this))
        fhSearch = findViewById(R.id.fh_search)

        // 유저 타입에 따른 메뉴 구성
        val sharedPref = App.prefs!!
        // With no stored value the type defaults to "F".
        val userType = UserType.fromName(sharedPref.getString("userType", "F")!!)

        // 가맹점 메뉴 (유저 타입 F, S일 때만 표시)
        val franchiseMenuItem = bottomNav.menu.findItem(R.id.nav_franchise)
        // This when has no else branch, so a new UserType value forces a compile error here until
        // it is handled.
        franchiseMenuItem?.isVisible = when (userType) {
            UserType.AGENT -> false      // A: 에이전트는 가맹점 메뉴 없음
            UserType.FRANCHISE -> true
            UserType.SELLER -> true
        }

        // 리스크 관리 메뉴 텍스트/아이콘 변경 (가맹점일 떄만 "미정산 내역")
        val riskMenuItem = bottomNav.menu.findItem(R.id.nav_risk_manage)
        riskMenuItem?.title = if (userType == UserType.FRANCHISE) {
            "미정산 내역"
        } else "리스크 관리"
        riskMenuItem?.icon = ContextCompat.getDrawable(
            this,
            if (userType == UserType.FRANCHISE) R.drawable.receipt_24px
            else R.drawable.gpp_maybe_24px
        )

        // 결제 메뉴 (가맹점일 때만 표시)
        val paymentMenuItem = bottomNav.menu.findItem(R.id.nav_payment)
        paymentMenuItem?.isVisible = (userType == UserType.FRANCHISE)

        // Counts only visible items; hidden items stay in the menu until the branch below removes
        // them.
        val visibleMenuItems = (0 until bottomNav.menu.size()).map {
            bottomNav.menu.getItem(it)
        }.count { it.isVisible }

        // 표시되는 메뉴가 5개 미만이면 숨겨진 메뉴를 제거하고 설정 메뉴 추가
        if (visibleMenuItems < 5) {

            // 숨겨진 메뉴 제거
            val menuItems = (0 until bottomNav.menu.size()).map {
                bottomNav.menu.getItem(it)
            }
            menuItems.filter { !it.isVisible }.forEach { bottomNav.menu.removeItem(it.itemId) }

            // 설정 메뉴 추가
            bottomNav.menu.add(
                Menu.NONE,
                R.id.nav_setting,
                0,
                R.string.home_setting
            ).setIcon(R.drawable.settings_24px)
            settingMenuAdded = true

        } else {
            settingMenuAdded = false
        }

        AppLogger.logger.info("UserType: $userType, 가맹점 메뉴 표시: ${franchiseMenuItem?.isVisible}, 결제 메뉴 표시: ${paymentMenuItem?.isVisible}")

        // 하단바 라벨 항상 표시
        bottomNav.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        bottomNav.setOnItemSelectedListener { menuItem ->
            showTab(menuItem.itemId)
            true
        }

        pgcheckBinding.mplView.setOnClickListener(MainClickListener(0))

        // 초기 상태 설정(intent에 navigate_to가 없으면 홈 탭으로 표시)
        if (savedInstanceState == null) {

            AppLogger.logger.info("saveInstanceStats null")

            handleIntent(intent)

        }

        //시스템에서 카메라 정보 폰의 카메라 정보를 확인하여 저장
        try {

            // Any failure while reading camera ids is caught and logged so it cannot stop
            // onCreate; cameraCount is updated only when a list was returned.
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            App.instance!!.cameraIdList = cameraManager.cameraIdList
            if (App.instance!!.cameraIdList != null) {
                App.instance!!.cameraCount = App.instance!!.cameraIdList!!.size
            }

        } catch (e: Throwable) {

            AppLogger.logger.info("setCameraIdList: $e")

        }

        // 뒤로가기 처리
        // BackPressHandler kind 1: off the home tab back leads home (asking first when a payment
        // amount is entered), on home a second press within two seconds exits. It is added last,
        // so it handles back before backPressCallback.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        onBackPressedDispatcher.addCallback(this, BackPressHandler(1, this))
        // Notification permission is requested only on API 33 and later, only on a fresh start so
        // rotation does not prompt again, and only when not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val POST_NOTIFICATIONS= android.Manifest.permission.POST_NOTIFICATIONS
            if ((savedInstanceState == null) && (ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED)) {
                permissionLauncher.launch(POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Tab switches are never added to the back stack, so back normally finds nothing to pop and
     * finishes the activity; entries pushed elsewhere are popped one per press.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val didPop = supportFragmentManager.popBackStackImmediate()
            isEnabled = didPop
            if (!didPop) {
                finish()
            }
        }
    }

    /**
     * Intents delivered to this running instance pick a tab exactly as the launching intent does.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { SyncTaskLambda(1, 0).invoke(this) }
        MainThread.execute(ResumeTask(7))
    }

    /**
     * Only the "SETTING_VERSIONCK" request code is handled; results with any other code are
     * ignored.
     */
    override fun onPopupResult(id: Int, str: String, requestCode: String?) {
        when (requestCode) {
            "SETTING_VERSIONCK" -> {
                runOnUiThread(ActionRunnable(1, id, this, str))
            }
        }
    }

    /**
     * Unknown or missing navigate_to values, including "setting", fall back to the home tab.
     * Setting selectedItemId selects the item in the bar; if the selection listener has already
     * switched to that tab, the explicit showTab call returns at the currentTag check.
     */
    fun handleIntent(intent: Intent?) {
        when (intent?.getStringExtra("navigate_to")) {
            "calendar" -> R.id.nav_calendar
            "riskmanage" -> R.id.nav_risk_manage
            "franchise" -> R.id.nav_franchise
            "payment" -> R.id.nav_payment
            else -> R.id.nav_home
        }.let { if (findVisibleMenuIndex(it) >= 0) it else R.id.nav_home }.let { tabId ->
            bottomNav.selectedItemId = tabId
            showTab(tabId)
        }
    }

    /**
     * Switches tabs by adding the fragment on first use and showing it afterwards, while hiding
     * every other fragment in the manager, so tab fragments are never destroyed by a switch.
     */
    fun showTab(menuItemId: Int) {
        val tag = navIdToTag[menuItemId] ?: return

        // Check if the tab is already visible
        if (currentTag == tag) {
            AppLogger.logger.debug("Fragment with tag $tag is already visible; skipping switch.")
            return
        }

        val fm = supportFragmentManager

        // An existing fragment under the tag is reused; a new one is created only on the tab's
        // first display.
        val fragment: Fragment = fm.findFragmentByTag(tag)
            ?: when (menuItemId) {
                R.id.nav_home -> HomeFragment()
                R.id.nav_risk_manage -> RiskManageFragment()
                R.id.nav_calendar -> SalesCalendarFragment()
                R.id.nav_payment -> PaymentFragment()
                R.id.nav_franchise -> FranchiseFragment()
                R.id.nav_setting -> SettingFragment()
                else -> HomeFragment()
            }

        val tx = fm.beginTransaction()

        // A scale of 0 means system animations are off, so no custom animations are set; a read
        // failure is treated as the default 1.
        val animatorScale = try {
            Settings.Global.getFloat(
                contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            )
        } catch (_: Exception) {
            1f
        }
        // Direction follows position in the bar: going from index 0 to index 2 slides the new tab
        // in from the right, the reverse slides it in from the left. With no previous tab, or if
        // either tab is not visible, a fade is used. Pop animations are 0 because tabs are never
        // put on the back stack.
        if (animatorScale > 0f) {
            val prevMenuId = currentTag?.let { tag ->
                navIdToTag.entries.firstOrNull { it.value == tag }?.key
            }
            if (prevMenuId != null) {
                val prevIndex = findVisibleMenuIndex(prevMenuId)
                val newIndex = findVisibleMenuIndex(menuItemId)
                if (prevIndex >= 0 && newIndex >= 0 && prevIndex != newIndex) {
                    if (newIndex > prevIndex) {
                        tx.setCustomAnimations(
                            R.anim.nav_slide_in_right,
                            R.anim.nav_slide_out_left,
                            0, 0
                        )
                    } else {
                        tx.setCustomAnimations(
                            R.anim.nav_slide_in_left,
                            R.anim.nav_slide_out_right,
                            0, 0
                        )
                    }
                } else {
                    tx.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, 0, 0)
                }
            } else {
                tx.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, 0, 0)
            }
        }

        AppLogger.logger.info("tag: $tag")
        AppLog.log("SCREEN", "MainActivity 탭=$tag")

        if (fm.findFragmentByTag(tag) == null) {
            tx.add(R.id.fragmentContainer, fragment, tag)
        } else {
            tx.show(fragment)
        }

        // Hides every other fragment the manager holds, not only tab fragments.
        fm.fragments
            .filter { it.tag != tag }
            .forEach { tx.hide(it) }

        tx.runOnCommit(TabCommitCallback(menuItemId, 3, this))

        // commit() runs asynchronously, so currentTag is set right away to make a repeated tap on
        // the same tab return early before the transaction executes.
        tx.commit()
        currentTag = tag
        // The top bar appears only on the franchise tab, and only when settings are not already in
        // the bottom bar.
        topBar.visibility = if (menuItemId == R.id.nav_franchise && !settingMenuAdded) View.VISIBLE else View.GONE
        topBarDivider.visibility = topBar.visibility
        fhSetting.visibility = if (settingMenuAdded) View.GONE else View.VISIBLE
        fhSearch.visibility = View.GONE
        AppLogger.logger.info("supportFragmentManager.fragments.size: ${fm.fragments.size}")

    }

    /**
     * Returns the position among visible items only, or -1 if the id is absent or hidden; for
     * example, with home visible, franchise hidden and payment visible, payment gets index 1.
     */
    fun findVisibleMenuIndex(menuItemId: Int): Int {
        var index = 0
        for (i in 0 until bottomNav.menu.size()) {
            val item = bottomNav.menu.getItem(i)
            if (item.isVisible) {
                if (item.itemId == menuItemId) return index
                index++
            }
        }
        return -1
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Registered while the activity is being constructed, which precedes onCreate, so the launch
     * call there is allowed; the grant result is not used.
     */
    private val permissionLauncher = registerForActivityResult(
        RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // 권한 허용(ANDROID 13)
        } else {
            // 권한 거부(ANDROID 13)

        }
    }

}
