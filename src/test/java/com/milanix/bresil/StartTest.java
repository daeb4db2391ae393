package com.milanix.bresil;

import static org.junit.Assert.assertEquals;

import com.radios.radiolib.objet.UneRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsPageOneFromTheServer() throws Exception {
        MainActivity activity = AppHost.start();
        assertEquals(10, activity.radioAdapter.getRadioCount());
        assertEquals(false, activity.swipeRefresh.isRefreshing());
        System.out.println(((UneRadio) activity.radioAdapter.items.get(0)).getNom());
    }
}
