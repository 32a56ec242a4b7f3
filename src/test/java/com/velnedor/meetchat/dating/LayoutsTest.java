package com.velnedor.meetchat.dating;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates in an AppCompat activity with the app theme (Fresco set up by App). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** A FragmentActivity, so that a layout holding a fragment container inflates too. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LayoutInflater inflater = host.getLayoutInflater();
        List<String> failed = new ArrayList<>();
        int checked = 0;
        for (Field f : R.layout.class.getFields()) {
            String name = f.getName();
            // R.layout also holds the libraries' layouts: only the app's own are checked
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) {
                continue;
            }
            checked++;
            try {
                // nav_item_view is a <merge> layout: it needs its parent
                if (name.equals("nav_item_view")) {
                    inflater.inflate(f.getInt(null), new LinearLayout(host), true);
                } else {
                    inflater.inflate(f.getInt(null), new FrameLayout(host), false);
                }
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                failed.add(name + ": " + cause);
            }
        }
        int all = new File("src/main/res/layout").list().length;
        assertEquals(all + " layouts, failing: []", checked + " layouts, failing: " + failed);
    }
}
