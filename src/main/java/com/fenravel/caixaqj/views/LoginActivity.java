/*
 * Login screen: posts the typed email and password through UserService's recuperarUser on a
 * Retrofit client built once in onCreate. On a reply with sucesso 1 it saves the user's id and the
 * whole reply as JSON in SharedPreferencesCustom, opens MainActivity and finishes itself. Any
 * other reply or a failed call leaves the screen open with a toast. The register button only opens
 * RegisterActivity.
 */
package com.fenravel.caixaqj.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fenravel.caixaqj.R;
import com.fenravel.caixaqj.api.APIConnect;
import com.fenravel.caixaqj.api.UserService;
import com.fenravel.caixaqj.domain.User;
import com.fenravel.caixaqj.utils.SharedPreferencesCustom;
import com.fenravel.caixaqj.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    private EditText editEmail, editPassword;
    private Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);

        // The base URL comes from APIConnect; the Gson converter turns the User request into JSON
        // and the JSON reply back into a User.
        retrofit = new Retrofit.Builder()
                .baseUrl(APIConnect.URL_WEB_SERVICE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void login() {
        // Only email and password are set. Under Gson's default settings the null fields are left
        // out, but id, sucesso and orders still go out as zeros.
        User user = new User(editEmail.getText().toString(), editPassword.getText().toString());

        // enqueue runs the call off the main thread; on Android Retrofit delivers the callbacks on
        // the main thread, so they may start activities and show toasts.
        retrofit.create(UserService.class).recuperarUser(user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User userRetorno = response.body();
                // All three checks are needed: an HTTP error status gives a null body, and a
                // successful reply with sucesso other than 1 is a rejected login.
                if (response.isSuccessful() && userRetorno != null && userRetorno.getSucesso() == 1) {
                    SharedPreferencesCustom sharedPreferencesCustom = new SharedPreferencesCustom(LoginActivity.this);
                    sharedPreferencesCustom.salvarIdUsuarioPreferences(userRetorno.getId());
                    // Stores the full reply, including local and orders, so screens opened later
                    // can read the user from preferences.
                    sharedPreferencesCustom.salvarUsuarioDatas(new Gson().toJson(userRetorno));
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    Utils.showToastLong(LoginActivity.this, "E-mail ou senha inválidos!");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Reached when there is no connection or the reply cannot be converted; a rejected
                // login arrives in onResponse instead.
                Utils.showToastLong(LoginActivity.this, "Houve erro! Verifique sua conexão.");
            }
        });
    }
}
