/*
 * Checks the calculator's currency page against a local HTTP server that RatesServer starts on
 * port 8731, serving a properties file the test writes. serve creates that file and the server
 * once per test, and rewrites the file on later calls so that the next fetch sees the new rates.
 * stop shuts the server down after each test. openAndConvert opens the page, waits for the rate
 * hint, types 12.5 USD and returns the CNY side. Each test compares that value with fetched,
 * cached or built-in rates.
 */
package com.example.simplecalculate;

import android.content.Context;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.calc3.ColorUtils;
import ratesserver.RatesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The currency page (issue 6): rates fetched from the rates server stand-in, cached for a day, or the built-in table. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
    private static final String CODES = "CNY USD EUR JPY GBP KRW AUD CAD TWD HKD AED INR THB CHF SGD";
    private HttpServer server;
    private File rates;
    private Host host;

    /** Rates against USD: every currency at 1 except CNY. */
    private void serve(String cny) throws Exception {
        if (rates == null) {
            rates = File.createTempFile("rates", ".properties");
            rates.deleteOnExit();
            server = RatesServer.start(8731, rates.getPath());
        }
        // CODES.replace turns the code list into one "code=1" line each, with the final =1
        // appended for the last code. CNY then appears twice, and the expected 12.5 × 7.3 = 91.25
        // shows that the later CNY line is the one used.
        Files.writeString(rates.toPath(), "date=2026-01-02\n" + CODES.replace(" ", "=1\n") + "=1\nCNY=" + cny + "\n");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Opens the money page from the menu, waits for a fetch, then converts 12.5 USD to CNY. */
    private String openAndConvert() {
        host.click("blank_menu_Btn").click("button_money");
        // With no server the wait ends at once. Otherwise settles repeat until the hint text fills
        // or 100 passes have run.
        for (int i = 0; i < 100 && server != null && text("convert_money_hint_tv").isEmpty(); i++) {
            host.settle();
        }
        host.click("button_money_1").click("button_money_2").click("button_money_dot").click("button_money_5");
        assertEquals("USD", text("convert_money_left"));
        assertEquals("CNY", text("convert_money_right"));
        return text("text_money_right");
    }

    @Test
    public void fetchesRatesAndConvertsWithThem() throws Exception {
        serve("7.3");
        host = Host.launch(true);
        assertEquals("91.25", openAndConvert());
        assertEquals("Rates of " + ColorUtils.currentDate(), text("convert_money_hint_tv"));
    }

    @Test
    public void secondOpeningWithinADayUsesTheCache() throws Exception {
        serve("7.3");
        host = Host.launch(true);
        openAndConvert();
        Thread.sleep(500); // the page's other fetches land too
        host.settle();
        // Had the page fetched again, 12.5 × 8 would give 100, so getting 91.25 shows the cached
        // rates were used.
        serve("8");
        host.back();
        assertEquals("91.25", openAndConvert());
        Thread.sleep(500); // no fetch lands either
        host.settle();
        assertEquals("Rates of 2026-01-02", text("convert_money_hint_tv"));
    }

    /** Rates that lack one of the page's currencies are not used: the built-in table converts. */
    @Test
    public void ratesMissingACurrencyKeepTheBuiltInTable() throws Exception {
        serve("7.3");
        // Removing "CNY " from the list leaves no CNY key at all. 87.108 is 12.5 × 6.9686 rounded,
        // and typing 5 on the CNY side gives 5 / 6.9686 ≈ 0.7175 USD.
        Files.writeString(rates.toPath(), "date=2026-01-02\n" + CODES.replace("CNY ", "").replace(" ", "=1\n") + "=1\n");
        host = Host.launch(true);
        assertEquals("87.108", openAndConvert());
        host.click("text_money_right").click("button_money_5");
        assertEquals("0.7175", text("text_money_left"));
    }

    @Test
    public void serverDownKeepsTheBuiltInTable() {
        host = Host.launch(true);
        assertEquals("87.108", openAndConvert());
        assertEquals("", text("convert_money_hint_tv"));
        // A failed fetch leaves the hint empty and stores nothing under the key "unit" of the
        // "unitData" preferences.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("unitData", Context.MODE_PRIVATE).contains("unit"));
    }
}
