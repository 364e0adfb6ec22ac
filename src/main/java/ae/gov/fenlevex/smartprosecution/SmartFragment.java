/*
 * Builds the content of one tab of the main screen. The layout is chosen by the integer "index"
 * argument that newInstance stores in the fragment's arguments. onCreateView inflates that layout
 * and wires it: the home tab fills a GridView from MenuGenarator through MenuAdapter, the barcode
 * tab asks for camera permission before calling into SmartMain, the happiness tab drives an
 * HMeter, and the settings tab stores the language and the iTag menu flag through serialized
 * preferences. The hosting SmartMain activity and the main-menu click listener live in static
 * fields, so every instance shares them. Later, refresh re-reads the language and
 * onConfigurationChanged re-reads the display size to rebuild the home grid.
 */
package ae.gov.fenlevex.smartprosecution;

import ae.gov.fenlevex.smartprosecution.hm.HMeter;
import ae.gov.fenlevex.smartprosecution.hm.ServiceInfoSerializeEx;
import ae.gov.fenlevex.smartprosecution.menu.MenuAdapter;
import ae.gov.fenlevex.smartprosecution.menu.MenuGenarator;
import ae.gov.fenlevex.smartprosecution.menu.MenuItem;
import ae.gov.fenlevex.smartprosecution.menu.MenuVisibility;
import ae.gov.fenlevex.smartprosecution.menu.OnClickMainMenu;
import ae.gov.fenlevex.smartprosecution.menu.RecyclerViewMenuAdapter;
import ae.gov.fenlevex.smartprosecution.qsystem.SmartQSystem;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.Utils;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;
import ae.gov.fenlevex.smartprosecution.utils.lang.LanguageSelection;
import ae.gov.fenlevex.smartprosecution.web.CustomWebView;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class SmartFragment extends Fragment implements Constants {


    /**
     * Static, so every instance shares it; onCreateView and initSettingsScreen reassign it from
     * getActivity(), and the barcode, happiness and settings tabs call back through it.
     */
    private static SmartMain smartMain;
    /**
     * Static and overwritten by each newInstance call, so every home grid forwards clicks to
     * whichever listener was passed most recently.
     */
    private static OnClickMainMenu onClickMainMenu;

    /**
     * Filled in place by MenuGenarator and stays null until the home tab's view is created;
     * relaodMainMenu clears and refills this same list.
     */
    private List<MenuItem> rowListItem = null;

    /**
     * Set only for the home tab; redrawRecycleView treats null as "not the home tab" and returns
     * early.
     */
    private GridView mainMenuGridView;
    private MenuAdapter menuAdapter;


    private RecyclerView rView;
    private StaggeredGridLayoutManager lLayout;

    private FrameLayout fragmentContainer;

    private SmartFragment thisClass;

    RecyclerViewMenuAdapter rcAdapter;

    /**
     * Settings-tab iTag switch; the language buttons relabel it only when it has been found.
     */
    Switch mySwitch = null;

    /**
     * The index goes into the arguments Bundle so the framework keeps it with the fragment, while
     * the listener is only assigned to the static field.
     */
    public static SmartFragment newInstance(int index, OnClickMainMenu onClickMainMenu_) {
        onClickMainMenu=onClickMainMenu_;
        final SmartFragment f = new SmartFragment();

        final Bundle b = new Bundle();
        b.putInt("index", index);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object and its fields when the activity is recreated instead of
        // building a new instance.
        setRetainInstance(true);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations lead to the same redraw, which takes the column count from the current
        // display size rather than from newConfig.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {


            redrawRecycleView();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {


            redrawRecycleView();
        }


    }


    /**
     * Only the home menu's fragment has a grid to redraw.
     */
    public void redrawRecycleView() {
        if (mainMenuGridView == null) {
            return;
        }
        // Width is compared with height: a 1920x1080 display gives 4 columns, 1080x1920 gives 2,
        // and a square display also gets 2.
        DisplayMetrics matrics = Utils.getDisplayMatrics((Activity) getContext());
        if (matrics.widthPixels > matrics.heightPixels) {
            mainMenuGridView.setNumColumns(4);
        } else {
            mainMenuGridView.setNumColumns(2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        setRetainInstance(true);
        Language language = LanguageSelection.deSerializeLang(getContext());

        smartMain = (SmartMain) getActivity();
        // A missing index reads as 0; the branches below re-read the same argument, and an index
        // that matches none of them returns a null view.
        int idx = this.getArguments().getInt("index", 0);
        Log.v("test", "reju" + Integer.toString(idx));
        thisClass = this;


        View view = null;
        if (this.getArguments().getInt("index", 0) == HOME_TAB) {
            view = inflater.inflate(R.layout.fragment_mainmenu, container, false);
            initHomeSettings(view);
        } else if (this.getArguments().getInt("index", 0) == -11) {
            view = inflater.inflate(R.layout.fragement_smart_qsystem, container, false);
            // The SmartQSystem object is kept only through what its constructor does with the
            // inflated view; it receives the activity after construction.
            new SmartQSystem(view, getContext()).smartMain = smartMain;
        } else if (this.getArguments().getInt("index", 0) == CONTACT_TAB) {
            // The cast on the next line needs the layout's root to be a CustomWebView; the stored
            // language code, such as "en" or "ar", is appended to the contact URL.
            view = inflater.inflate(R.layout.fragment_custom_contact_webview, container, false);
            ((CustomWebView) view).loadURL(CONTACT_US_URL + language.getmSelectedLanguage());
        } else if (this.getArguments().getInt("index", 0) == BARCODE_TAB) {
            view = inflater.inflate(R.layout.fragement_smart_barcode, container, false);

            CardView cdView = (CardView) view.findViewById(R.id.card_view_barcode);
            if (cdView != null) {

                Button butt = (Button) view.findViewById(R.id.barcodeButton);
                if (butt != null) {

                    butt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without the permission, a tap only starts the request and no scan
                            // begins; the user has to tap again once permission is granted.
                            if (verifyCameraPermission() == true) {
                                loadBarcode();
                            }
                        }
                    });
                }

            }

        } else if (this.getArguments().getInt("index", 0) == HAPPYNESS_TAB) {

            view = inflater.inflate(R.layout.fragement_smart_happiness, container, false);
            // The meter is set up in order: button labels for the language, then actions bound to
            // the inflated view, then loading into the hm_webview_main view with the activity.
            HMeter happinessMeterMain = (HMeter) view.findViewById(R.id.hmurl);
            happinessMeterMain.changeLanguageButtons(language.getmSelectedLanguage());
            happinessMeterMain.genarateActions(view);
            happinessMeterMain.loadAll(view.findViewById(R.id.hm_webview_main), smartMain);


        } else if (this.getArguments().getInt("index", 0) == SETTINGS_TAB) {
            view = inflater.inflate(R.layout.fragement_smart_settings, container, false);
            CardView cdView = (CardView) view.findViewById(R.id.card_view_settings_content);
            if (cdView != null) {

                ViewTreeObserver vto = cdView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                    }
                });


                initSettingsScreen(cdView);
            }
        }


        return view;

    }

    /**
     * Returns true only when CAMERA is already granted; otherwise it starts the request and
     * returns false, so the caller stops on this tap.
     */
    private boolean verifyCameraPermission() {
        boolean res = false;
        // The result arrives at the activity's onRequestPermissionsResult under
        // CAMERA_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        } else {
            res = true;
        }
        return res;
    }

    private void myswitchText() {
        // The stored language is read again on each call so the label follows the latest button
        // press; any value other than "ar" gets the English label.
        Language language = LanguageSelection.deSerializeLang(getContext());
        if (language.getmSelectedLanguage().equals("ar")) {
            mySwitch.setText("إظهار قائمة المتتبع الذكي ضمن الصفحة الرئيسية");
        } else {
            mySwitch.setText("Show iTag menu at Home screen   ");
        }


    }


    /**
     * Each block looks up one control and wires it only if the layout contains it, so a layout
     * missing a button or the switch still works.
     */
    private void initSettingsScreen(View view) {
        {
            Button engButton = (Button) view.findViewById(R.id.english_button);
            if (engButton != null) {
                smartMain = (SmartMain) getActivity();
                engButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Language language = new Language();
                        language.setmSelectedLanguage("en");

                        // The choice is saved before updateBottomNavigationItems and myswitchText
                        // run, so that when they read the language back they see the new value.
                        LanguageSelection.serializeLang(language, smartMain.getApplicationContext());
                        //bottom navigation update
                        smartMain.updateBottomNavigationItems();

                        if (mySwitch != null) {
                            myswitchText();
                        }

                        Utils.showSnackBar(view, "Current language changed to 'English'.");
                    }
                });
            }
        }

        {
            Button arbButton = (Button) view.findViewById(R.id.arabic_button);
            if (arbButton != null) {
                smartMain = (SmartMain) getActivity();
                arbButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Language language = new Language();
                        language.setmSelectedLanguage("ar");

                        LanguageSelection.serializeLang(language, smartMain.getApplicationContext());
                        //bottom navigation update
                        smartMain.updateBottomNavigationItems();

                        if (mySwitch != null) {
                            myswitchText();
                        }

                        // The confirmation takes the Arabic language name from a string resource
                        // rather than a literal.
                        Utils.showSnackBar(view, "Current language changed to '" + getContext().getString(R.string.Arabic) + "'.");

                    }
                });
            }
        }

        {
            // The switch is looked up after the button listeners are set, but they only read
            // mySwitch when clicked, so they find it.
            mySwitch = (Switch) view.findViewById(R.id.itagMenuSelection);
            if (mySwitch != null) {

                myswitchText();

                // If no visibility is stored, the switch stays off; only a stored value of 1 turns
                // it on.
                MenuVisibility menuVisibility = ServiceInfoSerializeEx.deSerializeMenuVisibilityEx(getContext());
                if (menuVisibility != null) {
                    if (menuVisibility.getmItagMenuVisibilty() == 1) {
                        mySwitch.setChecked(true);
                    } else {
                        mySwitch.setChecked(false);
                    }
                } else {
                    mySwitch.setChecked(false);
                }

                // The listener is attached after the initial setChecked calls, so loading the
                // saved state does not write it back again.
                mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saves 1 when the switch is on and 0 when it is off.
                        ServiceInfoSerializeEx.updateItagMenuStatusEx(mySwitch.isChecked() ? 1 : 0, getContext());
                    }
                });

            }
        }
    }

    private void loadAdapter(RecyclerView rViewTemp) {
    }

    /**
     * smartMain must already be set, because MenuAdapter receives it; onCreateView assigns it
     * before calling this method.
     */
    private void initHomeSettings(View view) {

        rowListItem = new ArrayList<>();
        Language language = LanguageSelection.deSerializeLang(getContext());

        MenuGenarator menuGenarator = new MenuGenarator();
        menuGenarator.getMenuForLawers(language, rowListItem, getContext());


        mainMenuGridView = (GridView) view.findViewById(R.id.mainmenu_gridview);


        // The column count is set before the adapter is attached, so the first layout already uses
        // 2 or 4 columns.
        redrawRecycleView();


        menuAdapter = new MenuAdapter(smartMain, rowListItem);

        // This wrapper reads the static listener at tap time, so a later newInstance call
        // redirects taps from grids that already exist; when the listener is null, a tap does
        // nothing.
        menuAdapter.setOnClickMainMenu(new OnClickMainMenu() {
            @Override
            public void tappedOnMainMenu(int index) {
                if (onClickMainMenu != null) {
                    onClickMainMenu.tappedOnMainMenu(index);
                }
            }
        });

        mainMenuGridView.setAdapter(menuAdapter);
    }


    private void relaodMainMenu() {

        Language language = LanguageSelection.deSerializeLang(getContext());

        MenuGenarator menuGenarator = new MenuGenarator();

        // The list is refilled in place rather than replaced, then passed to the adapter's refresh
        // with menus for the language stored now.
        if (rowListItem.size() > 0) {
            rowListItem.clear();
        }

        menuGenarator.getMenuForLawers(language, rowListItem, getContext());

        if (menuAdapter != null) {
            menuAdapter.refresh(rowListItem);
        }

    }


    private void initList(View view) {
    }

    public void refresh() {
        //need to reload UI if the language changes for main menu
        if (this.getArguments().getInt("index", -1) == HOME_TAB) {
            relaodMainMenu();
        }


    }

    public void willBeDisplayed() {
        // Animation
        if (fragmentContainer != null) {
            // Plays fade_in on the container only when one is set; otherwise the call does
            // nothing.
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            fragmentContainer.startAnimation(fadeIn);
        }
    }

    public void willBeHidden() {
        if (fragmentContainer != null) {
            // Same as willBeDisplayed, but with fade_out.
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            fragmentContainer.startAnimation(fadeOut);
        }
    }


    private void loadBarcode() {

        // Scanning is left to the activity; this runs only after verifyCameraPermission has
        // returned true.
        smartMain.loadBarcode();

    }


}
