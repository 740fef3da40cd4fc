/*
 * Screen where a user sells products against a card balance passed in the launching intent.
 * onCreate reads the card extras and the stored user JSON through setTextValues, then
 * asynchronously loads the products for the user's local. The adapter's plus and minus listeners
 * update listValues by position and refresh the running total. The confirm button runs
 * startSaleMethod and then confirmSale, which checks the total, builds an Order with one
 * HistoricSale per product bought and posts it. flagFirstCompra blocks a second submission while a
 * request is pending.
 */
package com.fenravel.caixaqj.views;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravel.caixaqj.R;
import com.fenravel.caixaqj.adapter.AdapterProduct;
import com.fenravel.caixaqj.api.APIConnect;
import com.fenravel.caixaqj.api.OrderService;
import com.fenravel.caixaqj.api.UserService;
import com.fenravel.caixaqj.domain.HistoricSale;
import com.fenravel.caixaqj.domain.Order;
import com.fenravel.caixaqj.domain.Product;
import com.fenravel.caixaqj.domain.User;
import com.fenravel.caixaqj.utils.SharedPreferencesCustom;
import com.fenravel.caixaqj.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SaleActivity extends AppCompatActivity {

    private TextView textLocal, textBalance, textCard, textBalanceTotal;
    private RecyclerView recyclerProducts;
    private Button btnConfirmSale;
    private AdapterProduct adapterProduct;
    private SharedPreferencesCustom sharedPreferencesCustom;
    /**
     * Set only in setTextValues when the stored user data is not "pattern"; confirmSale reads its
     * local.
     */
    private User user;
    private Retrofit retrofit;
    /**
     * Replaced by the response body once products load; both listeners and confirmSale index into
     * it by adapter position.
     */
    private List<Product> productsList = new ArrayList<>();
    // Line total (quantity * price) for each product, same order as productsList
    private List<Double> listValues = new ArrayList<>();
    private DecimalFormat df;
    /**
     * Balance from the "cardTotal" intent extra; confirmSale rejects any total above it.
     */
    private Double cardTotal = 0.00;
    /**
     * From the "cardId" extra; 0 means the card label is left as the layout default.
     */
    private int cardID = 0;
    /**
     * True while a sale may be submitted; cleared just before the order request is sent and set
     * back on an error response or a failure.
     */
    private boolean flagFirstCompra = true;
    /**
     * A new dialog is built on every confirm tap, but it is shown only when a request actually
     * goes out.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sale);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setElevation(0);

        // Always two decimals, but no leading zero: 12.5 prints "12.50" and 0.5 prints ".50",
        // which is why zero totals are written as the literal "R$ 0.00".
        df = new DecimalFormat("#.00");

        retrofit = new Retrofit.Builder()
                .baseUrl(APIConnect.URL_WEB_SERVICE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        textLocal = findViewById(R.id.textLocal);
        textBalance = findViewById(R.id.textBalance);
        textCard = findViewById(R.id.textCard);
        textBalanceTotal = findViewById(R.id.textBalanceTotal);
        recyclerProducts = findViewById(R.id.recyclerProducts);
        btnConfirmSale = findViewById(R.id.btnConfirmSale);

        // Must run after the findViewById calls and after df is set, since it writes to the text
        // views and formats cardTotal.
        setTextValues();

        sharedPreferencesCustom = new SharedPreferencesCustom(this);
        // This local shadows the user field and only carries the stored id for the product
        // request; the field from setTextValues is left unchanged.
        User user = new User(sharedPreferencesCustom.recuperarIdUsuarioPreferences());

        retrofit.create(UserService.class).recuperarProductForLocal(user).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                // On an unsuccessful or empty response no adapter is attached and listValues stays
                // empty, so confirmSale sums to 0 and refuses to send.
                if(response.isSuccessful() && response.body() != null){
                    productsList = response.body();

                    // One zero slot per product keeps listValues aligned with productsList, so
                    // listValues.set(posicao, ...) in the listeners always has an index to write.
                    for(int i = 0; i < productsList.size(); i++){
                        listValues.add(0.00);
                    }

                    adapterProduct = new AdapterProduct(productsList, listValues, addQuantityOnClickListener(), minusQuantityOnClickListener());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                    recyclerProducts.setLayoutManager(layoutManager);
                    recyclerProducts.setHasFixedSize(true);
                    recyclerProducts.setAdapter(adapterProduct);

                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                Utils.showToastLong(SaleActivity.this, "Houve erro! Verifique sua conexão.");
            }
        });

        btnConfirmSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made while an order request is pending are ignored, because the flag is
                // false until the response arrives.
                if(flagFirstCompra)
                    startSaleMethod();
            }
        });


    }

    /**
     * Only builds the non-cancelable dialog; confirmSale decides whether to show it.
     */
    private void startSaleMethod(){

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Confirmação");
        alertBuilder.setMessage("Aguarde... Estamos confirmando a compra!");
        alertBuilder.setCancelable(false);
        alertDialog = alertBuilder.create();

        confirmSale();
    }

    private void setTextValues(){
        // requireNonNull throws if the activity was started without extras; a missing "cardId" key
        // reads as 0.
        cardID = Objects.requireNonNull(getIntent().getExtras()).getInt("cardId");
        if(cardID != 0)
            textCard.setText("Saldo Total - Cartão " + Utils.str_pad(String.valueOf(cardID), 5, "0", "STR_PAD_LEFT"));
        cardTotal = Objects.requireNonNull(getIntent().getExtras()).getDouble("cardTotal");
        // A zero balance leaves the balance text as the layout default.
        if(cardTotal != 0.00)
            textBalance.setText("R$ " + df.format(cardTotal));

        sharedPreferencesCustom = new SharedPreferencesCustom(this);

        // Any stored value other than "pattern" is parsed as User JSON.
        if(!sharedPreferencesCustom.recuperarUsuarioDatas().equals("pattern")){

            Gson gson = new Gson();
            user = gson.fromJson(sharedPreferencesCustom.recuperarUsuarioDatas(), User.class);

            if(user.getLocal() != null)
                textLocal.setText(user.getLocal().getNm_local() + " - " + user.getLocal().getDs_local());
            else
                textLocal.setText("Ainda não possui uma barraca de trabalho");
        }
    }

    public AdapterProduct.AddQuantityOnClickListener addQuantityOnClickListener(){
        return new AdapterProduct.AddQuantityOnClickListener() {
            @Override
            public void addQuantityOnClick(AdapterProduct.ProductViewHolder holder, int posicao) {

                Product product = productsList.get(posicao);

                // The quantity is read back from the row's text rather than kept in a list. For
                // example, a third tap on a product priced 2.50 stores 3 × 2.50 = 7.50 at its
                // position.
                int value = Integer.parseInt(holder.textQuantity.getText().toString()) + 1;
                holder.textQuantity.setText(String.valueOf(value));

                listValues.set(posicao, value * product.getVn_price());

                // The whole total is summed again from every line after each change, so it always
                // matches listValues.
                double realValue = 0.00;
                for(int i = 0; i < listValues.size(); i++){
                    realValue = realValue + listValues.get(i);
                }

                // An exact zero is written literally because df would print ".00".
                if(realValue == 0.00)
                    textBalanceTotal.setText("R$ 0.00");
                else
                    textBalanceTotal.setText("R$ " + df.format(realValue));

            }
        };
    }

    public AdapterProduct.MinusQuantityOnClickListener minusQuantityOnClickListener(){
        return new AdapterProduct.MinusQuantityOnClickListener() {
            @Override
            public void minusQuantityOnClick(AdapterProduct.ProductViewHolder holder, int posicao) {

                Product product = productsList.get(posicao);

                int value = Integer.parseInt(holder.textQuantity.getText().toString());
                // At zero the quantity and listValues are left unchanged and only a toast is
                // shown.
                if(value > 0) {
                    value = value - 1;
                    holder.textQuantity.setText(String.valueOf(value));

                    listValues.set(posicao, value * product.getVn_price());

                    double realValue = 0.00;
                    for(int i = 0; i < listValues.size(); i++){
                        realValue = realValue + listValues.get(i);
                    }

                    if(realValue == 0.00)
                        textBalanceTotal.setText("R$ 0.00");
                    else
                        textBalanceTotal.setText("R$ " + df.format(realValue));
                }else{
                    Utils.showToastLong(SaleActivity.this, "Não podemos vender menos que 0 (Zero) produtos!");
                }

            }
        };
    }

    private void confirmSale(){

        // The total is recomputed from listValues rather than read from textBalanceTotal.
        double finalValue = 0.00;

        for(int i = 0; i < listValues.size(); i++){
            finalValue = finalValue + listValues.get(i);
        }

        // The checks run in order: over-balance first, then a missing local. An empty cart passes
        // both and is caught at the zero-total check further down.
        if(finalValue > cardTotal)
            Utils.showToastLong(this, "Não é possível comprar um valor superior ao Saldo");
        else if(user.getLocal() == null)
            Utils.showToastLong(this, "Ainda não possui uma barraca de trabalho");
        else{

            Order order = new Order();
            order.setCard_id(cardID);
            order.setLocal_id(user.getLocal().getId());
            order.setUser_id(sharedPreferencesCustom.recuperarIdUsuarioPreferences());
            order.setVn_total(finalValue);

            List<HistoricSale> historicSaleList = new ArrayList<>();

            for(int i = 0; i < productsList.size(); i++){

                // Quantity is recovered from the line total divided by the unit price, rounded
                int quantity = (int) Math.round(listValues.get(i) / productsList.get(i).getVn_price());

                // Products with quantity 0 are omitted, so the order lists only the items bought.
                if(quantity != 0){

                    HistoricSale historicSale = new HistoricSale();
                    historicSale.setProduct_id(productsList.get(i).getId());
                    historicSale.setVn_quantity(quantity);

                    historicSaleList.add(historicSale);

                }

            }

            order.setHistoricSales(historicSaleList);
            
            // The flag is cleared and the dialog shown before enqueue, so the confirm button is
            // inert until the callback runs.
            if(finalValue != 0.00) {
                flagFirstCompra = false;
                alertDialog.show();

                retrofit.create(OrderService.class).confirmSale(order).enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {

                        // The dialog is dismissed on every HTTP response. A success closes the
                        // screen, while an error status only re-enables confirming, with no
                        // message. The Integer body is not read.
                        alertDialog.dismiss();

                        if (response.isSuccessful()) {
                            Utils.showToastLong(SaleActivity.this, "Compra Efetuada!");
                            finish();
                        }else
                            flagFirstCompra = true;

                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        Utils.showToastLong(SaleActivity.this, "Houve erro! Verifique sua conexão.");
                        alertDialog.dismiss();
                        // Resetting the flag lets the user retry the same order after a network
                        // failure.
                        flagFirstCompra = true;
                    }
                });
            }else
                Utils.showToastLong(this, "Não é possivel enviar sem comprar produtos!");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sale, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // left_settings only shows a toast, and home closes the screen like back; true is returned
        // for every item, including unknown ids.
        switch(item.getItemId()){
            case R.id.left_settings:
                Utils.showToastShort(this, "Ainda não implementado");
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }
}
