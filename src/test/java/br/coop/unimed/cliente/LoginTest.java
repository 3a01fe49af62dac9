package br.coop.unimed.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import br.coop.unimed.cliente.helper.Globals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalHelper.inicia();
    }

    @Test
    public void entraComCarteiraESenha() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        ((EditText) a.findViewById(R.id.edt_usuario)).setText("00320000123456789");
        ((EditText) a.findViewById(R.id.edt_senha)).setText("Senha@123");
        ((Button) a.findViewById(R.id.button_login)).performClick();
        PortalHelper.espera(() -> Globals.mLogin != null);
        assertEquals("Maria Silva", Globals.mLogin.Data.get(0).nome);
        assertFalse(Globals.hashLogin.isEmpty());
    }
}
