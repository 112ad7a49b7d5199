/*
 * Shows search results as a vertical list, with a horizontal row of page numbers grouped in blocks
 * of ten and four arrow buttons that move between blocks. When offline, or when
 * activity.isMoula5asat is set, the results come from activity.list cut into 15-item chunks;
 * otherwise the first list is activity.list as it stands, and other pages are fetched again
 * through SearchWS. Tapping a result either builds an ArticleDetailsFragment from the item itself
 * or fetches the article by id through GetDataWS and opens a details screen. The handlers share
 * the host MainActivity's public fields plus myPages, selectedPage and dbResult. initPages has to
 * run after the arrow buttons are looked up and before the PagerListAdapter is built.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.adapters.PagerListAdapter;
import com.welmezo.welmezo.welmezo.adapters.SearchListAdapter;
import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.data.model.DataBaseResult;
import com.welmezo.welmezo.welmezo.data.model.DataFinal;
import com.welmezo.welmezo.welmezo.data.model.FinalChild;
import com.welmezo.welmezo.welmezo.data.model.Page;
import com.welmezo.welmezo.welmezo.data.model.PaginationItem;
import com.welmezo.welmezo.welmezo.data.model.SearchItem;
import com.welmezo.welmezo.welmezo.data.model.WsSearchModel;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchRepository;
import com.welmezo.welmezo.welmezo.recyclerview_listeners.ClickListener;
import com.welmezo.welmezo.welmezo.recyclerview_listeners.RecyclerTouchListener;
import com.welmezo.welmezo.welmezo.tasks.GetDataWS;
import com.welmezo.welmezo.welmezo.tasks.SearchWS;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFragmentResult extends Fragment
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Number of result pages at 15 items per page, computed from activity.totalSearItem in
     * initPages.
     */
    int pages;
    PagerListAdapter adapter;
    SearchListAdapter searchListAdapter;
    RecyclerView navigationList;
    private WsSearchModel model;
    Gson gson;
    private MainActivity activity;
    private TextView searchCount;
    /**
     * Page-number items grouped into blocks of up to ten; selectedPage indexes the block currently
     * shown in navigationList.
     */
    private ArrayList<Page> myPages = new ArrayList<>();
    /**
     * The first block of myPages, handed to the PagerListAdapter when it is created; it stays null
     * if initPages builds no block.
     */
    private ArrayList<PaginationItem> pagesItems;
    private ImageButton nextLeft, lastLeft, nextRight, lastRight;
    private int currentPage = 0;
    private int page = 1;
    /**
     * Index into myPages of the visible block; the arrow handlers keep it between 0 and
     * myPages.size() - 1.
     */
    private int selectedPage = 0;
    /**
     * activity.list cut into 15-item chunks, so chunk k holds page k + 1. It is null until
     * intItemsFromDb runs, which happens at creation only when offline or isMoula5asat.
     */
    private ArrayList<DataBaseResult> dbResult;
    LinearLayout linearLayout;
    View view;


    /**
     * Stores both strings in the argument bundle rather than in fields, so onCreate can read them
     * back after the framework re-creates the fragment.
     */
    public static SearchFragmentResult newInstance(String param1, String param2)
    {
        SearchFragmentResult fragment = new SearchFragmentResult();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragmentResult()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Kept in a field because onResume passes it to Utils.closeKeyboard.
        view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // The host must be a MainActivity; its public fields (list, search, progressBar, upload
        // and others) are read throughout this fragment.
        activity = (MainActivity) getActivity();
        activity.actionBarTitle.setText(activity.spaces);
        searchCount = (TextView) view.findViewById(R.id.search_details);
        // The response time is divided as a double, so a responseTime of 2350 is shown as 2.35
        // inside the second pair of brackets.
        searchCount.setText(activity.getResources().getString(R.string.total) + " (" + activity.totalSearItem + ") ." + activity.getResources().getString(R.string.time) + "(" + activity.responseTime / 1000d + ").");
        navigationList = (RecyclerView) view.findViewById(R.id.navigation_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView searchList = (RecyclerView) view.findViewById(R.id.search_list);
        LinearLayoutManager searchlayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        searchList.setLayoutManager(searchlayoutManager);
        linearLayout = (LinearLayout) view.findViewById(R.id.list_item);
        // With isMoula5asat the tapped item opens from its own stored title and body; otherwise
        // the article is fetched by id when online, and opened from the local item when offline.
        searchList.addOnItemTouchListener(new RecyclerTouchListener(
                getActivity(),
                navigationList,
                new ClickListener() {
                    @Override
                            public void onClick(View view, int position)
                            {
                                if (activity.isMoula5asat)
                                {
                                    // goToDetails navigates only if the item has a non-empty body,
                                    // so a tap on an item without body does nothing.
                                    goToDetails(searchListAdapter.getItem(position));
                                } else
                                {
                                    if (Utils.isOnline(getActivity()))
                                    {
                                        getDataWebservice(searchListAdapter.getItem(position).getId() + "");
                                    } else
                                    {
                                        goToDetails(searchListAdapter.getItem(position));
                                    }
                                }
                            }

                            @Override
                            public void onLongClick(View view, int position)
                            {


                            }
                        }));

        gson = new GsonBuilder().create();
        // Chunks are built before the branch below, which reads dbResult in both the isMoula5asat
        // case and the offline case.
        if (!Utils.isOnline(getActivity()) || activity.isMoula5asat)
        {
            intItemsFromDb();
        }
        if (activity.isMoula5asat)
        {
            // When there are no items, no adapter is attached and searchListAdapter stays null,
            // which the page-tap handler checks in the isMoula5asat branch.
            if (dbResult != null && dbResult.size() > 0 && dbResult.get(0).getItems() != null && dbResult.get(0).getItems().size() > 0)
            {
                // Shows the first chunk, that is page 1, as the starting list.
                searchListAdapter = new SearchListAdapter(dbResult.get(0).getItems(), activity, activity.search);
                searchList.setAdapter(searchListAdapter);
            }
        } else if (Utils.isOnline(getActivity()))
        {
            // Online, the adapter takes activity.list whole, without cutting it into chunks.
            searchListAdapter = new SearchListAdapter(activity.list, activity, activity.search);
            searchList.setAdapter(searchListAdapter);
        } else
        {
            if (dbResult != null && dbResult.size() > 0 && dbResult.get(0).getItems() != null && dbResult.get(0).getItems().size() > 0)
            {
                searchListAdapter = new SearchListAdapter(dbResult.get(0).getItems(), activity, activity.search);
                searchList.setAdapter(searchListAdapter);
            }
        }
        // These default bindings hold for every locale; initPages may rebind all four buttons for
        // Arabic when there are more than ten pages.
        nextLeft = (ImageButton) view.findViewById(R.id.next_left);
        nextRight = (ImageButton) view.findViewById(R.id.next_right);
        lastLeft = (ImageButton) view.findViewById(R.id.last_left);
        lastRight = (ImageButton) view.findViewById(R.id.last_right);
        nextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                nextLeftClick();
            }
        });
        nextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                nextRightClick();
            }
        });
        lastRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lastRightClick();
            }
        });
        lastLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lastLeftClick();
            }
        });
        // initPages sets images and visibility on the arrow buttons found above and fills
        // pagesItems, which the adapter on the next lines needs.
        navigationList.setLayoutManager(layoutManager);
        initPages();
        adapter = new PagerListAdapter(pagesItems, getActivity());
        navigationList.setAdapter(adapter);
        navigationList.addOnItemTouchListener(new RecyclerTouchListener(
                getActivity(),
                navigationList,
                new ClickListener() {
                    @Override
                            public void onClick(View view, final int position)
                            {
                                // Clearing every block first leaves exactly the tapped item
                                // selected, even if the previous selection was in another block.
                                for (int i = 0; i < myPages.size(); i++)
                                {
                                    unselectItems(myPages.get(i).getPaginationItems());
                                }
                                adapter.getItem(position).setIsSelected(true);
                                adapter.notifyDataSetChanged();
                                // Offline or with isMoula5asat, page p is served from dbResult at
                                // index p-1, when dbResult holds it. Online, the same page number
                                // is requested again from SearchWS, and the list is replaced only
                                // when the response arrives.
                                if (activity.isMoula5asat)
                                {
                                    if (searchListAdapter != null)
                                    {
                                        // The page label is parsed back to a number; page "3"
                                        // reads chunk index 2, which holds items 30 to 44 of
                                        // activity.list.
                                        searchListAdapter.setSearchItems(dbResult.get(Integer.parseInt(adapter.getItem(position).getPage()) - 1).getItems());
                                        searchListAdapter.inCrementPage(Integer.parseInt(adapter.getItem(position).getPage()));
                                        searchListAdapter.notifyDataSetChanged();
                                    } else
                                    {
                                        searchListAdapter = new SearchListAdapter(dbResult.get(Integer.parseInt(adapter.getItem(position).getPage()) - 1).getItems(),
                                                getActivity(), activity.search);

                                    }
                                } else
                                {
                                    if (Utils.isOnline(getActivity()))
                                    {
                                        activity.progressBar.setVisibility(View.VISIBLE);
                                        // The same query parameters held by the activity are sent
                                        // again with only the page number changed.
                                        new SearchWS(activity.search, activity.st, activity.sc, activity.excluded,
                                                Integer.parseInt(adapter.getItem(position).getPage()), new Callback<Response>() {
                                                    @Override
                                                            public void success(Response response, Response clientResponse)
                                                            {
                                                                activity.progressBar.setVisibility(View.GONE);
                                                                String res = Utils.convertResponseToString(response.getBody());
                                                                model = gson.fromJson(res, WsSearchModel.class);
                                                                // The adapter's items are replaced with the list
                                                                // parsed from the response; inCrementPage then
                                                                // receives the page number that was tapped.
                                                                searchListAdapter.setSearchItems(model.getList());

                                                                searchListAdapter.inCrementPage(Integer.parseInt(adapter.getItem(position).getPage()));
                                                                searchListAdapter.notifyDataSetChanged();
                                                            }

                                                            @Override
                                                            public void failure(RetrofitError error)
                                                            {
                                                                // On failure only the progress bar is hidden, so the
                                                                // previous page's results stay in the list.
                                                                activity.progressBar.setVisibility(View.GONE);
                                                            }
                                                        }).start();
                                    } else
                                    {
                                        // A screen opened online has no local chunks yet, and they
                                        // hold only the pages that were fetched; another page
                                        // leaves the shown one in the list.
                                        if (dbResult == null)
                                        {
                                            intItemsFromDb();
                                        }
                                        // Pages past the last chunk are ignored; with 37 items
                                        // there are three chunks, so a tap on page 4 changes
                                        // nothing.
                                        if (Integer.parseInt(adapter.getItem(position).getPage()) <= dbResult.size())
                                        {
                                            searchListAdapter.setSearchItems(dbResult.get(Integer.parseInt(adapter.getItem(position).getPage()) - 1).getItems());
                                            searchListAdapter.inCrementPage(Integer.parseInt(adapter.getItem(position).getPage()));
                                            searchListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }


                            }

                            @Override
                            public void onLongClick(View view, int position)
                            {

                            }
                        }

                ));
        return view;
    }

    /**
     * Wraps the item's title and body in a DataFinal and FinalChild, passes the id as a string and
     * flags isMoula5asat as "true", so the article screen is built without a network call.
     */
    private void goToDetails(SearchItem item)
    {
        ArticleDetailsFragment articleFragment = new ArticleDetailsFragment();
        Bundle bundle = new Bundle();
        DataFinal dataFinal = new DataFinal();
        FinalChild finalChild = new FinalChild();
        finalChild.setTitle(item.getTitle());
        finalChild.setBody(item.getBody());
        dataFinal.setArticle(finalChild);
        bundle.putSerializable("data", dataFinal);
        bundle.putString("id", "" + item.getId());
        bundle.putString("isMoula5asat", "true");
        articleFragment.setArguments(bundle);
        if (item.getBody() != null && !item.getBody().isEmpty())
        {
            FragmentManager fm = getFragmentManager();
            // Replaces the main content and records the step on the back stack under "home", so
            // Back returns to these results.
            fm.beginTransaction().replace(R.id.content_frame, articleFragment).addToBackStack("home").commit();
        }
    }

    /**
     * Rebuilds dbResult each time from activity.list in steps of 15; 37 items give chunks of 15,
     * 15 and 7, and an empty list gives an empty dbResult.
     */
    private void intItemsFromDb()
    {
        dbResult = new ArrayList<>();
        for (int i = 0; i < activity.list.size(); i += 15)
        {
            DataBaseResult dataBaseResult = new DataBaseResult();
            for (int j = i; j < (i + 15); j++)
            {
                // The bound check lets the last chunk be partial instead of reading past the end
                // of the list.
                if (j < activity.list.size())
                {
                    dataBaseResult.getItems().add(activity.list.get(j));
                }
            }
            dbResult.add(dataBaseResult);
        }
    }

    /**
     * Clears the selected flag on every item of one block; the page-tap handler calls it for all
     * blocks before marking the new one.
     */
    private void unselectItems(ArrayList<PaginationItem> paginationItems)
    {
        for (int i = 0; i < paginationItems.size(); i++)
        {
            paginationItems.get(i).setIsSelected(false);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initPages()
    {
        // A partial last page is counted only when total exceeds 15: 37 gives 37 / 15 = 2 plus 1,
        // so 3 pages; 15 gives 1; 10 gives 0, and then no block is built.
        int total = activity.totalSearItem;
        pages = total / 15;

        if (total % 15 > 0 && total > 15)
        {
            pages++;
        }
        // For Arabic the arrow images are swapped between the left and right buttons to match
        // right-to-left reading.
        if (Locale.getDefault().getLanguage().contains("ar"))
        {
            lastRight.setImageResource(R.drawable.last_left);
            nextRight.setImageResource(R.drawable.next_left);
            lastLeft.setImageResource(R.drawable.last_right);
            nextLeft.setImageResource(R.drawable.next_right);
        }
        // Arrows are only useful with more than one block of ten. For Arabic the right pair is
        // shown and every button is rebound to the opposite handler, so the right side moves
        // forward; other languages show the left pair.
        if (pages > 10)
        {
            if (Locale.getDefault().getLanguage().contains("ar"))
            {
                lastRight.setVisibility(View.VISIBLE);
                nextRight.setVisibility(View.VISIBLE);
                lastLeft.setVisibility(View.GONE);
                nextLeft.setVisibility(View.GONE);
                lastRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        lastLeftClick();
                    }
                });
                nextRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        nextLeftClick();
                    }
                });
                nextLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        nextRightClick();
                    }
                });
                lastLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        lastRightClick();
                    }
                });
            } else
            {
                lastRight.setVisibility(View.GONE);
                nextRight.setVisibility(View.GONE);
                lastLeft.setVisibility(View.VISIBLE);
                nextLeft.setVisibility(View.VISIBLE);
            }
        } else
        {
            // With ten pages or fewer, only the left pair is hidden here; the right pair keeps the
            // visibility it had before.
            nextLeft.setVisibility(View.GONE);
            lastLeft.setVisibility(View.GONE);
        }

        // The inner loop starts and ends at pages, so its body never runs: exactly one page yields
        // a single block with no page items.
        if (pages == 1)
        {
            Page page = new Page();
            for (int j = pages; j < pages; j++)
            {
                if (j < pages)
                {
                    PaginationItem item = new PaginationItem();
                    item.setIsSelected(false);
                    item.setPage(String.valueOf(j));

                    page.getPaginationItems().add(item);
                }
            }
            myPages.add(page);

        } else
        {
            // Blocks start at 1, 11, 21 and so on; with 23 pages this gives 1–10, 11–20 and 21–23.
            for (int i = 1; i <= pages; i += 10)
            {
                Page page = new Page();
                for (int j = i; j < (i + 10); j++)
                {
                    if (j <= pages)
                    {
                        PaginationItem item = new PaginationItem();
                        item.setIsSelected(false);
                        item.setPage(String.valueOf(j));

                        page.getPaginationItems().add(item);
                    }
                }

                myPages.add(page);
            }
        }
        if (myPages.size() > 0)
        {
            boolean hasSelected = false;
            for (int i = 0; i < myPages.size(); i++)
            {
                for (int j = 0; j < myPages.get(i).getPaginationItems().size(); j++)
                {
                    if (myPages.get(i).getPaginationItems().get(j).isSelected())
                    {
                        hasSelected = true;
                    }

                }
            }
            // The first item of the first block, page 1, is selected by default so the row matches
            // the list shown at creation.
            if (!hasSelected)
            {
                if (myPages.get(0).getPaginationItems() != null && myPages.get(0).getPaginationItems().size() > 0)
                {
                    myPages.get(0).getPaginationItems().get(0).setIsSelected(true);
                }
            }
            pagesItems = myPages.get(0).getPaginationItems();
        }
        for (int i = 0; i < myPages.size(); i++)
        {
            // For languages other than Arabic each block is reversed after the selection is set,
            // so block one reads 10 down to 1, with page 1 still selected and now at the end.
            if (!Locale.getDefault().getLanguage().contains("ar"))
                Collections.reverse(myPages.get(i).getPaginationItems());
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    /**
     * Requests the article with this id. Every path through success or failure ends by hiding the
     * progress bar, including the offline branch and any parse error caught below.
     */
    public void getDataWebservice(final String id)
    {
        if (Utils.isOnline(getActivity()))
        {
            activity.progressBar.setVisibility(View.VISIBLE);

            new GetDataWS(id, getActivity(), new Callback<Response>() {
                @Override
                public void success(Response response, Response clientResponse)
                {
                    try
                    {
                        String body = Utils.convertResponseToString(response.getBody());
                        // A response whose article is an empty JSON array has it rewritten to an
                        // empty object before parsing, and that case opens a DetailsFragment that
                        // receives only the id, under the tag "tahara".
                        if (body.contains("\"article\":[]"))
                        {
                            body = body.replace("\"article\":[]", "\"article\":{}");
                            DataFinal df = gson.fromJson(body, DataFinal.class);
                            DetailsFragment detailsFragment = new DetailsFragment();

                            Bundle bundle = new Bundle();

                            bundle.putString("id", id);

                            detailsFragment.setArguments(bundle);
                            FragmentManager fm = getFragmentManager();


                            fm.beginTransaction().replace(R.id.content_frame, detailsFragment, "tahara").addToBackStack(null).commit();


                        } else
                        {
                            ArticleDetailsFragment articleFragment = new ArticleDetailsFragment();
                            Bundle bundle = new Bundle();
                            // Any other response is parsed whole and handed to
                            // ArticleDetailsFragment, which receives the full parsed data along
                            // with the id.
                            DataFinal dataFinal = gson.fromJson(body, DataFinal.class);
                            bundle.putSerializable("data", dataFinal);
                            bundle.putString("id", id);
                            articleFragment.setArguments(bundle);
                            FragmentManager fm = getFragmentManager();
                            fm.beginTransaction().replace(R.id.content_frame, articleFragment).addToBackStack("home").commit();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    activity.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error)
                {
                    activity.progressBar.setVisibility(View.GONE);
                }
            }).start();
        } else
        {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The keyboard left open by the search field is closed, and the activity's upload button
        // is turned into a back button for this screen.
        Utils.closeKeyboard(getActivity(), view);
        activity.upload.setVisibility(View.VISIBLE);
        activity.upload.setBackgroundResource(R.drawable.btn_back_off);
        activity.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Tells the activity which screen is shown, using its own numbering.
        activity.setSelectedFragment(7);
    }

    /**
     * Pops the top of the activity's back stack, returning to the screen that opened these
     * results.
     */
    public void finish()
    {
        activity.getFragmentManager().popBackStack();
    }

    /**
     * Jumps to the first block. The forward pair is shown when there is more than one page, and
     * the backward pair is hidden.
     */
    private void lastRightClick()
    {
        selectedPage = 0;
        adapter.setPageItems(myPages.get(0).getPaginationItems());
        adapter.notifyDataSetChanged();
        if (Locale.getDefault().getLanguage().contains("ar"))
        {
            lastLeft.setVisibility(View.GONE);
            nextLeft.setVisibility(View.GONE);
            nextRight.setVisibility(View.VISIBLE);
            lastRight.setVisibility(View.VISIBLE);
        } else
        {
            lastLeft.setVisibility(View.VISIBLE);
            nextLeft.setVisibility(View.VISIBLE);
            nextRight.setVisibility(View.GONE);
            lastRight.setVisibility(View.GONE);
        }

        if (pages > 1)
        {
            if (Locale.getDefault().getLanguage().contains("ar"))
            {
                nextRight.setVisibility(View.VISIBLE);
                lastRight.setVisibility(View.VISIBLE);
            } else
            {
                nextLeft.setVisibility(View.VISIBLE);
                lastLeft.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Moves back one block; at block 0 this does nothing. Reaching block 0 hides the backward
     * pair, and the forward pair is always shown again.
     */
    private void nextRightClick()
    {
        if (selectedPage - 1 >= 0)
        {
            selectedPage = selectedPage - 1;
            adapter.setPageItems(myPages.get(selectedPage).getPaginationItems());
            adapter.notifyDataSetChanged();
            if (selectedPage == 0)
            {
                if (Locale.getDefault().getLanguage().contains("ar"))
                {
                    nextLeft.setVisibility(View.GONE);
                    lastLeft.setVisibility(View.GONE);
                } else
                {
                    nextRight.setVisibility(View.GONE);
                    lastRight.setVisibility(View.GONE);
                }
            }

            if (Locale.getDefault().getLanguage().contains("ar"))
            {
                nextRight.setVisibility(View.VISIBLE);
                lastRight.setVisibility(View.VISIBLE);
            } else
            {
                nextLeft.setVisibility(View.VISIBLE);
                lastLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Jumps to the last block. The backward pair is shown and the forward pair is hidden, with
     * sides swapped for Arabic.
     */
    private void lastLeftClick()
    {

        adapter.setPageItems(myPages.get(myPages.size() - 1).getPaginationItems());
        selectedPage = myPages.size() - 1;
        adapter.notifyDataSetChanged();


        if (Locale.getDefault().getLanguage().contains("ar"))
        {
            lastLeft.setVisibility(View.VISIBLE);
            nextLeft.setVisibility(View.VISIBLE);
            nextRight.setVisibility(View.GONE);
            lastRight.setVisibility(View.GONE);
        } else
        {
            lastLeft.setVisibility(View.GONE);
            nextLeft.setVisibility(View.GONE);
            nextRight.setVisibility(View.VISIBLE);
            lastRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves forward one block when one exists. The backward pair is shown, and the forward pair is
     * hidden once the last block is reached.
     */
    private void nextLeftClick()
    {
        if (selectedPage + 1 < myPages.size())
        {
            selectedPage = selectedPage + 1;
            adapter.setPageItems(myPages.get(selectedPage).getPaginationItems());
            adapter.notifyDataSetChanged();


            if (Locale.getDefault().getLanguage().contains("ar"))
            {
                nextLeft.setVisibility(View.VISIBLE);
                lastLeft.setVisibility(View.VISIBLE);
            } else
            {
                nextRight.setVisibility(View.VISIBLE);
                lastRight.setVisibility(View.VISIBLE);
            }
            if (selectedPage == myPages.size() - 1)
            {
                if (Locale.getDefault().getLanguage().contains("ar"))
                {
                    nextRight.setVisibility(View.GONE);
                    lastRight.setVisibility(View.GONE);
                } else
                {
                    nextLeft.setVisibility(View.GONE);
                    lastLeft.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Resolves an id to the title of its ancestor whose PARENT is 1. For example, id 40 with
     * parent 12, and 12 with parent 1, returns the title of 12.
     */
    public String fetchForTitle(int id)
    {
        try
        {
            ArticleSearchDataBase myItem = BookSearchRepository.getInstance(getActivity()).getBook(id);
            // Walk up the parents until the top-level entry
            while(myItem != null && myItem.getPARENT()!=1)
                myItem=BookSearchRepository.getInstance(getActivity()).getBook(myItem.getPARENT());


            // A null here means a lookup in the chain found no entry, and the method then returns
            // the empty string, as it also does when the repository throws SQLException.
            if (myItem != null)
                return myItem.getTITLE();

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
