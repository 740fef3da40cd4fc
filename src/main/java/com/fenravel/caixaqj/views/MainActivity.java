/*
 * Looks up a card by the number typed into editCard. It posts the number through CardService's
 * recuperarInfoCard, and on a reply with sucesso 1 it opens SaleActivity with the card's id and
 * balance as the cardId and cardTotal extras. An empty field, an unknown card or a failed call
 * each end in a toast, and the screen stays open.
 */
package com.fenravel.caixaqj.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.fenravel.caixaqj.R;
import com.fenravel.caixaqj.api.APIConnect;
import com.fenravel.caixaqj.api.CardService;
import com.fenravel.caixaqj.domain.Card;
import com.fenravel.caixaqj.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Hosts VendasFragment and PessoalFragment; the card's number is typed in place of a card reader
public class MainActivity extends AppCompatActivity {

    private EditText editCard;
    private Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        editCard = findViewById(R.id.editCard);

        // Same client setup as LoginActivity; each screen builds its own Retrofit instance.
        retrofit = new Retrofit.Builder()
                .baseUrl(APIConnect.URL_WEB_SERVICE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        findViewById(R.id.btnCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recuperarInfoCard();
            }
        });
    }

    private void recuperarInfoCard() {
        // Checked before parsing because Integer.parseInt throws NumberFormatException on an empty
        // string.
        if (editCard.getText().toString().isEmpty()) {
            Utils.showToastLong(this, "Informe o número do cartão!");
            return;
        }

        Card card = new Card(Integer.parseInt(editCard.getText().toString()));

        retrofit.create(CardService.class).recuperarInfoCard(card).enqueue(new Callback<Card>() {
            @Override
            public void onResponse(Call<Card> call, Response<Card> response) {
                Card cardRetorno = response.body();
                // The same three checks as the login: an HTTP error gives a null body, and sucesso
                // other than 1 means the card was not found.
                if (response.isSuccessful() && cardRetorno != null && cardRetorno.getSucesso() == 1) {
                    Intent intent = new Intent(MainActivity.this, SaleActivity.class);
                    intent.putExtra("cardId", cardRetorno.getId());
                    // The cast stores the extra as a double. The receiving side reads it with
                    // getDoubleExtra, and an extra stored under another type would read back as
                    // the default.
                    intent.putExtra("cardTotal", (double) cardRetorno.getVn_total());
                    // MainActivity does not finish here, so Back from SaleActivity returns to it.
                    startActivity(intent);
                } else {
                    Utils.showToastLong(MainActivity.this, "Cartão não encontrado!");
                }
            }

            @Override
            public void onFailure(Call<Card> call, Throwable t) {
                // Called for network or conversion failures, not for an unknown card.
                Utils.showToastLong(MainActivity.this, "Houve erro! Verifique sua conexão.");
            }
        });
    }
}
