package com.pelralia.hdg.linkhome.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;

import com.pelralia.hdg.linkhome.AppTestCase;
import com.pelralia.hdg.linkhome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void aNewUserLogsInAndLandsOnTheFourTabs() throws Exception {
        MainActivity main = startLoggedIn("ann@example.com", "Secret123");
        FragmentTabHost tabs = main.findViewById(R.id.main_tab_host);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            tags.add(tabs.getCurrentTabTag());
        }
        assertEquals(Arrays.asList("Devices", "Groups", "Panic", "More"), tags);
    }
}
