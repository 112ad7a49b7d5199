/*
 * Shows a tree of titles as nested, expandable rows inside mainLayout. The rows are loaded either
 * from a web service or from one of three local repositories, chosen by the mode flags that
 * onCreate sets. Data from every source becomes a Data object holding a list of Parent entries,
 * which goes to addView. addView places each entry either as a top-level row, when its parent
 * equals id, or inside the child area of the row whose tag is that parent id. Tapping a row loads
 * its children, or removes them if they are already shown. When a node turns out to be an article,
 * the fragment is replaced in content_frame by ArticleDetailsFragment; the open-all and close-all
 * buttons rebuild the whole tree or just its top level.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.ArticleDataBase;
import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.data.model.Data;
import com.welmezo.welmezo.welmezo.data.model.DataFinal;
import com.welmezo.welmezo.welmezo.data.model.EjmaatDataBase;
import com.welmezo.welmezo.welmezo.data.model.FinalChild;
import com.welmezo.welmezo.welmezo.data.model.Parent;
import com.welmezo.welmezo.welmezo.data.orm.BookRepository;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchRepository;
import com.welmezo.welmezo.welmezo.data.orm.EjmaatRepository;
import com.welmezo.welmezo.welmezo.data.orm.OpenAllRepository;
import com.welmezo.welmezo.welmezo.tasks.GetDataWS;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.utils.DrawableClickListener;
import com.welmezo.welmezo.welmezo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each row is tagged with its entry id, so mainLayout.findViewWithTag serves as the lookup from an
 * id to its row. The flags isIjmma3et and isMola5asat decide which repository and which click
 * branch are used throughout.
 */
public class DetailsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The reluctant group captures the inner text of each tip span separately. For example,
     * `a<span class="tip">b</span>c<span class="tip">d</span>` yields "b" and "d".
     */
    private static final Pattern TAG_REGEX = Pattern.compile("<span class=\"tip\">(.+?)</span>");
    /**
     * Holds the top-level rows; the open-all and close-all handlers clear it before rebuilding.
     */
    LinearLayout mainLayout;
    /**
     * Its width, and that of closeAll, is set to half the screen width in onCreateView, so the two
     * buttons share the screen equally.
     */
    private RelativeLayout openAll;
    private RelativeLayout closeAll;
    private ScrollView scrollView;
    private RelativeLayout searchLayout;
    private ImageButton search;
    private EditText searchEditText;

    private Typeface font;
    /**
     * The most recent Data built from a web service response.
     */
    private Data data;
    /**
     * Collects each Data received from the web service; it is reset to empty in onCreateView.
     */
    private List<Data> listData;
    Gson gson;
    /**
     * Becomes true in onCreate when id contains "ej", in addView when id is "1?ej", and in
     * onResume when id does not parse as an integer.
     */
    private boolean isIjmma3et = false;
    private MainActivity mainActivity;
    /**
     * The root id: entries whose parent equals it become top-level rows. addView may rewrite
     * "1?ej" to "1".
     */
    private String id;
    /**
     * Set from a tapped row's title in isMola5asat mode. It is later used as the activity title
     * once an article opens, after the two book words are replaced.
     */
    private String title = "";
    private Boolean isIjmaa;
    View localView;
    /**
     * Assigned only in onResume; finish and onPause read it, so they rely on onResume having run
     * first.
     */
    private MainActivity activity;
    private Boolean isMola5asat = false;
    /**
     * Filled by getListDataFromDataBaseEjmaat with every entry of book 0.
     */
    private List<Parent> par = new ArrayList<>();

    /**
     * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static DetailsFragment newInstance(String param1, String param2) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailsFragment() {
    }

    /**
     * Reads only the "id" string and whether a "moula5asat" key exists; the value of that key is
     * never looked at. A bundle without "id" would throw at the contains check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("id");
            if (getArguments().containsKey("moula5asat")) {
                isMola5asat = true;
            } else {
                isMola5asat = false;
            }

            // This is a substring test, so any id containing "ej" anywhere, such as "12?ej", turns
            // on isIjmma3et.
            if (id.contains("ej")) {
                isIjmma3et = true;
            }
        }
    }

    /**
     * Finds the views, sizes the two buttons, loads the first level of the tree and wires up the
     * buttons. The mode flags from onCreate must already be set, because both the search bar's
     * visibility and the data source depend on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        localView = inflater.inflate(R.layout.content_details, container, false);

        // The search bar is shown only in isMola5asat mode.
        searchLayout = (RelativeLayout) localView.findViewById(R.id.search_layout);
        if (isMola5asat) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        search = (ImageButton) localView.findViewById(R.id.search_btn);
        searchEditText = (EditText) localView.findViewById(R.id.search_txt);
        // Pressing the keyboard's search action runs the same search as tapping the field's left
        // drawable.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSerch();
                    return true;
                }
                return false;
            }
        });

        searchEditText.setOnTouchListener(new DrawableClickListener.LeftDrawableClickListener(searchEditText) {
            @Override
            public boolean onDrawableClick() {
                performSerch();
                return true;
            }
        });

        // gson, mainActivity and font must be set before any load below, because addView and the
        // web service callback use them.
        gson = new GsonBuilder().create();
        mainActivity = ((MainActivity) getActivity());
        font = Typeface.createFromAsset(getActivity().getAssets(), "amiri-regular.ttf");
        scrollView = (ScrollView) localView.findViewById(R.id.scroll_view);
        mainLayout = (LinearLayout) localView.findViewById(R.id.main_layout);
        // screen width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The display width in pixels is halved for openAll and closeAll, so each takes half the
        // screen; requestLayout applies the changed params.
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        openAll = (RelativeLayout) localView.findViewById(R.id.open_all);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openAll.getLayoutParams();
        params.width = width / 2;
        openAll.requestLayout();

        closeAll = (RelativeLayout) localView.findViewById(R.id.close_all);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) closeAll.getLayoutParams();
        params1.width = width / 2;
        closeAll.requestLayout();

        listData = new ArrayList<>();

        // isMola5asat mode always reads the local BookSearchRepository. The other modes use the
        // web service when online and fall back to a local repository only when offline.
        if (isMola5asat) {
            getDataFromDataBaseMolakhasat(id);
        } else {
            if (!Utils.isOnline(getActivity())) {
                if (isIjmma3et) {
                    Log.i("aaaaaaaaaaa ", id.substring(0, 1));
                    // Offline ej mode uses just the first character of id as the parent id: "1?ej"
                    // gives "1", and "12?ej" would also give "1".
                    getDataFromDataBaseEjmaa(id.substring(0, 1));
                } else {
                    getDataFromDataBase(id);
                }
            } else {
                getDataWebservice(id);
            }
        }

        // Shows the wait dialog, then starts PrepareAdapter1 after 1000 ms so the dialog is on
        // screen before the tree is rebuilt.
        openAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showAlertDialog(getActivity(), "",
                        "الرجاء الانتظار ...", false, null
                        , null, null, null);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new PrepareAdapter1().execute();
                    }
                }, 1000);

            }
        });

        // Rebuilds only the first level from local data. Plain mode reloads id; ej mode and
        // isMola5asat mode both reload from parent "1".
        closeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isIjmma3et && !isMola5asat) {
                    mainLayout.removeAllViews();
                    getDataFromDataBase(id);
                } else {
                    if (isIjmma3et) {
                        mainLayout.removeAllViews();
                        getDataFromDataBaseEjmaa("1");
                    } else if (isMola5asat) {
                        mainLayout.removeAllViews();
                        getDataFromDataBaseMolakhasat("1");
                    }
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed text to MainActivity.goToSearch, or an empty string when the
                // field is empty.
                if (searchEditText.getText() != null && !searchEditText.getText().toString().isEmpty()) {
                    ((MainActivity) getActivity()).goToSearch(searchEditText.getText().toString());
                } else {
                    ((MainActivity) getActivity()).goToSearch("");
                }

            }
        });
        return localView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Rebuilds the full tree from OpenAllRepository for the current mode. onPreExecute clears the
     * rows on the UI thread, and onPostExecute closes the wait dialog.
     */
    private class PrepareAdapter1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainLayout.removeAllViews();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Thread t1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!isIjmma3et && !isMola5asat) {
                        getListDataFromDataBase(id);
                    } else {
                        if (isIjmma3et) {
                            getListDataFromDataBaseEjmaat("1");
                        } else if (isMola5asat) {
                            getListDataFromDataBaseMoula5asat("1");
                        }
                    }
                }
            });
            // t1 is never started as a thread. runOnUiThread only calls its run method, so the
            // query and addView run on the main thread, where view changes are allowed.
            getActivity().runOnUiThread(t1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed 1000 ms after the task finishes, not at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissDialog();
                }
            }, 1000);
        }
    }

    /**
     * Fetches the children of an id over the network. In ej mode every id except "1?ej" gets "?ej"
     * appended; for example, "35" becomes "35?ej". The wait dialog is closed in success, in
     * failure and in the offline branch.
     */
    public void getDataWebservice(String id) {
        if (Utils.isOnline(getActivity())) {
            if (isIjmma3et && !id.equals("1?ej")) {
                id = id + "?ej";
            }

            Utils.showAlertDialog(getActivity(), "",
                    "الرجاء الانتظار ...", false, null
                    , null, null, null);
            // The callbacks capture finalId because the parameter id may have been reassigned
            // above.
            final String finalId = id;
            GetDataWS getDataWS = new GetDataWS(id, getActivity(), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    try {
                        String responseString = Utils.convertResponseToString(response.getBody());
                        // The literal text "\"article\":[]" marks a response with an empty article
                        // array. Such a response is a list of entries and becomes rows; any other
                        // response is parsed as a DataFinal and opened as an article.
                        if (responseString.contains("\"article\":[]")) { //list object
                            data = gson.fromJson(responseString, Data.class);
                            addView(data);
                            listData.add(data);
                        } else {
                            //article object
                            ArticleDetailsFragment articleFragment = new ArticleDetailsFragment();
                            // The DataFinal is wrapped in a Data with the requested id, so
                            // listData records article responses as well as lists.
                            Bundle bundle = new Bundle();
                            DataFinal dataFinal = gson.fromJson(responseString, DataFinal.class);
                            data = new Data();
                            data.setDataFinal(dataFinal);
                            data.setId(finalId);
                            bundle.putSerializable("data", dataFinal);
                            bundle.putString("id", finalId);
                            articleFragment.setArguments(bundle);
                            FragmentManager fm = getFragmentManager();
                            // Adding to the back stack under "home" lets back navigation return to
                            // this tree.
                            fm.beginTransaction().replace(R.id.content_frame, articleFragment).addToBackStack("home").commit();
                            // Both spellings of the book word are replaced by the fiqh word. The
                            // vowelled form goes first so its mark is not left behind.
                            if (isMola5asat && !title.isEmpty()) {
                                title = title.replaceAll("كتابُ", "فقه");
                                title = title.replaceAll("كتاب", "فقه");
                                mainActivity.setTitle(title);
                            }
                            listData.add(data);
                        }
                    } catch (Exception e1) {
                    }
                    // Any parsing or rendering exception is swallowed above, so the dialog is
                    // closed in every case.
                    Utils.dismissDialog();
                }

                // On a network error the same id is loaded locally instead. In ej mode "?ej" is
                // removed first, so "35?ej" is looked up as parent 35.
                @Override
                public void failure(RetrofitError error) {
                    Utils.dismissDialog();
                    if (isIjmma3et) {
                        Log.i("aaaaaaaaaaa ", finalId.substring(0, 1));
                        String parentId = finalId;
                        if (finalId.contains("?ej")) {
                            parentId = finalId.replace("?ej", "");
                        }
                        getDataFromDataBaseEjmaa(parentId);
                    } else {
                        getDataFromDataBase(finalId);
                    }

                }
            });
            getDataWS.start();
        } else {
            // Without a connection nothing is loaded here; the method only closes any open dialog.
            Utils.dismissDialog();
        }
    }

    /**
     * Adds rows only when the Data has no DataFinal. Entries must come parents first, because a
     * child is placed inside the row tagged with its parent id, and that row has to exist already.
     */
    public void addView(Data data) {
        if (data.getDataFinal() == null) {
            for (int i = 0; i < data.getList().size(); i++) {
                // This check runs inside the loop, so on the first entry "1?ej" becomes "1". The
                // parent comparison below then matches entries whose parent is "1".
                if (id.equals("1?ej")) {
                    id = "1";
                    isIjmma3et = true;
                }
                // Each tip span's inner text is removed from the title before display.
                // String.replace removes every occurrence of that text, so `x<span
                // class="tip">x</span>` leaves `<span class="tip"></span>`.
                List<String> range = getTagValues(data.getList().get(i).getTitle());
                for (int r = 0; r < range.size(); r++) {
                    data.getList().get(i).setTitle(data.getList().get(i).getTitle().replace(range.get(r), ""));
                }

                // Entries whose parent is the root id become top-level rows, drawn in the parent
                // colour; all others are nested under their parent's row.
                if (data.getList().get(i).getParent().equals(id)) {
                    View newView = ((LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_final_details, null);
                    final TextView name = (TextView) newView.findViewById(R.id.nameChild);
                    final RelativeLayout container = (RelativeLayout) newView.findViewById(R.id.container_child);
                    final ImageView foldrer = (ImageView) newView.findViewById(R.id.folder_row);
                    final ImageView next = (ImageView) newView.findViewById(R.id.next_icon);

                    container.setBackgroundColor(getActivity().getResources().getColor(R.color.parent_color));
                    name.setText(Html.fromHtml(data.getList().get(i).getTitle()));
                    name.setTypeface(font);
                    // The tag lets later children find this row with findViewWithTag and lets
                    // clicks know which id to load.
                    newView.setTag(data.getList().get(i).getId());
                    final int finalI = i;
                    newView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The title is recorded so that, if this branch resolves to an
                            // article, the activity title can be set from it.
                            if (isMola5asat) {
                                title = data.getList().get(finalI).getTitle();
                            }
                            // The row is highlighted before loading. If the branch was already
                            // open, the else branch below restores the normal look and removes the
                            // children.
                            next.setImageDrawable(getResources().getDrawable(R.drawable.blanc_arrow));
                            foldrer.setImageDrawable(getResources().getDrawable(R.drawable.blanc_folder));
                            container.setBackgroundColor(getActivity().getResources().getColor(R.color.parent_clicked_color));
                            name.setTextColor(getActivity().getResources().getColor(R.color.white));
                            LinearLayout linearLayoutChild = (LinearLayout) view.findViewById(R.id.child_linear_layout);
                            // Child source, in order: isMola5asat uses local BookSearchRepository;
                            // otherwise online uses the web service; offline plain mode uses
                            // BookRepository; offline ej mode uses EjmaatRepository.
                            if (linearLayoutChild.getChildCount() == 0) { // not expanded yet: load its children
                                if (isMola5asat) {
                                    getDataFromDataBaseMolakhasat(view.getTag().toString());
                                } else if (Utils.isOnline(getActivity())) {
                                    getDataWebservice(view.getTag().toString());
                                } else if (!isIjmma3et && !isMola5asat) {
                                    getDataFromDataBase(view.getTag().toString());
                                } else {
                                    if (isIjmma3et) {
                                        getDataFromDataBaseEjmaa(view.getTag().toString());
                                    }
                                }
                            } else {
                                next.setImageDrawable(getResources().getDrawable(R.drawable.next_marron));
                                container.setBackgroundColor(getActivity().getResources().getColor(R.color.parent_color));
                                name.setTextColor(getActivity().getResources().getColor(R.color.article_title_color));
                                foldrer.setImageDrawable(getResources().getDrawable(R.drawable.marron_folder));
                                linearLayoutChild.removeAllViews();
                            }
                        }
                    });
                    mainLayout.addView(newView);

                } else {
                    // The row is found by the parent id tag. If no row has that tag, view is null
                    // and the next line throws.
                    View view = mainLayout.findViewWithTag(data.getList().get(i).getParent());
                    RelativeLayout container_Child = (RelativeLayout) view.findViewById(R.id.container_child);
                    // Each level adds 15 dp of right padding to its parent's. A row whose parent
                    // has right padding P gets P + 15 dp, so the indent grows one step per depth
                    // level.
                    int paddingRtl = container_Child.getPaddingRight() + Utils.convertDpToPixel(15, getActivity());
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.child_linear_layout);
                    View newView = ((LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_final_details, null);
                    RelativeLayout rl2 = (RelativeLayout) newView.findViewById(R.id.container_child);
                    rl2.setPadding(Utils.convertDpToPixel(5, getActivity()), 0, paddingRtl, 0);

                    final ImageView foldrer = (ImageView) newView.findViewById(R.id.folder_row);
                    final ImageView next = (ImageView) newView.findViewById(R.id.next_icon);
                    // Leaf entries get a text-file icon and a hidden arrow; which repository
                    // decides this follows the mode flags.
                    if (isFinalChild(data.getList().get(i))) {
                        next.setVisibility(View.INVISIBLE);
                        foldrer.setImageDrawable(getResources().getDrawable(R.drawable.text_file));
                    }

                    final TextView name = (TextView) newView.findViewById(R.id.nameChild);
                    name.setText(Html.fromHtml(data.getList().get(i).getTitle()));
                    name.setTypeface(font);
                    newView.setTag(data.getList().get(i).getId());
                    // Nested rows load or remove children the same way top-level rows do, but
                    // without changing their colours.
                    newView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LinearLayout linearLayoutChild = (LinearLayout) view.findViewById(R.id.child_linear_layout);
                            if (linearLayoutChild.getChildCount() == 0) { // not expanded yet: load its children
                                if (isMola5asat) {
                                    getDataFromDataBaseMolakhasat(view.getTag().toString());
                                } else if (Utils.isOnline(getActivity())) {
                                    getDataWebservice(view.getTag().toString());
                                } else if (!isIjmma3et && !isMola5asat) {
                                    getDataFromDataBase(view.getTag().toString());
                                } else {
                                    if (isIjmma3et) {
                                        getDataFromDataBaseEjmaa(view.getTag().toString());
                                    }
                                }
                            } else {
                                linearLayoutChild.removeAllViews();
                            }
                        }
                    });
                    linearLayout.addView(newView);
                }
            }
        }
    }

    private void openAll() {
    }

    /**
     * Loads every entry of the given book in one query and passes them to addView in a single
     * pass. The repository's order therefore has to list parents before children. run is called
     * directly, so the work happens on the caller's thread.
     */
    private void getListDataFromDataBase(String id) {

        Runnable mPreLoadRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    final String bookID = id;
                    Data dataFromDB = new Data();
                    List<Parent> listpar = OpenAllRepository.getInstance(mainActivity).getAllByBookId(Integer.parseInt(bookID));
                    for (int i = 0; i < listpar.size(); i++) {
                        // bookId is copied from the parsed id because isFinalChild reads getBookId
                        // in isMola5asat mode. A non-numeric id throws, which the generic catch
                        // below prints.
                        listpar.get(i).setBookId(Integer.parseInt(listpar.get(i).getId()));
                    }
                    dataFromDB.setList(listpar);

                    addView(dataFromDB);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        mPreLoadRunnable.run();
    }

    /**
     * Same as getListDataFromDataBase, but always for book 0, and the list is kept in the field
     * par; the id argument is not read.
     */
    private void getListDataFromDataBaseEjmaat(String id) {

        Runnable mPreLoadRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    Data dataFromDB = new Data();
                    par = OpenAllRepository.getInstance(mainActivity).getAllByBookId(0);
                    for (int i = 0; i < par.size(); i++) {
                        par.get(i).setBookId(Integer.parseInt(par.get(i).getId()));
                    }
                    dataFromDB.setList(par);

                    addView(dataFromDB);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        mPreLoadRunnable.run();
    }

    /**
     * Same as getListDataFromDataBase, but always for book 6.
     */
    private void getListDataFromDataBaseMoula5asat(String id) {

        Runnable mPreLoadRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    Data dataFromDB = new Data();
                    List<Parent> listpar = OpenAllRepository.getInstance(mainActivity).getAllByBookId(6);
                    for (int i = 0; i < listpar.size(); i++) {
                        listpar.get(i).setBookId(Integer.parseInt(listpar.get(i).getId()));
                    }
                    dataFromDB.setList(listpar);

                    addView(dataFromDB);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        mPreLoadRunnable.run();
    }

    /**
     * Loads the direct children of parentId from EjmaatRepository and turns each into a Parent for
     * addView. It does nothing unless isIjmma3et is set.
     */
    private void getDataFromDataBaseEjmaa(String parentId) {
        if (isIjmma3et) {
            try {
                int i = 0;
                List<EjmaatDataBase> articleDataBases = new ArrayList<>();

                // A non-numeric parentId makes parseInt throw, which the generic catch prints; an
                // SQLException is ignored without logging.
                articleDataBases = EjmaatRepository.getInstance(getActivity()).getAllByParentId(Integer.parseInt(parentId));
                Data dataFromDB = new Data();
                List<Parent> parents = new ArrayList<>();

                for (i = 0; i < articleDataBases.size(); i++) {
                    dataFromDB = new Data();
                    Parent parent = new Parent();
                    parent.setTitle(articleDataBases.get(i).getTITLE());
                    parent.setId(articleDataBases.get(i).getBOOKID() + "");
                    parent.setParent(articleDataBases.get(i).getPARENT() + "");
                    parent.setWeight(articleDataBases.get(i).getWEIGHT() + "");
                    // An entry is skipped if an equal Parent was already collected, as judged by
                    // Parent.equals, or if a row with its id is already shown. Reloading an open
                    // branch therefore adds no duplicate rows.
                    if (!parents.contains(parent) && mainLayout.findViewWithTag(parent.getId()) == null) {
                        parents.add(parent);
                    }
                }

                dataFromDB.setList(parents);

                addView(dataFromDB);

            } catch (SQLException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local loader for plain mode, reading from BookRepository; it does nothing in the other two
     * modes. Only SQLException is caught, so a non-numeric book_id reaches the caller as a
     * NumberFormatException.
     */
    private void getDataFromDataBase(String book_id) {

        if (!isIjmma3et && !isMola5asat) {

            try {
                final String bookID = book_id;
                int i = 0;
                List<ArticleDataBase> articleDataBases = new ArrayList<>();

                articleDataBases = BookRepository.getInstance(getActivity()).getAllByParentId(Integer.parseInt(bookID));
                Data dataFromDB = new Data();
                List<Parent> parents = new ArrayList<>();

                for (i = 0; i < articleDataBases.size(); i++) {
                    dataFromDB = new Data();
                    Parent parent = new Parent();
                    parent.setTitle(articleDataBases.get(i).getTITLE());
                    parent.setId(articleDataBases.get(i).getBOOKID() + "");
                    parent.setParent(articleDataBases.get(i).getPARENT() + "");
                    parent.setWeight(articleDataBases.get(i).getWEIGHT() + "");
                    // Same duplicate rule as in getDataFromDataBaseEjmaa: entries already
                    // collected or already shown are skipped.
                    if (!parents.contains(parent) && (mainLayout.findViewWithTag(parent.getId()) == null)) {
                        parents.add(parent);
                    }
                }
                dataFromDB.setList(parents);

                addView(dataFromDB);

            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Local loader for isMola5asat mode, reading from BookSearchRepository. Each Parent also
     * carries its body and bookId. When no new rows come out, the node may instead be opened as an
     * article.
     */
    private void getDataFromDataBaseMolakhasat(String parentId) {

        if (isMola5asat) {

            try {
                int i = 0;
                List<ArticleSearchDataBase> articleDataBases = new ArrayList<>();

                articleDataBases = BookSearchRepository.getInstance(getActivity()).getAllByParentId(Integer.parseInt(parentId));
                Data dataFromDB = new Data();
                List<Parent> parents = new ArrayList<>();

                for (i = 0; i < articleDataBases.size(); i++) {
                    dataFromDB = new Data();
                    Parent parent = new Parent();
                    parent.setTitle(articleDataBases.get(i).getTITLE());
                    parent.setId(articleDataBases.get(i).getBOOKID() + "");
                    parent.setParent(articleDataBases.get(i).getPARENT() + "");
                    parent.setWeight(articleDataBases.get(i).getWEIGHT() + "");
                    parent.setBody(articleDataBases.get(i).getBODY());
                    parent.setBookId(articleDataBases.get(i).getBOOKID());
                    // Duplicates are filtered as in the other loaders, so an empty list can mean
                    // an empty query or that every result already has a row.
                    if (!parents.contains(parent) && mainLayout.findViewWithTag(parent.getId()) == null) {

                        parents.add(parent);
                    }
                }

                // This branch is reached in both cases: the query found nothing, or every result
                // is already on screen.
                if (parents.size() == 0) {

                    BookSearchRepository.getInstance(getActivity()).getById(Integer.parseInt(parentId));
                    Integer articleIndex = null;
                    // Choosing the article: one result with a body gives index 0. With two
                    // results, index 1 wins if it has a body, otherwise index 0 if it has one; for
                    // example, two results that both have bodies give index 1.
                    if (articleDataBases.size() == 1 && articleDataBases.get(0).getBODY() != null && !articleDataBases.get(0).getBODY().isEmpty()) {
                        articleIndex = 0;
                    }

                    if (articleDataBases.size() == 2 && articleDataBases.get(0).getBODY() != null && !articleDataBases.get(0).getBODY().isEmpty()) {
                        articleIndex = 0;
                    }

                    if (articleDataBases.size() == 2 && articleDataBases.get(1).getBODY() != null && !articleDataBases.get(1).getBODY().isEmpty()) {
                        articleIndex = 1;
                    }
                    if (articleIndex != null) {
                        ArticleDetailsFragment articleFragment = new ArticleDetailsFragment();
                        Bundle bundle = new Bundle();
                        DataFinal dataFinal = new DataFinal();
                        FinalChild finalChild = new FinalChild();
                        finalChild.setTitle(articleDataBases.get(articleIndex).getTITLE());
                        finalChild.setBody(articleDataBases.get(articleIndex).getBODY());
                        dataFinal.setArticle(finalChild);
                        bundle.putSerializable("data", dataFinal);
                        bundle.putString("id", articleDataBases.get(articleIndex).getID() + "");
                        // The flag is passed as the string "true", not a boolean.
                        bundle.putString("isMoula5asat", "true");
                        articleFragment.setArguments(bundle);
                        FragmentManager fm = getFragmentManager();
                        fm.beginTransaction().replace(R.id.content_frame, articleFragment).addToBackStack("home").commit();
                        if (isMola5asat && !title.isEmpty()) {
                            title = title.replaceAll("كتابُ", "فقه");
                            title = title.replaceAll("كتاب", "فقه");
                            mainActivity.setTitle(title);
                        }
                    }


                }

                // After an article opens, parents is empty, so this call adds nothing.
                dataFromDB.setList(parents);

                addView(dataFromDB);

            } catch (SQLException e) {
            }
        }
    }

    /**
     * Sets the activity's state for this screen each time it becomes visible: the keyboard, the
     * mode flags, the back button and the selected slot. It also stores activity, which finish and
     * onPause need.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity = (MainActivity) getActivity();
        Utils.closeKeyboard(getActivity(), localView);
        // isMoula5asat is only ever set to true here, while moula5asat follows the mode and is
        // reset in onPause.
        if (isMola5asat) {
            activity.moula5asat = true;
            activity.isMoula5asat = true;
        } else {
            activity.moula5asat = false;
        }
        // The upload button becomes a back button that pops this fragment through finish.
        activity.upload.setVisibility(View.VISIBLE);
        activity.setSelectedFragment(7);
        activity.upload.setBackgroundResource(R.drawable.btn_back_off);
        activity.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Slot 7 was set above and stays selected for isMola5asat mode and for numeric ids not
        // listed below.
        if (isMola5asat) {
            ((MainActivity) getActivity()).setTitle("الملخصات");
        } else {
            if (isIjmma3et) {
                activity.setSelectedFragment(6);
            } else {
                try {
                    // Known root ids pick their slots: 1 gives 1, 669 gives 2, 2622 gives 3, 2085
                    // gives 4, 2873 gives 5.
                    int intId = Integer.parseInt(id);
                    switch (intId) {
                        case 1:

                            activity.setSelectedFragment(1);
                            break;
                        case 669:
                            activity.setSelectedFragment(2);
                            break;
                        case 2085:
                            activity.setSelectedFragment(4);
                            break;
                        case 2622:
                            activity.setSelectedFragment(3);
                            break;
                        case 2873:
                            activity.setSelectedFragment(5);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A non-numeric id such as "12?ej" lands here. It is treated as ej mode, so
                    // later loaders take the EjmaatRepository branches.
                    isIjmma3et = true;
                    activity.setSelectedFragment(6);
                }

            }
        }
    }

    /**
     * Uses the activity stored in onResume to pop the top back stack entry.
     */
    public void finish() {
        activity.getFragmentManager().popBackStack();
    }

    /**
     * Clears only moula5asat; isMoula5asat keeps the value set in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.moula5asat = false;
    }

    /**
     * Returns the inner texts of all tip spans in order, or an empty list when there are none.
     */
    private static List<String> getTagValues(final String str) {
        final List<String> tagValues = new ArrayList<String>();
        final Matcher matcher = TAG_REGEX.matcher(str);
        while (matcher.find()) {
            tagValues.add(matcher.group(1));
        }
        return tagValues;
    }

    /**
     * Non-empty text opens SearchFragmentDataBase in content_frame, with the query under "search"
     * and a back stack entry. Empty text shows an alert instead.
     */
    private void performSerch() {
        // Only an empty string is rejected, so text made of spaces still starts a search.
        if (!searchEditText.getText().toString().isEmpty()) {
            Utils.closeKeyboard(getActivity(), search);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("search", searchEditText.getText().toString());
            SearchFragmentDataBase search = new SearchFragmentDataBase();
            search.setArguments(bundle);
            ft.replace(R.id.content_frame, search).addToBackStack(null).commit();
        } else {
            Utils.showAlertDialog(getActivity(), getResources().getString(R.string.empty_txt));
        }
    }

    /**
     * Asks the repository for the current mode whether an entry has no children. isMola5asat mode
     * looks it up by getBookId, the other modes by the parsed getId. An SQLException counts as not
     * final.
     */
    private boolean isFinalChild(Parent parent) {
        boolean isFinalChild = false;
        if (isMola5asat) {
            try {
                // getBookId is filled in by getDataFromDataBaseMolakhasat and the open-all
                // loaders, which is why they copy it onto every Parent.
                isFinalChild = BookSearchRepository.getInstance(getActivity()).getIsFinalChild(parent.getBookId());

            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (isIjmma3et) {
            try {
                isFinalChild = EjmaatRepository.getInstance(getActivity()).getByBookId(Integer.parseInt(parent.getId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                isFinalChild = BookRepository.getInstance(getActivity()).getByBookId(Integer.parseInt(parent.getId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return isFinalChild;
    }
}
