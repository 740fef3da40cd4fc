/*
 * Shows the saved user's name and email. onCreateView inflates the layout, reads the user JSON
 * kept by SharedPreferencesCustom and parses it with Gson into a User. When nothing is stored, the
 * two text views are left unchanged. It needs an attached activity, since getActivity is passed to
 * requireNonNull. It reads the preferences only when the view is created, so later changes appear
 * only when the view is made again.
 */
package com.fenravel.caixaqj.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravel.caixaqj.R;
import com.fenravel.caixaqj.domain.User;
import com.fenravel.caixaqj.utils.SharedPreferencesCustom;

import java.util.Objects;

public class PessoalFragment extends Fragment {

    private TextView textNameValue, textEmailValue;
    private SharedPreferencesCustom sharedPreferencesCustom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pessoal, container, false);

        textNameValue = view.findViewById(R.id.textNameValue);
        textEmailValue = view.findViewById(R.id.textEmailValue);

        sharedPreferencesCustom = new SharedPreferencesCustom(Objects.requireNonNull(getActivity()).getApplicationContext());

        if (sharedPreferencesCustom.recuperarUsuarioDatas() != null) {
            User user = new Gson().fromJson(sharedPreferencesCustom.recuperarUsuarioDatas(), User.class);
            textNameValue.setText(user.getName());
            textEmailValue.setText(user.getEmail());
        }

        return view;
    }

}
