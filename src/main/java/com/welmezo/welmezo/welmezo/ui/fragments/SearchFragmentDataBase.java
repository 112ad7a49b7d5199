/*
 * Searches article bodies held in memory by matching a normalized query against each row's
 * normalized body text, in one of three modes chosen by mutually exclusive check boxes. onCreate
 * reads the launch arguments and takes the shared row list from NormalizedItems. onResume copies
 * those rows into articleDataBases, which must exist before any search runs. A search starts from
 * the keyboard's search action or the button. It normalizes the query on a worker thread, filters
 * rows into finalDataBasesItems and turns them into SearchItem entries, one per book id. It then
 * posts back through a Handler so MainActivity shows the results and the elapsed time. onResume
 * also turns the activity's upload button into a back button that pops this fragment.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.data.model.SearchItem;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.utils.ArabicNormalizer;
import com.welmezo.welmezo.welmezo.utils.NormalizedItems;
import com.welmezo.welmezo.welmezo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchFragmentDataBase#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragmentDataBase extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String text;
    TextView txtSearch;
    private String searchtxt;
    private EditText search;
    private ImageButton searchBtn;
    private MainActivity activity;
    private AlertDialog dialog;
    private CheckBox oneWord, allword, anyWord;
    /**
     * Passed on to goToSearchResult; set to true only when onResume runs a search that came in
     * through the "search" argument.
     */
    private boolean isBack = false;
    /**
     * Mode flags that mirror the three check boxes; after any click at most one is true, and
     * searchInNormalisedString falls back to any-word when none is.
     */
    private boolean anyWordSelected = true;
    private boolean oneWordSelected = false;
    private boolean allWordSelected = false;
    /**
     * Written by the worker thread and read by the Handler once the worker has posted its message.
     */
    ArrayList<SearchItem> list;
    /**
     * Taken around normalization, filtering and list building; their difference is the elapsed
     * milliseconds shown with the results.
     */
    long stratTime, endTime;
    /**
     * mainList is the shared source, articleDataBases holds the copies made on each resume, and
     * finalDataBasesItems holds the rows matched by the last search.
     */
    List<ArticleSearchDataBase> articleDataBases;
    List<ArticleSearchDataBase> mainList;
    List<ArticleSearchDataBase> finalDataBasesItems;
    String spaces = "";
    boolean isMoula5asat = false;
    View view;
    private String searchString;
    public static SearchFragmentDataBase newInstance(String param1, String param2) {
        SearchFragmentDataBase fragment = new SearchFragmentDataBase();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragmentDataBase() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // "text" fills the search box in initViews, "search" makes the next onResume run a
            // search, and "searchString" is applied after initViews, so it wins when given
            // together with "text".
            text = getArguments().getString("text");
            if (getArguments().getString("isMoula5asat") != null) {
                isMoula5asat = true;
            }
            if (getArguments().getString("search") != null) {
                searchtxt = getArguments().getString("search");
            }

            if (getArguments().getString("searchString") != null) {
                searchString = getArguments().getString("searchString");
            }
        }

        mainList = NormalizedItems.getInstance(getActivity()).getArticleDataBases();

        // Any-word is the default mode, matching the check box states set at the end of initViews.
        allWordSelected = false;
        oneWordSelected = false;
        anyWordSelected = true;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_db, container, false);

        search = (EditText) view.findViewById(R.id.search_txt);
        searchBtn = (ImageButton) view.findViewById(R.id.search_btn);
        // The hosting activity must be a MainActivity, since its progress bar, upload button and
        // navigation methods are used directly; any other host throws ClassCastException here.
        activity = (MainActivity) getActivity();
        oneWord = (CheckBox) view.findViewById(R.id.one_world);
        allword = (CheckBox) view.findViewById(R.id.all_word);
        anyWord = (CheckBox) view.findViewById(R.id.any_word);
        initViews();

        if (searchString != null){
            search.setText(searchString);
        }

        return view;
    }

    private void initViews() {
        if (text != null) {
            search.setText(text);

        }

        // Only the search action is consumed; returning false for other actions lets the editor
        // handle them as usual.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    perfomSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // A CheckBox flips its own checked state before this listener runs. Clicking the selected
        // mode clears its flag and leaves no mode selected, while clicking another mode selects it
        // and unchecks the other two. For example, with any-word on, a click on all-word sets
        // allWordSelected and unchecks any-word and one-word.
        anyWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anyWordSelected) {
                    anyWordSelected = false;
                } else {
                    anyWordSelected = true;
                    oneWordSelected = false;
                    allWordSelected = false;
                    allword.setChecked(false);
                    oneWord.setChecked(false);
                }
            }
        });
        oneWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneWordSelected) {
                    oneWordSelected = false;
                } else {
                    oneWordSelected = true;
                    anyWord.setChecked(false);
                    allword.setChecked(false);
                    anyWordSelected = false;
                    allWordSelected = false;
                }
            }
        });
        allword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allWordSelected) {
                    allWordSelected = false;
                } else {
                    allWordSelected = true;
                    oneWordSelected = false;
                    anyWordSelected = false;
                    anyWord.setChecked(false);
                    oneWord.setChecked(false);
                }
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfomSearch();

            }
        });

        // These initial states match the flags set in onCreate, so the boxes and the flags start
        // out in agreement.
        anyWord.setChecked(true);
        oneWord.setChecked(false);
        allword.setChecked(false);

    }

    /**
     * Only a fully empty box is refused with an alert and no thread; text made only of spaces
     * still starts a search.
     */
    private void perfomSearch() {
        if (!search.getText().toString().isEmpty()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            // Created on the calling UI thread, so the worker's empty message runs handleMessage
            // there, and the progress bar and navigation are touched only on that thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.spaces = spaces;
                    activity.goToSearchResult(list, list.size(), search.getText().toString(), endTime - stratTime, isBack);
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Utils.closeKeyboard(getActivity(), search);

                    stratTime = System.currentTimeMillis();

                    String text;
                    // The checked state of the one-word box chooses how the query is normalized,
                    // while the mode flags choose how it is matched. As a phrase, the whole string
                    // is normalized at once; otherwise it is split on single spaces, each piece is
                    // normalized and the pieces are rejoined with one space. Extra spaces are
                    // collapsed later in searchInNormalisedString.
                    if (oneWord.isChecked()) {
                        ArabicNormalizer normalizer = new ArabicNormalizer(search.getText().toString());
                         text = normalizer.normalizeWithoutRemove();
                    } else if (search.getText().toString().contains(" ")) {
                        String[] searchedArray = search.getText().toString().split(" ");
                        ArabicNormalizer normalizer = new ArabicNormalizer(searchedArray[0]);
                        text = normalizer.normalizeWithoutRemove();
                        for (int i = 1; i < searchedArray.length; i++) {
                            normalizer = new ArabicNormalizer(searchedArray[i]);
                            String normalised = normalizer.normalizeWithoutRemove();
                            text = text + " " + normalised;
                        }
                    } else {
                        ArabicNormalizer normalizer = new ArabicNormalizer(search.getText().toString());
                        text = normalizer.normalizeWithoutRemove();
                    }

                    searchInNormalisedString(text, search.getText().toString().trim());
                    // Built before endTime is read, so the reported time includes turning matches
                    // into result items.
                    list = initListObject();

                    endTime = System.currentTimeMillis();
                    handler.sendEmptyMessage(0);
                }
            }).start();

        } else {
            Utils.showAlertDialog(getActivity(), getResources().getString(R.string.empty_txt));

        }


    }

    /**
     * Rebuilds finalDataBasesItems on each call and skips rows whose BODY is null or empty. The
     * word array is taken after trimming and collapsing spaces, so "  foo   bar " becomes ["foo",
     * "bar"]. Rows that match more than once are reduced by initListObject, which keeps one item
     * per book id.
     */
    private void searchInNormalisedString(String txt, String unNormalizedText) {

        if (!oneWordSelected && !allWordSelected && !anyWordSelected)
            anyWordSelected = true;

        txt = txt.trim();
        txt = txt.replaceAll(" +", " ");
        finalDataBasesItems = new ArrayList<>();
        String[] searchedWordArray = txt.split(" ");
        for (int i = 0; i < articleDataBases.size(); i++) {
            if (articleDataBases.get(i).getBODY() == null || articleDataBases.get(i).getBODY().isEmpty())
                continue;
            if (oneWordSelected) {
                if (checkForContains(articleDataBases.get(i), txt))
                    finalDataBasesItems.add(articleDataBases.get(i));

            } else if (allWordSelected) {
                if (checkForContains(articleDataBases.get(i), searchedWordArray))
                    finalDataBasesItems.add(articleDataBases.get(i));

            } else if (anyWordSelected) {
                for (int k = 0; k < searchedWordArray.length; k++) {

                    if (checkForAnyContains(articleDataBases.get(i), searchedWordArray))
                        finalDataBasesItems.add(articleDataBases.get(i));
                }
            }
        }
    }

    /**
     * Returns true as soon as any word appears as a substring of either normalized body form, so a
     * word also matches inside a longer word; an empty array gives false.
     */
    private boolean checkForAnyContains(ArticleSearchDataBase articleSearchDataBase, String[] searchedWordArray) {
        String searchWord;
        for (int i = 0; i < searchedWordArray.length; i++) {
            searchWord = searchedWordArray[i];
            if (articleSearchDataBase.getNormalizedBodyWithoutAl().contains(searchWord) || articleSearchDataBase.getNormalizedBody().contains(searchWord)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each word must appear in at least one of the two normalized body forms, and the first
     * missing word returns false; an empty array gives true.
     */
    private boolean checkForContains(ArticleSearchDataBase articleSearchDataBase, String[] searchedWordArray) {
        String searchWord;
        for (int i = 0; i < searchedWordArray.length; i++) {
            searchWord = searchedWordArray[i];
            if (articleSearchDataBase.getNormalizedBodyWithoutAl().contains(searchWord) || articleSearchDataBase.getNormalizedBody().contains(searchWord)) {

            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Phrase mode: the whole normalized query, with its words in order and single spaces between
     * them, must occur as one substring of either body form.
     */
    private boolean checkForContains(ArticleSearchDataBase articleSearchDataBase, String txt) {
        txt = txt.trim();
        return articleSearchDataBase.getNormalizedBody().contains(txt) || articleSearchDataBase.getNormalizedBodyWithoutAl().contains(txt);
    }


    /**
     * Fills the normalized title from TITLE for every row and the normalized body from BODY, using
     * an empty string when BODY is null or empty.
     */
    private void normaliseAllDataBaseItems() {
        for (int i = 0; i < articleDataBases.size(); i++) {
            ArabicNormalizer normalizer = new ArabicNormalizer(articleDataBases.get(i).getTITLE());
            articleDataBases.get(i).setNomalizedTitle(normalizer.normalizeWithoutRemove());

            if (articleDataBases.get(i).getBODY() != null && !articleDataBases.get(i).getBODY().isEmpty()) {
                normalizer = new ArabicNormalizer(articleDataBases.get(i).getBODY());
                articleDataBases.get(i).setNormalizedBody(normalizer.normalizeWithoutRemove());
            } else
                articleDataBases.get(i).setNormalizedBody("");
        }
    }


    /**
     * Keeps the order of finalDataBasesItems but adds an item only if no earlier item has the same
     * book id, so each book appears once, represented by its first matching row. Null or empty
     * input gives an empty list.
     */
    private ArrayList<SearchItem> initListObject() {
        ArrayList<SearchItem> list;
        if (finalDataBasesItems != null && !finalDataBasesItems.isEmpty()) {
            list = new ArrayList<>();
            for (int i = 0; i < finalDataBasesItems.size(); i++) {
                SearchItem item = new SearchItem();
                item.setTitle(finalDataBasesItems.get(i).getTITLE());
                item.setNormalisedTitle(finalDataBasesItems.get(i).getNomalizedTitle());
                item.setNormalizedBody(finalDataBasesItems.get(i).getNormalizedBody());
                item.setBody(finalDataBasesItems.get(i).getBODY());
                item.setId(finalDataBasesItems.get(i).getID());
                item.setBookId(finalDataBasesItems.get(i).getBOOKID());
                if (!exist(list, item))
                    list.add(item);
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Linear scan that stops at the first equal book id, so building the list takes time quadratic
     * in the number of matches.
     */
    private boolean exist(ArrayList<SearchItem> list, SearchItem item) {
        boolean exist = false;
        for (int i = 0; i < list.size() && !exist; i++) {
            if (item.getBookId() == list.get(i).getBookId()) {
                exist = true;
            }
        }

        return exist;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * articleDataBases is rebuilt from mainList on every resume, one new row object per source row
     * with its fields copied across. A search started below therefore always sees a filled list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.closeKeyboard(getActivity(), view);

        articleDataBases = new ArrayList<>();
        for (int i = 0; i < mainList.size(); i++) {
            ArticleSearchDataBase articleSearchDataBase = new ArticleSearchDataBase();
            articleSearchDataBase.setID(mainList.get(i).getID());
            articleSearchDataBase.setPARENT(mainList.get(i).getPARENT());
            articleSearchDataBase.setBOOKID(mainList.get(i).getBOOKID());
            articleSearchDataBase.setBODY(mainList.get(i).getBODY());
            articleSearchDataBase.setTITLE(mainList.get(i).getTITLE());
            articleSearchDataBase.setNormalizedBody(mainList.get(i).getNormalizedBody());
            articleSearchDataBase.setNomalizedTitle(mainList.get(i).getNomalizedTitle());
            articleSearchDataBase.setNormalizedBodyWithoutAl(mainList.get(i).getNormalizedBodyWithoutAl());

            articleDataBases.add(articleSearchDataBase);
        }
        // A search passed in arguments runs once, here where the rows it searches are ready, and
        // is marked as coming back. It is then cleared so a later resume does not repeat it.
        if (searchtxt != null) {
            search.setText(searchtxt);
            searchtxt = null;
            isBack = true;
            perfomSearch();
        }
        // The activity's upload button is reused as this screen's back control, and its click pops
        // this fragment.
        activity.upload.setVisibility(View.VISIBLE);
        activity.upload.setBackgroundResource(R.drawable.btn_back_off);
        activity.setSelectedFragment(7);
        activity.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Pops the top entry of the activity's fragment back stack, returning to whatever screen was
     * shown before this one.
     */
    public void finish() {
        activity.getFragmentManager().popBackStack();
    }

}
