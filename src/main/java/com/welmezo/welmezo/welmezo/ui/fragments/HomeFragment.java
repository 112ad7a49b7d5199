/*
 * Builds the home screen by inflating a layout, placing a HomeView inside its homeContent
 * container, and wiring six tagged category buttons, a search field and button, a promotional
 * image, and buttons for mail, about and a purchase-gated details screen. Most clicks call into
 * the host MainActivity (selectItem, openAboutUs, goToSearchResult, purshae), so the fragment must
 * be hosted by MainActivity, because onCreateView casts getActivity() to it. Network work runs
 * through GetImageWS and SearchWS with Retrofit callbacks, and Gson parses their bodies into
 * ImagePub and WsSearchModel. onResume and onPause change the activity's leftMenu height and
 * upload button, so those activity fields must exist whenever this fragment is shown.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.ImagePub;
import com.welmezo.welmezo.welmezo.data.model.WsSearchModel;
import com.welmezo.welmezo.welmezo.tasks.GetImageWS;
import com.welmezo.welmezo.welmezo.tasks.SearchWS;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.utils.DebugLog;
import com.welmezo.welmezo.welmezo.utils.DrawableClickListener;
import com.welmezo.welmezo.welmezo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root of the inflated layout; onPause also uses it as the view for closing the keyboard.
     */
    View view;
    private ImageButton moula5asat, aboutUs, raselna;
    private String mParam1;
    private String mParam2;
    private MainActivity mainActivity;
    /**
     * Holds the buttons, search field and image; every lookup in onCreateView and initViews goes
     * through it, not through the inflated root.
     */
    HomeView mHomeView;
    private ImageView image;
    private static String[] titles = {"الصيام", "الصلاة", "الطهارة", "الإجماعات", "الحج والعمرة", "الزكاة"};
    private ArrayList<Integer> backgrounds = new ArrayList<>();
    private ImageButton search;
    private EditText searchEditText;
    /**
     * Parsed result of the latest successful search, replaced on each success callback.
     */
    private WsSearchModel model;
    /**
     * Created in onCreateView before GetImageWS runs, so the image callback can already parse with
     * it.
     */
    Gson gson;


    public HomeFragment() {
    }

    /**
     * Puts both strings into the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onCreate copies them into mParam1 and mParam2.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The cast throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) getActivity();

        mHomeView = new HomeView(getActivity());
        gson = new GsonBuilder().create();
        // The views are found in mHomeView because it is not attached to the inflated root until
        // near the end of this method.
        search = (ImageButton) mHomeView.findViewById(R.id.search_btn);
        searchEditText = (EditText) mHomeView.findViewById(R.id.search_txt);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSerch();
                    return true;
                }
                return false;
            }
        });


        // Each tag lookup calls get(0), so a HomeView layout missing any of the six tags throws
        // IndexOutOfBoundsException here.
        initButtonClick(mHomeView);

        // Takes the first view tagged "image" in getViewsByTag's depth-first order.
        image = (ImageView) getViewsByTag(mHomeView, "image").get(0);
        image.setClickable(true);
        // Offline, no request is made: the bundled drawable is shown with the primary-dark tint.
        if (!Utils.isOnline(getActivity())) {
            image.setImageDrawable(getResources().getDrawable(R.drawable.home_footer));
            image.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));

        } else {
            // Online, the height is set to 75dp in pixels and a relayout is requested before
            // loading, because Picasso's fit() needs the target's size.
            image.getLayoutParams().height = Utils.convertDpToPixel(75, getActivity());
            image.requestLayout();
            // On success, the body is read into a string, parsed into ImagePub, and its image URL
            // is loaded into the view, scaled to fit.
            new GetImageWS(getActivity(), new Callback<Response>() {
                @Override
                public void success(Response s, Response response) {
                    String res = Utils.convertResponseToString(s.getBody());
                    image.setClickable(true);
                    final ImagePub imagePub = gson.fromJson(res, ImagePub.class);
                    Picasso.with(mainActivity).load(imagePub.getImage()).fit().into(image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // A failed image load falls back to the same tinted drawable as
                            // offline and makes the image unclickable.
                            image.setImageDrawable(image.getResources().getDrawable(R.drawable.home_footer));
                            image.setColorFilter(image.getResources().getColor(R.color.colorPrimaryDark));
                            image.setClickable(false);
                        }
                    });

                    // The click listener is only attached after a successful response; it opens
                    // the ImagePub link in whatever app handles ACTION_VIEW for that URI.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(imagePub.getLink()));
                            startActivity(i);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request shows the tinted fallback drawable and leaves the image
                    // unclickable.
                    image.setClickable(false);
                    image.setImageDrawable(image.getResources().getDrawable(R.drawable.home_footer));
                    image.setColorFilter(image.getResources().getColor(R.color.colorPrimaryDark));

                }
            }).run();
        }
        // Must come after search and searchEditText are assigned, since initViews sets listeners
        // on both.
        initViews();

        // The container comes from the inflated root, and adding mHomeView here is what makes the
        // wired views visible.
        RelativeLayout homeContent = (RelativeLayout) view.findViewById(R.id.homeContent);
        homeContent.addView(mHomeView);

        return view;
    }

    /**
     * Looks up six buttons by tag strings and gives each a fixed position from 0 to 5, which
     * provideClick turns into a menu selection.
     */
    private void initButtonClick(HomeView mHomeView) {
        ImageButton btn11 = (ImageButton) getViewsByTag(mHomeView, "11").get(0);
        btn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provideClick(0);

            }
        });


        ImageButton btn12 = (ImageButton) getViewsByTag(mHomeView, "12").get(0);
        btn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provideClick(1);
            }
        });

        ImageButton btn13 = (ImageButton) getViewsByTag(mHomeView, "13").get(0);
        btn13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provideClick(2);
            }
        });


        ImageButton btn21 = (ImageButton) getViewsByTag(mHomeView, "21").get(0);
        btn21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provideClick(3);

            }
        });


        ImageButton btn22 = (ImageButton) getViewsByTag(mHomeView, "22").get(0);
        btn22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provideClick(4);

            }
        });


        ImageButton btn23 = (ImageButton) getViewsByTag(mHomeView, "23").get(0);
        btn23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provideClick(5);

            }
        });


    }

    /**
     * Reverses the order within each group of three: positions 0, 1, 2 select items 3, 2, 1, and
     * positions 3, 4, 5 select items 6, 5, 4. For example, the button tagged "22" passes 4, which
     * selects item 5. Any other position does nothing, and when offline an alert is shown instead
     * of navigating.
     */
    private void provideClick(int pos) {
        if (Utils.isOnline(mainActivity)) {
            switch (pos) {
                case 0:
                    mainActivity.selectItem(3);
                    break;
                case 1:
                    mainActivity.selectItem(2);
                    break;
                case 2:
                    mainActivity.selectItem(1);
                    break;
                case 3:
                    mainActivity.selectItem(6);
                    break;
                case 4:
                    mainActivity.selectItem(5);
                    break;
                case 5:
                    mainActivity.selectItem(4);
                    break;
            }
        } else {
            Utils.showAlertDialog(mainActivity, "هذا القسم يعمل مع الاتصال بالانترنت");

        }

    }

    /**
     * Needs mHomeView, search and searchEditText to be set already, as onCreateView does before
     * calling it.
     */
    public void initViews() {

        aboutUs = (ImageButton) mHomeView.findViewById(R.id.about_us);
        moula5asat = (ImageButton) mHomeView.findViewById(R.id.moula5asat_btn);
        raselna = (ImageButton) mHomeView.findViewById(R.id.rasselna_btn);
        raselna.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sending mail
                sendMail();
            }
        });
        moula5asat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If getSucces() is false, a confirm dialog appears: its first Runnable calls
                // purshae() and navigates only when that returns true, and its second just
                // dismisses the dialog.
                if (!mainActivity.getSucces()) {
                    Utils.showAlertDialog(getActivity(), "", getResources().getString(R.string.popup), true, getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new Runnable() {
                        @Override
                        public void run() {

                            boolean isLower = mainActivity.purshae();
                            if (isLower) {

                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                // Opens DetailsFragment with string arguments id "1" and
                                // moula5asat "true", replacing content_frame under the tag
                                // "tahara"; it is added to the back stack so Back returns here.
                                DetailsFragment tahara = new DetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("id", "1");
                                bundle.putString("moula5asat", "true");
                                tahara.setArguments(bundle);
                                ((MainActivity) getActivity()).setTitle("الملخصات");
                                ft.replace(R.id.content_frame, tahara, "tahara").addToBackStack(null).commit();
                            } else {
                                Log.e("ifff", "elseee");
                            }

                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissDialog();
                        }
                    });
                } else {
                    // Same transaction as the purchase path, run at once when getSucces() is true.
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    DetailsFragment tahara = new DetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "1");
                    bundle.putString("moula5asat", "true");
                    tahara.setArguments(bundle);
                    ((MainActivity) getActivity()).setTitle("الملخصات");
                    ft.replace(R.id.content_frame, tahara, "tahara").addToBackStack(null).commit();
                }
            }
        });
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mainActivity.openAboutUs();
            }
        });
        // The button does not run a query itself; it asks MainActivity for item 7.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).selectItem(7);
            }
        });


        // Tapping the field's left drawable runs the same search as the keyboard's search action.
        searchEditText.setOnTouchListener(new DrawableClickListener.LeftDrawableClickListener(searchEditText) {
            @Override
            public boolean onDrawableClick() {
                performSerch();
                return true;
            }
        });
    }

    private void sendMail() {

        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; only the subject is
        // prefilled.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "رسالة بخصوص تطبيق فقه العبادات");
        startActivity(Intent.createChooser(emailIntent, "رسالة حول تطبيق فقه العبادات"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    private void performSerch() {
        // The start time is taken before validation and the request; the success callback
        // subtracts it to report elapsed milliseconds, for example a start of 1000 and a response
        // at 1450 give 450.
        long stratTime = System.currentTimeMillis();
        // An empty field shows the empty_txt alert; text made only of spaces is not empty and
        // still gets searched.
        if (!searchEditText.getText().toString().isEmpty()) {
            Utils.closeKeyboard(getActivity(), search);
            if (Utils.isOnline(mainActivity)) {
                // The activity's progress bar is shown here and hidden again in both the success
                // and failure callbacks.
                mainActivity.progressBar.setVisibility(View.VISIBLE);
                new SearchWS(searchEditText.getText().toString(), "", "cé", "", 1, new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        mainActivity.progressBar.setVisibility(View.GONE);
                        String res = Utils.convertResponseToString(s.getBody());
                        DebugLog.i("get ws", res);
                        model = gson.fromJson(res, WsSearchModel.class);
                        DebugLog.i("get  ws", "" + model.getList().size());
                        long endTime = System.currentTimeMillis();
                        long responseTime = endTime - stratTime;
                        // The query is read from the field again at callback time, so text edited
                        // after submitting is what gets passed on with the results.
                        mainActivity.goToSearchResult(model.getList(), model.getTotal(), searchEditText.getText().toString(), "", "", "", responseTime);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the progress bar is hidden; no message is shown.
                        mainActivity.progressBar.setVisibility(View.GONE);

                    }
                }).start();
            } else {
                Utils.showAlertDialog(getActivity(), "هذا القسم يعمل مع الاتصال بالانترنت");
            }
        } else {
            Utils.showAlertDialog(getActivity(), getResources().getString(R.string.empty_txt));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the activity's left menu shrink to its content while this screen is visible;
        // onPause sets it back to MATCH_PARENT.
        mainActivity.leftMenu.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mainActivity.leftMenu.requestLayout();
        // Marks the home screen as selected, clears isMoula5asat, and points the upload button at
        // the share action each time the fragment resumes.
        mainActivity.setSelectedFragment(0);
        mainActivity.upload.setVisibility(View.VISIBLE);
        mainActivity.upload.setBackgroundResource(R.drawable.upload);
        mainActivity.isMoula5asat = false;
        mainActivity.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mainActivity.onShareClick();
            }
        });
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the left menu is resized and the fragment pauses.
        Utils.closeKeyboard(getActivity(), view);
        mainActivity.leftMenu.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mainActivity.leftMenu.requestLayout();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Searches depth-first: a child group's descendants are added before that group is checked
     * itself, so a matching descendant comes before a matching parent. Tags match through equals
     * against the String, so only String tags with equal text match. The list is empty when
     * nothing matches.
     */
    private ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }

        }
        return views;
    }
}
