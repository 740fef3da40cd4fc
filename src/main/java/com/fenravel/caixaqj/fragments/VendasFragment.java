/*
 * Shows the user's stall and the day's sales total, refreshed from the server each time the
 * fragment starts. onCreateView builds the views, a Retrofit client with a Gson converter and the
 * preferences helper; onStart then posts the saved user id to api/refresh. On a reply with sucesso
 * 1, the id and the full user JSON are saved to preferences, and the text views are filled from
 * that saved copy. A failed call, or a reply with another sucesso value, raises a toast while an
 * activity is attached; a response that is not successful changes nothing.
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
import com.fenravel.caixaqj.api.APIConnect;
import com.fenravel.caixaqj.api.UserService;
import com.fenravel.caixaqj.domain.User;
import com.fenravel.caixaqj.utils.SharedPreferencesCustom;
import com.fenravel.caixaqj.utils.Utils;

import java.text.DecimalFormat;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VendasFragment extends Fragment {

    private TextView textLocalValue, textSalesValue;
    private Retrofit retrofit;
    private DecimalFormat df;
    private SharedPreferencesCustom sharedPreferencesCustom;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vendas, container, false);

        df = new DecimalFormat("#.00");

        textLocalValue = view.findViewById(R.id.textLocalValue);
        textSalesValue = view.findViewById(R.id.textSalesValue);

        // Built once per view; refreshDatas relies on onCreateView having run before onStart,
        // which the fragment lifecycle gives.
        retrofit = new Retrofit.Builder()
                .baseUrl(APIConnect.URL_WEB_SERVICE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        sharedPreferencesCustom = new SharedPreferencesCustom(Objects.requireNonNull(getActivity()).getApplicationContext());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshDatas();
    }

    private void refreshDatas() {

        // Only the stored id is sent; the reply replaces the whole saved user.
        final User user = new User(sharedPreferencesCustom.recuperarIdUsuarioPreferences());

        UserService userService = retrofit.create(UserService.class);
        Call<User> call = userService.refreshDatas(user);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    User userRetorno = response.body();
                    // sucesso 1 marks a good refresh; any other value keeps the previously saved
                    // data.
                    if (Objects.requireNonNull(userRetorno).getSucesso() == 1) {
                        String userJSON = new Gson().toJson(userRetorno);
                        // Saved before defineValuesTextViews, which reads the JSON back from
                        // preferences instead of using userRetorno directly.
                        sharedPreferencesCustom.salvarIdUsuarioPreferences(userRetorno.getId());
                        sharedPreferencesCustom.salvarUsuarioDatas(userJSON);
                        defineValuesTextViews();
                    } else if (getActivity() != null) {
                        Utils.showToastLong(Objects.requireNonNull(getActivity()).getApplicationContext(), "Não houve retorno do servidor, tentar novamente!");
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // The getActivity check skips the toast when the fragment was detached before the
                // call ended.
                if (getActivity() != null)
                    Utils.showToastLong(Objects.requireNonNull(getActivity()).getApplicationContext(), t.getMessage());
            }
        });
    }

    private void defineValuesTextViews() {
        if (sharedPreferencesCustom.recuperarUsuarioDatas() != null) {
            User user = new Gson().fromJson(sharedPreferencesCustom.recuperarUsuarioDatas(), User.class);
            if (user.getLocal() != null) {
                textLocalValue.setText(user.getLocal().getNm_local() + " - " + user.getLocal().getDs_local());
            } else {
                textLocalValue.setText("Não possui barraca ainda");
            }

            // A day with no sales shows fixed text, since formatting 0 with "#.00" would print
            // .00.
            if (user.getOrders() == 0) {
                textSalesValue.setText("Vendas da barraca hoje: R$ 0.00");
            } else {
                // For example, orders of 125.5 print "Vendas no Dia: R$125.50"; the decimal
                // separator follows the default locale.
                textSalesValue.setText("Vendas no Dia: R$" + df.format(user.getOrders()));
            }
        }
    }
}
