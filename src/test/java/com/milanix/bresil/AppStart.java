package com.milanix.bresil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import res.ViewIds;

/**
 * The app's start on its host: `mvn -q test -Dtest=AppStart`. Starts the stub server and the app,
 * accepts the consent screen, prints the visible rows and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.start();
        activity.findViewById(ViewIds.consentLayout).performClick();
        View root = activity.getWindow().getDecorView();
        // The decor view has no size before its first layout, and a zero width would make
        // createBitmap throw.
        AppHost.waitFor(() -> root.getWidth() > 0);
        RecyclerView list = activity.findViewById(ViewIds.radioList);
        // The RecyclerView only has children for rows it has laid out, so this prints the visible
        // rows only.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(ViewIds.this_name)).getText() + " | " + ((TextView) row.findViewById(ViewIds.this_detail)).getText());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Fails when target/ is missing; a Maven build creates it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
