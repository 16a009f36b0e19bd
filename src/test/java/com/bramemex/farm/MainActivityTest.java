/*
 * Starts MainActivity with TestApp's permission list granted and checks three things. All four
 * init flags in AdCenter must be set. A preload-success log line must exist for each of three
 * networks. A pending report under type "3" must reach MyPreferences, which is polled because it
 * can arrive after start returns.
 */
package com.bramemex.farm;

import static org.junit.Assert.assertTrue;

import com.bramemex.farm.helper.MyPreferences;
import com.valvira.ad.AdCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startInitialisesTheAdsFillsTheChainAndStoresTheLoginReport() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS);

        assertTrue(AdCenter.KSInitOK && AdCenter.YLHInitOK && AdCenter.PROMOREInitOk && AdCenter.TTInitOK);
        for (String name : new String[]{"ProMore", "快手", "优量汇"}) {
            assertTrue(name, ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("预加载" + name + "广告成功")));
        }
        assertTrue(TestApp.waitFor(() -> MyPreferences.getInstance(activity).getNeedUpdateData().containsKey("3")));
    }
}
