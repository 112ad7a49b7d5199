/*
 * Runs the single screen of the app: a right-hand drawer menu of nine icons whose positions (0–8)
 * choose which fragment fills the content frame, plus an action bar with a title, a menu button
 * and an upload/share button. Drawer clicks and the public navigation methods all go through
 * selectItem, which marks the matching menu entry, sets the title and commits a fragment
 * replacement onto the back stack. Search results reach the screen in two steps: goToSearchResult
 * first stores them in public fields and then opens position 10. An in-app billing helper is set
 * up in onCreate; its purchase state is kept in isSucces and mirrored to a boolean preference.
 */
package com.welmezo.welmezo.welmezo.ui.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.adapters.MenuItemAdapter;
import com.welmezo.welmezo.welmezo.data.model.MyMenuItem;
import com.welmezo.welmezo.welmezo.data.model.SearchItem;
import com.welmezo.welmezo.welmezo.ui.fragments.AboutUs;
import com.welmezo.welmezo.welmezo.ui.fragments.DetailsFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.HomeFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.SearchFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.SearchFragmentDataBase;
import com.welmezo.welmezo.welmezo.ui.fragments.SearchFragmentResult;
import com.welmezo.welmezo.welmezo.utils.DebugLog;
import com.welmezo.welmezo.welmezo.utils.IabHelper;
import com.welmezo.welmezo.welmezo.utils.IabResult;
import com.welmezo.welmezo.welmezo.utils.Inventory;
import com.welmezo.welmezo.welmezo.utils.Purchase;
import com.welmezo.welmezo.welmezo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    private String[] menuTitles;
    /**
     * Last drawer position clicked; it is only written and passed straight to selectItem.
     */
    private Integer drawerPostion = 1;
    private DrawerLayout drawer;
    /**
     * The search fields from here down to responseTime are filled by the goToSearchResult
     * overloads just before selectItem(10) opens the result fragment.
     */
    public ArrayList<SearchItem> list;
    private boolean isBack = false;
    public String search, st, sc, excluded;
    public int totalSearItem;
    public long responseTime;
    private MenuItemAdapter menuItemAdapter;
    /**
     * isMoula5asat decides whether position 7 opens the database search, which works without a
     * connection, or the online search.
     */
    public boolean moula5asat = false, isMoula5asat = false;
    public TextView actionBarTitle;
    public String spaces;
    private ImageButton iconMenu;
    private String searchString = "";
    public RelativeLayout uplodLayout;
    public ListView leftMenu;
    public ImageButton upload, share;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private String PRODUCT_ID = "moulakhasat";
    /**
     * Array order fixes the drawer positions: index 0 is home, 1–6 are the detail sections, 7 is
     * search and 8 is about, matching the cases in selectItem.
     */
    private static Integer[] icons = {R.drawable.home_ic, R.drawable.tahara_ic, R.drawable.salat_ic, R.drawable.siam_ic, R.drawable.zakat_ic, R.drawable.haj_ic, R.drawable.reunion_ic, R.drawable.search_ic, R.drawable.info_ic,};
    IabHelper mHelper;
    private ArrayList<MyMenuItem> menuItems = new ArrayList<>(icons.length);
    /**
     * Purchase flag. It is read from the preference at startup and set to true by a successful or
     * already-owned purchase, or when the inventory query finds the product.
     */
    Boolean isSucces = false;
    public ProgressBar progressBar;
    private String searchText;

    private String prefKey = "hasMoula5asat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Seeds the flag from the stored preference, so a past purchase counts even before the
        // billing query has answered.
        isSucces = Utils.getBooleanPref(prefKey, this);
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);

        // Setup runs asynchronously. The inventory is queried only after setup reports success, so
        // a failed setup leaves isSucces at its stored value.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    chekForPurshase();
                }
            }
        });

        actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        uplodLayout=(RelativeLayout)findViewById(R.id.up_layout);
        // Taps anywhere on the upload layout are forwarded to the upload button, so both run
        // onShareClick.
        uplodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload.performClick();

            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);
        leftMenu = (ListView) findViewById(R.id.left_menu);
        int statusBarHeight = Utils.getStatusBarHeight(this);
        int actionBarHeight = Utils.convertDpToPixel(50, this);
        // On API 21 and above the status bar height is added, so the drawer header lines up with
        // the bar. For example, 50dp at density 2 gives 100px, and with a 48px status bar the
        // header becomes 148px tall.
        if (Build.VERSION.SDK_INT >= 21) {
            actionBarHeight = actionBarHeight + statusBarHeight;
        }

        leftMenu = (ListView) findViewById(R.id.left_menu);
        View headerView = findViewById(R.id.headerView);
        headerView.getLayoutParams().height = actionBarHeight;
        headerView.requestLayout();

        iconMenu = (ImageButton) findViewById(R.id.ic_menu);
        upload =  (ImageButton) findViewById(R.id.ic_up);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        iconMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right edge. The adapter is refreshed on opening so
                // that highlight changes made while it was closed become visible.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                    menuItemAdapter.notifyDataSetChanged();
                }
            }
        });

        // Items must be loaded before the adapter is built, and the adapter and menuTitles must
        // exist before selectItem(0) at the end of onCreate uses them.
        loadMenuItems();
        menuItemAdapter = new MenuItemAdapter(this, menuItems);
        leftMenu.setOnItemClickListener(new DrawerItemClickListener());
        menuTitles = getResources().getStringArray(R.array.menu_titles);
        leftMenu.setAdapter(menuItemAdapter);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A fully transparent scrim keeps the content from being dimmed while the drawer is open.
        drawer.setScrimColor(0x00000000);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) iconMenu.getLayoutParams();
                // While the drawer is open the menu button is shifted 65dp from the right so it
                // stays clear of the drawer. The keyboard is also closed.
                relativeParams.setMargins(0, 0, Utils.convertDpToPixel(65, MainActivity.this), 0);
                iconMenu.setLayoutParams(relativeParams);
                Utils.closeKeyboard(getBaseContext(), upload);

            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) iconMenu.getLayoutParams();
                // Restores the 10dp right margin when the drawer closes.
                relativeParams.setMargins(0, 0, Utils.convertDpToPixel(10, MainActivity.this), 0);
                iconMenu.setLayoutParams(relativeParams);
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawer.setDrawerListener(mDrawerToggle);
        // Opens the home fragment at startup. Because it goes onto the back stack, that entry
        // becomes the floor that onBackPressed never pops.
        selectItem(0);
    }

    /**
     * Clears the highlight on every menu entry. Callers then set one entry and refresh the
     * adapter.
     */
    public void unselectAllItem() {
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setIsSelected(false);
        }
    }

    /**
     * Builds one unselected entry per icon and then highlights entry 0 (home), so the list always
     * has exactly icons.length entries.
     */
    private void loadMenuItems() {
        for (int i = 0; i < icons.length; i++) {
            MyMenuItem menuItem = new MyMenuItem();
            menuItem.setIcon(icons[i]);
            menuItem.setIsSelected(false);
            menuItems.add(menuItem);
        }
        menuItems.get(0).setIsSelected(true);
    }

    /**
     * Updates the highlight and the title without changing the fragment. Positions 1–6 take their
     * title from menuTitles[position - 1]; for example, position 3 shows menuTitles[2]. Positions
     * 9 and above leave the highlight unchanged.
     */
    public void setSelectedFragment(int position) {
        if (position < 9) {
            unselectAllItem();
            menuItems.get(position).setIsSelected(true);
        }
        switch (position) {
            case 0:
                actionBarTitle.setText(getResources().getString(R.string.home_title));
                break;
            case 1:
                actionBarTitle.setText(menuTitles[0]);
                break;
            case 2:
                actionBarTitle.setText(menuTitles[1]);
                break;
            case 3:
                actionBarTitle.setText(menuTitles[2]);
                break;
            case 4:
                actionBarTitle.setText(menuTitles[3]);
                break;
            case 5:
                actionBarTitle.setText(menuTitles[4]);
                break;
            case 6:
                actionBarTitle.setText(menuTitles[5]);
                break;
            case 7:
                actionBarTitle.setText(getString(R.string.search_fragment));
                break;
            case 8:
                actionBarTitle.setText(getString(R.string.a_propos_title));
                break;
            default:
                break;
        }
        menuItemAdapter.notifyDataSetChanged();
    }

    /**
     * Central navigation. The highlight moves only when the device is online, so a tap while
     * offline keeps the previous entry marked. Every branch that opens a fragment replaces
     * content_frame and adds the transaction to the back stack.
     */
    public void selectItem(int position) {
        if (position < 10) {
            if (Utils.isOnline(this)) {
                unselectAllItem();
                menuItems.get(position).setIsSelected(true);
            }
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The upload button is shown only on home; every other position hides it.
        if (position == 0) {
            upload.setVisibility(View.VISIBLE);
            actionBarTitle.setText(getString(R.string.home_title));
        } else {
            upload.setVisibility(View.GONE);
        }
        switch (position) {
            case 0:
                HomeFragment home = new HomeFragment();
                ft.replace(R.id.content_frame, home, "home").addToBackStack(null).commit();
                break;
            case 1:
                // Positions 1–6 require a connection. Each opens a DetailsFragment with a fixed
                // "id" argument and that section's title, and otherwise only shows an alert.
                if (Utils.isOnline(this)) {
                    DetailsFragment tahara = new DetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "1");
                    tahara.setArguments(bundle);
                    actionBarTitle.setText(menuTitles[0]);
                    ft.replace(R.id.content_frame, tahara, "tahara").addToBackStack(null).commit();
                } else {
                    Utils.showAlertDialog(MainActivity.this, "هذا القسم يعمل مع الاتصال بالانترنت");

                }
                break;
            case 2:
                if (Utils.isOnline(this)) {
                    DetailsFragment salat = new DetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "669");
                    salat.setArguments(bundle);
                    actionBarTitle.setText(menuTitles[1]);
                    ft.replace(R.id.content_frame, salat, "salat").addToBackStack(null).commit();
                } else {
                    Utils.showAlertDialog(MainActivity.this, "هذا القسم يعمل مع الاتصال بالانترنت");

                }
                break;
            case 3:
                if (Utils.isOnline(this)) {
                    DetailsFragment siam = new DetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "2622");
                    siam.setArguments(bundle);
                    actionBarTitle.setText(menuTitles[2]);
                    ft.replace(R.id.content_frame, siam, "siam").addToBackStack(null).commit();
                } else {
                    Utils.showAlertDialog(MainActivity.this, "هذا القسم يعمل مع الاتصال بالانترنت");

                }
                break;
            case 4:
                if (Utils.isOnline(this)) {
                    DetailsFragment zaket = new DetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "2085");
                    zaket.setArguments(bundle);
                    actionBarTitle.setText(menuTitles[3]);
                    ft.replace(R.id.content_frame, zaket, "zaket").addToBackStack(null).commit();
                } else {
                    Utils.showAlertDialog(MainActivity.this, "هذا القسم يعمل مع الاتصال بالانترنت");

                }
                break;
            case 5:
                if (Utils.isOnline(this)) {
                    DetailsFragment haj = new DetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "2873");
                    haj.setArguments(bundle);
                    actionBarTitle.setText(menuTitles[4]);
                    ft.replace(R.id.content_frame, haj, "haj").addToBackStack(null).commit();
                } else {
                    Utils.showAlertDialog(MainActivity.this, "هذا القسم يعمل مع الاتصال بالانترنت");

                }
                break;
            case 6:
                if (Utils.isOnline(this)) {
                    DetailsFragment jima3 = new DetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "1?ej");
                    jima3.setArguments(bundle);
                    actionBarTitle.setText(menuTitles[5]);
                    ft.replace(R.id.content_frame, jima3, "jima3").addToBackStack(null).commit();
                } else {
                    Utils.showAlertDialog(MainActivity.this, "هذا القسم يعمل مع الاتصال بالانترنت");
                }
                break;
            case 7:
                // searchText, set by openSearchFragment, is passed as "text" to either search
                // fragment.
                Bundle bundle = new Bundle();
                bundle.putString("text", searchText);
                actionBarTitle.setText(getResources().getString(R.string.search_fragment));

                // The database search opens whatever the connection state is, and it receives
                // searchString only when that is non-empty. Nothing here clears searchString, so a
                // later entry to position 7 reuses the last value.
                if (isMoula5asat) {
                    SearchFragmentDataBase dataBaseSearch = new SearchFragmentDataBase();
                    if (!searchString.isEmpty()) {
                        bundle.putString("searchString", searchString);
                    }
                    bundle.putString("isMoula5asat", "true");

                    dataBaseSearch.setArguments(bundle);

                    ft.replace(R.id.content_frame, dataBaseSearch, "searchDb").addToBackStack(null).commit();
                } else {

                    if (!Utils.isOnline(getApplicationContext())) {
                        Utils.showAlertDialog(MainActivity.this, "هذا القسم يعمل مع الاتصال بالانترنت");
                    } else {
                        SearchFragment connectedSearch = new SearchFragment();

                        connectedSearch.setArguments(bundle);
                        ft.replace(R.id.content_frame, connectedSearch, "search").addToBackStack(null).commit();


                    }
                }
                break;
            case 8:
                AboutUs about = new AboutUs();
                ft.replace(R.id.content_frame, about, "about").addToBackStack(null).commit();
                break;
            // Position 10 has no drawer entry. Because 10 fails the position < 10 check, the
            // highlight is left as it was.
            case 10:
                SearchFragmentResult searchFragmentResult = new SearchFragmentResult();
                // When isBack was set, the top entry is popped before the new result is added, so
                // the new result takes its place instead of stacking on top of it. The flag is
                // then reset so this happens only once.
                if (isBack) {

                    getFragmentManager().popBackStack();
                    isBack = false;
                }
                ft.replace(R.id.content_frame, searchFragmentResult, "search_result").addToBackStack(null).commit();

                break;
            default:

                break;
        }
    }
    /**
     * Stores a full result set with its filters and opens the result view. This overload does not
     * touch isBack, so a flag set by the other overload is still acted on here.
     */
    public void goToSearchResult(ArrayList<SearchItem> list, int totalSearItem, String searchText, String st, String sc, String excluded, long responseTime) {
        this.list = list;
        this.responseTime = responseTime;
        this.search = searchText;
        this.st = st;
        this.sc = sc;
        this.excluded = excluded;
        this.totalSearItem = totalSearItem;
        selectItem(10);

    }
    /**
     * Stores results without filter values and sets isBack, which decides whether the current top
     * entry is replaced instead of kept.
     */
    public void goToSearchResult(ArrayList<SearchItem> list, int totalSearItem, String searchText, long responseTime, boolean isBack) {
        this.totalSearItem = totalSearItem;
        this.list = list;
        this.responseTime = responseTime;
        this.search = searchText;
        this.isBack = isBack;
        selectItem(10);
    }
    /**
     * Remembers the query for the database search and then opens position 7.
     */
    public void goToSearch(String searchString){
        this.searchString=searchString;
        selectItem(7);
    }

    public void openAboutUs() {
        unselectAllItem();
        // The last entry is about (index 8 of the nine icons). It is highlighted here directly
        // because selectItem highlights only when online.
        menuItems.get(menuItems.size() - 1).setIsSelected(true);
        menuItemAdapter.notifyDataSetChanged();
        actionBarTitle.setText(getString(R.string.a_propos_title));
        selectItem(menuItems.size() - 1);
    }

    public void openSearchFragment(String query) {
        unselectAllItem();
        // Entry 7 is search. It is highlighted here whatever the connection state, and the query
        // is saved so that selectItem passes it on as "text".
        menuItems.get(7).setIsSelected(true);
        menuItemAdapter.notifyDataSetChanged();
        this.searchText = query;
        selectItem(7);
    }

    /**
     * Builds a chooser around an email intent with the app name as subject and the shared text
     * rendered from HTML. Matching text/plain targets are added as extra initial entries so they
     * appear alongside the email choices.
     */
    public void onShareClick() {

        Intent email = new Intent();
        Intent chooser = Intent.createChooser(email, getResources().getString(R.string.app_name));

        final List<LabeledIntent> intents = new ArrayList<>();


        email.setAction(Intent.ACTION_SEND);


        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getResources().getString(R.string.share)));

        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        email.setType("message/rfc822");

        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // Lists every activity that accepts plain-text sends. Only those whose package name
        // contains one of the listed substrings are kept, each as an explicit intent carrying the
        // raw share string.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if (packageName.contains("com.whatsapp") || packageName.contains("com.facebook")
                    || packageName.contains("com.twitter") || packageName.contains("mms")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share));
                // The LabeledIntent uses the package name as its source together with the resolved
                // label and icon, so the chooser shows each kept target under its own name.
                intents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // convert intent list to array
        LabeledIntent[] extraIntents = intents.toArray(new LabeledIntent[
                intents.size()]);

        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        // Request code 1 is not consumed by the billing helper, so onActivityResult hands it on to
        // the default handling.
        startActivityForResult(chooser, 1);
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Closes the drawer first. The clicked list position maps directly onto the cases in
            // selectItem.
            drawer.closeDrawer(Gravity.RIGHT);
            drawerPostion = position;
            selectItem(drawerPostion);
            DebugLog.e("drawer click ", position + "");
        }
    }

    @Override
    public void onBackPressed() {

        // Looks up the drawer layout again here rather than using the drawer field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            // The first entry is the home fragment from onCreate. Popping it would leave the frame
            // empty, so with one entry or fewer the activity finishes instead.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    public Boolean getSucces() {
        return isSucces;
    }

    public void setSucces(Boolean succes) {
        isSucces = succes;
    }

    /**
     * Starts the purchase flow with request code 10001, whose result comes back through
     * onActivityResult. The flow is asynchronous, so the returned value is the flag as it stands
     * at call time. The listener updates the flag and the preference later, and if another
     * operation is still running the exception is only printed.
     */
    public boolean purshae() {

        try {
            mHelper.launchPurchaseFlow(this, PRODUCT_ID, 10001,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result,
                                                          Purchase purchase) {
                            // The outcome is saved to the preference so it survives a restart and
                            // is read again in onCreate.
                            if (result.isSuccess()) {
                                isSucces = true;
                                Utils.putBooleanPref(prefKey, true, MainActivity.this);
                            } else if (result.getResponse() == 7) {
                                // 7: item already owned
                                isSucces = true;
                                Utils.putBooleanPref(prefKey, true, MainActivity.this);
                            }
                        }

                    }, null);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }

        return isSucces;
    }

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Plain String overload that writes directly to the custom title view.
     */
    public void setTitle(String title) {
        actionBarTitle.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is set to null after it is disposed, so the null checks in onActivityResult
        // and in the inventory listener skip any late callbacks.
        if (mHelper != null) try {
            mHelper.dispose();
            mHelper = null;
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // The billing helper gets the first chance at each result. The default handling runs only
        // when the helper does not claim the result, for example the share chooser's request code
        // 1.
        if (mHelper != null && !mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Queries owned products asynchronously. If the product is present the flag is set to true,
     * but unlike a purchase this is not written to the preference.
     */
    private void chekForPurshase() {
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {

                // A disposed helper means the activity has been destroyed, so a late result is
                // ignored.
                if (mHelper != null) {
                    Purchase premiumPurchase = inventory.getPurchase(PRODUCT_ID);
                    if (premiumPurchase != null) {
                        isSucces = true;

                    }
                }
            }
        };
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }
}
