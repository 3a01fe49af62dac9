package br.coop.unimed.cliente;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import portal.Portal;

/**
 * The start: Robolectric hosts the app as Android would. Starts the portal stand-in, launches the
 * manifest's launcher activity (helper.Globals as the Application), waits for the screen to
 * settle, prints its visible texts and writes target/screens/inicio.png.
 * Run: mvn -q test -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Inicio {

    @BeforeClass
    public static void iniciaPortal() throws Exception {
        System.setProperty("portal.url", "http://localhost:" + Portal.inicia(0, "stubs/portal/dados.json"));
    }

    @Test
    public void inicia() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        View raiz = activity.getWindow().getDecorView();
        StringBuilder textos = new StringBuilder();
        textos(raiz, textos);
        System.out.println("Tela: " + activity.getClass().getSimpleName() + textos);

        Bitmap bitmap = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bitmap));
        File png = new File("target/screens/inicio.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Imagem: " + png.getAbsolutePath());
        Portal.para();
    }

    private static void textos(View v, StringBuilder textos) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            textos.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), textos);
        }
    }
}
