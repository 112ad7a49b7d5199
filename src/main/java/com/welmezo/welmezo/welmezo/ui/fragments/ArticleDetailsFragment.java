/*
 * Takes the DataFinal stored under "data" in the fragment arguments and shows its article's title
 * and body, parsed from HTML and set in the Amiri font from assets. The send button starts
 * RaselnaActivity with the rendered body under "message". On each resume, MainActivity's shared
 * upload button becomes a back button.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.DataFinal;
import com.welmezo.welmezo.welmezo.data.model.FinalChild;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.activities.RaselnaActivity;

/**
 * Shows one article, the "data" argument's title and body. Its send button opens the contact form
 * with the article's text as the message.
 */
public class ArticleDetailsFragment extends Fragment {
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_details, container, false);
        activity = (MainActivity) getActivity();
        // The arguments must hold a DataFinal under "data". Missing arguments or a missing key
        // fail here with a NullPointerException.
        FinalChild article = ((DataFinal) getArguments().getSerializable("data")).getArticle();
        // The font file is loaded from assets again on every view creation.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "amiri-regular.ttf");
        TextView title = (TextView) view.findViewById(R.id.title);
        final TextView body = (TextView) view.findViewById(R.id.content);
        title.setTypeface(font);
        body.setTypeface(font);
        title.setText(Html.fromHtml(article.getTitle()));
        // Because the send button reads this TextView, the message carries the rendered text with
        // the HTML markup already removed.
        body.setText(Html.fromHtml(article.getBody()));
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RaselnaActivity.class);
                intent.putExtra("message", body.getText().toString());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the same back-button setup as AboutUs, but it leaves the drawer selection
        // unchanged.
        activity.upload.setVisibility(View.VISIBLE);
        activity.upload.setBackgroundResource(R.drawable.btn_back_off);
        activity.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getFragmentManager().popBackStack();
            }
        });
    }
}
