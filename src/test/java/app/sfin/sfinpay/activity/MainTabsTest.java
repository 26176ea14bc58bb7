/*
 * Robolectric tests of MainActivity's bottom navigation. Each test logs in as a seeded user of one
 * role, opens MainActivity through open(), which idles until queued fragment work has run, and
 * then checks the visible menu titles and which fragment PortalSession.shownTab reports. The
 * "navigate_to" extra, given at launch or through handleIntent, chooses the starting tab. The
 * back-press test shifts lastBackPressedAt to reach the two-second exit window without waiting.
 * The logout after each test keeps one test's role out of the next.
 */
package app.sfin.sfinpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.payment.HomeFragment;
import app.payment.PortalSession;
import app.payment.RiskManageFragment;
import app.payment.SalesCalendarFragment;
import app.payment.SettingFragment;
import app.sfin.sfinpay.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The bottom bar holds the tabs the user's role gets, navigate_to picks the first tab, and
 * back leads home and then, pressed twice within two seconds, out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Applies PortalSession.SeoulZone around every test in this class.
     */
    @Rule
    public final PortalSession.SeoulZone seoulZone = new PortalSession.SeoulZone();

    @BeforeClass
    public static void startServer() {
        PortalSession.server();
    }

    @After
    public void restore() {
        // Ends the session after each test, so the next test's login decides the role.
        PortalSession.logOut();
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the queued fragment transactions and loads run, so the tab shown is settled before
        // any check.
        PortalSession.idle();
        return main;
    }

    private static MainActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Items the role lacks can stay in the menu hidden, so only visible items count as that role's
     * tabs.
     */
    private static List<String> titles(MainActivity main) {
        Menu menu = main.bottomNav.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.add(menu.getItem(i).getTitle().toString());
            }
        }
        return titles;
    }

    @Test
    public void eachRoleGetsItsTabs() {
        PortalSession.logIn("shop01", "Sfin1234!");
        MainActivity franchise = open();
        // List equality checks the order of the tabs as well as the set.
        assertEquals(List.of("홈", "매출 달력", "미정산 내역", "가맹점", "결제"), titles(franchise));
        assertTrue(PortalSession.shownTab(franchise) instanceof HomeFragment);
        // Each tab opens its screen, shown alone.
        Menu menu = franchise.bottomNav.getMenu();
        // For every tab: select it, idle, map its nav id to a fragment tag, and check that the
        // fragment with that tag is the only visible fragment.
        for (int i = 0; i < menu.size(); i++) {
            franchise.bottomNav.setSelectedItemId(menu.getItem(i).getItemId());
            PortalSession.idle();
            String tag = franchise.getNavIdToTag().get(menu.getItem(i).getItemId());
            assertEquals(tag, PortalSession.shownTab(franchise).getTag());
            for (Fragment f : franchise.getSupportFragmentManager().getFragments()) {
                assertEquals(tag + " shown alone", tag.equals(f.getTag()), f.isVisible());
            }
        }
        // Five tabs leave no room for settings: it is the top-bar icon on the franchise tab.
        franchise.bottomNav.setSelectedItemId(R.id.nav_franchise);
        PortalSession.idle();
        // On the franchise tab the top bar is visible, and its settings icon is the only route to
        // SettingFragment for this role.
        assertEquals(View.VISIBLE, franchise.findViewById(R.id.topBar).getVisibility());
        franchise.findViewById(R.id.fh_setting).performClick();
        PortalSession.idle();
        assertTrue(PortalSession.shownTab(franchise) instanceof SettingFragment);

        // A second login within the same test; a fresh open() builds the agent's bar.
        PortalSession.logIn("agent01", "Agent1234!");
        assertEquals(List.of("홈", "매출 달력", "리스크 관리", "설정"), titles(open()));

        PortalSession.logIn("seller01", "Seller1234!");
        // A tab the role lacks, asked for by a notification, gives way to home.
        MainActivity seller = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("navigate_to", "payment"));
        assertEquals(List.of("홈", "매출 달력", "리스크 관리", "가맹점", "설정"), titles(seller));
        // "payment" is a franchise tab and the seller has none, so the launch falls back to home.
        assertTrue(PortalSession.shownTab(seller) instanceof HomeFragment);
    }

    @Test
    public void navigateToPicksTheFirstTab() {
        PortalSession.logIn("shop01", "Sfin1234!");
        // At launch, "calendar" selects the calendar tab instead of home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("navigate_to", "calendar");
        MainActivity main = open(intent);
        assertTrue(PortalSession.shownTab(main) instanceof SalesCalendarFragment);
        assertEquals(R.id.nav_calendar, main.bottomNav.getSelectedItemId());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        // Home was never shown, so its fragment was never added; tab fragments appear only once
        // their tab is first shown.
        assertNull(home);

        // An unknown destination on a later intent falls back to home.
        main.handleIntent(new Intent().putExtra("navigate_to", "somewhere"));
        PortalSession.idle();
        assertTrue(PortalSession.shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void backGoesHomeThenExitsOnASecondPress() {
        PortalSession.logIn("agent01", "Agent1234!");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("navigate_to", "riskmanage");
        MainActivity main = open(intent);
        assertTrue(PortalSession.shownTab(main) instanceof RiskManageFragment);

        // Back on a tab other than home returns to home instead of leaving.
        main.getOnBackPressedDispatcher().onBackPressed();
        PortalSession.idle();
        assertTrue(PortalSession.shownTab(main) instanceof HomeFragment);
        assertEquals(R.id.nav_home, main.bottomNav.getSelectedItemId());
        assertFalse(main.isFinishing());

        // The first back on home only shows the exit hint and starts the two-second window.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(main.getString(R.string.back_press_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Recorded so the next press can be seen to add exactly one toast.
        int shown = ShadowToast.shownToastCount();

        // More than two seconds later (the handler reads the wall clock) a press only shows the hint again.
        main.lastBackPressedAt -= 2500;
        // Moving the last press 2500 ms into the past puts it outside the window, so this press
        // shows the hint again and restarts the window instead of exiting.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // A press within two seconds of the previous one finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
