/*
 * Tests the usage-history screen against the test server. The signIn helper creates the member on
 * the server, seeds cash and ruby ledger rows, and clears local preferences. It also sets the
 * app's user data and signs in, and each test then opens ActHistory. The first test exchanges 5000
 * cash through the cash tab's dialog and expects the ruby from the MILEAGE_EXCHANGE_RUBY_5000
 * config. The second test checks how a ruby row is shown and that paging stops after one empty
 * request.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.Progress;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;
import backend.State;

/** Usage history: on the cash tab the chosen amount of cash is exchanged for points; the point tab lists its rows
 * and asks for its pages once each. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExchangeTest {

    /**
     * Set anew by each signIn call, so the assertions read the server that the current test signed
     * into.
     */
    private Backend backend;

    /** A member of that sex holding that cash, signed in, with its ledger rows added on the server. */
    private State.User signIn(int sex, int cash, JSONObject... rubyRows) throws Exception {
        backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", sex);
        me.m = cash;
        me.rubyLedger.addAll(Arrays.asList(rubyRows));
        // Clears every stored preference so nothing saved by an earlier test changes how the
        // screen starts.
        SharedPref.getInstance().getPreferences(app).edit().clear().commit();
        // The local user data mirrors the server member, with the same key, nick, sex and cash.
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", sex).put("m", cash)));
        Peer.signIn(backend, me);
        return me;
    }

    @Test
    public void chosenCashIsExchangedForPoints() throws Exception {
        State.User me = signIn(2, 5000);
        // EXTRA.DATA 1 opens the cash tab, which here has two pages; the default intent in the
        // next test gives one page.
        ActHistory history = Peer.open(ActHistory.class, new Intent().putExtra("EXTRA.DATA", 1));
        ViewGroup pager = history.findViewById(R.id.view_pager);
        Peer.waitFor(() -> pager.getChildCount() == 2);
        String exchange = history.getString(R.string.exchange_to_point);
        // Checks both pages and clicks only the button labelled with the exchange text, whichever
        // page holds it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView button = pager.getChildAt(i).findViewById(R.id.btn);
            if (exchange.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // layout2 is the amount option whose exchange uses up all 5000 cash, as the wait below
        // shows; button1 then confirms.
        dialog.findViewById(R.id.layout2).performClick();
        dialog.findViewById(android.R.id.button1).performClick();

        // Cash dropping to zero means the server has carried out the exchange, so the ruby check
        // after it is not racing the request.
        Peer.waitFor(() -> me.m == 0);
        assertEquals(backend.state.conf("MILEAGE_EXCHANGE_RUBY_5000"), me.ruby);
    }

    @Test
    public void pointTabListsItsRows() throws Exception {
        // One ruby ledger row of 500, which the list is expected to show as "500P".
        signIn(1, 0, new JSONObject().put("reg_dt", "20261213120000").put("ctype", 0).put("amount", 5500)
                .put("comments", "루비 500").put("ruby", 500));
        ActHistory history = Peer.open(ActHistory.class, new Intent());
        ViewGroup pager = history.findViewById(R.id.view_pager);
        // getCount counts the header and footer views too, so "more than 1" means at least one
        // data row is in.
        Peer.waitFor(() -> pager.getChildCount() == 1 && ((ListView) pager.getChildAt(0).findViewById(R.id.list)).getCount() > 1);
        ListView list = pager.getChildAt(0).findViewById(R.id.list);
        // Unwraps the header adapter so that position 0 is the first data row, not a header.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("500P", ((TextView) row.findViewById(R.id.layout2).findViewById(R.id.tv3)).getText().toString());

        // The server has no more: the list asks once for the next page (a progress each) and then stops.
        Peer.idle(1000);
        // Two progress dialogs: one for the first page and one for the single follow-up request,
        // which comes back empty.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Progress).count());
        // One data row plus one extra list view makes 2, so no further page was added.
        assertEquals(2, list.getCount());
    }
}
