/*
 * Drives the app end to end under Robolectric against the web service stub that StubTest starts:
 * login, card lookup, a sale and the refresh that follows. Robolectric does not launch the next
 * screen, so each test takes the Intent a screen started and builds that activity itself. It then
 * polls with await until the asynchronous reply has changed a view or shown a toast. Other cases
 * cover a rejected login, a user without a local, a refresh for a user the stub dropped, a stub
 * stopped while leaving, bad card input and the register button.
 */
package com.fenravel.caixaqj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenravel.caixaqj.views.LoginActivity;
import com.fenravel.caixaqj.views.MainActivity;
import com.fenravel.caixaqj.views.RegisterActivity;
import com.fenravel.caixaqj.views.SaleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.fenravel.caixaqj.SaleActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends StubTest {

    // Types into the field and taps the button; waits for the screen it starts or for a toast
    private Intent tap(Activity activity, int field, String value, int button) throws InterruptedException {
        // A field id of 0 means the button is tapped without typing, as for the register button or
        // an empty card field.
        if (field != 0) {
            ((EditText) activity.findViewById(field)).setText(value);
        }
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Waits for either outcome, so one helper serves both the success and the toast cases.
        await(() -> shadow.peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // getNextStartedActivity consumes the recorded Intent, unlike the peek above, and returns
        // null when only a toast ended the wait.
        return shadow.getNextStartedActivity();
    }

    private ActivityController<MainActivity> login(String email, String password) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // in place.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText(email);
        Intent main = tap(login, R.id.editPassword, password, R.id.btnLogin);
        // The test checks that the started Intent names MainActivity, then builds MainActivity
        // from that Intent by hand.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // textLocalValue is still empty when setup returns, so login waits until it is filled
        // before any test asserts on it.
        await(() -> !text(controller.get(), R.id.textLocalValue).isEmpty());
        return controller;
    }

    @Test
    public void loginLookUpCardSellAndComeBackToTheNewTotal() throws InterruptedException {
        ActivityController<MainActivity> main = login("maria@caixaqj.com", "senha123");
        assertEquals("Barraca 1 - Pastéis e Bebidas", text(main.get(), R.id.textLocalValue));
        assertEquals("Vendas da barraca hoje: R$ 0.00", text(main.get(), R.id.textSalesValue));
        assertEquals("Maria Oliveira", text(main.get(), R.id.textNameValue));
        assertEquals("maria@caixaqj.com", text(main.get(), R.id.textEmailValue));

        // The stub knows card 12, and its balance of 50 comes back as the double extra cardTotal.
        Intent sale = tap(main.get(), R.id.editCard, "12", R.id.btnCard);
        assertEquals(12, sale.getIntExtra("cardId", 0));
        assertEquals(50.0, sale.getDoubleExtra("cardTotal", 0), 0.001);
        // Pauses and stops MainActivity as SaleActivity covering it would, so restarting it later
        // replays the lifecycle that fetches the totals again.
        main.pause().stop();
        SaleActivity saleActivity = Robolectric.buildActivity(SaleActivity.class, sale).setup().get();
        RecyclerView products = saleActivity.findViewById(R.id.recyclerProducts);
        // Waits until at least two rows are drawn, so row 1 exists before its plus button is
        // clicked.
        await(() -> products.getChildCount() > 1);
        // Adds one of the product in row 1, priced at 1.40 according to SaleActivityTest.
        products.getChildAt(1).findViewById(R.id.fabAdd).performClick();
        saleActivity.findViewById(R.id.btnConfirmSale).performClick();
        // SaleActivity finishes only after the sale has been sent and accepted.
        await(saleActivity::isFinishing);

        main.restart().start().resume();
        // The stub sums the local's recorded sales into orders, so the new total is the single
        // 1.40 item just sold.
        await(() -> text(main.get(), R.id.textSalesValue).equals("Vendas no Dia: R$1.40"));
    }

    @Test
    public void wrongPasswordToastsAndStays() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editEmail)).setText("maria@caixaqj.com");

        // A null Intent means no screen was started; only the toast ended the wait.
        assertNull(tap(login, R.id.editPassword, "errada", R.id.btnLogin));
        assertEquals("E-mail ou senha inválidos!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void userWithoutStallIsToldSo() throws InterruptedException {
        MainActivity main = login("joao@caixaqj.com", "senha456").get();

        assertEquals("Não possui barraca ainda", text(main, R.id.textLocalValue));
    }

    @Test
    public void refreshOfAUserTheServerNoLongerKnowsToasts() throws InterruptedException {
        ActivityController<MainActivity> main = login("maria@caixaqj.com", "senha123");
        // Removes the first seeded user, the one just logged in, so the next refresh answers
        // sucesso 0 for that id.
        stub.users.remove(0);

        // Restarting without resuming is enough to send the refresh request.
        main.pause().stop().restart().start();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Não houve retorno do servidor, tentar novamente!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeARefreshFailsDoesNotCrash() throws InterruptedException {
        ActivityController<MainActivity> main = login("maria@caixaqj.com", "senha123");
        // Stopping the stub makes the refresh call fail, and the lifecycle below destroys the
        // activity before that failure is delivered.
        stub.stop();

        main.pause().stop().restart().start().pause().stop().destroy();
        // Gives the failed call time to return, then runs its callback on the main looper after
        // destroy; the test passes if nothing throws.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unknownCardAndEmptyFieldToast() throws InterruptedException {
        MainActivity main = login("maria@caixaqj.com", "senha123").get();

        // A field id of 0 skips typing, so the card field is still empty.
        assertNull(tap(main, 0, null, R.id.btnCard));
        assertEquals("Informe o número do cartão!", ShadowToast.getTextOfLatestToast());
        // Clears the last toast; otherwise the next await would see the old toast and return at
        // once.
        ShadowToast.reset();
        // Card 99 is not in the stub's data, so the lookup answers sucesso 0.
        assertNull(tap(main, R.id.editCard, "99", R.id.btnCard));
        assertEquals("Cartão não encontrado!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerButtonOpensRegisterScreen() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent register = tap(login, 0, null, R.id.btnRegister);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // Only checks that RegisterActivity can be created from this Intent without throwing.
        Robolectric.buildActivity(RegisterActivity.class, register).setup();
    }
}
