/*
 * Tests SaleActivity on its own. Each test stores a logged-in user in SharedPreferencesCustom as
 * LoginActivity would, then builds the activity from an Intent carrying cardId and cardTotal. It
 * waits until the stub's product list has been laid out, drives the rows' plus and minus buttons
 * and the confirm button, and checks TextViews, toasts and the stub's recorded sales and card
 * balances. Cases cover the header texts, quantity and total changes with a floor at zero,
 * refusals for an empty order, a too-large order or a missing local, a retry after a failed send,
 * a successful sale and the menu.
 */
package com.fenravel.caixaqj;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenravel.caixaqj.utils.SharedPreferencesCustom;
import com.fenravel.caixaqj.views.SaleActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaleActivityTest extends StubTest {

    /**
     * These are row positions, not product ids; the confirm test shows that row 0 sends product 1
     * and row 1 sends product 2.
     */
    private static final int PASTEL = 0, REFRIGERANTE = 1;

    private SaleActivity activity;

    /**
     * JUnit runs StubTest's startStub before this, so the stub is already listening when a test
     * opens the activity.
     */
    @Before
    public void storeUser() {
        SharedPreferencesCustom preferences = new SharedPreferencesCustom(RuntimeEnvironment.getApplication());
        preferences.salvarIdUsuarioPreferences(1);
        // The stored local has id 1; the header joins its nm_local and ds_local, and the sale is
        // sent with local_id 1.
        preferences.salvarUsuarioDatas("{\"id\":1,\"local\":{\"id\":1,\"nm_local\":\"Barraca 1\",\"ds_local\":\"Pastéis e Bebidas\"}}");
    }

    private void open(int cardId, double cardTotal) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleActivity.class)
                .putExtra("cardId", cardId).putExtra("cardTotal", cardTotal);
        activity = Robolectric.buildActivity(SaleActivity.class, intent).setup().get();
        // Waits until the adapter is set and no layout is pending, so getChildAt returns rows that
        // have been drawn.
        await(() -> products().getAdapter() != null && !products().isLayoutRequested());
    }

    private RecyclerView products() {
        return activity.findViewById(R.id.recyclerProducts);
    }

    /**
     * The row view is looked up again on every click, so a rebind between clicks still reaches the
     * current view.
     */
    private void click(int row, int button, int times) {
        for (int i = 0; i < times; i++) {
            products().getChildAt(row).findViewById(button).performClick();
        }
    }

    /**
     * Package-private and static so that AppStartTest can import it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCardBalanceStallAndItsProducts() throws InterruptedException {
        open(12, 50.0);

        // The card id is shown left-padded with zeros to five digits: 12 becomes 00012.
        assertEquals("Saldo Total - Cartão 00012", text(activity, R.id.textCard));
        assertEquals("R$ 50.00", text(activity, R.id.textBalance));
        assertEquals("Barraca 1 - Pastéis e Bebidas", text(activity, R.id.textLocal));
        // The stub returns three products for local 1.
        assertEquals(3, products().getAdapter().getItemCount());
        TextView name = products().getChildAt(REFRIGERANTE).findViewById(R.id.textProducName);
        TextView price = products().getChildAt(REFRIGERANTE).findViewById(R.id.textProducValue);
        assertEquals("Refrigerante R$ 1.40", name.getText() + " " + price.getText());
    }

    @Test
    public void plusAndMinusChangeQuantityAndTotalButNotBelowZero() throws InterruptedException {
        open(12, 50.0);

        click(REFRIGERANTE, R.id.fabAdd, 2);
        click(PASTEL, R.id.fabAdd, 1);
        click(REFRIGERANTE, R.id.fabMinus, 1);
        TextView quantity = products().getChildAt(REFRIGERANTE).findViewById(R.id.textQuantity);
        assertEquals("1", quantity.getText().toString());
        // Two refrigerantes minus one leaves 1 × 1.40, plus one pastel makes 4.90, so a pastel
        // costs 3.50.
        assertEquals("R$ 4.90", text(activity, R.id.textBalanceTotal));

        // Rows drawn again keep their quantities
        products().getAdapter().notifyDataSetChanged();
        // Waits for the rebind to be laid out before clicking again.
        await(() -> !products().isLayoutRequested());
        // The first minus takes the pastel from 1 to 0; the second is refused with a toast,
        // leaving only the refrigerante at 1.40.
        click(PASTEL, R.id.fabMinus, 2);
        assertEquals("Não podemos vender menos que 0 (Zero) produtos!", ShadowToast.getTextOfLatestToast());
        assertEquals("R$ 1.40", text(activity, R.id.textBalanceTotal));
    }

    @Test
    public void confirmRefusesATotalAboveTheBalanceOrNothingChosen() throws InterruptedException {
        // A balance of 5.00 is less than two pastels at 3.50 each, which come to 7.00.
        open(7, 5.0);

        // Nothing is chosen yet, so confirm is refused before any total is compared.
        activity.findViewById(R.id.btnConfirmSale).performClick();
        assertEquals("Não é possivel enviar sem comprar produtos!", ShadowToast.getTextOfLatestToast());

        click(PASTEL, R.id.fabAdd, 2);
        activity.findViewById(R.id.btnConfirmSale).performClick();
        assertEquals("Não é possível comprar um valor superior ao Saldo", ShadowToast.getTextOfLatestToast());
        // No sale reached the stub, so both refusals happen before any request is sent.
        assertEquals(0, stub.sales.size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void userWithoutStallIsToldSoOnConfirm() throws InterruptedException {
        SharedPreferencesCustom preferences = new SharedPreferencesCustom(RuntimeEnvironment.getApplication());
        preferences.salvarIdUsuarioPreferences(2);
        // Replaces the user stored in @Before with one whose JSON has no local.
        preferences.salvarUsuarioDatas("{\"id\":2}");
        open(12, 50.0);

        // Nothing is chosen here, yet the no-local toast appears, so that check runs before the
        // empty-order check.
        activity.findViewById(R.id.btnConfirmSale).performClick();
        assertEquals("Ainda não possui uma barraca de trabalho", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.sales.size());
    }

    @Test
    public void aFailedSendCanBeConfirmedAgain() throws Exception {
        open(12, 50.0);
        click(PASTEL, R.id.fabAdd, 1);
        // With the stub stopped, the send fails with a connection error.
        stub.stop();

        activity.findViewById(R.id.btnConfirmSale).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Houve erro! Verifique sua conexão.", ShadowToast.getTextOfLatestToast());

        // startStub builds a new stub on the same port from fresh seed data, so stub.sales counts
        // only the retried send.
        startStub();
        activity.findViewById(R.id.btnConfirmSale).performClick();
        // Finishing after the retry shows that a failed send leaves confirm usable.
        await(activity::isFinishing);
        assertEquals(1, stub.sales.size());
    }

    @Test
    public void confirmSendsTheSaleAndCloses() throws InterruptedException {
        open(12, 50.0);

        click(REFRIGERANTE, R.id.fabAdd, 3);
        click(PASTEL, R.id.fabAdd, 1);
        activity.findViewById(R.id.btnConfirmSale).performClick();
        await(activity::isFinishing);

        assertEquals("Compra Efetuada!", ShadowToast.getTextOfLatestToast());
        JsonObject sale = stub.sales.get(0).getAsJsonObject();
        // Items follow row order and leave out the row with quantity 0.
        assertEquals("[{\"product_id\":1,\"vn_quantity\":1},{\"product_id\":2,\"vn_quantity\":3}]", sale.get("historicSales").toString());
        assertEquals(1, sale.get("local_id").getAsInt());
        // Three refrigerantes at 4.20 plus one pastel at 3.50 make 7.70, and 50 - 7.70 = 42.30 is
        // left on card 12.
        assertEquals(42.3, balance(12), 0.001);
    }

    @Test
    public void menuSettingsIsNotImplementedAndUpCloses() throws InterruptedException {
        open(12, 50.0);

        // The settings item only shows a toast.
        shadowOf(activity).clickMenuItem(R.id.left_settings);
        assertEquals("Ainda não implementado", ShadowToast.getTextOfLatestToast());
        // android.R.id.home is the Up button in the action bar, and it finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
