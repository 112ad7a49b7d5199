/*
 * Shows a search form and sends its query to a web service, then hands the results to the hosting
 * MainActivity. The user sets three values: a search type letter (st) chosen from a dialog of four
 * labels, a scope letter (sc) set by two checkboxes, and optional words to exclude. perfomSearch
 * reads those fields with the query text. It starts SearchWS and, on success, parses the JSON body
 * with Gson into a WsSearchModel. The list, total, inputs and elapsed time then go to
 * activity.goToSearchResult. onResume reapplies the last picked type and turns the activity's
 * upload button into a back button that pops this fragment.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.WsSearchModel;
import com.welmezo.welmezo.welmezo.tasks.SearchWS;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.utils.DebugLog;
import com.welmezo.welmezo.welmezo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFragment extends Fragment {

	/**
	 * Keys written by newInstance; onCreate reads a different key, "text".
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private MainActivity activity;
	private AlertDialog dialog;
	private String mParam1;
	private String mParam2;
	private EditText search, exclude;
	private ImageButton searchBtn;
	/**
	 * search scope: "t" for the index, "c" for the content
	 */
	private String sc = "";
	/**
	 * Search type letter sent to the service; stays "" until the picker or setType assigns one of
	 * "a", "w", "p", "r".
	 */
	private String st = "";
	private String excluded = "";

	private WsSearchModel model;
	CheckBox fahras, check, content;
	TextView txtSearch;
	View view;
	String[] values;
	Gson gson;
	/**
	 * Position last chosen in the type picker, or -1 if none; onResume uses it to restore st and
	 * the label.
	 */
	private int lastIndex = -1;
	private String text;

	public SearchFragment() {
	}

	public static SearchFragment newInstance(String param1, String param2) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A "text" argument, when present, pre-fills the search box in onCreateView.
			text = getArguments().getString("text");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater
				.inflate(R.layout.fragment_search, container, false);
		txtSearch = (TextView) view.findViewById(R.id.search_type_picker);
		fahras = (CheckBox) view.findViewById(R.id.fahras);
		content = (CheckBox) view.findViewById(R.id.content);
		check = (CheckBox) view.findViewById(R.id.register);
		search = (EditText) view.findViewById(R.id.search_txt);
		exclude = (EditText) view.findViewById(R.id.execlude_txt);
		searchBtn = (ImageButton) view.findViewById(R.id.search_btn);
		// Cast assumes the host is MainActivity, whose progressBar, upload button and navigation
		// methods are used below.
		activity = (MainActivity) getActivity();
		activity.isMoula5asat = false;
		gson = new GsonBuilder().create();
		// Label order must match positions 0–3 in the picker's switch and in setType.
		values = new String[] { "بحث بأي كلمة", "جميع الكلمات", "بحث متطابق",
				"بحث بالجذر" };
		if (text != null)
			search.setText(text);
		initViews();
		return view;
	}

	private void initViews() {
		// Both the keyboard's search action and the button run the same perfomSearch.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					perfomSearch();
					return true;
				}
				return false;
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				perfomSearch();

			}
		});
		fahras.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked sets scope to the index ("t"), unchecked falls back to content ("c").
				if (fahras.isChecked())
					sc = "t";
				else
					sc = "c";
			}
		});

		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only sets content scope when checked; unchecking leaves sc as it was.
				if (content.isChecked())
					sc = "c";

			}
		});

		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the checkbox's selected state, which is separate from its checked state.
				if (!check.isSelected())
					check.setSelected(true);
				else
					check.setSelected(false);

			}
		});
		txtSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				ListView list = new ListView(getActivity());
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), android.R.layout.simple_list_item_1,
						values);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Same position-to-letter mapping as setType; positions outside 0–3 leave
						// st unchanged.
						switch (position) {
						case 0:
							st = "a";
							break;
						case 1:
							st = "w";
							break;
						case 2:
							st = "p";
							break;
						case 3:
							st = "r";
							break;

						default:
							break;
						}
						lastIndex = position;
						if (dialog.isShowing())
							dialog.dismiss();
						txtSearch.setText(values[position]);

					}
				});
				builder.setView(list);
				// Only builds and shows a new dialog when none is visible, so repeated taps do not
				// stack dialogs.
				if (dialog == null || !dialog.isShowing()) {
					dialog = builder.create();
					dialog.show();
				}
			}
		});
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
	public void onResume() {
		super.onResume();
		// Re-running setType restores both st and the picker label after the fragment returns.
		if (lastIndex != -1)
			setType(lastIndex);
		Utils.closeKeyboard(getActivity(), view);
		// The activity's upload button is reused here as a back button that calls finish.
		activity.upload.setVisibility(View.VISIBLE);
		activity.setSelectedFragment(7);
		activity.upload.setBackgroundResource(R.drawable.btn_back_off);
		activity.upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	public void finish() {
		activity.getFragmentManager().popBackStack();
	}

	private void perfomSearch() {
		// Exclusions are read fresh on each search, so later edits take effect.
		excluded = exclude.getText().toString();

		// An empty query shows an alert and sends no request.
		if (!(search.getText().toString().isEmpty())) {
			Utils.closeKeyboard(getActivity(), searchBtn);
			activity.progressBar.setVisibility(View.VISIBLE);
			// Start time for the response time reported to the results screen.
			final long stratTime = System.currentTimeMillis();
			// Passes the query, type, scope, exclusions and the literal 1; results arrive through
			// the callback.
			new SearchWS(search.getText().toString(), st, sc, excluded, 1,
					new Callback<Response>() {

						@Override
						public void success(Response response, Response arg1) {
							activity.progressBar.setVisibility(View.GONE);
							String res = Utils.convertResponseToString(response
									.getBody());
							DebugLog.i("get ws", res);
							// Parses the body into WsSearchModel; the list and total are then
							// passed on.
							model = gson.fromJson(res, WsSearchModel.class);
							DebugLog.i("get  ws", model.getList().size() + "");
							long endTime = System.currentTimeMillis();
							// Elapsed milliseconds from request start; started at 1000 and
							// finished at 1350 gives 350.
							long responseTime = endTime - stratTime;
							activity.goToSearchResult(model.getList(),
									model.getTotal(), search.getText()
											.toString(), st, sc, excluded,
									responseTime);

						}

						@Override
						public void failure(RetrofitError error) {
							// On failure the spinner is hidden and nothing else is shown.
							activity.progressBar.setVisibility(View.GONE);

						}
					}).start();

		} else
			Utils.showAlertDialog(getActivity(),
					getResources().getString(R.string.empty_txt));
	}

	/**
	 * Applies the position-to-letter mapping and label without the dialog; used by onResume with
	 * lastIndex.
	 */
	private void setType(int position) {
		switch (position) {
		case 0:
			st = "a";
			break;
		case 1:
			st = "w";
			break;
		case 2:
			st = "p";
			break;
		case 3:
			st = "r";
			break;

		default:
			break;
		}
		txtSearch.setText(values[position]);
	}

}
