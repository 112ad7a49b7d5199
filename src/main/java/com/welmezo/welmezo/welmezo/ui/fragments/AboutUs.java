/*
 * Inflates the about layout and wires its button to start RaselnaActivity. On every resume it
 * marks drawer entry 8 as selected and turns MainActivity's shared upload button into a back
 * button that pops the fragment back stack.
 */
package com.welmezo.welmezo.welmezo.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.activities.RaselnaActivity;

/**
 * The about screen. Its button opens the contact form in contact mode.
 */
public class AboutUs extends Fragment {
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // This cast requires the fragment to be hosted by MainActivity. The reference is kept for
        // onResume.
        activity = (MainActivity) getActivity();
        view.findViewById(R.id.rasselna_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RaselnaActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is done in onResume rather than onCreateView so the shared upload button is set up
        // again each time this screen returns to the front. ArticleDetailsFragment also reassigns
        // that button.
        activity.setSelectedFragment(8);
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
