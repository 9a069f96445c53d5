/*
 * Shows one of two pages in a single container and switches between them by hide and show, so each
 * page keeps its WebView and loaded state. showTab commits at once, then marks the buttons and
 * sends the visibility hints that the pages rely on to run their ad gate. Back key presses go to
 * the visible page first and reach the default handling only when that page declines.
 */
package chuancaiwangxuan.zuowen1;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.webview.WebPageFragment;
import app.webview.WebViewFragment;

/** The launcher: two tab pages in a container over the tab bar. */
public class HGHUVaTabActivity extends FragmentActivity {
    public View tabBar;

    /**
     * Created with the activity and reused on every switch; isAdded tells whether a page has been
     * put in the container yet.
     */
    private final WebViewFragment tabOne = new WebViewFragment();
    private final WebPageFragment tabTwo = new WebPageFragment();
    private View tabOneButton;
    private View tabTwoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tab pages are made with this activity, so no saved ones are restored
        super.onCreate(null);
        setContentView(R.layout.tab_activity);
        tabBar = findViewById(R.id.tab_bar);
        tabOneButton = findViewById(R.id.tab_one);
        tabTwoButton = findViewById(R.id.tab_two);
        tabOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(tabOne, tabTwo);
            }
        });
        tabTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(tabTwo, tabOne);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // started by now, so the page's view exists when its visibility hint runs the ad gate
        showTab(tabOne, tabTwo);
    }

    private void showTab(Fragment shown, Fragment hidden) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!shown.isAdded()) {
            transaction.add(R.id.tab_content, shown);
        }
        transaction.show(shown);
        if (hidden.isAdded()) {
            transaction.hide(hidden);
        }
        // commitNow rather than commit, so the shown page is added and its view built before the
        // hints below reach it.
        transaction.commitNow();
        tabOneButton.setSelected(shown == tabOne);
        tabTwoButton.setSelected(shown == tabTwo);
        // Checked again because the hidden page may never have been added, as with tab two on the
        // first show.
        if (hidden.isAdded()) {
            hidden.setUserVisibleHint(false);
        }
        shown.setUserVisibleHint(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only tab one's visibility is checked: whenever tab one is not visible, tab two handles
        // the key.
        boolean handled = tabOne.isVisible() ? tabOne.onBackKey(keyCode, event) : tabTwo.onBackKey(keyCode, event);
        return handled || super.onKeyDown(keyCode, event);
    }
}
