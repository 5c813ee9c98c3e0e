package com.nornevio.calcolatoremoa;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Modal info screen opened from the action bar info item.
 */
public class InfoDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.informations_dialog, container, false);
        // The title is set on the fragment's own dialog, the one that shows.
        getDialog().setTitle("Informazioni sul MOA");

        // The layout's dismiss button closes the fragment's dialog.
        Button dismisser = v.findViewById(R.id.dismiss);
        dismisser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialogFragment.this.dismiss();
            }
        });
        return v;
    }
}
